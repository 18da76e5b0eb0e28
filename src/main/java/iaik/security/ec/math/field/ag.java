package iaik.security.ec.math.field;

/**
 * The standard prime field of P-521.
 */
final class ag {

  /** The field, created on first use. */
  private static final AbstractPrimeField FIELD = new BigNumberPrimeField(n.i);

  private ag() {
  }

  /**
   * @return the field
   */
  static AbstractPrimeField c() {
    return FIELD;
  }

}
