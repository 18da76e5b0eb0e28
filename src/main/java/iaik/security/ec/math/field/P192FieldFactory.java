package iaik.security.ec.math.field;

/**
 * The standard prime field of P-192.
 */
final class P192FieldFactory {

  private P192FieldFactory() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField create() {
    return new BigNumberPrimeField(StandardPrimes.P192);
  }

}
