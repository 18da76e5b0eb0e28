package iaik.security.ec.math.field;

/**
 * The standard prime field of P-256.
 */
final class P256FieldFactory {

  private P256FieldFactory() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField create() {
    return new BigNumberPrimeField(StandardPrimes.P256);
  }

}
