package iaik.security.ec.math.curve;

import iaik.security.ec.math.common.PrecomputationData;

import java.math.BigInteger;

/**
 * A scalar multiplier for one fixed point, which it precomputes once and keeps.
 */
abstract class PointDecoder {
  /** The data precomputed for the fixed point; {@code null} until precompute is called. */
  private PrecomputationData precomputation;

  /**
   * Precomputes the data for the given point.
   *
   * @param p the point
   * @return the precomputed data
   */
  abstract PrecomputationData createPrecomputation(ECPoint p);

  /**
   * Computes k times the point the given data was precomputed from.
   *
   * @param data the precomputed data
   * @param k the scalar, not negative
   * @return the product
   */
  public abstract ECPoint multiply(PrecomputationData data, BigInteger k);

  /**
   * Precomputes the data for the given point and keeps it for
   * {@link #multiplyPrecomputedPoint(BigInteger)}.
   *
   * @param p the fixed point
   */
  final void precompute(final ECPoint p) {
    this.precomputation = createPrecomputation(p);
  }

  /**
   * Computes k times the point given to {@link #precompute(ECPoint)}.
   *
   * @param k the scalar, not negative
   * @return the product
   */
  final ECPoint multiplyPrecomputedPoint(final BigInteger k) {
    return multiply(this.precomputation, k);
  }
}
