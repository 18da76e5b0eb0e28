package iaik.security.ec.math.field;

/**
 * The standard prime field of P-224.
 */
final class P224FieldFactory {

  private P224FieldFactory() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField create() {
    return new BigNumberPrimeField(StandardPrimes.P224);
  }

}
