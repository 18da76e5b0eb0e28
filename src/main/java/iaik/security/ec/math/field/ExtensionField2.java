package iaik.security.ec.math.field;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Base class for extension fields.
 *
 */
abstract class ExtensionField2 implements ExtensionField {

    /** The underlying base field. */
    final AbstractPrimeField baseField;

    /** The underlying (extension) field. */
    final PrimeCharacteristicField subField;

    /** The non residue of the extension field. */
    final PrimeCharacteristicFieldElement nonResidue;

    /** The degree of the extension field. */
    final int degree;

    /** The depth of the extension field. */
    private final int depth;

    /** The cardinality of the field. */
    private final BigInteger cardinality;



    ExtensionField2(final PrimeCharacteristicField subField, final int degree,
            final PrimeCharacteristicFieldElement nonResidue) {
        this.baseField = (AbstractPrimeField)subField.getBaseField();
        this.subField = subField;
        this.nonResidue = nonResidue;

        // Depth counts extension layers: 1 directly over a prime field, otherwise one more than
        // the subfield's.
        this.depth = (subField instanceof ExtensionField)
                ? ((ExtensionField) subField).getDepth() + 1
                : 1;

        this.degree = degree;
        // Example: a degree-2 extension of a field with 49 elements has 49^2 = 2401 elements.
        this.cardinality = subField.getCardinality().pow(degree);
    }


    public GenericFieldElement getNonResidue() {
        // Returns a clone, so callers cannot mutate the stored non-residue.
        return this.nonResidue.clone();
    }


    @Override
    public GenericFieldElement[] invertElements(final GenericFieldElement[] x) {
        return BatchInverter.invertAll(x);
    }


    @Override
    public ExtensionFieldElement exponentiate(final GenericFieldElement lhs, final BigInteger e) {
        return (ExtensionFieldElement) StandardExponentiator.INSTANCE.exponentiate(lhs, e);
    }


    @Override
    public ExtensionFieldElement exponentiate(final GenericFieldElement lhs, final int e) {
        return (ExtensionFieldElement) StandardExponentiator.INSTANCE.exponentiate(lhs, e);
    }


    @Override
    public ExtensionFieldElement exponentiateByPowerOf2(final GenericFieldElement lhs, final int exp) {
        ExtensionFieldElement result = (ExtensionFieldElement) lhs;
        // Squares lhs in place exp times, giving lhs^(2^exp): exp = 3 gives lhs^8. An exp of 0 or
        // less returns lhs unchanged.
        for(int e = 0; e < exp; e++) {
            square(result);
        }

        return result;
    }


    @Override
    public BigInteger getCardinality() {
        return this.cardinality;
    }


    @Override
    public FieldTypes getFieldType() {
        return FieldTypes.EXTENSION_FIELD;
    }


    @Override
    public int getFieldSize() {
        return this.subField.getFieldSize() * this.degree;
    }


    @Override
    public int getDepth() {
        return this.depth;
    }


    @Override
    public int getDegree() {
        return this.degree;
    }


    @Override
    public int getDegreeOverBaseField() {
        ExtensionField subField = getSubField();
        if(subField == null)
            return getDegree();

        // Multiplies down the tower: degree 3 over a subfield of degree 2 over the base gives 6.
        return getDegree() * subField.getDegreeOverBaseField();
    }


    @Override
    public AbstractPrimeField getBaseField() {
        return (AbstractPrimeField) this.subField.getBaseField();
    }


    @Override
    public ExtensionField getSubField() {
        return (this.subField instanceof ExtensionField)
                ? ((ExtensionField) this.subField)
                : null;
    }


    @Override
    public int hashCode() {
        // The degree is left out of the hash. equals still compares it, so equal objects always
        // have equal hashes.
        return Arrays.hashCode(new Object[] {
                this.subField,
                this.nonResidue
        });
    }


    @Override
    public boolean equals(final Object other) {
        // If the object is compared with itself then return true
        if (other == this) {
            return true;
        }

        /* Check if other is an instance of ExtensionField2 or not
          "null instanceof [type]" also returns false */
        if (!(other instanceof ExtensionField2)) {
            return false;
        }

        // Typecast other to ExtensionField2 so that we can compare data members
        ExtensionField2 c = (ExtensionField2) other;

        return this.degree == c.degree && this.subField.equals(c.subField)
                && this.nonResidue.equals(c.nonResidue);

    }

}
