package iaik.security.ec.math.curve;

import iaik.security.ec.errorhandling.DecodingException;

/**
 * Compression and decompression of points to and from bytes.
 */
interface PointCodec {
  /** The bit that marks a compressed encoding in the first byte (X9.62, SEC 1 2.3.3). */
  int COMPRESSION_FLAG = 0x02;

  /**
   * Encodes the point in compressed form.
   *
   * @param p the point
   * @return the encoding
   */
  byte[] compress(ECPoint p);

  /**
   * Decodes a compressed point.
   *
   * @param encoded the encoding
   * @param length the number of bytes of the encoding
   * @return the point
   * @throws DecodingException if the bytes encode no point of the curve
   */
  ECPoint decompress(byte[] encoded, int length) throws DecodingException;
}
