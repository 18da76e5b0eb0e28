package iaik.security.ec.math.curve;

import iaik.security.ec.math.common.PrecomputationData;

import java.math.BigInteger;

/**
 * Scalar multiplication with the width-w non-adjacent form of the scalar and a table of the odd
 * multiples P, 3P, ..., (2^(w-1) - 1)P, scaled so they can be added with mixed coordinates.
 */
final class WnafMultiplier extends PointDecoder implements PointEncoder {
  /** The window width for multiplying arbitrary points. */
  private static final int WIDTH = 4;
  /** The wider window for a fixed point, whose table is built once and kept. */
  private static final int PRECOMPUTED_WIDTH = 6;

  /** The curve. */
  private final EllipticCurve curve;
  /** The window width. */
  private final int width;

  /**
   * Creates a multiplier.
   *
   * @param curve the curve
   * @param precompute whether this multiplier serves a fixed, precomputed point
   */
  WnafMultiplier(final EllipticCurve curve, final boolean precompute) {
    this.curve = curve;
    this.width = precompute ? PRECOMPUTED_WIDTH : WIDTH;
  }

  @Override
  public ECPoint multiplyPoint(final ECPoint p, final BigInteger k) {
    return multiply(curve, oddMultiples(p, width), k, width);
  }

  @Override
  PrecomputationData createPrecomputation(final ECPoint p) {
    final ECPoint[] table = oddMultiples(p, width);
    return new PrecomputationData() {
      @Override
      public int getDataSize() {
        return table.length;
      }

      @Override
      public Object getOriginalValue() {
        return table[0];
      }

      @Override
      public Object getData() {
        return table;
      }
    };
  }

  @Override
  public ECPoint multiply(final PrecomputationData data, final BigInteger k) {
    return multiply(curve, (ECPoint[]) data.getData(), k, width);
  }

  /**
   * Computes the scaled odd multiples P, 3P, ..., (2^(w-1) - 1)P; p itself is not changed.
   *
   * @param p the point
   * @param w the window width, at least 2
   * @return the table
   */
  static ECPoint[] oddMultiples(final ECPoint p, final int w) {
    final EllipticCurve c = p.getCurve();
    final ECPoint[] table = new ECPoint[1 << (w - 2)];
    table[0] = p.clone();
    if (table.length > 1) {
      final ECPoint twice = c.doublePoint(p.clone());
      for (int i = 1; i < table.length; i++) {
        table[i] = c.addPoint(table[i - 1].clone(), twice);
      }
    }
    return c.scalePoints(table);
  }

  /**
   * Recodes k in width-w non-adjacent form: digits are zero or odd with absolute value below
   * 2^(w-1), least significant first.
   *
   * @param k the scalar, not negative
   * @param w the window width
   * @return the digits
   */
  static int[] recode(final BigInteger k, final int w) {
    final int[] digits = new int[k.bitLength() + 1];
    BigInteger rest = k;
    for (int i = 0; rest.signum() > 0; i++) {
      if (rest.testBit(0)) {
        int d = rest.intValue() & ((1 << w) - 1);
        if (d >= (1 << (w - 1))) {
          d -= 1 << w;
        }
        digits[i] = d;
        rest = rest.subtract(BigInteger.valueOf(d));
      }
      rest = rest.shiftRight(1);
    }
    return digits;
  }

  /**
   * Adds the table entry for the digit d to the accumulator q, or subtracts it for d &lt; 0.
   *
   * @param c the curve
   * @param q the accumulator, changed in place
   * @param table the odd multiples
   * @param d the digit
   * @return the new accumulator
   */
  static ECPoint addDigit(final EllipticCurve c, final ECPoint q, final ECPoint[] table,
      final int d) {
    if (d > 0) {
      return c.mixedAddPoint(q, table[d >> 1]);
    } else if (d < 0) {
      return c.mixedSubtractPoint(q, table[(-d) >> 1]);
    }
    return q;
  }

  /**
   * Computes k times the point the table was built from.
   *
   * @param c the curve
   * @param table the odd multiples of the point
   * @param k the scalar, not negative
   * @param w the window width of the table
   * @return the product
   */
  static ECPoint multiply(final EllipticCurve c, final ECPoint[] table, final BigInteger k,
      final int w) {
    final int[] digits = recode(k, w);
    ECPoint q = c.getNeutralPoint();
    for (int i = digits.length - 1; i >= 0; i--) {
      q = addDigit(c, c.doublePoint(q), table, digits[i]);
    }
    return q;
  }
}
