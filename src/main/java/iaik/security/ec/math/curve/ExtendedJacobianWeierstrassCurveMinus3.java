package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Weierstrass curve y^2 = x^3 - 3x + b (as the NIST P-curves) in extended Jacobian coordinates;
 * the doubling uses M = 3 (X - Z^2)(X + Z^2).
 */
final class ExtendedJacobianWeierstrassCurveMinus3 extends ExtendedJacobianWeierstrassCurve {

  /**
   * Creates the curve y^2 = x^3 - 3x + b.
   *
   * @param field the prime field
   * @param b the coefficient b
   * @param order the order of the base point, or {@code null}
   * @param generator the base point, or {@code null}
   * @param beta the GLV constant beta of an a = 0 curve, or {@code null}; not used here
   * @param lambda the GLV constant lambda of an a = 0 curve, or {@code null}; not used here
   */
  ExtendedJacobianWeierstrassCurveMinus3(final AbstractPrimeField field, final BigInteger b,
      final BigInteger order, final Coordinate generator, final BigInteger beta,
      final BigInteger lambda) {
    super(field, BigInteger.valueOf(-3), b, order, generator, beta, lambda);
  }

  /**
   * M = 3 (X - Z^2)(X + Z^2).
   */
  @Override
  GenericFieldElement doublingSlope(final GenericFieldElement x,
      final GenericFieldElement zSquare) {
    return triple(x.subtractOutOfPlace(zSquare).multiply(x.addOutOfPlace(zSquare)));
  }
}
