package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * A field built over a prime-characteristic field, possibly nested in a tower. getSubField() steps
 * one level down and getDepth() counts the levels.
 */
public interface ExtensionField extends PrimeCharacteristicField {

  /**
   * Get the depth of this field, that is the number of nested extensions.
   *
   * @return the depth
   */
  int getDepth();

  /**
   * Get the degree of this extension.
   *
   * @return the degree
   */
  int getDegree();

  /**
   * Get the degree over the base field. If the base field is a prime field, the degree over the
   * base field is the same as the degree of the extension field.
   *
   * @return the degree over the base field
   */
  int getDegreeOverBaseField();

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement negate(GenericFieldElement element);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement add(GenericFieldElement augend, GenericFieldElement addend);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement subtract(GenericFieldElement minuend, GenericFieldElement subtrahend);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement multiply(GenericFieldElement multiplicand, GenericFieldElement multiplier);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement multiply(GenericFieldElement multiplicand, BigInteger multiplier);

  /**
   * Multiply the given extension field element with an element of the base field.
   *
   * @param multiplicand the element to multiply
   * @param element the scalar
   * @return the product of {@code multiplicand} and {@code element}
   */
  ExtensionFieldElement multiply(ExtensionFieldElement multiplicand, PrimeFieldElement element);

  /**
   * Multiply the given element with the adjoint root of this field.
   *
   * @param multiplicand the element
   * @return the product of the {@code multiplicand} and the adjoint root
   */
  ExtensionFieldElement multiplyByAdjointRoot(ExtensionFieldElement multiplicand);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement divide(GenericFieldElement dividend, GenericFieldElement divisor);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement divideBy2(PrimeCharacteristicFieldElement element);

  /**
   * Compute the conjugate of the given element.
   *
   * @param element the element
   * @return the conjugate
   */
  ExtensionFieldElement conjugate(ExtensionFieldElement element);

  /**
   * Compute the conjugate of order {@code i} of the given element.
   *
   * @param element the element
   * @param i the order of the conjugate
   * @return the conjugate of order {@code i}
   */
  ExtensionFieldElement conjugate(ExtensionFieldElement element, int i);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement invert(GenericFieldElement element);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement square(GenericFieldElement element);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement exponentiate(GenericFieldElement element, BigInteger exponent);

  /**
   * Compute the {@code i}-th Frobenius map of the given element.
   *
   * @param element the element
   * @param i the order
   * @return the {@code i}-th Frobenius of {@code element}
   */
  ExtensionFieldElement applyFrobenius(ExtensionFieldElement element, int i);

  /**
   * Raise the given element by the given 2-power exponent.
   *
   * @param element the element
   * @param e the 2-power exponent
   * @return the result of the exponentiation
   */
  @Override
  ExtensionFieldElement exponentiateByPowerOf2(GenericFieldElement element, int e);

  /**
   * Compute a square root of the given element.
   *
   * @param element the element
   * @return the square root
   */
  ExtensionFieldElement squareRoot(ExtensionFieldElement element);

  ExtensionFieldElement squareRoot(ExtensionFieldElement p, boolean haveRoot);

  /**
   * The norm lands in the prime base field, hence the PrimeFieldElement return type.
   * FrobeniusSexticExtensionOverQuadraticConstants builds its norm powers from it.
   */
  PrimeFieldElement getNorm(ExtensionFieldElement p);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement getOne();

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement getZero();

  // Inherit JavaDocs.
  @Override
  AbstractPrimeField getBaseField();

  /**
   * Get the sub-field of this extension field.
   *
   * @return the sub-field of this extension (lower degree)
   */
  ExtensionField getSubField();

  /**
   * The value is untyped, so its accepted shape is set by the implementing field. It pairs with
   * toBigIntegers(ExtensionFieldElement), which also uses Object.
   */
  ExtensionFieldElement newElement(Object value);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement newElement(byte[] encoded);

  /**
   * Returned as Object because the structure is left to the implementing field. Callers must cast
   * to the shape that field produces.
   */
  Object toBigIntegers(ExtensionFieldElement element);

  /**
   * Create a new extension field element from a given element of the base field.
   *
   * @param element the element
   * @return the new extension field element
   */
  ExtensionFieldElement newElementFromBaseField(PrimeFieldElement element);

  /**
   * Create a new extension field element from a given element of the sub-field.
   *
   * @param element the element
   * @return the new extension field element
   */
  ExtensionFieldElement newElementFromSubField(PrimeCharacteristicFieldElement element);

  /**
   * Get a uniformly random field element, possibly being zero.
   *
   * @return a uniformly random element
   */
  ExtensionFieldElement getUniformlyRandomElement();

  /**
   * Get a uniformly random element from this field which is <b>not</b> zero.
   *
   * @return a uniformly random element
   */
  ExtensionFieldElement getUniformlyRandomNonZeroElement();

}
