package iaik.security.ec.math.field;

/**
 * The standard prime field of P-224.
 */
final class ab {

  private ab() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField c() {
    return new BigNumberPrimeField(n.d);
  }

}
