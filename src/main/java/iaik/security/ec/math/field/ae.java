package iaik.security.ec.math.field;

/**
 * The standard prime field of P-384.
 */
final class ae {

  private ae() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField c() {
    return new BigNumberPrimeField(n.f);
  }

}
