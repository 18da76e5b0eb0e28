package iaik.security.ec.math.field;

/**
 * The standard prime field of 2^448-2^224-1.
 */
final class P448FieldFactory {

  private P448FieldFactory() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField create() {
    return new BigNumberPrimeField(StandardPrimes.P448);
  }

}
