package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Double-and-add scalar multiplication over the non-adjacent form of the scalar. It keeps no
 * state, so one instance serves all curves.
 */
enum NafMultiplier implements PointEncoder {
  INSTANCE;

  @Override
  public ECPoint multiplyPoint(final ECPoint p, final BigInteger k) {
    // The NAF is the width-2 form, whose table holds p alone.
    return WnafMultiplier.multiply(p.getCurve(), WnafMultiplier.oddMultiples(p, 2), k, 2);
  }
}
