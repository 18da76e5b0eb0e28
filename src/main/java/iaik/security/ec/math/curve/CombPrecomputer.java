package iaik.security.ec.math.curve;

import iaik.security.ec.math.common.PrecomputationData;

import java.math.BigInteger;

/**
 * Fixed-point comb multiplication with a small table, for low memory use.
 */
final class CombPrecomputer extends PointDecoder {
  /** The comb width, as for the limited memory levels. */
  private static final int WIDTH = 4;

  /** The comb that does the work. */
  private final WindowedMultiplier comb;

  /**
   * Creates a comb multiplier for a point on the given curve.
   *
   * @param curve the curve
   */
  CombPrecomputer(final EllipticCurve curve) {
    this.comb = new WindowedMultiplier(curve);
    this.comb.setWindowWidth(WIDTH);
  }

  /**
   * Brings the scalar below the curve order, as the comb reads only as many bits as the order
   * has; the precomputed point must lie in the subgroup of that order.
   *
   * @param curve the curve
   * @param k the scalar
   * @return k mod order, or k if the order is unknown
   */
  static BigInteger recodeScalar(final EllipticCurve curve, final BigInteger k) {
    final BigInteger order = curve.getOrder();
    return (order == null) ? k : k.mod(order);
  }

  @Override
  PrecomputationData createPrecomputation(final ECPoint p) {
    return comb.createPrecomputation(p);
  }

  @Override
  public ECPoint multiply(final PrecomputationData data, final BigInteger k) {
    return comb.multiply(data, k);
  }
}
