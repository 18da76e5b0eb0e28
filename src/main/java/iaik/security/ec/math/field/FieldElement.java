package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * An element in the pure field. A pure field can be a prime or binary field.
 *
 * @see GenericFieldElement
 */
public interface FieldElement extends GenericFieldElement {

  /**
   * These overrides narrow the return types to FieldElement for prime and binary field elements.
   */
  @Override
  FieldElement negate();

  @Override
  FieldElement add(GenericFieldElement addend);

  /**
   * Add the given element to the base field of this element.
   *
   * @param addend the element to add
   * @return the field sum
   */
  FieldElement addBase(GenericFieldElement addend);

  @Override
  FieldElement subtract(GenericFieldElement subtrahend);

  @Override
  FieldElement invert();

  @Override
  FieldElement multiply(GenericFieldElement multiplicand);

  @Override
  FieldElement multiplyOutOfPlace(GenericFieldElement multiplicand);

  @Override
  FieldElement multiply(BigInteger multiplicand);

  @Override
  FieldElement multiplyOutOfPlace(BigInteger multiplicand);

  /**
   * Multiply this element with a base field element and store the result in this element.
   *
   * @param multiplicand the multiplicand
   * @return the product of this and {@code multiplicand}
   */
  FieldElement multiplyByBase(GenericFieldElement multiplicand);

  /**
   * Multiply this element with a base field element.
   *
   * @param multiplicand the multiplicand
   * @return the product of this and {@code multiplicand} in a new element
   */
  FieldElement multiplyByBaseOutOfPlace(GenericFieldElement multiplicand);

  @Override
  FieldElement divide(GenericFieldElement divisor);

  @Override
  FieldElement square();

  @Override
  FieldElement squareOutOfPlace();

  /**
   * The result is stored in this element, as in GenericFieldElement.
   */
  @Override
  FieldElement exponentiate(BigInteger exponent);

  @Override
  FieldElement squareRoot();

  /**
   * Get a specific bit of this field element.
   *
   * @param i the index of the bit
   * @return whether the bit at the given index is set
   */
  boolean testBit(int i);

  /**
   * Get the bit at the given index.
   *
   * @param i the index of the bit
   * @return {@code 1} if the bit is set, {@code 0} else
   */
  int getBit(int i);

  /**
   * Return a {@link BigInteger} representation of this element.
   *
   * @return the {@link BigInteger} representation
   */
  BigInteger toBigInteger();

  /**
   * Deep copy, as required by GenericFieldElement.clone(). BinaryFieldElement copies its
   * polynomial.
   */
  @Override
  FieldElement clone();

}
