package iaik.security.ec.math.field;

/**
 * An algorithm for square roots in a prime field.
 */
interface SquareRootStrategy {

  /**
   * Computes a square root.
   *
   * @param a a non-zero quadratic residue; it may be changed
   * @return a square root of a
   */
  PrimeFieldElement apply(PrimeFieldElement a);

}
