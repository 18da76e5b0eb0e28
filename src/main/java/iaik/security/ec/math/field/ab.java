package iaik.security.ec.math.field;

/**
 * The standard prime field of P-224.
 */
final class ab {

  /** The field, created on first use. */
  private static final AbstractPrimeField FIELD = new BigNumberPrimeField(n.d);

  private ab() {
  }

  /**
   * @return the field
   */
  static AbstractPrimeField c() {
    return FIELD;
  }

}
