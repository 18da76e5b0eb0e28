package iaik.security.ec.math.field;

/**
 * Solves <i>z<sup>2</sup> + z = c</i> in a binary field.
 */
interface EquationSolver {

  /**
   * Solves <i>z<sup>2</sup> + z = c</i> for an element of trace 0.
   *
   * @param c the right-hand side, of trace 0
   * @return the two solutions <i>{z, z + 1}</i>
   */
  BinaryFieldElement[] solve(BinaryFieldElement c);
}
