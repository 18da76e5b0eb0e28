package iaik.security.ec.math.curve;

import iaik.security.ec.math.common.PrecomputationData;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Montgomery ladder: every bit of the scalar costs one addition and one doubling, whatever its
 * value. On Montgomery curves it works on x and z alone and recovers y at the end.
 */
final class MontgomeryLadder extends PointDecoder implements PointEncoder {

  @Override
  public ECPoint multiplyPoint(final ECPoint p, final BigInteger k) {
    final EllipticCurve curve = p.getCurve();
    if (curve instanceof MontgomeryCurve) {
      return multiplyX((MontgomeryCurve) curve, p, k);
    }
    // Invariant: r1 - r0 = p.
    ECPoint r0 = curve.getNeutralPoint();
    ECPoint r1 = p.clone();
    for (int i = k.bitLength() - 1; i >= 0; i--) {
      if (k.testBit(i)) {
        r0 = curve.addPoint(r0, r1);
        r1 = curve.doublePoint(r1);
      } else {
        r1 = curve.addPoint(r1, r0);
        r0 = curve.doublePoint(r0);
      }
    }
    return r0;
  }

  /**
   * The x-only ladder of a Montgomery curve. With Q = k P, y(Q) follows from x(P), y(P), x(Q)
   * and x(Q + P).
   *
   * @param curve the curve
   * @param p the point
   * @param k the scalar
   * @return the product
   */
  private static ECPoint multiplyX(final MontgomeryCurve curve, final ECPoint p,
      final BigInteger k) {
    final ECPoint affine = curve.scalePoint(p.clone());
    if (affine.isNeutralPoint()) {
      return affine;
    }
    final GenericFieldElement x = affine.coordinate.getX();
    final GenericFieldElement y = affine.coordinate.getY();
    // r0 = (x0 : z0) starts as the neutral point, r1 = (x1 : z1) as p.
    final GenericFieldElement[] r = { curve.field.getOne(), curve.field.getZero(), x.clone(),
        curve.field.getOne() };
    final GenericFieldElement[] out = new GenericFieldElement[4];
    for (int i = k.bitLength() - 1; i >= 0; i--) {
      if (k.testBit(i)) {
        // out = [2 r1 ; r1 + r0]
        curve.ladderStep(x, r[2], r[3], r[0], r[1], out);
        r[0] = out[2];
        r[1] = out[3];
        r[2] = out[0];
        r[3] = out[1];
      } else {
        curve.ladderStep(x, r[0], r[1], r[2], r[3], out);
        System.arraycopy(out, 0, r, 0, 4);
      }
    }
    if (r[1].isZero()) {
      return curve.getNeutralPoint();
    }
    final GenericFieldElement xQ = r[0].divide(r[1]);
    final GenericFieldElement yQ;
    if (r[3].isZero()) {
      // Q + P is neutral, so Q = -P.
      yQ = y.negateOutOfPlace();
    } else {
      yQ = curve.computeSlope(x, y, xQ, r[2].divide(r[3]));
      if (yQ == null) {
        // y(P) = 0: P has order two, and Q is P itself for odd k.
        return k.testBit(0) ? affine : curve.getNeutralPoint();
      }
    }
    return new ECPoint(curve, curve.newCoordinate(xQ, yQ), false);
  }

  @Override
  PrecomputationData createPrecomputation(final ECPoint p) {
    final ECPoint point = p.clone();
    return new PrecomputationData() {
      @Override
      public int getDataSize() {
        return 1;
      }

      @Override
      public Object getOriginalValue() {
        return point;
      }

      @Override
      public Object getData() {
        return point;
      }
    };
  }

  @Override
  public ECPoint multiply(final PrecomputationData data, final BigInteger k) {
    return multiplyPoint((ECPoint) data.getData(), k);
  }
}
