package iaik.security.ec.errorhandling;

/**
 * Thrown if an encoded point is invalid or does not lie on the curve.
 */
public class DecodingException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new exception with the given detail message.
   * 
   * @param message
   *          the detail message
   */
  public DecodingException(final String message) {
    super(message);
  }
}
