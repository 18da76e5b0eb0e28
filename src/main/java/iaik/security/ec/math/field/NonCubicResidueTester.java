package iaik.security.ec.math.field;

/**
 * Cube test for p != 1 (mod 3), where cubing is a bijection, so every element is a cube.
 */
final class NonCubicResidueTester implements CubeResidueTester {

  /** The single instance. */
  static final NonCubicResidueTester INSTANCE = new NonCubicResidueTester();

  private NonCubicResidueTester() {
  }

  @Override
  public boolean isCubeResidue(final PrimeFieldElement a) {
    return true;
  }

}
