package iaik.security.ec.math.field;

/**
 * The standard prime field of P-256.
 */
final class ad {

  /** The field, created on first use. */
  private static final AbstractPrimeField FIELD = new BigNumberPrimeField(n.e);

  private ad() {
  }

  /**
   * @return the field
   */
  static AbstractPrimeField c() {
    return FIELD;
  }

}
