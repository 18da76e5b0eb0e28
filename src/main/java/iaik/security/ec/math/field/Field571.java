package iaik.security.ec.math.field;

/**
 * The binary field GF(2<sup>571</sup>) with the SEC 2 / FIPS 186 reduction polynomial
 * <i>x<sup>571</sup> + x<sup>10</sup> + x<sup>5</sup> + x<sup>2</sup> + 1</i>.
 */
final class Field571 {

  /**
   * Prevent instantiation.
   */
  private Field571() {
    // nothing to do
  }

  /**
   * Creates the field; it may use the add-on's equation solver.
   *
   * @return the field
   */
  static BinaryField newInstance() {
    return new BinaryField(IrreducibleTerms.polynomialOf(571), IrreducibleTerms.midTermsOf(571),
        null, true, true);
  }
}
