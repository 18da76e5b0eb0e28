package iaik.security.ec.math.field;

/**
 * The standard prime field of P-384.
 */
final class ae {

  /** The field, created on first use. */
  private static final AbstractPrimeField FIELD = new BigNumberPrimeField(n.f);

  private ae() {
  }

  /**
   * @return the field
   */
  static AbstractPrimeField c() {
    return FIELD;
  }

}
