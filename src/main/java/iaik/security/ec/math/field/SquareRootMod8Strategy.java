/*
 * Takes square roots in a prime field by raising the input to (p + 3) / 8 and, when a^((p - 1) /
 * 4) is not one, multiplying by the correction 2^((p - 1) / 4).
 */
package iaik.security.ec.math.field;

import iaik.security.ec.common.Constants;

import java.math.BigInteger;

/**
 * Computes square roots using the exponents (p + 3) / 8 and (p - 1) / 4.
 *
 */
final class SquareRootMod8Strategy implements SquareRootStrategy {

    /** The exponent (p + 3) / 8. */
    private final BigInteger eighthExponent;

    /** The exponent (p - 1) / 4. */
    private final BigInteger quarterExponent;

    /** The correction factor 2^(2 * eighthExponent - 1). */
    private final PrimeFieldElement correction;

    public SquareRootMod8Strategy(final AbstractPrimeField field) {
        this.eighthExponent = field.getP().add(Constants.BIG_3).shiftRight(3);
        this.quarterExponent = field.getP().subtract(Constants.BIG_1).shiftRight(2);
        PrimeFieldElement two = field.newElement(Constants.BIG_2);
        this.correction = two.exponentiate(this.eighthExponent.multiply(Constants.BIG_2).subtract(Constants.BIG_1));
    }


    @Override
    public PrimeFieldElement apply(PrimeFieldElement a) {
        PrimeFieldElement c = a.clone().exponentiate(this.quarterExponent);

        // The clone keeps a intact for this second exponentiation. For p = 13 and a = 4: c = 4^3 =
        // 12 ≠ 1, d = 4^2 = 3, and 3·8 = 11, where 11² = 4.
        PrimeFieldElement d = a.exponentiate(this.eighthExponent);
        if(!c.isOne())
            d = d.multiply(this.correction);

        return d;
    }

}
