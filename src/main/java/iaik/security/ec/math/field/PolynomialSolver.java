package iaik.security.ec.math.field;

/**
 * Solves <i>z<sup>2</sup> + z = c</i> in GF(2<sup>m</sup>) with field operations only (IEEE
 * 1363-2000 A.4.7): the half-trace for odd <i>m</i>, and for even <i>m</i> the sum built from an
 * element of trace 1.
 */
final class PolynomialSolver implements EquationSolver {

  /** The field. */
  private final BinaryField field;

  /**
   * Creates a solver for the given field.
   *
   * @param field the field
   */
  PolynomialSolver(final BinaryField field) {
    this.field = field;
  }

  @Override
  public BinaryFieldElement[] solve(final BinaryFieldElement c) {
    final int m = field.getM();
    BinaryFieldElement z = c.clone();
    if ((m & 1) != 0) {
      // half-trace: z = sum of c^(4^i) for i = 0 .. (m-1)/2
      for (int i = 0; i < (m - 1) >>> 1; i++) {
        z.square().square().add(c);
      }
    } else {
      final BinaryFieldElement tau = field.getTraceOneElement();
      z = field.getZero();
      BinaryFieldElement w = c.clone();
      for (int i = 1; i < m; i++) {
        z.square().add(w.square().multiplyOutOfPlace(tau));
        w.add(c);
      }
    }
    return new BinaryFieldElement[] {z, z.addOutOfPlace(field.getOne())};
  }
}
