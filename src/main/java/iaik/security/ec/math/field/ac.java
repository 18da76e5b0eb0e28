package iaik.security.ec.math.field;

/**
 * The standard prime field of 2^255-19.
 */
final class ac {

  private ac() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField c() {
    return new BigNumberPrimeField(n.g);
  }

}
