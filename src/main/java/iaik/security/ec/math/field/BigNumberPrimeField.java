/*
 * Implements prime field arithmetic with each element held in Montgomery form. wrapValidated and
 * toMontgomery bring values in, each multiplication and squaring ends in montgomeryReduce, and
 * every read-out path (bytes, bits, strings, BigInteger) reduces a copy back to the ordinary
 * value. The constant one and sixteen multiples of the modulus are built once in the constructor
 * and shared by all elements. In-place methods replace the lhs element's value and return that
 * same element, while out-of-place methods return a new element.
 */
package iaik.security.ec.math.field;

import iaik.security.ec.errorhandling.IllegalArithmeticalOperationException;

import java.math.BigInteger;

class BigNumberPrimeField extends AbstractPrimeField {

    /** The element one in internal representation. */
    private final FieldInteger one;


    /** The multiples 1 to 16 of the modulus. */
    private final FieldInteger[] powerTable = new FieldInteger[16];


    BigNumberPrimeField(final BigInteger p) {
        super(p, false);
        // isOne compares against this value, so it has to stay in Montgomery form. getOne and
        // exponentiate hand out copies so that in-place work never alters it.
        this.one = toMontgomery(elementFactory.getOne());

        this.powerTable[0] = this.modulus;
        for (int i = 1; i < this.powerTable.length; i++) {
            // Index i ends up holding (i + 1) times the modulus, because each entry adds p to the
            // one before. For p = 7 the table runs 7, 14, ..., 112.
            this.powerTable[i] = this.powerTable[i-1].addCopy(this.modulus);
        }
    }



    /**
     * Squares the argument in place before reducing, so the caller's FieldInteger is consumed. It
     * is used only on values the caller owns, such as the running result in exponentiate.
     */
    private final FieldInteger squareReduced(final FieldInteger a) {
        a.square();
        return montgomeryReduce(a);
    }


    /**
     * Squares a copy and leaves the argument untouched, which squareOutOfPlace relies on.
     */
    private final FieldInteger squareRaw(final FieldInteger a) {
        return montgomeryReduce(a.squareCopy());
    }



    private final FieldInteger multiplyReduced(final FieldInteger a, final FieldInteger b) {
        // The product of two Montgomery values (aR)(bR) reduced once gives abR, so the result
        // stays in Montgomery form.
        return montgomeryReduce(a.multiplyByOperand((Operand) b));
    }


    @Override
    final FieldInteger reduceAfterShift(FieldInteger a) {
        // Throws for any input; this field's reductions go through montgomeryReduce instead.
        throw new UnsupportedOperationException("This should never occur!");
    }


    @Override
    final FieldInteger reduceAfterMultiply(FieldInteger a) {
        throw new UnsupportedOperationException("This should never occur!");
    }


    @Override
    final PrimeFieldElement wrapValidated(final FieldInteger value) {
        if(value == null)
            throw new NullPointerException("value must not be null!");

        if(!isInRange(value))
            throw new IllegalArgumentException("Not a valid field element!");

        // Null and out-of-range values are rejected before conversion, so a stored value always
        // comes from a reduced input.
        return new PrimeFieldElement(this, toMontgomery(value));
    }


    @Override
    final BigInteger toBigInteger2(final FieldInteger value) {
        // The reduction runs on a copy, so whatever it does to its argument cannot touch the
        // element's stored value.
        return montgomeryReduceSigned(value.copy()).toBigInteger();
    }


    @Override
    public final PrimeFieldElement multiply(final GenericFieldElement lhs, final GenericFieldElement rhs) {
        PrimeFieldElement a = (PrimeFieldElement) lhs;
        PrimeFieldElement b = (PrimeFieldElement) rhs;

        // The product overwrites lhs's value and lhs itself is returned, so every holder of lhs
        // sees the result.
        a.value = multiplyMontgomery(a.value, b.value);
        return a;
    }


    @Override
    public final PrimeFieldElement multiply(final GenericFieldElement lhs, final BigInteger rhs) {
        PrimeFieldElement a = (PrimeFieldElement) lhs;

        // rhs is reduced modulo p first so that negative or oversized integers fit (rhs = -1
        // becomes p - 1). It is then converted to Montgomery form to match a.value.
        a.value = multiplyMontgomery(a.value, toMontgomery(elementFactory
                .fromBigInteger(rhs.mod(getP()))));
        return a;
    }


    @Override
    public final PrimeFieldElement multiplyOutOfPlace(final GenericFieldElement lhs,
            final GenericFieldElement rhs) {
        PrimeFieldElement a = (PrimeFieldElement) lhs;
        PrimeFieldElement b = (PrimeFieldElement) rhs;

        FieldInteger gx = a.value;
        FieldInteger gz = b.value;

        gx = multiplyReduced(gx, gz);
        return new PrimeFieldElement(this, gx);
    }


    @Override
    public final PrimeFieldElement multiplyOutOfPlace(final GenericFieldElement lhs,
            final BigInteger rhs) {
        PrimeFieldElement a = (PrimeFieldElement) lhs;

        FieldInteger gx = a.value;
        FieldInteger gz = toMontgomery(elementFactory.fromBigInteger(rhs.mod(getP())));

        gx = multiplyMontgomery(gz, gx);
        return new PrimeFieldElement(this, gx);
    }


    @Override
    public final PrimeFieldElement multiplyByPowerOf2(final PrimeCharacteristicFieldElement lhs,
            int exp) {
        PrimeFieldElement a = (PrimeFieldElement)lhs;

        FieldInteger x = a.value;
        // Because Montgomery form is linear, shifting xR left by k bits gives (x·2^k)R and no
        // conversion is needed. Each round shifts by at most 4 bits, matching the 16 table
        // multiples, so exp = 10 shifts by 4, then 4, then 2. With exp = 0 the loop still runs
        // once, with a shift of zero.
        do {
            x.shiftLeftInPlace(Math.min(exp, 4));
            exp -= 4;

            int nTZ;
            while ((nTZ = x.trailingZeroCount(this.bitLength)) > 0) {
                // The table entry is chosen from trailingZeroCount capped at 16, and the loop
                // repeats until that count is zero.
                x.subtractInPlace(this.powerTable[Math.min(nTZ, powerTable.length) - 1]);
            }
        } while (exp > 0);

        if (x.compareWith(this.modulus) >= 0) {
            x.subtractInPlace(this.modulus);
        }

        return a;
    }


    @Override
    public final PrimeFieldElement multiplyByPowerOf2OutOfPlace(final PrimeCharacteristicFieldElement lhs,
            int exp) {
        PrimeFieldElement a = (PrimeFieldElement)lhs;

        FieldInteger x = a.value;
        // Works on a copy so that lhs keeps its value; the remaining steps match
        // multiplyByPowerOf2.
        x = x.copy();
        do {
            x.shiftLeftInPlace(Math.min(exp, 4));
            exp -= 4;

            int nTZ;
            while ((nTZ = x.trailingZeroCount(this.bitLength)) > 0) {
                x.subtractInPlace(this.powerTable[Math.min(nTZ, powerTable.length) - 1]);
            }
        } while (exp > 0);

        if (x.compareWith(this.modulus) >= 0) {
            x.subtractInPlace(this.modulus);
        }

        return new PrimeFieldElement(this, x);
    }


    @Override
    public final PrimeFieldElement square(final GenericFieldElement lhs)  {
        PrimeFieldElement a = (PrimeFieldElement) lhs;
        FieldInteger v = a.value;
        // squareReduced consumes v, and the result replaces the element's old value.
        a.value = squareReduced(v);
        return a;
    }


    @Override
    public PrimeFieldElement squareOutOfPlace(final GenericFieldElement lhs)  {
        FieldInteger v = ((PrimeFieldElement) lhs).value;
        // squareRaw leaves v intact, so lhs is unchanged.
        return new PrimeFieldElement(this, squareRaw(v));
    }


    @Override
    final boolean isOne(final FieldInteger value) {
        // Compares raw Montgomery values, so value must come from this field's own conversions.
        return value.equals(this.one);
    }


    @Override
    public final PrimeFieldElement getOne() {
        // Returns a copy because in-place operations such as squareReduced would otherwise alter
        // the shared constant.
        return new PrimeFieldElement(this, this.one.copy());
    }


    @Override
    final boolean testBit(FieldInteger v, int n) {
        // Bits are read from the ordinary value, not the Montgomery form, so bit n matches the
        // integer the element stands for.
        return montgomeryReduceSigned(v.copy()).testBit(n);
    }


    @Override
    final int bitAt(FieldInteger v, int n) {
        return montgomeryReduceSigned(v.copy()).bitAt(n);
    }


    @Override
    final String formatElement(final FieldInteger value) {
        return montgomeryReduceSigned(value.copy()).toString();
    }


    @Override
    public final PrimeFieldElement exponentiate(final GenericFieldElement lhs, final BigInteger e) {
        PrimeFieldElement a = (PrimeFieldElement) lhs;

        FieldInteger base = a.value;
        // A copy of one is needed because squareReduced modifies result in place.
        FieldInteger result = this.one.copy();

        // Uses left-to-right square-and-multiply from e's top bit. For e = 5 (binary 101) the
        // result goes 1, then a, then a², then a⁴·a = a⁵. For e = 0 the loop never runs and the
        // result is one.
        for (int i = e.bitLength() - 1; i >= 0; i--) {
            result = squareReduced(result);
            if (e.testBit(i)) {
                result = multiplyMontgomery(result, base);
            }
        }

        a.value = result;
        return a;
    }


    @Override
    public final PrimeFieldElement exponentiate(final GenericFieldElement lhs, final int e) {
        PrimeFieldElement a = (PrimeFieldElement) lhs;

        FieldInteger base = a.value;
        FieldInteger result = this.one.copy();

        // 31 - numberOfLeadingZeros(e) is the index of e's highest set bit, for example 2 when e =
        // 5. For e = 0 it is -1, so the loop is skipped and the result is one.
        for (int i = 31 - Integer.numberOfLeadingZeros(e); i >= 0; --i) {
            result = squareReduced(result);
            if (((e >>> i) & 1) != 0) {
                result = multiplyMontgomery(result, base);
            }
        }

        a.value = result;
        return a;
    }


    @Override
    public final PrimeFieldElement invert(final GenericFieldElement lhs) {
        // The zero test comes before inversion, so a zero input fails with the arithmetic
        // exception.
        if (lhs.isZero()) {
            throw new IllegalArithmeticalOperationException("Division by zero!");
        }

        PrimeFieldElement a = (PrimeFieldElement) lhs;
        a.value = montgomeryInverse(a.value);
        return a;
    }


    @Override
    public final byte[] toByteArray(final FieldElement lhs) {
        // Produces big-endian bytes of the ordinary value, not the Montgomery form, at the field's
        // byte length.
        return montgomeryReduceSigned(((PrimeFieldElement) lhs).value.copy()).toBytes(this.byteLength);
    }


    @Override
    public byte[] toLEByteArray(FieldElement lhs) {
        // Produces the same value as toByteArray, in little-endian order.
        return montgomeryReduceSigned(((PrimeFieldElement) lhs).value.copy()).toLittleEndianBytes(this.byteLength);
    }

}
