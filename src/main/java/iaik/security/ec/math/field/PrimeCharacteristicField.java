package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Fields of prime characteristic. Adds multiplication by small constants, division by 2, the
 * quadratic character and random elements.
 */
public interface PrimeCharacteristicField extends GenericField {

  /**
   * Divides by two.
   *
   * @param p element divide by 2.
   * @return result.
   */
  PrimeCharacteristicFieldElement divideBy2(PrimeCharacteristicFieldElement p);

  /**
   * Multiplies <code>element</code> over this field with 2.
   *
   * @param element1 element multiplied by two
   * @return result
   */
  PrimeCharacteristicFieldElement multiplyBy2(PrimeCharacteristicFieldElement element1);

  /**
   * Multiplies <code>element</code> over this field with 2 out of place.
   *
   * @param element the element multiplied by two
   * @return result
   */
  PrimeCharacteristicFieldElement multiplyBy2OutOfPlace(PrimeCharacteristicFieldElement element);

  /**
   * Multiplies <code>element</code> over this field with 3.
   *
   * @param element1 element multiplied by three
   * @return result
   */
  PrimeCharacteristicFieldElement multiplyBy3(PrimeCharacteristicFieldElement element1);

  /**
   * Multiplies <code>element</code> over this field with 3 out of place.
   *
   * @param element the element multiplied by three
   * @return result
   */
  PrimeCharacteristicFieldElement multiplyBy3OutOfPlace(PrimeCharacteristicFieldElement element);

  /**
   * Multiplies <code>element</code> over this field with the power 2^e.
   *
   * @param p2 element to multiply by the power of 2.
   * @param e 2-power exponent.
   * @return result (<code>this.field</code>element)
   */
  PrimeCharacteristicFieldElement multiplyByPowerOf2(
      PrimeCharacteristicFieldElement p2, int e);

  /**
   * Multiplies <code>element</code> over this field with the power 2^e out of place.
   *
   * @param p2 element to multiply by the power of 2.
   * @param e 2-power exponent.
   * @return result (<code>this.field</code>element)
   */
  PrimeCharacteristicFieldElement multiplyByPowerOf2OutOfPlace(
      PrimeCharacteristicFieldElement p2, int e);

  /**
   * These overrides narrow the return types to PrimeCharacteristicFieldElement.
   */
  @Override
  PrimeCharacteristicFieldElement getZero();

  @Override
  PrimeCharacteristicFieldElement getOne();

  /**
   * The sum is stored in place in a, as in GenericField.add.
   */
  @Override
  PrimeCharacteristicFieldElement add(GenericFieldElement a, GenericFieldElement b);

  /**
   * Add two given elements, traditionally acc + b, out of place.
   *
   * @param acc first source element
   * @param b second source element
   * @return addition result in a new element
   */
  PrimeCharacteristicFieldElement addOutOfPlace(
      PrimeCharacteristicFieldElement acc, PrimeCharacteristicFieldElement b);

  @Override
  PrimeCharacteristicFieldElement subtract(GenericFieldElement a, GenericFieldElement b);

  PrimeCharacteristicFieldElement subtractOutOfPlace(GenericFieldElement a, GenericFieldElement b);

  @Override
  PrimeCharacteristicFieldElement negate(GenericFieldElement a);

  @Override
  PrimeCharacteristicFieldElement multiply(GenericFieldElement a, BigInteger b);

  @Override
  PrimeCharacteristicFieldElement multiply(GenericFieldElement a, GenericFieldElement b);

  @Override
  PrimeCharacteristicFieldElement square(GenericFieldElement a);

  @Override
  PrimeCharacteristicFieldElement exponentiate(GenericFieldElement a, BigInteger bi);

  @Override
  PrimeCharacteristicFieldElement divide(GenericFieldElement a, GenericFieldElement b);

  @Override
  PrimeCharacteristicFieldElement exponentiateByPowerOf2(GenericFieldElement a, int k);

  @Override
  PrimeCharacteristicFieldElement invert(GenericFieldElement a);

  @Override
  PrimeCharacteristicFieldElement newElement(byte[] encoded);

  /**
   * Like newElement(byte[]), with an additional size check on the encoding.
   */
  @Override
  PrimeCharacteristicFieldElement toElement(byte[] encoded);

  /**
   * Compute the Legendre symbol of the given field element with respect to this field.
   *
   * @param p the element
   * @return 1 for a quadratic residue, 0 for zero, and -1 for a quadratic non-residue
   */
  int getQuadraticCharacter(PrimeCharacteristicFieldElement p);

  /**
   * Get a uniformly random field element, possibly being zero.
   *
   * @return a uniformly random element
   */
  PrimeCharacteristicFieldElement getUniformlyRandomElement();

  /**
   * Get a uniformly random element from this field which is <b>not</b> zero.
   *
   * @return a uniformly random element
   */
  PrimeCharacteristicFieldElement getUniformlyRandomNonZeroElement();

}
