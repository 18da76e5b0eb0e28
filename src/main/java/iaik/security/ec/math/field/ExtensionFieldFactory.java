package iaik.security.ec.math.field;

/** Factory class for extension fields. */
public final class ExtensionFieldFactory {

  /**
   * Instantiate a new extension field of the given extension degree over the base field.
   *
   * @param baseField the base field
   * @param extensionDegree the extension degree
   * @return the extension field
   */
  public static ExtensionField getField(AbstractPrimeField baseField, int extensionDegree) {

    // A null value marks an unsupported degree. It is turned into an exception below, so this
    // method never returns null.
    ExtensionField extensionField = null;

    // Over a prime field, only degrees 2 and 12 are built.
    switch (extensionDegree) {
      case 2:
        extensionField = QuadraticExtensionFieldByPrimeFactory.getField(baseField);
        break;

      // Degree 12 is built as a tower on top of the degree-2 extension, which is created first by
      // the recursive call.
      case 12:
        extensionField =
            SexticOverQuadraticTowerExtensionFieldFactory.getField(
                (QuadraticExtensionField)
                    ExtensionFieldFactory.getField(baseField, 2));
        break;

      default:
        break;
    }

    // Reached for any degree the switch does not handle.
    if (extensionField == null) {
      throw new IllegalArgumentException("Unable to construct extension field of degree "
          + extensionDegree + " over " + baseField + '.');
    }

    return extensionField;
  }

  /**
   * Instantiate a new extension field of the given extension degree over the given sub-field.
   *
   * @param baseField the base field
   * @param extensionDegree the extension degree
   * @return the extension field
   */
  public static ExtensionField getField(ExtensionField baseField, int extensionDegree) {

    ExtensionField extensionField = null;

    switch (extensionDegree) {
      case 6:
        // Degree 6 is only built over a sub-field of degree 2 over its base field. The cast below
        // depends on that.
        if (baseField.getDegreeOverBaseField() == 2) {
          extensionField =
              SexticOverQuadraticTowerExtensionFieldFactory.getField(
                  (QuadraticExtensionField) baseField);
        }
        break;

      default:
        break;
    }

    if (extensionField == null) {
      throw new IllegalArgumentException("Unable to construct extension field of degree "
          + extensionDegree + " over " + baseField + '.');
    }

    return extensionField;
  }

  /**
   * Instantiate a new extension field of the given extension degree over the given sub-field with
   * the base field's non-residue already computed.
   *
   * @param subField the sub-field over the base field
   * @param nonResidue a non-residue of the base field
   * @param extensionDegree the extension degree
   * @return the extension field
   */
  public static ExtensionField getField(
      ExtensionField subField, ExtensionFieldElement nonResidue, int extensionDegree) {

    // we must make sure here that all conversions and intermediate fields match properly
    if (!nonResidue.getField().equals(subField)) {
      // Checked before the degree, so a non-residue from another field is rejected even when the
      // degree would be supported.
      throw new IllegalArgumentException("Non-residue not contained in the base field.");
    }

    ExtensionField extensionField = null;

    switch (extensionDegree) {
      case 6:
        if (subField.getDegreeOverBaseField() == 2) {
          extensionField =
              SexticOverQuadraticTowerExtensionFieldFactory.getField(
                  (QuadraticExtensionField) subField, (QuadraticExtensionFieldElement) nonResidue);
        }
        break;

      default:
        break;
    }

    if (extensionField == null) {
      throw new IllegalArgumentException("Unable to construct extension field of degree "
          + extensionDegree + " over " + subField + '.');
    }

    return extensionField;
  }

  /**
   * Not instantiable; all methods are static.
   */
  private ExtensionFieldFactory() {}

}
