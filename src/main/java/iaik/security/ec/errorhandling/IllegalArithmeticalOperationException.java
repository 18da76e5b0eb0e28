package iaik.security.ec.errorhandling;

/**
 * Thrown for an arithmetical operation that is not defined, such as a division by zero.
 */
public class IllegalArithmeticalOperationException extends ArithmeticException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new exception with the given detail message.
   * 
   * @param message
   *          the detail message
   */
  public IllegalArithmeticalOperationException(final String message) {
    super(message);
  }
}
