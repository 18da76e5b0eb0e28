package iaik.security.ec.math.field;

/**
 * The binary field GF(2<sup>283</sup>) with the SEC 2 / FIPS 186 reduction polynomial
 * <i>x<sup>283</sup> + x<sup>12</sup> + x<sup>7</sup> + x<sup>5</sup> + 1</i>.
 */
final class Field283 {

  /**
   * Prevent instantiation.
   */
  private Field283() {
    // nothing to do
  }

  /**
   * Creates the field; it may use the add-on's equation solver.
   *
   * @return the field
   */
  static BinaryField newInstance() {
    return new BinaryField(IrreducibleTerms.polynomialOf(283), IrreducibleTerms.midTermsOf(283),
        null, true, true);
  }
}
