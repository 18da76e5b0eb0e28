package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Weierstrass curve over a prime field in homogeneous projective coordinates (X : Y : Z), standing
 * for (X/Z, Y/Z). The neutral point is (0 : 1 : 0).
 */
final class ProjectiveWeierstrassCurve extends AbstractWeierstrassCurve {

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
  ProjectiveWeierstrassCurve(final AbstractPrimeField field, final BigInteger a,
      final BigInteger b, final BigInteger order, final Coordinate generator,
      final BigInteger beta, final BigInteger lambda) {
    super(field, a, b, order, generator);
  }

  /**
   * u = Y2 Z1 - Y1 Z2, v = X2 Z1 - X1 Z2, w = Z1 Z2, r = v^2 X1 Z2, A = u^2 w - v^3 - 2r;
   * the sum is (v A : u (r - A) - v^3 Y1 Z2 : v^3 w).
   */
  @Override
  ECPoint addNonNeutral(final ECPoint p, final ECPoint q, final boolean mixed) {
    final ProjectiveCoordinate c1 = (ProjectiveCoordinate) p.coordinate;
    final ProjectiveCoordinate c2 = (ProjectiveCoordinate) q.coordinate;
    final GenericFieldElement x1 = mixed ? c1.x : c1.x.multiplyOutOfPlace(c2.z);
    final GenericFieldElement y1 = mixed ? c1.y : c1.y.multiplyOutOfPlace(c2.z);
    final GenericFieldElement u = c2.y.multiplyOutOfPlace(c1.z).subtract(y1);
    final GenericFieldElement v = c2.x.multiplyOutOfPlace(c1.z).subtract(x1);
    if (v.isZero()) {
      return u.isZero() ? doublePoint(p) : p.setNeutralPoint();
    }
    final GenericFieldElement w = mixed ? c1.z : c1.z.multiplyOutOfPlace(c2.z);
    final GenericFieldElement v3 = v.squareOutOfPlace().multiply(v);
    final GenericFieldElement r = v.squareOutOfPlace().multiply(x1);
    final GenericFieldElement aa = u.squareOutOfPlace().multiply(w).subtract(v3)
        .subtract(shift(r.clone(), 1));
    c1.z = v3.multiplyOutOfPlace(w);
    c1.y = r.subtract(aa).multiply(u).subtract(v3.multiply(y1));
    c1.x = v.multiply(aa);
    return p;
  }

  /**
   * w = a Z^2 + 3 X^2, s = Y Z, B = X Y s, h = w^2 - 8B; the double is
   * (2 h s : w (4B - h) - 8 Y^2 s^2 : 8 s^3), neutral when Y = 0.
   */
  @Override
  public ECPoint doublePoint(final ECPoint p) {
    if (isNeutralPoint(p)) {
      return p;
    }
    final ProjectiveCoordinate c = (ProjectiveCoordinate) p.coordinate;
    final GenericFieldElement w = triple(c.x.squareOutOfPlace())
        .add(c.z.squareOutOfPlace().multiply(a));
    final GenericFieldElement s = c.y.multiplyOutOfPlace(c.z);
    final GenericFieldElement s2 = s.squareOutOfPlace();
    final GenericFieldElement bb = c.x.multiplyOutOfPlace(c.y).multiply(s);
    final GenericFieldElement h = w.squareOutOfPlace().subtract(shift(bb.clone(), 3));
    c.y = shift(bb, 2).subtract(h).multiply(w)
        .subtract(shift(c.y.squareOutOfPlace().multiply(s2), 3));
    c.x = shift(h.multiply(s), 1);
    c.z = shift(s2.multiply(s), 3);
    return p;
  }

  @Override
  ECPoint normalizePoint(final ECPoint p, final GenericFieldElement inverseZ) {
    final ProjectiveCoordinate c = (ProjectiveCoordinate) p.coordinate;
    c.x = c.x.multiply(inverseZ);
    c.y = c.y.multiply(inverseZ);
    c.z = field.getOne();
    return p;
  }

  @Override
  Coordinate getNeutralCoordinate() {
    return new ProjectiveCoordinate(field.getZero(), field.getOne(), field.getZero());
  }

  @Override
  Coordinate createCoordinate(final GenericFieldElement x, final GenericFieldElement y) {
    return new ProjectiveCoordinate(x, y);
  }
}
