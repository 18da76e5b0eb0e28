package iaik.security.ec.math.field;

/**
 * The binary field GF(2<sup>233</sup>) with the SEC 2 / FIPS 186 reduction polynomial
 * <i>x<sup>233</sup> + x<sup>74</sup> + 1</i>.
 */
final class Field233 {

  /**
   * Prevent instantiation.
   */
  private Field233() {
    // nothing to do
  }

  /**
   * Creates the field; it may use the add-on's equation solver.
   *
   * @return the field
   */
  static BinaryField newInstance() {
    return new BinaryField(IrreducibleTerms.polynomialOf(233), IrreducibleTerms.midTermsOf(233),
        null, true, true);
  }
}
