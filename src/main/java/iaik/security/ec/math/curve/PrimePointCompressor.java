package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.FieldElement;
import iaik.security.ec.math.field.GenericFieldElement;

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
   * y mod 2.
   */
  @Override
  int yBit(final GenericFieldElement x, final GenericFieldElement y) {
    return ((FieldElement) y).getBit(0);
  }
}
