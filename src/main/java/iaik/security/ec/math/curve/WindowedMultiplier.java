package iaik.security.ec.math.curve;

import iaik.security.ec.math.common.PrecomputationData;
import iaik.security.ec.provider.ECCelerate;

import java.math.BigInteger;

/**
 * Fixed-base point multiplication using a table of precomputed point combinations, sized by the
 * bit length of the curve order (or the field size if the order is unknown).
 * 
 * 
 */
final class WindowedMultiplier extends PointDecoder {

  /**
   * Get the right value for the default window width, taking into account the according configuration parameter/optimization level.
   * @return the window width
   */
  static int defaultWindowWidth() {
    // Larger widths trade memory for speed. The table holds 2 * 2^w points, for example 4096 for w
    // = 11.
    int windowWidth;
    switch (ECCelerate.getOptimizationLevel()) {
    case LIMITED_MEMORY:
      windowWidth = 4;
      break;
    case MEMORY:
      windowWidth = 5;
      break;
    case SPEED:
      windowWidth = 9;
      break;
    case IMPROVED_SPEED:
      windowWidth = 10;
      break;
    case FULL_SPEED:
      windowWidth = 11;
      break;
    default:
      windowWidth = 7;
      break;
    }
    return windowWidth;
  }

  /**
   * Precomputed multiples of a point, joined into one array.
   * 
   */
  private static final class PrecomputedTable implements PrecomputationData {
    private final EllipticCurve curve;
    private final ECPoint[] points;
    private final ECPoint point;
    final int subScalarCount;
    final int digitSpacing;
    final int doublings;
    private final int tableSize;

    public PrecomputedTable(ECPoint point, int subScalarCount, int tableSize, int digitSpacing, int doublings) {
      this.point = point;
      this.curve = point.getCurve();
      this.tableSize = tableSize;
      this.subScalarCount = subScalarCount;
      this.digitSpacing = digitSpacing;
      this.doublings = doublings;

      this.points = buildPoints(point);
    }

    /**
     * Build precomputed point multiples. This method uses repeated doubling instead of repeated adding. Uses
     * {@link EllipticCurve#scalePoints(ECPoint[])} to speed up the computations.
     * @param point the original point
     * @return the scaled points (first half normal, second half shifted)
     */
    private ECPoint[] buildPoints(ECPoint point) {
      // Entry k (k < 2^w) is the sum of tmp[j] over the set bits j of k. The second half holds the
      // same sums of the shifted powers.
      ECPoint[] fillTable = new ECPoint[tableSize << 1];
      ECPoint[] tmp = new ECPoint[subScalarCount << 1];

      // fast doubling: first get powers of point:
      ECPoint power = point;
      // tmp[j] = 2^(j*digitSpacing) * point and tmp[subScalarCount + j] = 2^(j*digitSpacing +
      // doublings) * point.
      tmp[0] = power;
      ECPoint shift = power.clone();
      for (int i = 0; i < doublings; i++) {
        shift = curve.doublePoint(shift);
      }
      tmp[subScalarCount] = shift.clone();

      for (int j = 1; j < subScalarCount; j++) {
        int skip = 0;
        // For j = 1, the doublings already done for the shifted base are reused. This needs
        // doublings <= digitSpacing.
        if (j == 1) {
          power = shift.clone();
          skip = doublings;
        }
        for (int i = skip; i < digitSpacing; i++) {
          // doublePoint works in place, so copies are doubled to keep stored entries intact.
          power = curve.doublePoint(power.clone());
        }
        tmp[j] = power;

        shift = power;
        for (int i = 0; i < doublings; i++) {
          shift = curve.doublePoint(shift.clone());
        }
        tmp[subScalarCount + j] = shift;
      }

      // Scaled to z = 1 so they can serve as the affine operand of mixedAddPoint.
      ECPoint[] scaledPower = curve.scalePoints(tmp);

      fillTable[0] = curve.getNeutralPoint();
      fillTable[1] = point.clone(); // make sure it is not referenced anywhere else
      fillTable[this.tableSize] = curve.getNeutralPoint();
      fillTable[this.tableSize + 1] = scaledPower[subScalarCount];

      // get powers point^i=point^j+point^k with j,k<i and store them in table
      for (int i = 1; i < subScalarCount; i++) {
        int begin = 1 << i;
        fillTable[begin] = scaledPower[i];
        fillTable[this.tableSize + begin] = scaledPower[subScalarCount + i];
        // mixedAddPoint changes its first operand, hence the clones of the lower entries. For
        // example, entry 5 = tmp[0] + tmp[2].
        for (int j = 1; j < begin; j++) {
          fillTable[begin + j] = fillTable[j].clone().mixedAddPoint(scaledPower[i]);
          fillTable[this.tableSize + begin + j] = fillTable[this.tableSize + j].clone().mixedAddPoint(scaledPower[subScalarCount + i]);
        }
      }

      // The whole table is scaled so multiplication can add entries with mixedAddPoint.
      return curve.scalePoints(fillTable);
    }

    @Override
    public int getDataSize() {
      return tableSize;
    }

    public ECPoint[] getPoints() {
      return points;
    }

    public ECPoint getPoint() {
      return point;
    }

    @Override
    public Object getOriginalValue() {
      return getPoint();
    }

    @Override
    public Object getData() {
      return getPoints();
    }
  }

  private final EllipticCurve curve;
  private int windowWidth;
  private int tableSize;
  private int digitCount;
  private int halfDigitCount;

  /**
   * Create a new windowed multiplier working on a specific elliptic curve.
   * @param curve the curve
   */
  public WindowedMultiplier(EllipticCurve curve) {
    this.curve = curve;
    // calculate the default window width:
    setWindowWidth(defaultWindowWidth());
  }
  
  /**
   * Set the window width w (if different from current value). The precomputed table holds
   * 2<sup>w</sup> points per half.
   * @param w window width, must be smaller than 32
   */
  public void setWindowWidth(int w) {
    if (w >= 32) {
      // memory for precomputed data rises exponentially
      throw new IllegalArgumentException("Invalid value of w!");
    }
    // Tables already built keep their own parameters, since multiplication reads them from the
    // table.
    if (w != windowWidth) { // recompute the table parameters
      BigInteger order = curve.getOrder();
      int digitSize = order != null ? order.bitLength() : curve.getField().getFieldSize();
      windowWidth = w;
      tableSize = 1 << w;
      // digitCount = ceil(digitSize / w) and halfDigitCount = ceil(digitCount / 2). For example, a
      // 163-bit order with w = 7 gives 24 and 12.
      digitCount = (digitSize % w) != 0 ? (digitSize / w) + 1 : digitSize / w;
      halfDigitCount = (digitCount & 1) != 0 ? (digitCount >>> 1) + 1 : digitCount >>> 1;
    }
  }
  
  @Override
  public ECPoint multiply(PrecomputationData points, BigInteger scalar) {
    return multiplyPrecomputed(points, CombPrecomputer.recodeScalar(curve, scalar));
  }

  /**
   * Multiply with a recoded scalar.
   * @param precomputation the precomputed points
   * @param recoded the recoded scalar
   * @return the product instance of {@link ECPoint}
   */
  private ECPoint multiplyPrecomputed(PrecomputationData precomputation, BigInteger recoded) {
    ECPoint product = curve.getNeutralPoint();

    PrecomputedTable tabledData = (PrecomputedTable)precomputation;
    int halfWidth = tabledData.getDataSize();
    int digitSpacing = tabledData.digitSpacing;
    int width = tabledData.subScalarCount;
    int doub = tabledData.doublings;
    ECPoint[] powers = tabledData.getPoints();
    
    // doub doublings in total. Each step adds at most one entry from each half of the table.
    for (int i = doub - 1; i >= 0; i--) {
      // double product
      product = product.doublePoint();

      // With an odd digitSpacing, the top step has i + doub = digitSpacing. That bit is the next
      // column's first digit, already read by table1 at i = 0, so it is skipped. For example,
      // digitSpacing 23 and doub 12 at i = 11.
      int table1 = 0;
      int table2 = 0;
      // accumulate point
      for (int j = 0; j < width; j++) {
        // adapt to value 0, 1, 2, 4, 8, ...
        if (recoded.testBit(i + j * digitSpacing)) { 
          table1 |= 1 << j;
        }
        // bit from the shifted half of the table
        if ((i + doub != digitSpacing) && recoded.testBit(i + doub + j * digitSpacing)) {
          table2 |= 1 << j;
        }
      }
      // Index zero is the neutral entry, so nothing is added.
      if (table1 != 0) {
        product = product.mixedAddPoint(powers[table1]);
      }
      if (table2 != 0) {
        product = product.mixedAddPoint(powers[halfWidth + table2]);
      }
    }

    return product;
  }

  /**
   * Create and fill precomputed table with points to add.
   * @param point the point
   * @return the precomputed table
   */
  PrecomputedTable createPrecomputation(ECPoint point) {
    // subScalarCount = w, digitSpacing = digitCount and doublings = halfDigitCount.
    return new PrecomputedTable(point, windowWidth, tableSize, digitCount, halfDigitCount);
  }

  
}
