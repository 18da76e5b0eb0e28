/*
 * Represents an element of a degree-6 extension as six subfield coefficients in array a, together
 * with its owning SexticOverQuadraticTowerExtensionField. Nearly every arithmetic method passes
 * this element to the matching field method and returns what the field returns, so the field
 * decides whether coefficients change. Methods without OutOfPlace in their name go to the field's
 * in-place counterparts. Equality, hashing, cloning, the zero and one tests, and printing work
 * directly on the six coefficients.
 */
package iaik.security.ec.math.field;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * This class represents an element in a sextic extension field of p.
 *
 */
public final class SexticExtensionFieldElement extends AbstractExtensionFieldElement {

    /**
     * Holds the coefficients at indices 0 to 5, and isOne shows that a[0] is the constant term.
     * The array is package-visible, so code in the same package can read and replace its entries
     * directly.
     */
    final PrimeCharacteristicFieldElement[] a;

    /**
     * This field receives every delegated operation, and equals and hashCode compare it as well.
     */
    private final SexticOverQuadraticTowerExtensionField field;



    /**
     * Creates an new field element with the given coefficients.
     *
     * @param field          The field this element belongs to.
     * @param coefficients The coefficients.
     */
    SexticExtensionFieldElement(final SexticOverQuadraticTowerExtensionField field,
            final PrimeCharacteristicFieldElement[] coefficients) {
        this.field = field;
        // The array is stored as passed, not copied, so the caller must not keep changing it
        // afterwards. clone always passes a fresh array here.
        this.a = coefficients;

    }


    SexticExtensionFieldElement(final SexticOverQuadraticTowerExtensionField field) {
        this.field = field;
        // All six entries start out null. They must be filled before any method that reads them,
        // such as isZero, equals or clone, is called.
        this.a = new PrimeCharacteristicFieldElement[6];
    }


    @Override
    public GenericFieldElement[] getValues() {
        // Returns a new array whose entries are the same coefficient objects, so changing one of
        // them in place changes this element.
        return new GenericFieldElement[] {
                this.a[0],
                this.a[1],
                this.a[2],
                this.a[3],
                this.a[4],
                this.a[5]
        };
    }


    @Override
    public PrimeCharacteristicFieldElement getValue(final int index) {
        // Only indices 0 through 5 are accepted, so -1 or 6 throws IllegalArgumentException
        // instead of an array index error. The stored object is returned, not a copy.
        if(index < 0 || index >= 6)
            throw new IllegalArgumentException("Index is out of bounds.");

        return this.a[index];
    }


    @Override
    public SexticExtensionFieldElement invert() {
        // Like the other delegating methods, this passes the element itself, so the field's
        // in-place semantics apply to it.
        return this.field.invert(this);
    }


    @Override
    public SexticExtensionFieldElement multiply(final GenericFieldElement rhs) {
        return this.field.multiply(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement multiplyOutOfPlace(final GenericFieldElement rhs) {
        return this.field.multiplyOutOfPlace(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement multiply(final BigInteger rhs) {
        return this.field.multiply(this, rhs);
    }

    @Override
    public SexticExtensionFieldElement multiplyOutOfPlace(final BigInteger rhs) {
        return this.field.multiplyOutOfPlace(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement multiplyByBase(GenericFieldElement rhs) {
        // The cast requires rhs to be a PrimeFieldElement, and any other type throws
        // ClassCastException. It also selects the field's multiply overload for prime field
        // elements.
        return this.field.multiply(this, (PrimeFieldElement) rhs);
    }



    @Override
    public PrimeCharacteristicFieldElement multiplyByBaseOutOfPlace(final GenericFieldElement rhs) {
        // The return type is the broader PrimeCharacteristicFieldElement, and rhs goes to the
        // field's general multiplyOutOfPlace overload.
        return this.field.multiplyOutOfPlace(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement square() {
        return this.field.square(this);
    }

    @Override
    public SexticExtensionFieldElement squareOutOfPlace() {
        return this.field.squareOutOfPlace(this);
    }


    @Override
    public SexticExtensionFieldElement multiplyBy2() {
        return this.field.multiplyBy2(this);
    }

    @Override
    public SexticExtensionFieldElement multiplyBy2OutOfPlace() {
        return this.field.multiplyBy2OutOfPlace(this);
    }


    @Override
    public SexticExtensionFieldElement multiplyBy3() {
        return this.field.multiplyBy3(this);
    }

    @Override
    public SexticExtensionFieldElement multiplyBy3OutOfPlace() {
        return this.field.multiplyBy3OutOfPlace(this);
    }

    @Override
    public SexticExtensionFieldElement multiplyByPowerOf2(int exp) {
        return this.field.multiplyByPowerOf2(this, exp);
    }


    @Override
    public SexticExtensionFieldElement multiplyByPowerOf2OutOfPlace(int exp) {
        return this.field.multiplyByPowerOf2OutOfPlace(this, exp);
    }


    @Override
    public SexticExtensionFieldElement negate() {
        return this.field.negate(this);
    }


    @Override
    public SexticExtensionFieldElement negateOutOfPlace() {
        return this.field.negateOutOfPlace(this);
    }


    @Override
    public SexticExtensionFieldElement add(final GenericFieldElement rhs) {
        return this.field.add(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement addOutOfPlace(final GenericFieldElement rhs) {
        // The cast routes rhs to the PrimeCharacteristicFieldElement overload, so an rhs of
        // another element type throws ClassCastException here.
        return this.field.addOutOfPlace(this, (PrimeCharacteristicFieldElement) rhs);
    }


    @Override
    public SexticExtensionFieldElement addOutOfPlace(PrimeCharacteristicFieldElement rhs) {
        return this.field.addOutOfPlace(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement addOutOfPlace(ExtensionFieldElement rhs) {
        return this.field.addOutOfPlace(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement addBase(GenericFieldElement rhs) {
        // Calls a static helper of the field class rather than this.field, and rhs must be a
        // PrimeFieldElement.
        return SexticOverQuadraticTowerExtensionField.addBaseElement(this, (PrimeFieldElement) rhs);
    }



    @Override
    public SexticExtensionFieldElement subtract(final GenericFieldElement rhs) {
        return this.field.subtract(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement subtractOutOfPlace(GenericFieldElement rhs) {
        return this.field.subtractOutOfPlace(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement subtractOutOfPlace(ExtensionFieldElement rhs) {
        return this.field.subtractOutOfPlace(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement subtractOutOfPlace(PrimeCharacteristicFieldElement rhs) {
        return this.field.subtractOutOfPlace(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement conjugate() {
        return this.field.conjugate(this);
    }


    @Override
    public SexticExtensionFieldElement divide(final GenericFieldElement rhs) {
        return this.field.divide(this, rhs);
    }


    @Override
    public SexticExtensionFieldElement divideBy2() {
        return this.field.divideBy2(this);
    }


    @Override
    public SexticExtensionFieldElement squareRoot() {
        return this.field.squareRoot(this);
    }

    @Override
    public SexticExtensionFieldElement squareRoot(boolean assumeProfileOk) {
        // assumeProfileOk is passed through unchanged, and its handling is left to the field.
        return this.field.squareRoot(this, assumeProfileOk);
    }


    @Override
    public SexticExtensionFieldElement exponentiate(final BigInteger exponent) {
        SexticExtensionFieldElement result = (SexticExtensionFieldElement) this.field.exponentiate(this, exponent);
        // The power's six coefficient references are copied into this.a, so this element holds the
        // power too, even when the field returned a different object. The references are shared
        // between result and this, not cloned.
        System.arraycopy(result.a, 0, this.a, 0, result.a.length);
        return result;
    }


    @Override
    public SexticExtensionFieldElement exponentiate(final int exponent) {
        SexticExtensionFieldElement result = (SexticExtensionFieldElement) this.field.exponentiate(this, exponent);
        // Copies coefficients back into this.a, exactly as in the BigInteger overload.
        System.arraycopy(result.a, 0, this.a, 0, result.a.length);
        return result;
    }


    @Override
    public SexticExtensionFieldElement exponentiateOutOfPlace(BigInteger exponent) {
        // Makes the same field call as exponentiate, but does not copy the coefficients back into
        // this.a.
        return (SexticExtensionFieldElement) this.field.exponentiate(this, exponent);
    }

    @Override
    public SexticExtensionFieldElement exponentiateOutOfPlace(int exponent) {
        return (SexticExtensionFieldElement) this.field.exponentiate(this, exponent);
    }


    @Override
    public SexticExtensionFieldElement exponentiateByPowerOf2(int exponent) {
        // The field returns a general element, which is cast back to this type, and the exponent
        // is passed through unchanged.
        return (SexticExtensionFieldElement) this.field.exponentiateByPowerOf2(this, exponent);
    }


    @Override
    public PrimeFieldElement getNorm() {
        // The norm lies in the prime base field, and NonResidueChecker tests it for q-th
        // residuosity.
        return this.field.getNorm(this);
    }


    @Override
    public boolean isOne() {
        // An element is one when a[0] is one and all five higher coefficients are zero. The test
        // stops at the first coefficient that fails.
        return this.a[0].isOne()
                && this.a[1].isZero()
                && this.a[2].isZero()
                && this.a[3].isZero()
                && this.a[4].isZero()
                && this.a[5].isZero();
    }


    @Override
    public boolean isZero() {
        return this.a[0].isZero()
                && this.a[1].isZero()
                && this.a[2].isZero()
                && this.a[3].isZero()
                && this.a[4].isZero()
                && this.a[5].isZero();
    }


    @Override
    public Object toBigIntegers() {
        // The shape of the returned object is decided by the field, hence the Object return type.
        return this.field.toBigIntegers(this);
    }


    @Override
    public SexticOverQuadraticTowerExtensionField getField() {
        return this.field;
    }


    @Override
    public SexticExtensionFieldElement multiplyByAdjointRoot() {
        return this.field.multiplyByAdjointRoot(this);
    }


    /**
     * <strong>See the documentation of
     * {@link SexticOverQuadraticTowerExtensionField#multiplyDenseSparse023(SexticExtensionFieldElement,
     * PrimeCharacteristicFieldElement, PrimeCharacteristicFieldElement, PrimeCharacteristicFieldElement)}
     * for further details on this method.</strong>
     */
    public SexticExtensionFieldElement multiplyDenseSparse023(PrimeCharacteristicFieldElement b0,
            PrimeCharacteristicFieldElement b2, PrimeCharacteristicFieldElement b3) {
        // The second factor is given by three coefficients, named b0, b2 and b3, instead of a full
        // element.
        return this.field.multiplyDenseSparse023(this, b0, b2, b3);
    }


    /**
     * <strong>See the documentation of
     * {@link SexticOverQuadraticTowerExtensionField#multiplySparse023(SexticExtensionFieldElement,
     * PrimeCharacteristicFieldElement, PrimeCharacteristicFieldElement, PrimeCharacteristicFieldElement)}
     * for further details on this method.</strong>
     */

    public SexticExtensionFieldElement multiplySparse023(PrimeCharacteristicFieldElement b0,
            PrimeCharacteristicFieldElement b2, PrimeCharacteristicFieldElement b3) {
        return this.field.multiplySparse023(this, b0, b2, b3);

    }


    /**
     * <strong>See the documentation of
     * {@link SexticOverQuadraticTowerExtensionField#multiplyDenseSparse034(SexticExtensionFieldElement,
     * PrimeCharacteristicFieldElement, PrimeCharacteristicFieldElement, PrimeCharacteristicFieldElement)}
     * for further details on this method.</strong>
     */

    public SexticExtensionFieldElement multiplyDenseSparse034(PrimeCharacteristicFieldElement b0,
            PrimeCharacteristicFieldElement b3, PrimeCharacteristicFieldElement b4) {
        // Same pattern as the 023 variants, with the second factor given by coefficients named b0,
        // b3 and b4.
        return this.field.multiplyDenseSparse034(this, b0, b3, b4);
    }


    /**
     * <strong>See the documentation of
     * {@link SexticOverQuadraticTowerExtensionField#multiplySparse034(SexticExtensionFieldElement,
     * PrimeCharacteristicFieldElement, PrimeCharacteristicFieldElement, PrimeCharacteristicFieldElement)}
     * for further details on this method.</strong>
     */

    public SexticExtensionFieldElement multiplySparse034(PrimeCharacteristicFieldElement b0,
            PrimeCharacteristicFieldElement b3, PrimeCharacteristicFieldElement b4) {
        return this.field.multiplySparse034(this, b0, b3, b4);
    }


    /**
     * <strong>See the documentation of
     * {@link SexticOverQuadraticTowerExtensionField#multiplyDenseSparse023(SexticExtensionFieldElement,
     * ExtensionFieldElement)} for further details on this method.</strong>
     */

    public SexticExtensionFieldElement multiplyDenseSparse023(ExtensionFieldElement e2) {
        // Variant that takes the second factor as a whole ExtensionFieldElement instead of
        // separate coefficients.
        return this.field.multiplyDenseSparse023(this, e2);
    }


    /**
     * <strong>See the documentation of
     * {@link SexticOverQuadraticTowerExtensionField#multiplySparse023(SexticExtensionFieldElement,
     * ExtensionFieldElement)} for further details on this method.</strong>
     */

    public SexticExtensionFieldElement multiplySparse023(ExtensionFieldElement e2) {
        return this.field.multiplySparse023(this, e2);
    }


    /**
     * <strong>See the documentation of
     * {@link SexticOverQuadraticTowerExtensionField#multiplyDenseSparse034(SexticExtensionFieldElement,
     * ExtensionFieldElement)} for further details on this method.</strong>
     */

    public SexticExtensionFieldElement multiplyDenseSparse034(ExtensionFieldElement e2) {
        return this.field.multiplyDenseSparse034(this, e2);
    }


    /**
     * <strong>See the documentation of
     * {@link SexticOverQuadraticTowerExtensionField#multiplySparse034(SexticExtensionFieldElement,
     * ExtensionFieldElement)} for further details on this method.</strong>
     */

    public SexticExtensionFieldElement multiplySparse034(ExtensionFieldElement e2) {
        return this.field.multiplySparse034(this, e2);
    }

    @Override
    public SexticExtensionFieldElement conjugate(int degree) {
        // The degree is passed through unchanged, and its meaning is left to the field.
        return this.field.conjugate(this, degree);
    }

    @Override
    public SexticExtensionFieldElement applyFrobenius(int degree) {
        return this.field.applyFrobenius(this, degree);
    }


    public SexticExtensionFieldElement squareUni() {
        // Has no OutOfPlace counterpart here, so whether this element changes depends only on the
        // field.
        return this.field.squareUni(this);
    }


    public SexticExtensionFieldElement exponentiateUni(BigInteger exponent) {
        return this.field.exponentiateUni(this, exponent);
    }

    @Override
    public int getQuadraticCharacter() {
        // The quadratic character is computed by the field from this element's coefficients.
        return field.getQuadraticCharacter(this);
    }


    @Override
    public int hashCode() {
        // deepHashCode descends into the coefficient array, so elements with equal field and equal
        // coefficients hash alike, which keeps hashing consistent with equals.
        return Arrays.deepHashCode(new Object[] {
                this.field,
                this.a
        });
    }


    @Override
    public boolean equals(final Object other) {
        // If the object is compared with itself then return true
        if (other == this) {
            return true;
        }

        /* Check if other is an instance of SexticExtensionFieldElement or not
          "null instanceof [type]" also returns false */
        if (!(other instanceof SexticExtensionFieldElement)) {
            return false;
        }

        // Typecast other to SexticExtensionFieldElement so that we can compare data members
        SexticExtensionFieldElement c = (SexticExtensionFieldElement) other;

        // Elements of different fields are never equal, even when their coefficients match.
        if (!this.field.equals(c.field)) {
            return false;
        }

        // Compares coefficient by coefficient using each coefficient's own equals, and stops at
        // the first mismatch.
        return this.a[0].equals(c.a[0])
                && this.a[1].equals(c.a[1])
                && this.a[2].equals(c.a[2])
                && this.a[3].equals(c.a[3])
                && this.a[4].equals(c.a[4])
                && this.a[5].equals(c.a[5]);
    }


    @Override
    public SexticExtensionFieldElement clone() {
        // Each coefficient is cloned so the copy can be changed in place without affecting this
        // element, while the field object is shared.
        final PrimeCharacteristicFieldElement[] coeffCopy =
                new PrimeCharacteristicFieldElement[] {
                        this.a[0].clone(),
                        this.a[1].clone(),
                        this.a[2].clone(),
                        this.a[3].clone(),
                        this.a[4].clone(),
                        this.a[5].clone()
        };

        return new SexticExtensionFieldElement(this.field, coeffCopy);
    }


    @Override
    public String toString() {
        // Coefficients print in index order, and entries still unset from the six-slot constructor
        // print as null.
        return "(" + this.a[0] + ", "
                + this.a[1] + ", "
                + this.a[2] + ", "
                + this.a[3] + ", "
                + this.a[4] + ", "
                + this.a[5] + ")";
    }
}
