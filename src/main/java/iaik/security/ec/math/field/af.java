package iaik.security.ec.math.field;

/**
 * The standard prime field of 2^448-2^224-1.
 */
final class af {

  private af() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField c() {
    return new BigNumberPrimeField(n.h);
  }

}
