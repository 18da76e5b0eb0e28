package iaik.security.ec.math.field;

/**
 * The bridge from the binary fields to the optional add-on's equation solver. The add-on is not
 * part of this library and its solver tables are not available here, so no tables are served and
 * the fields use their {@link PolynomialSolver}.
 */
final class Addon {

  /**
   * Prevent instantiation.
   */
  private Addon() {
    // nothing to do
  }

  /**
   * Returns the add-on's precomputed solver tables for the given degree.
   *
   * @param degree the degree of the field
   * @return the tables, or null if the add-on offers none
   */
  static long[][][] getSolverData(final int degree) {
    return null;
  }

  /**
   * Returns a solver built on the add-on's tables.
   *
   * @param field the field
   * @param first the first table
   * @param second the second table
   * @return the solver; without the add-on's solver, the field's polynomial solver
   */
  static EquationSolver getSolver(final BinaryField field, final long[][] first,
      final long[][] second) {
    return new PolynomialSolver(field);
  }
}
