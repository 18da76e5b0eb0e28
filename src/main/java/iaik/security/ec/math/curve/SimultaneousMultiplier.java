package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Computes sums of scalar multiples of points in one pass. The given points are not changed.
 */
interface SimultaneousMultiplier {

  /**
   * Precomputes for a fixed point P.
   *
   * @param p the fixed point
   */
  void precompute(ECPoint p);

  /**
   * Computes k * P + l * Q for the fixed point P.
   *
   * @param k the scalar for P
   * @param q the point Q
   * @param l the scalar for Q
   * @return the sum
   */
  ECPoint multiplySimultaneouslyWithPrecomputedPoint(BigInteger k, ECPoint q, BigInteger l);

  /**
   * Computes k * G + l * Q.
   *
   * @param g the point G
   * @param k the scalar for G
   * @param q the point Q
   * @param l the scalar for Q
   * @return the sum
   */
  ECPoint multiplySimultaneously(ECPoint g, BigInteger k, ECPoint q, BigInteger l);

  /**
   * Computes the sum of scalars[i] * points[i].
   *
   * @param scalars the scalars
   * @param points the points, as many as scalars
   * @return the sum
   */
  ECPoint multiplySimultaneously(BigInteger[] scalars, ECPoint[] points);
}
