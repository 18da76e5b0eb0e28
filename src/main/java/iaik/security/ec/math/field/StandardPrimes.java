package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * The seven standard field primes, each of its own bit length.
 */
final class StandardPrimes {

  /** P-192 = 2<sup>192</sup> - 2<sup>64</sup> - 1. */
  static final BigInteger P192 = new BigInteger(
      "fffffffffffffffffffffffffffffffeffffffffffffffff", 16);

  /** P-224 = 2<sup>224</sup> - 2<sup>96</sup> + 1. */
  static final BigInteger P224 = new BigInteger(
      "ffffffffffffffffffffffffffffffff000000000000000000000001", 16);

  /** P-256 = 2<sup>256</sup> - 2<sup>224</sup> + 2<sup>192</sup> + 2<sup>96</sup> - 1. */
  static final BigInteger P256 = new BigInteger(
      "ffffffff00000001000000000000000000000000ffffffffffffffffffffffff", 16);

  /** P-384 = 2<sup>384</sup> - 2<sup>128</sup> - 2<sup>96</sup> + 2<sup>32</sup> - 1. */
  static final BigInteger P384 = new BigInteger(
      "fffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffffe"
      + "ffffffff0000000000000000ffffffff", 16);

  /** 2<sup>255</sup> - 19 (Curve25519, RFC 7748). */
  static final BigInteger P25519 = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));

  /** 2<sup>448</sup> - 2<sup>224</sup> - 1 (Curve448, RFC 7748). */
  static final BigInteger P448 = BigInteger.ONE.shiftLeft(448).subtract(BigInteger.ONE.shiftLeft(224))
      .subtract(BigInteger.ONE);

  /** P-521 = 2<sup>521</sup> - 1. */
  static final BigInteger P521 = BigInteger.ONE.shiftLeft(521).subtract(BigInteger.ONE);

  private StandardPrimes() {
  }

}
