package iaik.security.ec.math.field;

/**
 * The binary field GF(2<sup>409</sup>) with the SEC 2 / FIPS 186 reduction polynomial
 * <i>x<sup>409</sup> + x<sup>87</sup> + 1</i>.
 */
final class Field409 {

  /**
   * Prevent instantiation.
   */
  private Field409() {
    // nothing to do
  }

  /**
   * Creates the field; it may use the add-on's equation solver.
   *
   * @return the field
   */
  static BinaryField newInstance() {
    return new BinaryField(IrreducibleTerms.polynomialOf(409), IrreducibleTerms.midTermsOf(409),
        null, true, true);
  }
}
