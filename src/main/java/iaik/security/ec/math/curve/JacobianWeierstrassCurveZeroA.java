package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Weierstrass curve y^2 = x^3 + b (a = 0, as the secp k1 curves) in Jacobian coordinates; the
 * doubling drops the a Z^4 term.
 */
final class JacobianWeierstrassCurveZeroA extends JacobianWeierstrassCurve {

  /**
   * Creates the curve y^2 = x^3 + b.
   *
   * @param field the prime field
   * @param b the coefficient b
   * @param order the order of the base point, or {@code null}
   * @param generator the base point, or {@code null}
   * @param beta the GLV constant beta (a cube root of unity mod p), or {@code null}; not used here
   * @param lambda the GLV constant lambda (a cube root of unity mod the order), or {@code null};
   *          not used here
   */
  JacobianWeierstrassCurveZeroA(final AbstractPrimeField field, final BigInteger b,
      final BigInteger order, final Coordinate generator, final BigInteger beta,
      final BigInteger lambda) {
    super(field, BigInteger.ZERO, b, order, generator, beta, lambda);
  }

  /**
   * M = 3 X^2.
   */
  @Override
  GenericFieldElement doublingSlope(final GenericFieldElement x,
      final GenericFieldElement zSquare) {
    return triple(x.squareOutOfPlace());
  }
}
