package iaik.security.ec.math.curve;

/**
 * Maps messages to points of a curve.
 */
interface PointHasher {

  /**
   * Hashes the message to a point.
   *
   * @param message the message
   * @return the point
   */
  ECPoint hashToPoint(byte[] message);
}
