package iaik.security.ec.math.field;

/**
 * Tests whether prime field elements are cubes.
 */
interface CubeResidueTester {

  /**
   * @param a a non-zero element; not changed
   * @return whether a is a cube in its field
   */
  boolean isCubeResidue(PrimeFieldElement a);

}
