package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Weierstrass curve over a prime field in Jacobian coordinates (X : Y : Z), standing for
 * (X/Z^2, Y/Z^3), with the formulas of IEEE 1363 A.10. The neutral point is (1 : 1 : 0).
 * Subclasses keep Z^2 in the coordinate (extended Jacobian) or double faster for a = 0 or a = -3.
 */
class JacobianWeierstrassCurve extends AbstractWeierstrassCurve {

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
  JacobianWeierstrassCurve(final AbstractPrimeField field, final BigInteger a, final BigInteger b,
      final BigInteger order, final Coordinate generator, final BigInteger beta,
      final BigInteger lambda) {
    super(field, a, b, order, generator);
  }

  /**
   * Returns Z^2 of c, which the caller must not change.
   */
  GenericFieldElement zSquare(final ProjectiveCoordinate c) {
    return c.z.squareOutOfPlace();
  }

  /**
   * Sets c to (x : y : z).
   */
  void set(final ProjectiveCoordinate c, final GenericFieldElement x, final GenericFieldElement y,
      final GenericFieldElement z) {
    c.x = x;
    c.y = y;
    c.z = z;
  }

  /**
   * Returns M = 3 X^2 + a Z^4 of the doubling in a new element; x and zSquare stay unchanged.
   *
   * @param x X
   * @param zSquare Z^2
   * @return M
   */
  GenericFieldElement doublingSlope(final GenericFieldElement x,
      final GenericFieldElement zSquare) {
    return triple(x.squareOutOfPlace()).add(zSquare.squareOutOfPlace().multiply(a));
  }

  /**
   * U1 = X1 Z2^2, S1 = Y1 Z2^3, H = X2 Z1^2 - U1, R = Y2 Z1^3 - S1; the sum is
   * (R^2 - H^3 - 2 U1 H^2 : R (U1 H^2 - X3) - S1 H^3 : Z1 Z2 H).
   */
  @Override
  final ECPoint addNonNeutral(final ECPoint p, final ECPoint q, final boolean mixed) {
    final ProjectiveCoordinate c1 = (ProjectiveCoordinate) p.coordinate;
    final ProjectiveCoordinate c2 = (ProjectiveCoordinate) q.coordinate;
    GenericFieldElement u1 = c1.x;
    GenericFieldElement s1 = c1.y;
    if (!mixed) {
      final GenericFieldElement z2Square = zSquare(c2);
      u1 = u1.multiplyOutOfPlace(z2Square);
      s1 = s1.multiplyOutOfPlace(z2Square).multiply(c2.z);
    }
    final GenericFieldElement z1Square = zSquare(c1);
    final GenericFieldElement h = c2.x.multiplyOutOfPlace(z1Square).subtract(u1);
    final GenericFieldElement r = c2.y.multiplyOutOfPlace(z1Square).multiply(c1.z).subtract(s1);
    if (h.isZero()) {
      return r.isZero() ? doublePoint(p) : p.setNeutralPoint();
    }
    final GenericFieldElement h3 = h.squareOutOfPlace().multiply(h);
    final GenericFieldElement u1h2 = h.squareOutOfPlace().multiply(u1);
    final GenericFieldElement x3 = r.squareOutOfPlace().subtract(h3)
        .subtract(shift(u1h2.clone(), 1));
    final GenericFieldElement z3 = (mixed ? c1.z.clone() : c1.z.multiplyOutOfPlace(c2.z))
        .multiply(h);
    set(c1, x3, u1h2.subtract(x3).multiply(r).subtract(h3.multiply(s1)), z3);
    return p;
  }

  /**
   * S = 4 X Y^2, T = 8 Y^4; the double is (M^2 - 2S : M (S - X3) - T : 2 Y Z), neutral when
   * Y = 0.
   */
  @Override
  public final ECPoint doublePoint(final ECPoint p) {
    if (isNeutralPoint(p)) {
      return p;
    }
    final ProjectiveCoordinate c = (ProjectiveCoordinate) p.coordinate;
    final GenericFieldElement m = doublingSlope(c.x, zSquare(c));
    final GenericFieldElement y2 = c.y.squareOutOfPlace();
    final GenericFieldElement s = shift(c.x.multiplyOutOfPlace(y2), 2);
    final GenericFieldElement x3 = m.squareOutOfPlace().subtract(shift(s.clone(), 1));
    final GenericFieldElement z3 = shift(c.y.multiplyOutOfPlace(c.z), 1);
    set(c, x3, s.subtract(x3).multiply(m).subtract(shift(y2.square(), 3)), z3);
    return p;
  }

  @Override
  final ECPoint normalizePoint(final ECPoint p, final GenericFieldElement inverseZ) {
    final ProjectiveCoordinate c = (ProjectiveCoordinate) p.coordinate;
    final GenericFieldElement inverseZ2 = inverseZ.squareOutOfPlace();
    final GenericFieldElement x = c.x.multiply(inverseZ2);
    set(c, x, c.y.multiply(inverseZ2.multiply(inverseZ)), field.getOne());
    return p;
  }

  @Override
  Coordinate getNeutralCoordinate() {
    return new JacobianCoordinate(field.getOne(), field.getOne(), field.getZero());
  }

  @Override
  Coordinate createCoordinate(final GenericFieldElement x, final GenericFieldElement y) {
    return new JacobianCoordinate(x, y);
  }
}
