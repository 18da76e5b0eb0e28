package iaik.security.ec.math.field;

import iaik.security.ec.math.common.PrecomputationData;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Element of a binary field.
 *
 * @see FieldElement
 */
public final class BinaryFieldElement implements FieldElement {

  /** The underlying field. */
  private final BinaryField field;

  /**
   * Polynomial holding this element's bits. It is not final, because exponentiate(...) replaces it
   * with the polynomial of the result.
   */
  Polynomial value;

  BinaryFieldElement(BinaryField field, long[] value) {
    // The word count handed to the polynomial is taken from Polynomial.countWords of the
    // same array.
    this(field, new Polynomial(value, Polynomial.countWords(value)));
  }

  /**
   * Keeps the given polynomial by reference, not as a copy. clone() is where a copy is made.
   */
  BinaryFieldElement(BinaryField field, Polynomial value) {
    this.field = field;
    this.value = value;
  }

  BinaryFieldElement(BinaryField field, BigInteger value) {
    this.field = field;
    this.value = new Polynomial(value);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement negate() {
    // In characteristic 2, -a equals a, so negation leaves the value unchanged.
    return this;
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement negateOutOfPlace() {
    // Same reasoning as negate(): -a = a, returned as a copy so the original stays untouched.
    return clone();
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement add(GenericFieldElement addend) {
    return field.add(this, addend);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement addOutOfPlace(GenericFieldElement addend) {
    return field.addOutOfPlace(this, addend);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement addBase(GenericFieldElement addend) {
    // Uses exactly the same field addition as add(GenericFieldElement).
    return field.add(this, addend);
  }

  /**
   * Add a given binary field element to this.
   *
   * @param addend the addend
   * @param out whether to leave this element unchanged, rather than add in place
   * @return the addition
   */
  public BinaryFieldElement add(BinaryFieldElement addend, boolean out) {
    return BinaryField.add(this, addend, out);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement subtract(GenericFieldElement subtrahend) {
    // In characteristic 2, a - b equals a + b; the field decides how to compute it.
    return field.subtract(this, subtrahend);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement subtractOutOfPlace(GenericFieldElement subtrahend) {
    return field.subtractOutOfPlace(this, subtrahend);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement invert() {
    return field.invert(this);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement multiply(GenericFieldElement multiplicand) {
    return field.multiply(this, multiplicand);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement multiplyOutOfPlace(GenericFieldElement multiplicand) {
    return field.multiplyOutOfPlace(this, multiplicand);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement multiply(BigInteger multiplicand) {
    return field.multiply(this, multiplicand);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement multiplyOutOfPlace(BigInteger multiplicand) {
    return field.multiplyOutOfPlace(this, multiplicand);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement multiplyByBase(GenericFieldElement multiplicand) {
    // Handled as an ordinary field multiplication.
    return multiply(multiplicand);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement multiplyByBaseOutOfPlace(GenericFieldElement multiplicand) {
    return multiplyOutOfPlace(multiplicand);
  }

  /**
   * Compute the product of this with a given element with precomputed data.
   *
   * @param precompData the precomputed data
   * @return the product
   */
  public BinaryFieldElement multiply(PrecomputationData precompData) {
    return field.multiply(this, precompData);
  }

  /**
   * Compute the product of this with a given element with precomputed data.
   *
   * @param precompData the precomputed data
   * @return the product
   */
  public BinaryFieldElement multiplyOutOfPlace(PrecomputationData precompData) {
    return field.multiplyOutOfPlace(this, precompData);
  }

  /**
   * Get extended precomputation data for this element for use in {@link
   * #multiply(PrecomputationData)}.
   *
   * @return the pre-computed data
   */
  public PrecomputationData getExtendedPrecomputationData() {
    return BinaryField.getExtendedPrecomputationData(this);
  }

  /**
   * Get precomputation data for this element for use in {@link #multiply(PrecomputationData)}.
   *
   * @return the pre-computed data
   */
  public PrecomputationData getPrecomputationData() {
    return BinaryField.getPrecomputationData(this);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement divide(GenericFieldElement divisor) {
    return field.divide(this, divisor);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement squareRoot() {
    return field.squareRoot(this);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement square() {
    return field.square(this);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement squareOutOfPlace() {
    return field.squareOutOfPlace(this);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement exponentiate(BigInteger exponent) {
    // The field may return a different object. Copying its polynomial back makes the power take
    // effect in this element too, as the in-place contract requires.
    BinaryFieldElement result = field.exponentiate(this, exponent);
    value = result.value;
    return result;
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement exponentiate(int power) {
    // Same write-back as exponentiate(BigInteger), here for an int exponent.
    BinaryFieldElement result = field.exponentiate(this, power);
    value = result.value;
    return result;
  }

  @Override
  public BinaryFieldElement exponentiateOutOfPlace(BigInteger exponent) {
    // Unlike exponentiate(BigInteger), the result's polynomial is not copied into this element.
    return field.exponentiate(this, exponent);
  }

  @Override
  public BinaryFieldElement exponentiateOutOfPlace(int power) {
    // Unlike exponentiate(int), the result's polynomial is not copied into this element.
    return field.exponentiate(this, power);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement exponentiateByPowerOf2(int k) {
    return field.exponentiateByPowerOf2(this, k);
  }

  /**
   * Get the trace of this element.
   *
   * @return the trace
   */
  public int getTrace() {
    return field.getTrace(this);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryField getField() {
    return field;
  }

  // Inherit JavaDocs.
  @Override
  public boolean testBit(int bitIndex) {
    return this.value.testBit(bitIndex);
  }

  /**
   * Get the bit at the given index.
   *
   * @param i the index of the bit
   * @return {@code 1} if the bit is set, {@code 0} else
   */
  @Override
  public int getBit(int i) {
    return this.value.getBit(i);
  }

  // Inherit JavaDocs.
  @Override
  public boolean isOne() {
    return this.value.isOne();
  }

  // Inherit JavaDocs.
  @Override
  public boolean isZero() {
    return this.value.isZero();
  }

  // Inherit JavaDocs.
  @Override
  public BigInteger toBigInteger() {
    return value.toBigInteger();
  }

  // Inherit JavaDocs.
  @Override
  public byte[] toByteArray() {
    return field.toByteArray(this);
  }

  // Inherit JavaDocs.
  @Override
  public BinaryFieldElement clone() {
    // Copies the polynomial so that later in-place operations on the clone do not change this
    // element.
    return new BinaryFieldElement(this.field, this.value.copy());
  }

  // Inherit JavaDocs.
  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    } else if (other == null || other.getClass() != BinaryFieldElement.class) {
      return false;
    } else {
      BinaryFieldElement that = (BinaryFieldElement) other;
      return this.field.equals(that.field) && this.value.equals(that.value);
    }
  }

  @Override
  public int hashCode() {
    // Hashes the same two parts equals() compares, which keeps hashCode consistent with equals.
    return Arrays.hashCode(new Object[] {this.field, this.value});
  }

  @Override
  public String toString() {
    // Zero and one print as single digits. Every other value uses the polynomial's own string
    // form.
    if (isZero()) {
      return "0";
    } else if (isOne()) {
      return "1";
    } else {
      return this.value.toString();
    }
  }

}
