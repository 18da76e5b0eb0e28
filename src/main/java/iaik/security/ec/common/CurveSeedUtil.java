package iaik.security.ec.common;

import iaik.security.ec.errorhandling.InvalidCurveException;
import iaik.security.ec.math.field.Field;
import iaik.security.ec.math.field.FieldElement;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.spec.ECFieldFp;

/**
 * The verifiably random curve check of ANSI X9.62 A.3.3, SEC 1 3.1.1.2.1 and FIPS 186-4 D.6 for
 * curves over prime fields.
 */
final class CurveSeedUtil {

  private CurveSeedUtil() {
  }

  /**
   * Derives the curve coefficient b from the seed: c is built from the hashes of the seed, and b
   * satisfies b<sup>2</sup>c = a<sup>3</sup> (mod p). The caller accepts either root.
   *
   * @param field the prime field
   * @param a the coefficient a
   * @param seed the seed
   * @param md the message digest the seed was used with
   * @return a square root of a<sup>3</sup>/c
   * @throws InvalidCurveException if c is zero or a<sup>3</sup>/c is no square
   */
  static BigInteger deriveB(final Field field, final BigInteger a, final byte[] seed,
      final MessageDigest md) throws InvalidCurveException {
    final BigInteger p = ((ECFieldFp) field).getP();
    final int t = p.bitLength();
    final int hashBits = md.getDigestLength() << 3;
    final int s = (t - 1) / hashBits;
    final int v = t - s * hashBits;

    // W0: the v rightmost bits of H(seed), the leftmost of them cleared
    md.reset();
    BigInteger c = new BigInteger(1, md.digest(seed)).mod(Constants.BIG_1.shiftLeft(v - 1));

    final BigInteger z = new BigInteger(1, seed);
    final BigInteger modulus = Constants.BIG_1.shiftLeft(seed.length << 3);
    for (int i = 1; i <= s; i++) {
      final byte[] zi = Util.intToOctetString(z.add(BigInteger.valueOf(i)).mod(modulus), seed.length);
      c = c.shiftLeft(hashBits).or(new BigInteger(1, md.digest(zi)));
    }

    c = c.mod(p);
    if (c.signum() == 0) {
      throw new InvalidCurveException("Error validating the seed!");
    }
    final FieldElement root = field.squareRoot(field.newElement(a.pow(3).multiply(c.modInverse(p)).mod(p)));
    if (root == null) {
      throw new InvalidCurveException("Error validating the seed!");
    }
    return root.toBigInteger();
  }
}
