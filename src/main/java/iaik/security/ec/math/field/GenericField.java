package iaik.security.ec.math.field;

import java.math.BigInteger;
import java.security.spec.ECField;

/**
 * Base interface for all finite fields. This interface introduces basic common operations
 * between, e.g., {@link BinaryField}s, prime fields and {@link ExtensionField}s.
 *
 * @see FieldElement
 * @see GenericFieldElement
 * @see ExtensionField
 */
public interface GenericField extends ECField {

  /**
   * The additive inverse of the given element, traditionally -a, for a source element a.
   *
   * @param a the source element
   * @return the additive inverse, or -a.
   */
  GenericFieldElement negate(GenericFieldElement a);

  /**
   * The additive inverse of the given element, traditionally -a, for a source element a. The result
   * is returned in a newly allocated object, the argument element is not modified at all.
   *
   * @param a the source element
   * @return result
   */
  GenericFieldElement negateOutOfPlace(GenericFieldElement a);

  /**
   * Add a and b, traditionally a + b, for given source elements a and b. The result is stored in
   * place in a.
   *
   * @param a first source and destination element
   * @param b second source element
   * @return sum result
   */
  GenericFieldElement add(GenericFieldElement a, GenericFieldElement b);

  /**
   * Subtract b from a, or a + (-b) = a - b, traditionally a - b, for given source elements a and b.
   * The result is stored in place in a.
   *
   * @param a first source and destination element
   * @param b second source element
   * @return subtraction result
   */
  GenericFieldElement subtract(GenericFieldElement a, GenericFieldElement b);

  /**
   * Multiply a and b, traditionally a * b, for given source elements a and b. The result is stored
   * in place in a.
   *
   * @param a first source and destination element
   * @param b second source element
   * @return multiplication result
   */
  GenericFieldElement multiply(GenericFieldElement a, GenericFieldElement b);

  /**
   * Multiply a and b, traditionally a * b, for given source elements a and b. The result is stored
   * in a newly allocated object, the argument element is not modified at all.
   *
   * @param a source element
   * @param b source element
   * @return result
   */
  GenericFieldElement multiplyOutOfPlace(GenericFieldElement a, GenericFieldElement b);

  /**
   * Multiply b with a, or a + a + ... (b times) = b * a, traditionally a * b, for a source element
   * a with a scalar b. The result is stored in place in a.
   *
   * @param a source (and destination) element
   * @param b scalar
   * @return product result
   */
  GenericFieldElement multiply(GenericFieldElement a, BigInteger b);

  /**
   * Multiply b with a, or a + a + ... (b times) = b * a, traditionally a * b, for a source element
   * a with a scalar b. The result is stored in a newly allocated object, the argument element is
   * not modified at all.
   *
   * @param a source element
   * @param b scalar
   * @return result
   */
  GenericFieldElement multiplyOutOfPlace(GenericFieldElement a, BigInteger b);

  /**
   * Divide a by b, that is, a * b^-1 = a / b, traditionally a / b, for given source elements a and
   * b. The result is stored in place in a.
   *
   * @param a dividend
   * @param b divisor
   * @return result
   */
  GenericFieldElement divide(GenericFieldElement a, GenericFieldElement b);

  /**
   * Invert the given element, traditionally a^-1, for a source element a.
   *
   * @param a the element to invert
   * @return the inverse of {@code a}
   */
  GenericFieldElement invert(GenericFieldElement a);

  /**
   * Invert the given elements.
   *
   * @param inversions field elements to invert.
   * @return the inverted elements
   */
  GenericFieldElement[] invertElements(GenericFieldElement[] inversions);

  /**
   * Square the given element, i.e. set a = a^2.
   *
   * @param a element to square, and result
   * @return result
   */
  GenericFieldElement square(GenericFieldElement a);

  /**
   * Square the given element, i.e. construct a = a^2 out-of-place.
   *
   * @param a element to square
   * @return result
   */
  GenericFieldElement squareOutOfPlace(GenericFieldElement a);

  /**
   * Raise the given element to the power. The result is stored in place in the first element.
   *
   * @param element the base number
   * @param exponent the exponent to apply
   * @return the result of the exponentiation
   */
  GenericFieldElement exponentiate(GenericFieldElement element, BigInteger exponent);

  /**
   * int counterpart of exponentiate(GenericFieldElement, BigInteger). BinaryFieldElement copies
   * the returned value back into itself, so callers should take the result from the returned
   * element.
   */
  GenericFieldElement exponentiate(GenericFieldElement element, int intExponent);

  /**
   * Raise the given element to the 2-power exponent by means of repeated squaring.
   *
   * @param element the base number
   * @param e the 2-power exponent
   * @return the result of the exponentiation
   */
  GenericFieldElement exponentiateByPowerOf2(GenericFieldElement element, int e);

  /**
   * Get the unity of this field.
   *
   * @return the one element
   */
  GenericFieldElement getOne();

  /**
   * Return the zero of this field.
   *
   * @return the zero element
   */
  GenericFieldElement getZero();

  /**
   * Create a new field element from a byte array.
   *
   * @param encoded a byte array encoding one field element of this field
   * @return the field element as given by the encoded bytes
   */
  GenericFieldElement newElement(byte[] encoded);

  /**
   * Create a new field element from a byte array, as {@link #newElement(byte[])}, with an
   * additional size check.
   *
   * @param encoded a byte array encoding one field element of this field
   * @return the field element as given by the encoded bytes
   */
  GenericFieldElement toElement(byte[] encoded);

  /**
   * Get the order of the field (number of elements in the field).
   *
   * @return the cardinality
   */
  BigInteger getCardinality();

  /**
   * Get the base field of this field.
   *
   * @return the base field
   */
  Field getBaseField();

  /**
   * Get the type of this field.
   *
   * @return the field type
   */
  FieldTypes getFieldType();

  /**
   * Redeclared to make the contract explicit. ExtensionFieldFactory compares a non-residue's field
   * with equals, and BinaryFieldElement.equals compares fields the same way, so implementations
   * need value equality.
   */
  @Override
  boolean equals(Object other);

  /**
   * Must agree with equals, since element hashes include their field.
   */
  @Override
  int hashCode();

}
