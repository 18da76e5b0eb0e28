package iaik.security.ec.math.field;

/**
 * The standard prime field of P-192.
 */
final class aa {

  private aa() {
  }

  /**
   * @return a new field; PrimeFieldByBitLengthFactory caches it
   */
  static AbstractPrimeField c() {
    return new BigNumberPrimeField(n.c);
  }

}
