package iaik.security.ec.math.field;

import iaik.security.ec.common.Constants;

import java.math.BigInteger;

/**
 * Computes square roots with the Tonelli-Shanks algorithm, for any odd prime and in particular for
 * p = 1 (mod 8).
 */
final class SquareRootTonelliShanks implements SquareRootStrategy {

  /** The exponent s of p - 1 = 2<sup>s</sup> t with t odd. */
  private final int s;

  /** The odd part t of p - 1. */
  private final BigInteger t;

  /** The exponent (t + 1) / 2. */
  private final BigInteger halfTPlusOne;

  /** z<sup>t</sup> for a quadratic non-residue z, which has order 2<sup>s</sup>. */
  private final PrimeFieldElement generator;

  SquareRootTonelliShanks(final AbstractPrimeField field) {
    final BigInteger pMinusOne = field.getP().subtract(Constants.BIG_1);
    this.s = pMinusOne.getLowestSetBit();
    this.t = pMinusOne.shiftRight(s);
    this.halfTPlusOne = t.add(Constants.BIG_1).shiftRight(1);
    BigInteger z = Constants.BIG_2;
    while (field.jacobiSymbol(z) != -1) {
      z = z.add(Constants.BIG_1);
    }
    this.generator = field.newElement(z).exponentiate(t);
  }

  @Override
  public PrimeFieldElement apply(final PrimeFieldElement a) {
    // invariant: x^2 = a * b, and b has order dividing 2^(r-1)
    PrimeFieldElement x = a.exponentiateOutOfPlace(halfTPlusOne);
    PrimeFieldElement b = a.exponentiateOutOfPlace(t);
    PrimeFieldElement c = generator.clone();
    int r = s;
    while (!b.isOne()) {
      // the least m with b^(2^m) = 1
      int m = 0;
      PrimeFieldElement power = b.clone();
      do {
        power = power.square();
        m++;
      } while (!power.isOne());
      final PrimeFieldElement g = c.exponentiateByPowerOf2(r - m - 1);
      x = x.multiply(g);
      c = g.squareOutOfPlace();
      b = b.multiply(c);
      r = m;
    }
    return x;
  }

}
