package iaik.security.ec.math.field;

import iaik.security.ec.common.Constants;

import java.math.BigInteger;

/**
 * Helper for checking whether the non residue of an extension field is valid.
 *
 */
final class NonResidueChecker {

    /** The value p - 1. */
    private final BigInteger pMinusOne;

    /** The base field. */
    private final AbstractPrimeField baseField;

    /** Flag which indicates whether p raised to the degree over the base field is 1 modulo 4. */
    private final boolean quarticCharacterIsOne;


    /**
     * Creates a new non residue checker with the given extension field.
     *
     * @param extensionField The corresponding extension field.
     */
    public NonResidueChecker(final ExtensionField extensionField) {
        this.baseField = extensionField.getBaseField();
        // Computed once; isValidNonResidue tests every property against it.
        this.pMinusOne = this.baseField.getP().subtract(Constants.BIG_1);

        // The degree is read from the general ExtensionField type, so any extension is accepted.
        BigInteger degree = degreeAsBigInteger(extensionField);
        // Example: p = 7 with degree 2 gives 49 mod 4 = 1, so the flag is true. Degree 1 gives 3,
        // so it is false.
        this.quarticCharacterIsOne = (this.baseField.getP().modPow(degree, Constants.BIG_4).intValue() & 3) == 1;
    }


    /**
     * @param nonResidue            The current non residue that is checked.
     * @param nonResidueProperties  The properties of the non residue.
     * @param residue               The element whose norm is checked.
     * @return  True, if the non residue is qualifying, otherwise false.
     */
    public boolean isValidNonResidue(final int nonResidue, final int[] nonResidueProperties,
            final ExtensionFieldElement residue) {

        // The norm is computed once and reused for every property.
        PrimeFieldElement norm = residue.getNorm();

        // Every property must pass both tests. An empty array goes straight to the final check.
        for (int residueProperty : nonResidueProperties) {
            if(!Residues.divides(this.pMinusOne, residueProperty))
                return false;

            if(norm.isQthResidue(residueProperty))
                return false;
        }

        // nonResidue & 3 is zero exactly for multiples of 4, negatives included, and such values
        // pass only when the flag is set. Example: 8 with p = 7 over degree 1 is rejected.
        return ((nonResidue & 3) != 0) || this.quarticCharacterIsOne;
    }


    /**
     * Returns the degree of the given extension field over its base field as big integer.
     *
     * @param v The extension field.
     * @return  The degree as big integer.
     */
    private static BigInteger degreeAsBigInteger(final ExtensionField v) {
        return BigInteger.valueOf(v.getDegreeOverBaseField());
    }

}
