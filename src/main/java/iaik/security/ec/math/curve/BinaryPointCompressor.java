package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.BinaryFieldElement;
import iaik.security.ec.math.field.GenericFieldElement;

/**
 * Point compression for binary curves (X9.62 4.2, SEC 1 2.3.3): the tag 0x02 or 0x03 carries the
 * last bit of y / x, followed by x.
 */
final class BinaryPointCompressor extends AbstractPointCodec {

  /**
   * Creates the compressor for a binary curve.
   *
   * @param curve the curve
   */
  BinaryPointCompressor(final AbstractBinaryCurve curve) {
    super(curve);
  }

  @Override
  public byte[] compress(final ECPoint p) {
    final Coordinate c = curve.scalePoint(p.clone()).coordinate;
    final GenericFieldElement x = c.getX();
    final int yBit = x.isZero() ? 0
        : ((BinaryFieldElement) c.getY().multiplyOutOfPlace(x.clone().invert())).getBit(0);
    final byte[] xBytes = x.toByteArray();
    final byte[] encoded = new byte[1 + xBytes.length];
    encoded[0] = (byte) (COMPRESSION_FLAG | yBit);
    System.arraycopy(xBytes, 0, encoded, 1, xBytes.length);
    return encoded;
  }
}
