package iaik.security.ec.math.field;

/**
 * The standard prime field of P-521.
 */
final class ag {

  private ag() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField c() {
    return new BigNumberPrimeField(n.i);
  }

}
