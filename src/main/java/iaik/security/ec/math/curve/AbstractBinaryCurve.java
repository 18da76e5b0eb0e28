package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.math.common.PrecomputationData;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldElement;
import iaik.security.ec.math.field.GenericField;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Abstract Elliptic Curve over GF(2<sup>m</sup>).
 * 
 */
abstract class AbstractBinaryCurve extends CompressibleCurve implements WeierstrassCurve {

  private PointCompressorDecompressor compressor;

  final BinaryFieldElement coeffA;
  final BinaryFieldElement coeffB;
  /**
   * Null when built with needCoeffAPrecomputation false. Code that multiplies by a through this
   * field needs it set.
   */
  final PrecomputationData coeffAPrecomputation;
  final PrecomputationData coeffBPrecomputation;
  final BinaryField field;

  AbstractBinaryCurve(BinaryField field, BinaryFieldElement a, BinaryFieldElement b, BigInteger n, Coordinate neutral) {
    this(field, a, b, n, neutral, true);
  }

  AbstractBinaryCurve(BinaryField field, BinaryFieldElement a, BinaryFieldElement b, BigInteger n, Coordinate neutral, boolean needCoeffAPrecomputation) {
    super(field, n, neutral);
    this.coeffA = a;
    this.coeffB = b;
    this.field = field;
    coeffAPrecomputation = needCoeffAPrecomputation ? a.getExtendedPrecomputationData() : null;
    coeffBPrecomputation = b.getExtendedPrecomputationData();
  }
  
  
  /**
   * Get the binary field.
   * @return the field
   */
  public BinaryField getBinaryField() {
    return field;
  }

  /**
   * Get a clone of coefficient a.
   * @return the coefficient
   */
  public BinaryFieldElement getCoeffA() {
    // A clone, so callers cannot change the shared coefficient.
    return coeffA.clone();
  }

  /**
   * Get a clone of coefficient b.
   * @return the coefficient
   */
  public BinaryFieldElement getCoeffB() {
    return coeffB.clone();
  }

  BinaryFieldElement solveForY(GenericFieldElement x) {
    return solveForYWithBit(x, 0);
  }

  BinaryFieldElement solveForYWithBit(GenericFieldElement x, int bit) {
    if (x.isZero()) {
      // For x = 0 the curve equation reduces to y^2 = b, and bit has no effect.
      return field.squareRoot(coeffB);
    }
    
    // alpha = x + a + x^(-2) * b
    BinaryFieldElement binaryX = (BinaryFieldElement)x;
    // Holds x^-2, not x^-1; x is nonzero here.
    BinaryFieldElement xInv = binaryX.squareOutOfPlace().invert();
    // Out of place, so x and the shared coeffA stay unchanged. With y = x*z, y^2 + xy = x^3 + ax^2
    // + b becomes z^2 + z = alpha.
    BinaryFieldElement alpha = binaryX.addOutOfPlace(coeffA).add(xInv.multiply(coeffBPrecomputation));
    
    BinaryFieldElement[] y = field.solveEquation(alpha);
    // No solution means x is not the x-coordinate of a curve point.
    if (y == null) {
      return null;
    }
    // The index is bit XOR the lowest bit of y[0]. For example, bit = 1 with y[0] ending in 0
    // selects y[1]. Multiplying by x turns z back into y.
    return y[bit ^ y[0].getBit(0)].multiply(x);
  }

  @Override
  Coordinate fromCoordinates(Object x, Object y) {
    if (x != null && y != null) {
      if (x instanceof BigInteger && y instanceof BigInteger) {
        return createCoordinate(field.newElement((BigInteger)x), field.newElement((BigInteger)y));
      } else {
        throw new IllegalArgumentException("Arguments must be both of type BigInteger!");
      }
    } else {
      return getNeutralCoordinate();
    }
  }

  @Override
  Coordinate fromPoint(java.security.spec.ECPoint input) {
    // A null point and POINT_INFINITY, whose affine coordinates are null, both map to the neutral
    // coordinate.
    if (input == null) {
      return getNeutralCoordinate();
    }
    return fromCoordinates(input.getAffineX(), input.getAffineY());
  }

  /**
   * The value whose vanishing makes y<sup>2</sup> + xy = x<sup>3</sup> + ax<sup>2</sup> + b
   * singular (SEC 1 3.1.2.2.1): b.
   * @param field the field
   * @param a coefficient a
   * @param b coefficient b
   * @return b as a field element
   */
  static BinaryFieldElement discriminant(BinaryField field, BigInteger a, BigInteger b) {
    return field.newElement(b);
  }

  /**
   * Create a new field element for the binary field.
   * @param field the field
   * @param x x coordinate
   * @param y y coordinate which determines the new element
   * @return the new field element
   */
  public static BinaryFieldElement toFieldElement(BinaryField field, BigInteger x, BigInteger y) {
    return field.newElement(y);
  }

  @Override
  PointCompressorDecompressor getCompressor() {
    // Built on first use and then reused.
    if (compressor == null) {
      compressor = new BinaryPointCompressor(this);
    }
    return compressor;
  }

  /**
   * Check whether the given coordinates are a special case for the degree of the given field.
   * @param field the field
   * @param x the x coordinate
   * @param y the y coordinate
   * @return true if the coordinates are a special case; false otherwise
   */
  static boolean isSpecialCase(BinaryField field, BigInteger x, BigInteger y) {
    // Only y = 1 can be a special case; which x qualifies depends on the degree m.
    if (!y.equals(Constants.BIG_1)) {
      return false;
    }
    switch (field.getM()) {
    case 101:
    case 109:
    case 113:
    case 163:
    case 311:
    case 331:
    case 347:
    case 359:
      return x.equals(Constants.BIG_1);
    case 103:
    case 131:
    case 233:
    case 239:
    case 277:
    case 349:
    case 409:
    case 571:
      return x.signum() == 0;
    case 107:
    case 283:
      return x.signum() == 0 || x.equals(Constants.BIG_1);
    default:
      return false;
    }
  }

  @Override
  GenericFieldElement decompressYWithBit(GenericFieldElement x, int bit) {
    return solveForYWithBit(x, bit);
  }

  @Override
  GenericFieldElement decompressY(GenericFieldElement x) {
    return solveForY(x);
  }

  @Override
  public GenericFieldElement getCoeffBGeneric() {
    return getCoeffB();
  }

  @Override
  public GenericFieldElement getCoeffAGeneric() {
    return getCoeffA();
  }

  @Override
  public GenericField getField() {
    return getBinaryField();
  }

}
