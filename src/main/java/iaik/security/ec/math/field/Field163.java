package iaik.security.ec.math.field;

/**
 * The binary field GF(2<sup>163</sup>) with the SEC 2 / FIPS 186 reduction polynomial
 * <i>x<sup>163</sup> + x<sup>7</sup> + x<sup>6</sup> + x<sup>3</sup> + 1</i>.
 */
final class Field163 {

  /**
   * Prevent instantiation.
   */
  private Field163() {
    // nothing to do
  }

  /**
   * Creates the field; it may use the add-on's equation solver.
   *
   * @return the field
   */
  static BinaryField newInstance() {
    return new BinaryField(IrreducibleTerms.polynomialOf(163), IrreducibleTerms.midTermsOf(163),
        null, true, true);
  }
}
