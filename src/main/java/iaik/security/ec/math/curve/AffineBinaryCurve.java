package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Binary curve y<sup>2</sup> + xy = x<sup>3</sup> + ax<sup>2</sup> + b in affine coordinates, with
 * the formulas of SEC 1 2.2.2. The neutral point has the coordinate {@code null}. The result is
 * written into the first point, which is returned.
 */
final class AffineBinaryCurve extends AbstractBinaryCurve {

  /**
   * Creates a curve.
   *
   * @param field the field
   * @param a coefficient a
   * @param b coefficient b
   * @param n the order of the generator, or {@code null}
   * @param g the generator, or {@code null}
   */
  AffineBinaryCurve(final BinaryField field, final BigInteger a, final BigInteger b,
      final BigInteger n, final AffineCoordinate g) {
    super(field, field.newElement(a), field.newElement(b), n, g);
  }

  /**
   * lambda = (y1 + y2) / (x1 + x2), x3 = lambda^2 + lambda + x1 + x2 + a, y3 = lambda (x1 + x3) +
   * x3 + y1.
   */
  @Override
  public ECPoint addPoint(final ECPoint p, final ECPoint q) {
    if (q.isNeutralPoint()) {
      return p;
    } else if (p.isNeutralPoint()) {
      return p.setCoordinate(q.getCoordinate());
    }
    final AffineCoordinate c = (AffineCoordinate) p.coordinate;
    final AffineCoordinate d = (AffineCoordinate) q.coordinate;
    final GenericFieldElement sumX = c.x.addOutOfPlace(d.x);
    final GenericFieldElement sumY = c.y.addOutOfPlace(d.y);
    if (sumX.isZero()) {
      // the same x: q is p or -p
      return sumY.isZero() ? doublePoint(p) : p.setNeutralPoint();
    }
    final GenericFieldElement lambda = sumY.divide(sumX.clone());
    final GenericFieldElement x3 = lambda.squareOutOfPlace().add(lambda).add(sumX).add(coeffA);
    final GenericFieldElement y3 = lambda.multiply(c.x.add(x3)).add(x3).add(c.y);
    c.x = x3;
    c.y = y3;
    return p;
  }

  @Override
  public ECPoint mixedAddPoint(final ECPoint p, final ECPoint q) {
    return addPoint(p, q);
  }

  @Override
  public ECPoint scaledAddPoint(final ECPoint p, final ECPoint q) {
    return addPoint(p, q);
  }

  /**
   * lambda = x1 + y1 / x1, x3 = lambda^2 + lambda + a, y3 = x1^2 + (lambda + 1) x3; a point with x
   * = 0 has order two.
   */
  @Override
  public ECPoint doublePoint(final ECPoint p) {
    if (p.isNeutralPoint()) {
      return p;
    }
    final AffineCoordinate c = (AffineCoordinate) p.coordinate;
    if (c.x.isZero()) {
      return p.setNeutralPoint();
    }
    final GenericFieldElement lambda = c.y.clone().divide(c.x.clone()).add(c.x);
    final GenericFieldElement x3 = lambda.squareOutOfPlace().add(lambda).add(coeffA);
    final GenericFieldElement y3 = c.x.square().add(lambda.add(field.getOne()).multiply(x3));
    c.x = x3;
    c.y = y3;
    return p;
  }

  @Override
  public ECPoint scaledDoublePoint(final ECPoint p) {
    return doublePoint(p);
  }

  /**
   * -(x, y) = (x, x + y).
   */
  @Override
  public ECPoint negatePoint(final ECPoint p) {
    if (!p.isNeutralPoint()) {
      final AffineCoordinate c = (AffineCoordinate) p.coordinate;
      c.y = c.y.add(c.x);
    }
    return p;
  }

  @Override
  public boolean isNeutralPoint(final ECPoint p) {
    return p.coordinate == null;
  }

  /**
   * Affine points are scaled already.
   */
  @Override
  ECPoint normalizePoint(final ECPoint p, final GenericFieldElement inverseZ) {
    return p;
  }

  // checks y^2 + xy = x^3 + ax^2 + b; null is the neutral point
  @Override
  boolean isOnCurve(final Coordinate coordinate) {
    if (coordinate == null) {
      return true;
    }
    final GenericFieldElement x = coordinate.getX();
    final GenericFieldElement y = coordinate.getY();
    final GenericFieldElement left = y.addOutOfPlace(x).multiply(y);
    final GenericFieldElement right = x.addOutOfPlace(coeffA).multiply(x).multiply(x).add(coeffB);
    return left.equals(right);
  }

  @Override
  Coordinate getNeutralCoordinate() {
    return null;
  }

  @Override
  Coordinate createCoordinate(final GenericFieldElement x, final GenericFieldElement y) {
    return new AffineCoordinate(x, y);
  }

  @Override
  public String toString() {
    return "affine " + super.toString();
  }
}
