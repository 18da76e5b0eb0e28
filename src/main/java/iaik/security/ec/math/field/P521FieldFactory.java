package iaik.security.ec.math.field;

/**
 * The standard prime field of P-521.
 */
final class P521FieldFactory {

  private P521FieldFactory() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField create() {
    return new BigNumberPrimeField(StandardPrimes.P521);
  }

}
