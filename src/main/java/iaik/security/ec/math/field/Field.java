/*
 * Narrows the GenericField operations so each returns a FieldElement, which lets callers of a
 * prime or binary field avoid casts. It also adds operations that only these fields declare:
 * square roots, building an element from a BigInteger, ASN.1 encoding of the field, and byte
 * encoding of an element. Element classes such as BinaryFieldElement call these methods on their
 * field.
 */
package iaik.security.ec.math.field;

import iaik.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * A field over elements {@link FieldElement}s.
 *
 * @see FieldElement
 * @see GenericField
 */
public interface Field extends GenericField {

  @Override
  FieldElement negate(GenericFieldElement element);

  @Override
  FieldElement negateOutOfPlace(GenericFieldElement element);

  @Override
  FieldElement add(GenericFieldElement augend, GenericFieldElement addend);

  @Override
  FieldElement subtract(GenericFieldElement minuend, GenericFieldElement subtrahend);

  /**
   * As in GenericField, the product is stored in the first argument; multiplyOutOfPlace leaves
   * both inputs unchanged.
   */
  @Override
  FieldElement multiply(GenericFieldElement multiplicand, GenericFieldElement multiplier);

  @Override
  FieldElement multiplyOutOfPlace(
      GenericFieldElement multiplicand, GenericFieldElement multiplier);

  @Override
  FieldElement multiply(GenericFieldElement multiplicand, BigInteger multiplier);

  @Override
  FieldElement multiplyOutOfPlace(GenericFieldElement multiplicand, BigInteger multiplier);

  @Override
  FieldElement divide(GenericFieldElement dividend, GenericFieldElement divisor);

  @Override
  FieldElement invert(GenericFieldElement element);

  @Override
  FieldElement square(GenericFieldElement element);

  @Override
  FieldElement squareOutOfPlace(GenericFieldElement element);

  @Override
  FieldElement exponentiate(GenericFieldElement element, BigInteger exponent);

  @Override
  FieldElement exponentiateByPowerOf2(GenericFieldElement element, int e);

  @Override
  FieldElement getOne();

  @Override
  FieldElement getZero();

  /**
   * GenericField declares no square root, so this is a new method here, not a narrowed override.
   */
  FieldElement squareRoot(FieldElement p);

  FieldElement newElement(BigInteger value);

  @Override
  FieldElement newElement(byte[] encoded);

  /**
   * Encodes the field itself, not an element; elements are encoded by toByteArray below.
   */
  SEQUENCE toASN1Object();

  /**
   * BinaryFieldElement.toByteArray delegates here, so the field decides how its elements are
   * encoded.
   */
  byte[] toByteArray(FieldElement element);

}
