package iaik.security.ec.math.curve;

import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.math.field.PrimeFieldElement;

import java.math.BigInteger;

/**
 * Point encoding of twisted Edwards curves as in RFC 8032 5.1.2-5.1.3 and 5.2.2-5.2.3: y in
 * little-endian order, with the last bit of x in the top bit of the last byte.
 */
final class TwistedEdwardsPointCompressorDecompressor implements PointCompressorDecompressor {
  /** The curve. */
  private final TwistedEdwardsCurve curve;
  /** The length of an encoding: 32 bytes for Ed25519, 57 for Ed448. */
  private final int length;

  /**
   * Creates the codec for the curve.
   *
   * @param curve the curve
   */
  TwistedEdwardsPointCompressorDecompressor(final TwistedEdwardsCurve curve) {
    this.curve = curve;
    this.length = (curve.primeField.getP().bitLength() + 8) >>> 3;
  }

  /**
   * Encodes the point, which must be scaled.
   */
  @Override
  public byte[] compress(final ECPoint p) {
    final PrimeFieldElement y = (PrimeFieldElement) p.coordinate.getY();
    final byte[] yBytes = y.toLEByteArray();
    final byte[] encoded = new byte[length];
    System.arraycopy(yBytes, 0, encoded, 0, yBytes.length);
    encoded[length - 1] |= (byte) (((PrimeFieldElement) p.coordinate.getX()).getBit(0) << 7);
    return encoded;
  }

  @Override
  public ECPoint decompress(final byte[] encoded, final int encodedLength)
      throws DecodingException {
    if (encoded == null || encodedLength != length || encoded.length < length) {
      throw new DecodingException("Invalid length of the encoded point!");
    }
    final byte[] bigEndian = new byte[length];
    for (int i = 0; i < length; i++) {
      bigEndian[i] = encoded[length - 1 - i];
    }
    final int sign = (bigEndian[0] >>> 7) & 1;
    bigEndian[0] &= 0x7f;
    final BigInteger yValue = new BigInteger(1, bigEndian);
    if (yValue.compareTo(curve.primeField.getP()) >= 0) {
      throw new DecodingException("y is not below p!");
    }
    final PrimeFieldElement y = curve.primeField.newElement(yValue);
    final PrimeFieldElement x = curve.recoverYPrime(y, sign);
    if (x == null || (x.isZero() && sign == 1)) {
      throw new DecodingException("Not the encoding of a point on " + curve + "!");
    }
    return new ECPoint(curve, new ExtendedTwistedEdwardsCoordinate(x, y));
  }
}
