package iaik.security.ec.math.curve;

import java.math.BigInteger;

/**
 * Computes a * G + b * W for two stored points G and W, as in ECDSA verification.
 */
interface PointMultiplier {

  /**
   * Computes a * G + b * W.
   *
   * @param a the scalar for the first point
   * @param b the scalar for the second point
   * @return the sum
   */
  ECPoint multiplyAndAdd(BigInteger a, BigInteger b);

  /**
   * Stores the first point G and precomputes for it.
   *
   * @param g the first point
   */
  void setFirstPoint(ECPoint g);

  /**
   * Stores the second point W and precomputes for it.
   *
   * @param w the second point
   */
  void setSecondPoint(ECPoint w);
}
