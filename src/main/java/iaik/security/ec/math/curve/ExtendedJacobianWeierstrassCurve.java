package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Weierstrass curve over a prime field in extended Jacobian coordinates (X : Y : Z : Z^2): the
 * Jacobian formulas, with Z^2 kept in the coordinate's denominator and refreshed after every
 * operation.
 */
class ExtendedJacobianWeierstrassCurve extends JacobianWeierstrassCurve {

  /**
   * Creates the curve y^2 = x^3 + ax + b.
   *
   * @param field the prime field
   * @param a the coefficient a
   * @param b the coefficient b
   * @param order the order of the base point, or {@code null}
   * @param generator the base point, or {@code null}
   * @param beta the GLV constant beta of an a = 0 curve, or {@code null}; not used here
   * @param lambda the GLV constant lambda of an a = 0 curve, or {@code null}; not used here
   */
  ExtendedJacobianWeierstrassCurve(final AbstractPrimeField field, final BigInteger a,
      final BigInteger b, final BigInteger order, final Coordinate generator,
      final BigInteger beta, final BigInteger lambda) {
    super(field, a, b, order, generator, beta, lambda);
  }

  @Override
  final GenericFieldElement zSquare(final ProjectiveCoordinate c) {
    return ((ExtendedProjectiveCoordinate) c).denominator;
  }

  @Override
  final void set(final ProjectiveCoordinate c, final GenericFieldElement x,
      final GenericFieldElement y, final GenericFieldElement z) {
    super.set(c, x, y, z);
    ((ExtendedProjectiveCoordinate) c).denominator = z.squareOutOfPlace();
  }

  @Override
  final Coordinate getNeutralCoordinate() {
    return new ExtendedProjectiveCoordinate(field.getOne(), field.getOne(), field.getZero(),
        field.getZero());
  }

  @Override
  final Coordinate createCoordinate(final GenericFieldElement x, final GenericFieldElement y) {
    return new ExtendedProjectiveCoordinate(x, y);
  }
}
