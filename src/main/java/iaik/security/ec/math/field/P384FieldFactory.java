package iaik.security.ec.math.field;

/**
 * The standard prime field of P-384.
 */
final class P384FieldFactory {

  private P384FieldFactory() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField create() {
    return new BigNumberPrimeField(StandardPrimes.P384);
  }

}
