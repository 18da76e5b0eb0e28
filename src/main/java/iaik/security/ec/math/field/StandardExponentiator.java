/*
 * Raises a field element to a BigInteger or int power by left-to-right square-and-multiply, using
 * only the element's own square and multiply; the int overload widens and delegates.
 */
package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Left-to-right square-and-multiply exponentiation over any field.
 */
final class StandardExponentiator implements Exponentiator {

  /** The single instance. */
  static final StandardExponentiator INSTANCE = new StandardExponentiator();

  private StandardExponentiator() {
  }

  @Override
  public GenericFieldElement exponentiate(final GenericFieldElement base,
      final BigInteger exponent) {
    // Exponent 0 has bitLength 0, so the loop never runs and one is returned; for 5 = 101b the
    // steps give b, b^2, then b^4·b = b^5.
    GenericFieldElement result = base.getField().getOne();
    for (int i = exponent.bitLength() - 1; i >= 0; i--) {
      result = result.square();
      if (exponent.testBit(i)) {
        result = result.multiply(base);
      }
    }
    return result;
  }

  @Override
  public GenericFieldElement exponentiate(final GenericFieldElement base, final int exponent) {
    return exponentiate(base, BigInteger.valueOf(exponent));
  }

}
