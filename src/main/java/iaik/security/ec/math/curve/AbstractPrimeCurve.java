package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeFieldElement;

import java.math.BigInteger;
import java.util.EnumSet;
import java.util.Set;

/**
 * A curve over a prime field with the coefficients a and b, multiplied by an x-only ladder. It
 * names its hooks as the Montgomery curve does and hands the curve's own hooks on to them.
 */
abstract class AbstractPrimeCurve extends CompressibleCurve {
  /** The field. */
  final AbstractPrimeField field;
  /** The coefficient a. */
  final PrimeFieldElement a;
  /** The coefficient b. */
  final PrimeFieldElement b;

  /**
   * Creates a curve.
   *
   * @param field the field
   * @param a the coefficient a
   * @param b the coefficient b
   * @param order the order of the generator, or {@code null}
   * @param generator the generator, or {@code null}
   */
  AbstractPrimeCurve(final AbstractPrimeField field, final PrimeFieldElement a,
      final PrimeFieldElement b, final BigInteger order, final Coordinate generator) {
    super(field, order, generator);
    this.field = field;
    this.a = a;
    this.b = b;
  }

  /**
   * One step of the x-only ladder: writes x and z of 2 (x1 : z1), then of (x1 : z1) + (x2 : z2),
   * to out.
   *
   * @param x the affine x of the difference of the two points
   * @param x1 x of the first point
   * @param z1 z of the first point
   * @param x2 x of the second point
   * @param z2 z of the second point
   * @param out the four results
   */
  abstract void ladderStep(GenericFieldElement x, GenericFieldElement x1, GenericFieldElement z1,
      GenericFieldElement x2, GenericFieldElement z2, GenericFieldElement[] out);

  /**
   * Scales the point by the inverse z and sets z to one.
   *
   * @param p the point
   * @param inverseZ the inverse of z
   * @return the point
   */
  abstract ECPoint rescalePoint(ECPoint p, GenericFieldElement inverseZ);

  /**
   * Returns a new neutral coordinate.
   *
   * @return the coordinate
   */
  abstract Coordinate newNeutralCoordinate();

  /**
   * Solves the curve equation for y.
   *
   * @param x the affine x
   * @return y, or {@code null} if there is none
   */
  abstract GenericFieldElement recoverY(GenericFieldElement x);

  /**
   * Solves the curve equation for the y of the given parity.
   *
   * @param x the affine x
   * @param yBit the least significant bit of y
   * @return y, or {@code null} if there is none
   */
  abstract GenericFieldElement recoverYWithParity(GenericFieldElement x, int yBit);

  /**
   * Creates the coordinate of the affine point (x, y).
   *
   * @param x the affine x
   * @param y the affine y
   * @return the coordinate
   */
  abstract Coordinate newCoordinate(GenericFieldElement x, GenericFieldElement y);

  /**
   * Returns the point compressor, or {@code null} if there is none.
   *
   * @return the compressor
   */
  abstract PointCompressorDecompressor getPointCompressor();

  /**
   * Creates the multiplier for arbitrary points.
   *
   * @param multiplicationMethod the method asked for
   * @return the multiplier
   */
  abstract PointEncoder createEncoder(EllipticCurve.MultiplicationMethod multiplicationMethod);

  /**
   * Creates the multiplier for a fixed point.
   *
   * @param precomputationMethod the method asked for
   * @return the multiplier
   */
  abstract PointDecoder createDecoder(EllipticCurve.PrecomputationMethod precomputationMethod);

  @Override
  final ECPoint normalizePoint(final ECPoint p, final GenericFieldElement inverseZ) {
    return rescalePoint(p, inverseZ);
  }

  @Override
  final Coordinate getNeutralCoordinate() {
    return newNeutralCoordinate();
  }

  @Override
  final Coordinate createCoordinate(final GenericFieldElement x, final GenericFieldElement y) {
    return newCoordinate(x, y);
  }

  @Override
  final GenericFieldElement decompressY(final GenericFieldElement x) {
    return recoverY(x);
  }

  @Override
  final GenericFieldElement decompressYWithBit(final GenericFieldElement x, final int bit) {
    return recoverYWithParity(x, bit);
  }

  @Override
  final PointCompressorDecompressor getCompressor() {
    return getPointCompressor();
  }

  @Override
  final PointEncoder createMultiplier(final MultiplicationMethod multiplicationMethod) {
    return createEncoder(multiplicationMethod);
  }

  @Override
  final PointDecoder createPrecomputedMultiplier(final PrecomputationMethod method) {
    return createDecoder(method);
  }

  @Override
  public GenericFieldElement getCoeffAGeneric() {
    return a.clone();
  }

  @Override
  public GenericFieldElement getCoeffBGeneric() {
    return b.clone();
  }

  @Override
  Set<MultiplicationMethod> getSupportedMultiplicationMethods() {
    return EnumSet.of(MultiplicationMethod.MONTGOMERY);
  }

  @Override
  Set<PrecomputationMethod> getSupportedPrecomputationMethods() {
    return EnumSet.of(PrecomputationMethod.MONTGOMERY);
  }
}
