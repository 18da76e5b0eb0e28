/*
 * Represents a + b·i in a quadratic extension of a prime field. It holds the two coefficients as
 * base-field elements in first and second, alongside the owning QuadraticExtensionField. Nearly
 * every operation hands this element to the field, which does the arithmetic, while the component
 * accessors, zero/one tests, equality, hashing, cloning and string output work on the coefficients
 * directly. The coefficient fields are package-private and non-final so field code can set them,
 * and the in-place exponentiations copy the result's coefficients back into this element. addBase
 * is the one operation that goes to a static field method instead of the instance.
 */
package iaik.security.ec.math.field;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * An element of a quadratic extension field over a prime field.
 *
 * Given a prime field {@literal F_p} we define the quadratic extension field {@literal F_p^2} with
 * {@literal F_p^2 = \{(a + bi): a, b \in F_p\}} where {@literal i} is a root of the polynomial {@literal x^2 - \beta},
 * i.e. ({@literal i^2 - \beta = 0}) and {@literal \beta \neq 0} is not a quadratic residue.
 *
 */
public final class QuadraticExtensionFieldElement extends AbstractExtensionFieldElement {
  /**
   * Owning field; all delegated arithmetic runs through it, and equality requires equal fields.
   */
  private final QuadraticExtensionField field;
  /**
   * Coefficients of a + b·i: first is the constant part a and second the coefficient b of i, as
   * isOne and toString read them. Both are null after the one-argument constructor, and
   * exponentiate reassigns them.
   */
  PrimeCharacteristicFieldElement first, second;

  /**
   * Creates an element with no coefficients; isZero, isOne, equals and clone throw
   * NullPointerException until field code assigns first and second.
   */
  QuadraticExtensionFieldElement(final QuadraticExtensionField field) {
    this.field = field;
    this.first = null;
    this.second = null;
  }

  /*** Constructors ***/
  QuadraticExtensionFieldElement(final QuadraticExtensionField field, PrimeCharacteristicFieldElement a, PrimeCharacteristicFieldElement b) {
    this.field = field;
    this.first = a;
    this.second = b;
  }

  QuadraticExtensionFieldElement(final QuadraticExtensionField field, BigInteger a, BigInteger b) {
    // Each BigInteger becomes a base-field element through the base field's newElement before the
    // component constructor stores it.
    this(field,
        field.getBaseField().newElement(a),
        field.getBaseField().newElement(b));
  }
  @Override
  public GenericFieldElement[] getValues() {
    // A fresh array per call, but it holds the element's own coefficient objects rather than
    // copies, so anything done to an entry's object is seen by this element.
    return new GenericFieldElement[] {first, second};
  }

  @Override
  public PrimeCharacteristicFieldElement getValue(int index) {
    // Index 0 gives a and index 1 gives b; any other index, such as 2 or -1, throws
    // IllegalArgumentException.
    switch (index) {
      case 0:
        return first;
      case 1:
        return second;
      default:
        throw new IllegalArgumentException("Index is out of bounds");
    }
  }

  @Override
  public QuadraticExtensionField getField() {
    return field;
  }

  @Override
  public boolean isOne() {
    // True only for 1 + 0·i.
    return (first.isOne() && second.isZero());
  }

  @Override
  public boolean isZero() {
    return (first.isZero() && second.isZero());
  }

  @Override
  public QuadraticExtensionFieldElement invert() {
    return field.invert(this);
  }

  @Override
  public QuadraticExtensionFieldElement multiply(final GenericFieldElement factor) {
    return field.multiply(this, factor);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyOutOfPlace(GenericFieldElement factor) {
    return field.multiplyOutOfPlace(this, factor);
  }

  /**
   * Overload for a base-field factor; a call whose argument has static type PrimeFieldElement
   * binds here at compile time rather than to multiply(GenericFieldElement).
   */
  public QuadraticExtensionFieldElement multiply(final PrimeFieldElement factor) {
    return field.multiply(this, factor);
  }

  public QuadraticExtensionFieldElement multiplyOutOfPlace(final PrimeFieldElement factor) {
    return field.multiplyOutOfPlace(this, factor);
  }

  @Override
  public QuadraticExtensionFieldElement multiply(final BigInteger factor) {
    return field.multiply(this, factor);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyOutOfPlace(final BigInteger factor) {
    return field.multiplyOutOfPlace(this, factor);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyByBase(final GenericFieldElement factor) {
    // Casts to PrimeFieldElement and reuses the overload above, so an argument of any other type
    // throws ClassCastException; the OutOfPlace variant does the same.
    return this.multiply((PrimeFieldElement)factor);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyByBaseOutOfPlace(final GenericFieldElement factor) {
    return this.multiplyOutOfPlace((PrimeFieldElement)factor);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyBy2() {
    return field.multiplyBy2(this);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyBy2OutOfPlace() {
    return field.multiplyBy2OutOfPlace(this);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyBy3() {
    return field.multiplyBy3(this);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyBy3OutOfPlace() {
    return field.multiplyBy3OutOfPlace(this);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyByPowerOf2(int exp) {
    return field.multiplyByPowerOf2(this, exp);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyByPowerOf2OutOfPlace(int exp) {
    return field.multiplyByPowerOf2OutOfPlace(this, exp);
  }

  @Override
  public QuadraticExtensionFieldElement negate() {
    return field.negate(this);
  }

  @Override
  public QuadraticExtensionFieldElement negateOutOfPlace() {
    return field.negateOutOfPlace(this);
  }

  @Override
  public QuadraticExtensionFieldElement add(final GenericFieldElement element) {
    return field.add(this, element);
  }

  @Override
  public QuadraticExtensionFieldElement addOutOfPlace(final GenericFieldElement element) {
    // Casts to PrimeCharacteristicFieldElement and forwards to the field's overload for that type,
    // so a non-matching argument fails with ClassCastException.
    return field.addOutOfPlace(this, (PrimeCharacteristicFieldElement)element);
  }

  @Override
  public QuadraticExtensionFieldElement addOutOfPlace(final PrimeCharacteristicFieldElement element) {
    return field.addOutOfPlace(this, element);
  }

  @Override
  public QuadraticExtensionFieldElement addOutOfPlace(final ExtensionFieldElement element) {
    return field.addOutOfPlace(this, element);
  }

  @Override
  public QuadraticExtensionFieldElement addBase(GenericFieldElement element) {
    // The argument must be a PrimeFieldElement. The call goes to the static addBaseElement, not to
    // the field instance.
    return QuadraticExtensionField.addBaseElement(this, (PrimeFieldElement)element);
  }

  @Override
  public QuadraticExtensionFieldElement subtract(final GenericFieldElement element) {
    return field.subtract(this, element);
  }

  @Override
  public QuadraticExtensionFieldElement subtractOutOfPlace(final GenericFieldElement element) {
    return field.subtractOutOfPlace(this, element);
  }

  @Override
  public QuadraticExtensionFieldElement subtractOutOfPlace(final ExtensionFieldElement element) {
    return field.subtractOutOfPlace(this, element);
  }

  @Override
  public QuadraticExtensionFieldElement subtractOutOfPlace(final PrimeCharacteristicFieldElement element) {
    return field.subtractOutOfPlace(this, element);
  }

  @Override
  public QuadraticExtensionFieldElement conjugate() {
    return field.conjugate(this);
  }

  @Override
  public QuadraticExtensionFieldElement divide(final GenericFieldElement divisor) {
    return field.divide(this, divisor);
  }

  @Override
  public QuadraticExtensionFieldElement divideBy2() {
    return field.divideBy2(this);
  }

  @Override
  public QuadraticExtensionFieldElement square() {
    return field.square(this);
  }

  @Override
  public QuadraticExtensionFieldElement squareOutOfPlace() {
    return field.squareOutOfPlace(this);
  }

  @Override
  public QuadraticExtensionFieldElement squareRoot() {
    return field.squareRoot(this);
  }

  @Override
  public QuadraticExtensionFieldElement squareRoot(boolean selectSmaller) {
    return field.squareRoot(this, selectSmaller);
  }

  @Override
  public QuadraticExtensionFieldElement exponentiate(BigInteger exp) {
    // The field's result is cast to this class and its coefficient references are assigned into
    // this element, so afterwards this and res hold the very same first and second objects; the
    // int overload below does the same.
    QuadraticExtensionFieldElement res = (QuadraticExtensionFieldElement)field.exponentiate(this, exp);
    this.first = res.first;
    this.second = res.second;
    return res;
  }

  @Override
  public QuadraticExtensionFieldElement exponentiate(int exp) {
    QuadraticExtensionFieldElement res = (QuadraticExtensionFieldElement)field.exponentiate(this, exp);
    this.first = res.first;
    this.second = res.second;
    return res;
  }

  @Override
  public QuadraticExtensionFieldElement exponentiateOutOfPlace(BigInteger exp) {
    // Same field call as exponentiate, but nothing is copied back into this element's
    // coefficients; unlike PrimeFieldElement, no clone is taken first.
    return (QuadraticExtensionFieldElement)field.exponentiate(this, exp);
  }

  @Override
  public QuadraticExtensionFieldElement exponentiateOutOfPlace(int exp) {
    return (QuadraticExtensionFieldElement)field.exponentiate(this, exp);
  }

  @Override
  public QuadraticExtensionFieldElement exponentiateByPowerOf2(int exp) {
    // Returns the field's result without assigning it back, unlike exponentiate.
    return (QuadraticExtensionFieldElement)field.exponentiateByPowerOf2(this, exp);
  }

  @Override
  public QuadraticExtensionFieldElement conjugate(int k) {
    return field.conjugate(this, k);
  }

  @Override
  public QuadraticExtensionFieldElement applyFrobenius(int power) {
    return field.applyFrobenius(this, power);
  }

  @Override
  public PrimeFieldElement getNorm() {
    // The norm is returned as a base-field element, not an extension element.
    return field.getNorm(this);
  }

  @Override
  public QuadraticExtensionFieldElement multiplyByAdjointRoot() {
    return field.multiplyByAdjointRoot(this);
  }
 
  public QuadraticExtensionFieldElement multiplyByAdjointRootOutOfPlace() {
    return field.multiplyByAdjointRootOutOfPlace(this);
  }

  @Override
  public int getQuadraticCharacter() {
    return field.getQuadraticCharacter(this);
  }

  @Override
  public Object toBigIntegers() {
    // The result type is decided by the field, hence Object.
    return field.toBigIntegers(this);
  }

  /**
   * Computes the hashCode for this {@link QuadraticExtensionFieldElement}
   *
   * @return the hash code based on the underlying field and the two elements of this element
   */
  @Override
  public int hashCode() {
    // Hashes the field and both coefficients, matching what equals compares.
    return Arrays.hashCode(new Object[] {this.field, this.first, this.second});
  }

  /**
   * Compares this instance to another field element.
   *
   * @return true if given obj is a {@link QuadraticExtensionFieldElement} having the same underlying field
   *         and equal elements than this element.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // Exact class check; the class is final, so this accepts the same objects as instanceof would.
    if (obj == null || obj.getClass() != QuadraticExtensionFieldElement.class) {
      return false;
    }

    QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement)obj;
    return this.field.equals(element.field)
        && this.first.equals(element.first)
        && this.second.equals(element.second);
  }

  @Override
  public QuadraticExtensionFieldElement clone() {
    // Calls clone on both coefficients rather than sharing them, keeping the same field instance.
    return new QuadraticExtensionFieldElement(this.field, this.first.clone(), this.second.clone());
  }

  @Override
  public String toString() {
    // Prints a + bi from each coefficient's own toString; coefficients printing as 3 and 5 give 3
    // + 5i.
    return first.toString() + " + " + second.toString() + "i";
  }
}
