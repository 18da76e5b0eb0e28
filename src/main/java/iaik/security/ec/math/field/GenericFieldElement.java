package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * The base interface for all field elements.
 *
 * @see FieldElement
 * @see GenericField
 */
public interface GenericFieldElement extends Cloneable {

  /**
   * Get the additive inverse, or -a, for this element.
   *
   * @return the additive inverse, or -a.
   */
  GenericFieldElement negate();

  /**
   * Construct the additive inverse out-of-place, i.e. do not modify this, but return the negation
   * in a new element.
   *
   * @return the negation
   */
  GenericFieldElement negateOutOfPlace();

  /**
   * Stores the addition of this and {@code addend} in this element.
   *
   * @param addend an element to add
   * @return the sum of this and {@code addend}
   */
  GenericFieldElement add(GenericFieldElement addend);

  /**
   * Construct the addition of this and {@code addend} in a new element. Neither this, nor {@code
   * addend} will be modified.
   *
   * @param addend an element to add
   * @return the sum of this and {@code addend}
   */
  GenericFieldElement addOutOfPlace(GenericFieldElement addend);

  /**
   * Add element to the base field of this element.
   *
   * @param addend element to add
   * @return result of this element plus the base field element
   */
  GenericFieldElement addBase(GenericFieldElement addend);

  /**
   * Stores the difference of this and {@code subtractand} in this element.
   *
   * @param subtractand the value to subtract
   * @return result of this minus the {@code subtractand}
   */
  GenericFieldElement subtract(GenericFieldElement subtractand);

  /**
   * Constructs a new element holding the difference of this and {@code subtractand}.
   *
   * @param subtractand the value to subtract
   * @return result of this minus the {@code subtractand}
   */
  GenericFieldElement subtractOutOfPlace(GenericFieldElement subtractand);

  /**
   * Stores the invert of this element in this element.
   *
   * @return The inverse of this element
   */
  GenericFieldElement invert();

  /**
   * Stores the multiplication product of this and {@code multiplicand} in this element.
   *
   * @param multiplicand the value to multiply
   * @return result of this element multiplied by the {@code multiplicand}
   */
  GenericFieldElement multiply(GenericFieldElement multiplicand);

  /**
   * Constructs a new element holding the multiplication product of this and {@code multiplicand}.
   *
   * @param multiplicand the value to multiply
   * @return the product of this and {@code multiplicand}
   */
  GenericFieldElement multiplyOutOfPlace(GenericFieldElement multiplicand);

  /**
   * Multiplies this element with a given base field element {@code multiplicand} and stores the
   * result in this element.
   *
   * @param multiplicand the multiplicand
   * @return the product of this and {@code multiplicand}
   */
  GenericFieldElement multiplyByBase(GenericFieldElement multiplicand);

  /**
   * Multiplies this element with a given base field element {@code multiplicand}.
   *
   * @param multiplicand the multiplicand
   * @return the product of this and {@code multiplicand} in a new element
   */
  GenericFieldElement multiplyByBaseOutOfPlace(GenericFieldElement multiplicand);

  /**
   * Multiplies this element with the given {@link BigInteger} {@code multiplicand} in this.
   *
   * @param multiplicand the {@link BigInteger} to multiply.
   * @return the product of this and {@code multiplicand}.
   */
  GenericFieldElement multiply(BigInteger multiplicand);

  /**
   * Scalar multiple in a new element; this element is not modified.
   */
  GenericFieldElement multiplyOutOfPlace(BigInteger multiplicand);

  /**
   * Stores this * divisor^-1 in this element. A zero divisor has no inverse.
   */
  GenericFieldElement divide(GenericFieldElement divisor);

  /**
   * Stores the square in this element.
   */
  GenericFieldElement square();

  /**
   * Returns the square in a new element; this element is not modified.
   */
  GenericFieldElement squareOutOfPlace();

  /**
   * In odd characteristic, only quadratic residues have a square root. See
   * PrimeCharacteristicField.getQuadraticCharacter.
   */
  GenericFieldElement squareRoot();

  /**
   * Stores the power in this element.
   */
  GenericFieldElement exponentiate(BigInteger exponent);

  /**
   * Raise this element to the power and stores the result in this.
   *
   * @param exponent raise this element to
   * @return the result of the exponentiation
   */
  GenericFieldElement exponentiate(int exponent);

  /**
   * Returns the power in a new element.
   */
  GenericFieldElement exponentiateOutOfPlace(BigInteger exponent);

  /**
   * int counterpart of exponentiateOutOfPlace(BigInteger).
   */
  GenericFieldElement exponentiateOutOfPlace(int exponent);

  /**
   * Raises to 2^k by k squarings. For example, k = 3 yields a^8.
   */
  GenericFieldElement exponentiateByPowerOf2(int k);

  /**
   * {@code true} if and only if this element is one.
   *
   * @return {@code true} if and only if this element is one
   */
  boolean isOne();

  /**
   * {@code true} if and only if this element is zero.
   *
   * @return {@code true} if and only if this element is zero
   */
  boolean isZero();

  /**
   * Get the field this element belongs to.
   *
   * @return the element's shared field
   */
  GenericField getField();

  /**
   * Creates a deep copy of this field element.
   *
   * @return a deep copy of this element
   */
  GenericFieldElement clone();

  /**
   * Value equality. BinaryFieldElement requires both the same field and the same value.
   */
  @Override
  boolean equals(Object obj);

  /**
   * Must agree with equals.
   */
  @Override
  int hashCode();

  /**
   * BinaryFieldElement prints zero and one as "0" and "1".
   */
  @Override
  String toString();

  /**
   * Get the byte representation of this field element.
   *
   * @return the field element as bytes
   */
  byte[] toByteArray();

}
