package iaik.security.ec.errorhandling;

/**
 * Thrown if the parameters of an elliptic curve are invalid, e.g. the curve is singular or its seed does not match.
 */
public class InvalidCurveException extends java.security.GeneralSecurityException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new exception with the given detail message.
   * 
   * @param message
   *          the detail message
   */
  public InvalidCurveException(final String message) {
    super(message);
  }
}
