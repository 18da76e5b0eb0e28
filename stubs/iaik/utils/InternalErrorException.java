package iaik.utils;

/**
 * Stand-in for the outside base library's internal error, which cannot be had here.
 * <p>
 * An unchecked exception for a failure that should not happen.
 */
public class InternalErrorException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates an exception with the given cause.
   *
   * @param cause the cause
   */
  public InternalErrorException(final Throwable cause) {
    super(cause);
  }
}
