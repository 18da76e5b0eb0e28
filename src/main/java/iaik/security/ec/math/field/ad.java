package iaik.security.ec.math.field;

/**
 * The standard prime field of P-256.
 */
final class ad {

  private ad() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField c() {
    return new BigNumberPrimeField(n.e);
  }

}
