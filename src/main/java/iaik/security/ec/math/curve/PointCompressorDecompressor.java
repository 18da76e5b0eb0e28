package iaik.security.ec.math.curve;

/**
 * Compressor/decompressor for elliptic curve points.
 *
 */
public interface PointCompressorDecompressor extends PointCodec {
}
