package iaik.security.ec.math.field;

/**
 * The standard prime field of 2^255-19.
 */
final class ac {

  /** The field, created on first use. */
  private static final AbstractPrimeField FIELD = new BigNumberPrimeField(n.g);

  private ac() {
  }

  /**
   * @return the field
   */
  static AbstractPrimeField c() {
    return FIELD;
  }

}
