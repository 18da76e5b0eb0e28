package iaik.security.ec.math.field;

/**
 * The standard prime field of P-192.
 */
final class aa {

  /** The field, created on first use. */
  private static final AbstractPrimeField FIELD = new BigNumberPrimeField(n.c);

  private aa() {
  }

  /**
   * @return the field
   */
  static AbstractPrimeField c() {
    return FIELD;
  }

}
