/*
 * Takes square roots in a prime field by raising the input to (p + 1) / 4, computed once in the
 * constructor.
 */
package iaik.security.ec.math.field;

import iaik.security.ec.common.Constants;

import java.math.BigInteger;

/**
 * Computes square roots by exponentiation with (p + 1) / 4.
 *
 */
final class SquareRootMod4Strategy implements SquareRootStrategy {

    /** The exponent (p + 1) / 4. */
    private final BigInteger exponent;

    public SquareRootMod4Strategy(final AbstractPrimeField field) {
        // For p = 7 the exponent is 8 >> 2 = 2, and 2^2 = 4 squares to 2 mod 7.
        this.exponent = field.getP().add(Constants.BIG_1).shiftRight(2);
    }

    @Override
    public PrimeFieldElement apply(PrimeFieldElement a) {
        return a.exponentiate(this.exponent);
    }

}
