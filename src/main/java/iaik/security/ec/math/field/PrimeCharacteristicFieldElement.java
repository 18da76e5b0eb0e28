/*
 * Declares the operations available on an element of a prime-characteristic field. Each arithmetic
 * method returns this interface type, so results can be chained without casts. Most operations
 * come as a plain and an OutOfPlace pair. In PrimeFieldElement the two forms reach separate
 * methods of the owning field, and the OutOfPlace exponentiations there work on a clone.
 */
package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Defines the interface for all field elements of a prime characteristic
 * (non-binary) field.
 *
 */
public interface PrimeCharacteristicFieldElement extends GenericFieldElement {

	PrimeCharacteristicFieldElement multiplyBy2();

	PrimeCharacteristicFieldElement multiplyBy2OutOfPlace();

	PrimeCharacteristicFieldElement multiplyBy3();

	PrimeCharacteristicFieldElement multiplyBy3OutOfPlace();

	PrimeCharacteristicFieldElement multiplyByPowerOf2(int exp);

	PrimeCharacteristicFieldElement multiplyByPowerOf2OutOfPlace(int exp);

	PrimeCharacteristicFieldElement divideBy2();

	PrimeCharacteristicFieldElement add(GenericFieldElement other);

	PrimeCharacteristicFieldElement addOutOfPlace(GenericFieldElement other);

	/**
	 * Overload of the GenericFieldElement version; Java picks it at compile time when the
	 * argument's static type is this interface.
	 */
	PrimeCharacteristicFieldElement addOutOfPlace(PrimeCharacteristicFieldElement other);

	PrimeCharacteristicFieldElement multiply(GenericFieldElement other);

	PrimeCharacteristicFieldElement multiply(BigInteger factor);

	PrimeCharacteristicFieldElement multiplyOutOfPlace(GenericFieldElement other);

	PrimeCharacteristicFieldElement multiplyOutOfPlace(BigInteger factor);

	PrimeCharacteristicFieldElement multiplyByBase(GenericFieldElement other);

	PrimeCharacteristicFieldElement multiplyByBaseOutOfPlace(GenericFieldElement other);

	PrimeCharacteristicFieldElement square();

	PrimeCharacteristicFieldElement squareOutOfPlace();

	PrimeCharacteristicFieldElement addBase(GenericFieldElement one);

	PrimeCharacteristicFieldElement exponentiate(BigInteger exp);

	PrimeCharacteristicFieldElement exponentiate(int exp);

	PrimeCharacteristicFieldElement exponentiateByPowerOf2(int exp);

	PrimeCharacteristicFieldElement subtract(GenericFieldElement other);

	PrimeCharacteristicFieldElement subtractOutOfPlace(GenericFieldElement other);

	PrimeCharacteristicFieldElement subtractOutOfPlace(PrimeCharacteristicFieldElement other);

	PrimeCharacteristicFieldElement negate();

	PrimeCharacteristicFieldElement negateOutOfPlace();

	PrimeCharacteristicFieldElement divide(GenericFieldElement other);

	PrimeCharacteristicFieldElement invert();

	PrimeCharacteristicFieldElement squareRoot();

	/**
	 * The flag is passed to the field's square-root code; squareRoot() without it is a separate
	 * method, not this one called with a default.
	 */
	PrimeCharacteristicFieldElement squareRoot(boolean selectSmaller);

	int getQuadraticCharacter();

	/**
	 * Redeclared here so that clone is public and returns this interface type rather than Object.
	 */
	PrimeCharacteristicFieldElement clone();

}
