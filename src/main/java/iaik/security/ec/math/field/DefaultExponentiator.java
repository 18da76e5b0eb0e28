package iaik.security.ec.math.field;

/**
 * The exponentiator that binary fields use by default: the {@link StandardExponentiator}.
 */
final class DefaultExponentiator {

  /** The same object as {@link StandardExponentiator#INSTANCE}. */
  static final StandardExponentiator INSTANCE = StandardExponentiator.INSTANCE;

  private DefaultExponentiator() {
  }

}
