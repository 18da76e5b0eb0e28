package iaik.security.ec.math.field;

import iaik.security.ec.common.Constants;

import java.math.BigInteger;

/**
 * Cube test for p = 1 (mod 3): a is a cube if and only if a<sup>(p-1)/3</sup> = 1.
 */
final class CubicResidueModPrimeTester implements CubeResidueTester {

  /** The exponent (p - 1) / 3. */
  private final BigInteger exponent;

  CubicResidueModPrimeTester(final BigInteger p) {
    this.exponent = p.subtract(Constants.BIG_1).divide(Constants.BIG_3);
  }

  @Override
  public boolean isCubeResidue(final PrimeFieldElement a) {
    return a.exponentiateOutOfPlace(exponent).isOne();
  }

}
