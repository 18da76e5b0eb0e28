package iaik.security.ec.math.field;

import java.math.BigInteger;

/** An element of an extension field. */
public interface ExtensionFieldElement extends PrimeCharacteristicFieldElement {

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement negate();

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement add(GenericFieldElement addend);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement addOutOfPlace(GenericFieldElement addend);

  /**
   * Add the given extension field element to this element out of place.
   *
   * @param addend the element to add
   * @return the new element holding the field sum
   */
  ExtensionFieldElement addOutOfPlace(ExtensionFieldElement addend);

  /**
   * Add the given element to the base field of this element.
   *
   * @param addend the element to add
   * @return the field sum
   */
  ExtensionFieldElement addBase(GenericFieldElement addend);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement subtract(GenericFieldElement subtrahend);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement subtractOutOfPlace(GenericFieldElement subtrahend);

  /**
   * Subtract the given extension field element from this element out of place.
   *
   * @param subtrahend the element to subtract
   * @return the new element holding the field difference
   */
  ExtensionFieldElement subtractOutOfPlace(ExtensionFieldElement subtrahend);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement invert();

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement multiply(GenericFieldElement multiplicand);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement multiplyOutOfPlace(GenericFieldElement multiplicand);

  /**
   * Multiply this element with a base field element.
   *
   * @param multiplicand the multiplicand
   * @return the product
   */
  ExtensionFieldElement multiplyByBase(GenericFieldElement multiplicand);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement multiply(BigInteger multiplicand);

  /**
   * Doubling. PrimeCharacteristicField offers this operation in both an in-place and an
   * out-of-place form.
   */
  ExtensionFieldElement multiplyBy2();

  /**
   * Tripling, with the same in-place and out-of-place split at field level.
   */
  ExtensionFieldElement multiplyBy3();

  /**
   * Multiplies by 2^exponent. For example, exponent 3 multiplies by 8.
   */
  ExtensionFieldElement multiplyByPowerOf2(int exponent);

  /**
   * Multiply this element with the adjoint root of its field.
   *
   * @return the product
   */
  ExtensionFieldElement multiplyByAdjointRoot();

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement divide(GenericFieldElement divisor);

  /**
   * Needs 2 to be invertible, which holds only in odd characteristic.
   */
  ExtensionFieldElement divideBy2();

  /**
   * Get the constituents of this element. This will return references to the underlying
   * {@code GenericFieldElement}s. Changes to these references may change the state of this
   * element.
   *
   * @return an array of references to the constituents of this element
   */
  GenericFieldElement[] getValues();

  /**
   * Get the elements over the prime field. This method recurses down the tower of this element.
   *
   * @return the elements of the base field.
   */
  PrimeFieldElement[] getValuesRecursive();

  /**
   * Get the value at the index of the constituents.
   *
   * @param index the index of the element
   * @return the element at the index
   */
  PrimeCharacteristicFieldElement getValue(int index);

  /**
   * Norm of this element down to the prime field. See ExtensionField.getNorm.
   */
  PrimeFieldElement getNorm();

  /**
   * Compute the conjugate of this element.
   *
   * @return the conjugate
   */
  ExtensionFieldElement conjugate();

  /**
   * Compute the conjugate of order {@code i} of this element.
   *
   * @param i the order of the conjugate
   * @return the conjugate of this element.
   */
  ExtensionFieldElement conjugate(int i);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement square();

  /**
   * Returns the square in a new element and leaves this element unchanged.
   */
  @Override
  ExtensionFieldElement squareOutOfPlace();

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement squareRoot();

  /**
   * Exponentiate this with the given exponent; perform the exponentiation in this.
   *
   * @param exponent the exponent
   * @return the result of the exponentiation
   */
  ExtensionFieldElement exponentiate(int exponent);

  /**
   * Exponentiate this with the given exponent; perform the exponentiation in this.
   *
   * @param exponent the exponent
   * @return the result of the exponentiation
   */
  ExtensionFieldElement exponentiate(BigInteger exponent);

  /**
   * Raise this element to the given power and return the result instead.
   *
   * @param exp the exponent
   * @return the result of the exponentiation
   */
  ExtensionFieldElement exponentiateOutOfPlace(int exp);

  /**
   * Raise this element to the given power and return the result instead.
   *
   * @param exp the exponent
   * @return the result of the exponentiation
   */
  ExtensionFieldElement exponentiateOutOfPlace(BigInteger exp);

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement exponentiateByPowerOf2(int e);

  /**
   * Compute the {@code i}-th Frobenius map of this element.
   *
   * @param i the order
   * @return the {@code i}-th Frobenius of this
   */
  ExtensionFieldElement applyFrobenius(int i);

  /**
   * The shape of the result depends on the field. See ExtensionField.toBigIntegers.
   */
  Object toBigIntegers();

  // Inherit JavaDocs.
  @Override
  byte[] toByteArray();

  // Inherit JavaDocs.
  @Override
  ExtensionFieldElement clone();

}
