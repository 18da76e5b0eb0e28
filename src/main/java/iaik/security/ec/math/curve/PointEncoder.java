package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * A scalar multiplier for arbitrary points of a curve.
 */
interface PointEncoder {

  /**
   * Computes k * p. The point p is not changed.
   *
   * @param p the point
   * @param k the scalar, not negative
   * @return the product k * p, the neutral point for k = 0
   */
  ECPoint multiplyPoint(ECPoint p, BigInteger k);
}
