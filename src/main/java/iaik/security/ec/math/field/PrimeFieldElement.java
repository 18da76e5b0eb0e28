/*
 * Wraps one value of a prime field together with the field it belongs to. The element carries no
 * arithmetic itself: every operation passes this element to the matching method of its
 * AbstractPrimeField. The value is a package-private, non-final FieldInteger, so field code in the
 * package can read and replace it directly. Plain and OutOfPlace methods map to separate field
 * methods, while the OutOfPlace exponentiations clone this element first and run the ordinary
 * exponentiation on the copy. Equality and hashing both use the field and the value.
 */
package iaik.security.ec.math.field;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * An element of a prime field {@literal F_p}
 *
 */
public final class PrimeFieldElement implements FieldElement, PrimeCharacteristicFieldElement {
  /**
   * Fixed at construction; every delegated call goes to this instance, and two elements are equal
   * only if their fields are equal.
   */
  private final AbstractPrimeField field;
  /**
   * Left null by the one-argument constructor; until it is set, methods that dereference it, such
   * as isZero, equals and clone, throw NullPointerException.
   */
  FieldInteger value;

  /*** Constructors ***/

  PrimeFieldElement(final AbstractPrimeField field, final FieldInteger value) {
    this.field = field;
    this.value = value;
  }

  PrimeFieldElement(final AbstractPrimeField field) {
    // Delegates with no value; the cast only gives the null a type for the two-argument
    // constructor.
    this(field, (FieldInteger)null);
  }

  @Override
  public PrimeFieldElement negate() {
    return field.negate(this);
  }

  @Override
  public PrimeFieldElement negateOutOfPlace() {
    return field.negateOutOfPlace(this);
  }

  @Override
  public PrimeFieldElement add(final GenericFieldElement element) {
    return field.add(this, element);
  }

  @Override
  public PrimeFieldElement addOutOfPlace(final GenericFieldElement element) {
    // The argument is cast to PrimeCharacteristicFieldElement, so an element of another kind fails
    // here with ClassCastException before the field sees it.
    return field.addOutOfPlace(this, (PrimeCharacteristicFieldElement)element);
  }

  @Override
  public PrimeFieldElement addOutOfPlace(final PrimeCharacteristicFieldElement element) {
    return field.addOutOfPlace(this, element);
  }

  @Override
  public PrimeFieldElement addBase(GenericFieldElement element) {
    // Forwards to the same field.add as add, so for this class addBase and add behave identically.
    return field.add(this, element);
  }

  @Override
  public PrimeFieldElement subtract(final GenericFieldElement element) {
    return field.subtract(this, element);
  }

  @Override
  public PrimeFieldElement subtractOutOfPlace(final GenericFieldElement element) {
    return field.subtractOutOfPlace(this, element);
  }

  @Override
  public PrimeFieldElement subtractOutOfPlace(final PrimeCharacteristicFieldElement element) {
    return field.subtractOutOfPlace(this, element);
  }

  @Override
  public PrimeFieldElement invert() {
    return this.field.invert(this);
  }

  @Override
  public PrimeFieldElement multiply(final GenericFieldElement factor) {
    return this.field.multiply(this, factor);
  }

  @Override
  public PrimeFieldElement multiplyOutOfPlace(final GenericFieldElement factor) {
    return this.field.multiplyOutOfPlace(this, factor);
  }

  @Override
  public PrimeFieldElement multiply(final BigInteger factor) {
    return this.field.multiply(this, factor);
  }

  @Override
  public PrimeFieldElement multiplyOutOfPlace(final BigInteger factor) {
    return this.field.multiplyOutOfPlace(this, factor);
  }

  @Override
  public PrimeFieldElement multiplyByBase(final GenericFieldElement factor) {
    // Same field call as multiply(GenericFieldElement), so the two methods give the same result
    // here.
    return this.field.multiply(this, factor);
  }

  @Override
  public PrimeFieldElement multiplyByBaseOutOfPlace(final GenericFieldElement factor) {
    return this.field.multiplyOutOfPlace(this, factor);
  }

  @Override
  public PrimeFieldElement multiplyBy2() {
    return this.field.multiplyBy2(this);
  }

  @Override
  public PrimeFieldElement multiplyBy2OutOfPlace() {
    return this.field.multiplyBy2OutOfPlace(this);
  }

  @Override
  public PrimeFieldElement multiplyBy3() {
    return this.field.multiplyBy3(this);
  }

  @Override
  public PrimeFieldElement multiplyBy3OutOfPlace() {
    return this.field.multiplyBy3OutOfPlace(this);
  }

  @Override
  public PrimeFieldElement multiplyByPowerOf2(int exp) {
    return this.field.multiplyByPowerOf2(this, exp);
  }

  @Override
  public PrimeFieldElement multiplyByPowerOf2OutOfPlace(int exp) {
    return this.field.multiplyByPowerOf2OutOfPlace(this, exp);
  }

  @Override
  public PrimeFieldElement divide(final GenericFieldElement divisor) {
    return this.field.divide(this, divisor);
  }

  @Override
  public PrimeFieldElement divideBy2() {
    return this.field.divideBy2(this);
  }

  @Override
  public PrimeFieldElement square() {
    return this.field.square(this);
  }

  @Override
  public PrimeFieldElement squareOutOfPlace() {
    return this.field.squareOutOfPlace(this);
  }

  @Override
  public AbstractPrimeField getField() {
    return this.field;
  }

  @Override
  public boolean testBit(int n) {
    return this.field.testBit(this.value, n);
  }

  @Override
  public int getBit(int index) {
    return this.field.bitAt(this.value, index);
  }

  @Override
  public boolean isOne() {
    // isOne is decided by the field from the raw value, whereas isZero below asks the value
    // itself.
    return this.field.isOne(this.value);
  }

  @Override
  public boolean isZero() {
    return this.value.isZero();
  }

  @Override
  public PrimeFieldElement exponentiate(BigInteger exp) {
    return this.field.exponentiate(this, exp);
  }

  @Override
  public PrimeFieldElement exponentiate(int exp) {
    return this.field.exponentiate(this, exp);
  }

  @Override
  public PrimeFieldElement exponentiateOutOfPlace(BigInteger exp) {
    // Runs the in-place exponentiation on a clone, so whatever exponentiate does to its argument
    // happens to the copy, and this element's value reference is unchanged.
    PrimeFieldElement copy = this.clone();
    return copy.field.exponentiate(copy, exp);
  }

  @Override
  public PrimeFieldElement exponentiateOutOfPlace(int exp) {
    PrimeFieldElement copy = this.clone();
    return copy.field.exponentiate(copy, exp);
  }

  @Override
  public PrimeFieldElement exponentiateByPowerOf2(int exp) {
    return this.field.exponentiateByPowerOf2(this, exp);
  }

  @Override
  public PrimeFieldElement squareRoot() {
    return this.field.squareRoot(this);
  }

  @Override
  public PrimeFieldElement squareRoot(boolean selectSmaller) {
    // The flagged form goes to squareRootImpl, not to the squareRoot used by the method above.
    return this.field.squareRootImpl(this, selectSmaller);
  }

  @Override
  public int getQuadraticCharacter() {
    return this.field.getQuadraticCharacter(this);
  }

  @Override
  public BigInteger toBigInteger() {
    // Conversion is done by the field's toBigInteger2 from the raw value, not from the element.
    return this.field.toBigInteger2(this.value);
  }

  @Override
  public byte[] toByteArray() {
    return this.field.toByteArray(this);
  }

  public byte[] toLEByteArray() {
    return this.field.toLEByteArray(this);
  }

  /**
   * Constructs the hashCode for this field element.
   *
   * @return this fields hash code based on the underlying field and the value of this element
   */
  @Override
  public int hashCode() {
    // Combines field and value, so elements that are equal under equals get the same hash; a null
    // value hashes without error.
    return Arrays.hashCode(new Object[] {this.field, this.value});
  }

  /**
   * Compares this field element with another object.
   *
   * @return true if and only if obj is a {@link PrimeFieldElement} with the same underlying field and the same value
   *         than this prime field element
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Exact class test; since the class is final, this accepts the same objects as instanceof
    // would.
    if (obj == null || obj.getClass() != PrimeFieldElement.class) {
      return false;
    }

    PrimeFieldElement element = (PrimeFieldElement)obj;
    return this.field.equals(element.field)
        && this.value.equals(element.value);
  }

  @Override
  public PrimeFieldElement clone() {
    // The copy keeps the same field instance but gets value.copy() instead of sharing this
    // element's FieldInteger reference.
    return new PrimeFieldElement(this.field, this.value.copy());
  }

  @Override
  public String toString() {
    return this.field.formatElement(this.value);
  }

  public boolean isQthResidue(int q) {
    return this.field.isQthResidue(this, q);
  }

}
