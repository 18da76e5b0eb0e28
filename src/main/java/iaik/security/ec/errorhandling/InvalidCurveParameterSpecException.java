package iaik.security.ec.errorhandling;

/**
 * Thrown if the validation of elliptic curve domain parameters fails.
 */
public class InvalidCurveParameterSpecException extends java.security.spec.InvalidParameterSpecException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new exception with the given detail message.
   * 
   * @param message
   *          the detail message
   */
  public InvalidCurveParameterSpecException(final String message) {
    super(message);
  }
}
