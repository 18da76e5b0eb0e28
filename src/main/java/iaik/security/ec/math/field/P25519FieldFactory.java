package iaik.security.ec.math.field;

/**
 * The standard prime field of 2^255-19.
 */
final class P25519FieldFactory {

  private P25519FieldFactory() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField create() {
    return new BigNumberPrimeField(StandardPrimes.P25519);
  }

}
