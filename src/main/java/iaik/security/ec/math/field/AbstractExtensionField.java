package iaik.security.ec.math.field;

/**
 * Base class of the quadratic extension fields over a prime field.
 */
abstract class AbstractExtensionField extends ExtensionField2 {

  /**
   * Creates the extension of degree 2 of the given prime field by the square root of the given
   * non-residue.
   *
   * @param baseField the prime field
   * @param nonResidue the non-residue
   */
  AbstractExtensionField(final AbstractPrimeField baseField,
      final PrimeCharacteristicFieldElement nonResidue) {
    super(baseField, 2, nonResidue);
  }

  /**
   * Multiplies an element by a prime field element.
   *
   * @param a the element
   * @param b the prime field element
   * @return the product as a new element
   */
  public abstract ExtensionFieldElement multiplyOutOfPlace(ExtensionFieldElement a,
      PrimeFieldElement b);

  /**
   * Multiplies an element by the adjoint root.
   *
   * @param a the element
   * @return the product as a new element
   */
  public abstract ExtensionFieldElement multiplyByAdjointRootOutOfPlace(ExtensionFieldElement a);
}
