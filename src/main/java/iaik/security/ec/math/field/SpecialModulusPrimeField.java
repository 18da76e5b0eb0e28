package iaik.security.ec.math.field;

import iaik.security.ec.common.Constants;

import java.math.BigInteger;

/**
 * <p>
 * A prime field for which reduction can be performed more efficiently, based
 * on the special form of the field prime <code>p</code>. Let <code>h</code> be
 * the bit length of <code>p</code> and <code>c = 2**h - p</code>; then
 * <code>2**h mod p = c</code>, so the high part of a value can be folded into
 * its low part by multiplying it with <code>c</code>.
 * </p>
 * <p>
 * <code>p</code> is considered as a special modulus if all of the following
 * holds:
 * </p>
 * <ul>
 * <li><code>h = bitLength(p)</code> is an integer multiple of 32</li>
 * <li><code>bitLength(2**h - p) == 33</code></li>
 * </ul>
 */
final class SpecialModulusPrimeField extends AbstractPrimeField {

    /**
     * Exception thrown if an invalid value for <code>p</code> is encountered.
     */
    public static final class InvalidPrimeException extends Exception {

        private static final long serialVersionUID = -8203083095776264381L;

    }

    /** Lowest 32-bit word of <code>2**h - p</code> as an unsigned long. */
    private final long complementLow;

    /**
     * @param p
     *            the field prime.
     * @throws InvalidPrimeException
     *             if <code>p</code> is not a special prime.
     */
    SpecialModulusPrimeField(BigInteger p) throws InvalidPrimeException {

        this(p, true);

    }

    /**
     * @param p
     *            the field prime.
     * @param checkSpecialness
     *            passed on to the superclass constructor.
     * @throws InvalidPrimeException
     *             if <code>p</code> is not a special prime.
     */
    SpecialModulusPrimeField(BigInteger p, boolean checkSpecialness)
            throws InvalidPrimeException {

        super(p, checkSpecialness);

        if (!isSpecialModulus(p)) {
            throw new InvalidPrimeException();
        }

        // p has bit h-1 set, so 2^h - p is positive. Its bit 32 is always set (bit length 33), so
        // only the low word varies and is kept; the mask reads it as unsigned.
        BigInteger twoToH = BigInteger.ZERO.setBit(this.bitLength);
        this.complementLow = elementFactory.fromBigInteger(twoToH.subtract(this.getP())).words[0]
                & 0xffffffffL;

    }

    /**
     * Determine whether <code>p</code> is a special modulus for efficient
     * reduction.
     * 
     * @param p the prime modulus. 
     * @return <code>true</code>, if <code>p</code> is a special prime;
     *         otherwise <code>false</code>.
     */
    static boolean isSpecialModulus(BigInteger p) {
        // Example: for h = 64 the complement 2^64 - p must lie in [2^32, 2^33).
        int h = p.bitLength();
        if (h % 32 != 0) {
            // not a multiple of 32
            return false;
        }
        // p < 2^h, so c is negative for every positive p; p = 0 gives c = -1, which the bit-length
        // test rejects.
        BigInteger c = p.subtract(Constants.BIG_0.setBit(h));
        // 2^h - p must have exactly 33 bits
        return c.signum() < 0 && c.negate().bitLength() == 33;
    }

    /**
     * @param a
     *            the unreduced element.
     * @param aRed
     *            the high part of the element still to be folded in.
     * @return the reduced <code>a</code>.
     */
    private FieldInteger reduce(FieldInteger a,
            FieldInteger aRed) {

        // fold the high part into the low part at most three times,
        // multiplying it with the complement 2^h - p
        FieldInteger apc = a.copy();
        for (int i = 0; i < 3; i++) {
            if (aRed.isZero()) {
                break;
            }

            // multiplyAddCopy keeps the new high part in aRed
            apc = aRed.multiplyAddCopy(this.complementLow, apc);
        }
        // subtract the modulus until the result is below it
        while (apc.compareTo(this.modulus) >= 0) {
            apc = apc.subtractCopy(this.modulus);
        }

        return apc;
    }

    @Override
    FieldInteger reduceAfterMultiply(FieldInteger a) {

        // The high part of the double-width product is what reduce folds back in; reduceSquare
        // does the same with the square's high part.
        return this.reduce(a, a.halveCopy());
    }

    @Override
    FieldInteger reduceAfterShift(FieldInteger a) {

        return this.reduce(a, a.negateCopy());
    }

}
