package iaik.security.ec.math.curve;

import iaik.security.ec.common.PointEncoders;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.math.field.Field;
import iaik.security.ec.math.field.GenericField;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * A curve whose points are encoded as in X9.62 and SEC 1 2.3.3: 0x04 || x || y, or compressed
 * with a tag and x, and 0x00 for the neutral point. A point is found from x by solving the curve
 * equation for y.
 */
abstract class CompressibleCurve extends EllipticCurve {

  /**
   * Creates a curve.
   *
   * @param field the field
   * @param order the order of the generator, or {@code null}
   * @param generator the generator, or {@code null}
   */
  CompressibleCurve(final GenericField field, final BigInteger order,
      final Coordinate generator) {
    super(field, order, generator);
  }

  /**
   * Creates the coordinate of the affine point (x, y) in this curve's representation.
   *
   * @param x the affine x
   * @param y the affine y
   * @return the coordinate
   */
  abstract Coordinate createCoordinate(GenericFieldElement x, GenericFieldElement y);

  /**
   * Returns the compressor of this curve's points, or {@code null} if there is none.
   *
   * @return the compressor
   */
  abstract PointCompressorDecompressor getCompressor();

  /**
   * Solves the curve equation for y.
   *
   * @param x the affine x
   * @return one y with (x, y) on the curve, or {@code null} if there is none
   */
  abstract GenericFieldElement decompressY(GenericFieldElement x);

  /**
   * Solves the curve equation for the y that the compressed form selects by the bit.
   *
   * @param x the affine x
   * @param bit the bit of the compressed form
   * @return the y, or {@code null} if there is none
   */
  abstract GenericFieldElement decompressYWithBit(GenericFieldElement x, int bit);

  /**
   * Returns the coefficient a.
   *
   * @return a
   */
  public abstract GenericFieldElement getCoeffAGeneric();

  /**
   * Returns the coefficient b.
   *
   * @return b
   */
  public abstract GenericFieldElement getCoeffBGeneric();

  /**
   * Creates the coordinate of the affine point (x, y), given as BigIntegers; {@code null}
   * stands for the neutral point.
   *
   * @param x the affine x
   * @param y the affine y
   * @return the coordinate
   */
  Coordinate fromCoordinates(final Object x, final Object y) {
    if (x == null || y == null) {
      return getNeutralCoordinate();
    }
    final Field f = (Field) getField();
    return createCoordinate(f.newElement((BigInteger) x), f.newElement((BigInteger) y));
  }

  /**
   * Creates the coordinate of the JDK point; {@code null} and the point at infinity give the
   * neutral coordinate.
   *
   * @param p the point
   * @return the coordinate
   */
  Coordinate fromPoint(final java.security.spec.ECPoint p) {
    return (p == null) ? getNeutralCoordinate() : fromCoordinates(p.getAffineX(), p.getAffineY());
  }

  @Override
  Coordinate toCoordinate(final java.security.spec.ECPoint p) {
    return fromPoint(p);
  }

  @Override
  public ECPoint newPoint(final GenericFieldElement x, final GenericFieldElement y) {
    return new ECPoint(this, createCoordinate(x, y));
  }

  @Override
  public ECPoint getPoint(final GenericFieldElement x) {
    final GenericFieldElement y = decompressY(x);
    return (y == null) ? null : newPoint(x, y);
  }

  @Override
  public ECPoint getPoint(final GenericFieldElement x, final int yBit) {
    final GenericFieldElement y = decompressYWithBit(x, yBit);
    return (y == null) ? null : newPoint(x, y);
  }

  /**
   * Scales the point in place to z = 1.
   */
  @Override
  public ECPoint scalePoint(final ECPoint p) {
    if (isNeutralPoint(p) || p.coordinate.isScaled()) {
      return p;
    }
    return normalizePoint(p, ((ScaledCoordinate) p.coordinate).z.clone().invert());
  }

  /**
   * Returns the number of bytes of an encoded field element.
   *
   * @return the length
   */
  final int getElementLength() {
    return getField().getZero().toByteArray().length;
  }

  /**
   * Encodes the point; a {@code null} encoder stands for the uncompressed form.
   *
   * @throws UnsupportedOperationException for the compressed form if the curve has no
   *           compressor
   */
  @Override
  public byte[] encodePoint(final ECPoint p, final PointEncoders encoder) {
    if (isNeutralPoint(p)) {
      return new byte[1];
    }
    if (encoder == PointEncoders.COMPRESSED) {
      final PointCompressorDecompressor compressor = getCompressor();
      if (compressor == null) {
        throw new UnsupportedOperationException("Point compression is not supported by " + this);
      }
      return compressor.compress(p);
    }
    final Coordinate c = scalePoint(p.clone()).coordinate;
    final byte[] x = c.getX().toByteArray();
    final byte[] y = c.getY().toByteArray();
    final byte[] encoded = new byte[1 + x.length + y.length];
    encoded[0] = PointEncoders.UNCOMPRESSED.getEncoding();
    System.arraycopy(x, 0, encoded, 1, x.length);
    System.arraycopy(y, 0, encoded, 1 + x.length, y.length);
    return encoded;
  }

  /**
   * Decodes the first length bytes as in SEC 1 2.3.4.
   */
  @Override
  public ECPoint decodePoint(final byte[] encoded, final int length) throws DecodingException {
    if (encoded == null || length < 1 || length > encoded.length) {
      throw new DecodingException("Invalid encoded EC point!");
    }
    final int elementLength = getElementLength();
    try {
      if (encoded[0] == 0 && length == 1) {
        return getNeutralPoint();
      }
      if ((encoded[0] == 2 || encoded[0] == 3) && length == elementLength + 1
          && getCompressor() != null) {
        return getCompressor().decompress(encoded, length);
      }
      if (encoded[0] == PointEncoders.UNCOMPRESSED.getEncoding()
          && length == 2 * elementLength + 1) {
        final GenericField field = getField();
        return newPoint(field.newElement(Arrays.copyOfRange(encoded, 1, elementLength + 1)),
            field.newElement(Arrays.copyOfRange(encoded, elementLength + 1, length)));
      }
    } catch (final IllegalArgumentException e) {
      // an element out of range, or a point off the curve
      throw new DecodingException("Invalid encoded EC point: " + e.getMessage());
    }
    throw new DecodingException("Invalid encoded EC point!");
  }

  /**
   * Curves of the same class are equal when their fields and coefficients are.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (o == null || o.getClass() != getClass()) {
      return false;
    }
    final CompressibleCurve c = (CompressibleCurve) o;
    return getField().equals(c.getField()) && getCoeffAGeneric().equals(c.getCoeffAGeneric())
        && getCoeffBGeneric().equals(c.getCoeffBGeneric());
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { getField(), getCoeffAGeneric(), getCoeffBGeneric() });
  }

  @Override
  public String toString() {
    return "curve over " + getField() + " with a = " + getCoeffAGeneric() + ", b = "
        + getCoeffBGeneric();
  }

  @Override
  Set<MultiplicationMethod> getSupportedMultiplicationMethods() {
    return EnumSet.allOf(MultiplicationMethod.class);
  }

  @Override
  Set<PrecomputationMethod> getSupportedPrecomputationMethods() {
    return EnumSet.allOf(PrecomputationMethod.class);
  }
}
