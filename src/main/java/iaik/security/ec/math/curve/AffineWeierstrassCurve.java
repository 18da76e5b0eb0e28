package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Weierstrass curve over a prime field in affine coordinates, with the group law of SEC 1 2.2.1.
 * The neutral point is the {@code null} coordinate.
 */
final class AffineWeierstrassCurve extends AbstractWeierstrassCurve {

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
  AffineWeierstrassCurve(final AbstractPrimeField field, final BigInteger a, final BigInteger b,
      final BigInteger order, final Coordinate generator, final BigInteger beta,
      final BigInteger lambda) {
    super(field, a, b, order, generator);
  }

  /**
   * Sets p = (lambda^2 - x1 - x2, lambda (x1 - x3) - y1), the third point on the line of slope
   * lambda through p, negated.
   */
  private static ECPoint line(final ECPoint p, final GenericFieldElement lambda,
      final GenericFieldElement x2) {
    final AffineCoordinate c = (AffineCoordinate) p.coordinate;
    final GenericFieldElement x3 = lambda.squareOutOfPlace().subtract(c.x).subtract(x2);
    c.y = c.x.subtractOutOfPlace(x3).multiply(lambda).subtract(c.y);
    c.x = x3;
    return p;
  }

  @Override
  ECPoint addNonNeutral(final ECPoint p, final ECPoint q, final boolean mixed) {
    final AffineCoordinate c1 = (AffineCoordinate) p.coordinate;
    final AffineCoordinate c2 = (AffineCoordinate) q.coordinate;
    final GenericFieldElement dx = c2.x.subtractOutOfPlace(c1.x);
    if (dx.isZero()) {
      return c2.y.equals(c1.y) ? doublePoint(p) : p.setNeutralPoint();
    }
    return line(p, c2.y.subtractOutOfPlace(c1.y).multiply(dx.invert()), c2.x);
  }

  /**
   * lambda = (3 x^2 + a) / 2y; a point with y = 0 doubles to the neutral point.
   */
  @Override
  public ECPoint doublePoint(final ECPoint p) {
    if (isNeutralPoint(p)) {
      return p;
    }
    final AffineCoordinate c = (AffineCoordinate) p.coordinate;
    if (c.y.isZero()) {
      return p.setNeutralPoint();
    }
    final GenericFieldElement lambda = triple(c.x.squareOutOfPlace()).add(a)
        .multiply(shift(c.y.clone(), 1).invert());
    return line(p, lambda, c.x);
  }

  /**
   * Affine points are always scaled.
   */
  @Override
  ECPoint normalizePoint(final ECPoint p, final GenericFieldElement inverseZ) {
    return p;
  }

  @Override
  Coordinate getNeutralCoordinate() {
    return null;
  }

  @Override
  Coordinate createCoordinate(final GenericFieldElement x, final GenericFieldElement y) {
    return new AffineCoordinate(x, y);
  }
}
