package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Helpers for residue properties of integers.
 */
final class Residues {

  private Residues() {
  }

  /**
   * Tests whether d divides n.
   *
   * @param n the dividend
   * @param d a non-zero divisor
   * @return whether n is a multiple of d
   */
  static boolean divides(final BigInteger n, final int d) {
    return n.remainder(BigInteger.valueOf(d)).signum() == 0;
  }

}
