package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Interleaved width-w NAF multiplication: all scalars share one chain of doublings, and each adds
 * the odd multiples of its own point. The given points are not changed.
 */
final class DefaultSimultaneousMultiplier implements SimultaneousMultiplier, PointMultiplier {
  /** The window width for points that are used once. */
  private static final int WIDTH = 4;
  /** The wider window for stored points, whose tables are reused. */
  private static final int PRECOMPUTED_WIDTH = 6;

  /** The curve. */
  private final EllipticCurve curve;
  /** The odd multiples of the point given to precompute, or of the first point. */
  private ECPoint[] firstTable;
  /** The odd multiples of the second point. */
  private ECPoint[] secondTable;

  /**
   * Creates a multiplier for points on the given curve.
   *
   * @param curve the curve
   */
  DefaultSimultaneousMultiplier(final EllipticCurve curve) {
    this.curve = curve;
  }

  @Override
  public void precompute(final ECPoint p) {
    setFirstPoint(p);
  }

  @Override
  public void setFirstPoint(final ECPoint g) {
    this.firstTable = WnafMultiplier.oddMultiples(g, PRECOMPUTED_WIDTH);
  }

  @Override
  public void setSecondPoint(final ECPoint w) {
    this.secondTable = WnafMultiplier.oddMultiples(w, PRECOMPUTED_WIDTH);
  }

  @Override
  public ECPoint multiplyAndAdd(final BigInteger a, final BigInteger b) {
    return multiply(new ECPoint[][] { firstTable, secondTable }, new BigInteger[] { a, b },
        new int[] { PRECOMPUTED_WIDTH, PRECOMPUTED_WIDTH });
  }

  @Override
  public ECPoint multiplySimultaneouslyWithPrecomputedPoint(final BigInteger k, final ECPoint q,
      final BigInteger l) {
    return multiply(new ECPoint[][] { firstTable, WnafMultiplier.oddMultiples(q, WIDTH) },
        new BigInteger[] { k, l }, new int[] { PRECOMPUTED_WIDTH, WIDTH });
  }

  @Override
  public ECPoint multiplySimultaneously(final ECPoint g, final BigInteger k, final ECPoint q,
      final BigInteger l) {
    return multiplySimultaneously(new BigInteger[] { k, l }, new ECPoint[] { g, q });
  }

  @Override
  public ECPoint multiplySimultaneously(final BigInteger[] scalars, final ECPoint[] points) {
    final ECPoint[][] tables = new ECPoint[points.length][];
    final int[] widths = new int[points.length];
    for (int i = 0; i < points.length; i++) {
      tables[i] = WnafMultiplier.oddMultiples(points[i], WIDTH);
      widths[i] = WIDTH;
    }
    return multiply(tables, scalars, widths);
  }

  /**
   * Computes the sum of scalars[i] times the point of tables[i].
   *
   * @param tables the odd multiples of each point
   * @param scalars the scalars, not negative
   * @param widths the window width of each table
   * @return the sum
   */
  private ECPoint multiply(final ECPoint[][] tables, final BigInteger[] scalars,
      final int[] widths) {
    final int[][] digits = new int[scalars.length][];
    int length = 0;
    for (int i = 0; i < scalars.length; i++) {
      digits[i] = WnafMultiplier.recode(scalars[i], widths[i]);
      length = Math.max(length, digits[i].length);
    }
    ECPoint q = curve.getNeutralPoint();
    for (int j = length - 1; j >= 0; j--) {
      q = curve.doublePoint(q);
      for (int i = 0; i < digits.length; i++) {
        if (j < digits[i].length) {
          q = WnafMultiplier.addDigit(curve, q, tables[i], digits[i][j]);
        }
      }
    }
    return q;
  }
}
