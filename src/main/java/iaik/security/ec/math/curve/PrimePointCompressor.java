package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.FieldElement;

/**
 * Point compression for curves over prime fields (SEC 1 2.3.3): the tag 0x02 | (y mod 2) followed
 * by the affine x. Decompression (SEC 1 2.3.4) is the inherited one, which picks the root y of
 * that parity.
 */
final class PrimePointCompressor extends AbstractPointCodec {

  /**
   * Creates the compressor of a curve.
   *
   * @param curve the curve
   */
  PrimePointCompressor(final CompressibleCurve curve) {
    super(curve);
  }

  /**
   * Returns its compressed encoding; the point must not be neutral.
   */
  @Override
  public byte[] compress(final ECPoint p) {
    final Coordinate c = curve.scalePoint(p.clone()).coordinate;
    final byte[] x = c.getX().toByteArray();
    final byte[] encoded = new byte[x.length + 1];
    encoded[0] = (byte) (COMPRESSION_FLAG | ((FieldElement) c.getY()).getBit(0));
    System.arraycopy(x, 0, encoded, 1, x.length);
    return encoded;
  }
}
