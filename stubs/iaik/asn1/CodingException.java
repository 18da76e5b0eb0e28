package iaik.asn1;

/**
 * Stand-in for the outside base library's coding exception, which cannot be had here.
 * <p>
 * Thrown when ASN.1 data cannot be decoded.
 */
public class CodingException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception with the given message.
   *
   * @param message the message
   */
  public CodingException(final String message) {
    super(message);
  }
}
