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

  /**
   * The last bit of y / x, or 0 for x = 0.
   */
  @Override
  int yBit(final GenericFieldElement x, final GenericFieldElement y) {
    return x.isZero() ? 0
        : ((BinaryFieldElement) y.multiplyOutOfPlace(x.clone().invert())).getBit(0);
  }
}
