package iaik.security.ec.errorhandling;

/**
 * Thrown if functionality of the optional addon is requested, but the addon is not available.
 */
public class AddonNotAvailableException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new exception with the given detail message.
   * 
   * @param message
   *          the detail message
   */
  public AddonNotAvailableException(final String message) {
    super(message);
  }
}
