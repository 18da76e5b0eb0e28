package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * The prime field of a Barreto-Naehrig curve, with p = a<sup>2</sup> + 3b<sup>2</sup>.
 */
final class BarretoNaehrigPrimeField extends BigNumberPrimeField {

  /**
   * @param a the term a, 6z<sup>2</sup> + 3z + 1 for the curve parameter z
   * @param b the term b, z
   */
  BarretoNaehrigPrimeField(final BigInteger a, final BigInteger b) {
    super(computePrime(a, b));
  }

  /**
   * @param a the term a
   * @param b the term b
   * @return a<sup>2</sup> + 3b<sup>2</sup>
   */
  static BigInteger computePrime(final BigInteger a, final BigInteger b) {
    return a.multiply(a).add(b.multiply(b).multiply(BigInteger.valueOf(3)));
  }

}
