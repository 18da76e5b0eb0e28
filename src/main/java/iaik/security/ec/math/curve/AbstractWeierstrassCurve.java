package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.FieldElement;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeCharacteristicFieldElement;
import iaik.security.ec.math.field.PrimeFieldElement;

import java.math.BigInteger;

/**
 * Weierstrass curve y^2 = x^3 + ax + b over a prime field. The subclasses differ in the
 * coordinates of their points and hold the addition and doubling formulas; the neutral point
 * test, negation, the curve equation, points from x and the compression (y-tilde = y mod 2) are
 * shared here. Like the other curves, the group operations change their first argument in place
 * and return it.
 */
abstract class AbstractWeierstrassCurve extends CompressibleCurve implements WeierstrassCurve {

  /** The prime field. */
  final AbstractPrimeField field;
  /** The coefficient a. */
  final GenericFieldElement a;
  /** The coefficient b. */
  final GenericFieldElement b;

  private PointCompressorDecompressor compressor;

  /**
   * Creates the curve y^2 = x^3 + ax + b; a and b are reduced modulo p.
   *
   * @param field the prime field
   * @param a the coefficient a
   * @param b the coefficient b
   * @param order the order of the base point, or {@code null}
   * @param generator the base point, or {@code null}
   */
  AbstractWeierstrassCurve(final AbstractPrimeField field, final BigInteger a, final BigInteger b,
      final BigInteger order, final Coordinate generator) {
    super(field, order, generator);
    this.field = field;
    this.a = field.newElement(a.mod(field.getP()));
    this.b = field.newElement(b.mod(field.getP()));
  }

  /**
   * The value whose vanishing makes the curve singular (SEC 1 3.1.1.2.1): 4a<sup>3</sup> +
   * 27b<sup>2</sup>.
   *
   * @param field the prime field
   * @param a coefficient a
   * @param b coefficient b
   * @return 4a<sup>3</sup> + 27b<sup>2</sup> as a field element
   */
  static PrimeFieldElement discriminant(final AbstractPrimeField field, final BigInteger a,
      final BigInteger b) {
    return field.newElement(a.pow(3).shiftLeft(2).add(b.pow(2).multiply(BigInteger.valueOf(27)))
        .mod(field.getP()));
  }

  /**
   * Multiplies e in place by 2^k.
   */
  static GenericFieldElement shift(final GenericFieldElement e, final int k) {
    return ((PrimeCharacteristicFieldElement) e).multiplyByPowerOf2(k);
  }

  /**
   * Multiplies e in place by 3.
   */
  static GenericFieldElement triple(final GenericFieldElement e) {
    return ((PrimeCharacteristicFieldElement) e).multiplyBy3();
  }

  /**
   * Returns x^3 + ax + b in a new element.
   */
  final GenericFieldElement rightHandSide(final GenericFieldElement x) {
    return x.squareOutOfPlace().add(a).multiply(x).add(b);
  }

  /**
   * Adds q to p, neither of them neutral. With mixed set, q has Z = 1.
   *
   * @param p the point that receives the sum
   * @param q the point added, left unchanged
   * @param mixed whether q has Z = 1
   * @return p
   */
  abstract ECPoint addNonNeutral(ECPoint p, ECPoint q, boolean mixed);

  private ECPoint add(final ECPoint p, final ECPoint q, final boolean mixed) {
    if (isNeutralPoint(q)) {
      return p;
    }
    if (isNeutralPoint(p)) {
      return p.setCoordinate(q.getCoordinate());
    }
    return addNonNeutral(p, q, mixed);
  }

  @Override
  public final ECPoint addPoint(final ECPoint p, final ECPoint q) {
    return add(p, q, false);
  }

  /**
   * q must have Z = 1.
   */
  @Override
  public final ECPoint mixedAddPoint(final ECPoint p, final ECPoint q) {
    return add(p, q, true);
  }

  /**
   * Both points must have Z = 1; the mixed formulas serve.
   */
  @Override
  public final ECPoint scaledAddPoint(final ECPoint p, final ECPoint q) {
    return add(p, q, true);
  }

  /**
   * The point must have Z = 1; the general doubling serves.
   */
  @Override
  public final ECPoint scaledDoublePoint(final ECPoint p) {
    return doublePoint(p);
  }

  /**
   * Negates y in place; the neutral point stays neutral.
   */
  @Override
  public final ECPoint negatePoint(final ECPoint p) {
    if (p.coordinate != null) {
      p.coordinate.getY().negate();
    }
    return p;
  }

  /**
   * The neutral point is the null (affine) coordinate or one with Z = 0.
   */
  @Override
  public final boolean isNeutralPoint(final ECPoint p) {
    return p.coordinate == null
        || (p.coordinate instanceof ScaledCoordinate && ((ScaledCoordinate) p.coordinate).z.isZero());
  }

  @Override
  final boolean isOnCurve(final Coordinate c) {
    final ECPoint p = new ECPoint(this, (c == null) ? null : c.copy(), false);
    if (isNeutralPoint(p)) {
      return true;
    }
    final Coordinate affine = scalePoint(p).coordinate;
    return affine.getY().squareOutOfPlace().equals(rightHandSide(affine.getX()));
  }

  @Override
  GenericFieldElement decompressY(final GenericFieldElement x) {
    return rightHandSide(x).squareRoot();
  }

  /**
   * Returns the square root y of x^3 + ax + b with y mod 2 = bit, or {@code null}.
   */
  @Override
  GenericFieldElement decompressYWithBit(final GenericFieldElement x, final int bit) {
    final GenericFieldElement y = decompressY(x);
    return (y == null || ((FieldElement) y).getBit(0) == bit) ? y : y.negate();
  }

  @Override
  PointCompressorDecompressor getCompressor() {
    if (compressor == null) {
      compressor = new PrimePointCompressor(this);
    }
    return compressor;
  }

  @Override
  public GenericFieldElement getCoeffAGeneric() {
    return a.clone();
  }

  @Override
  public GenericFieldElement getCoeffBGeneric() {
    return b.clone();
  }
}
