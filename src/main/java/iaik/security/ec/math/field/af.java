package iaik.security.ec.math.field;

/**
 * The standard prime field of 2^448-2^224-1.
 */
final class af {

  /** The field, created on first use. */
  private static final AbstractPrimeField FIELD = new BigNumberPrimeField(n.h);

  private af() {
  }

  /**
   * @return the field
   */
  static AbstractPrimeField c() {
    return FIELD;
  }

}
