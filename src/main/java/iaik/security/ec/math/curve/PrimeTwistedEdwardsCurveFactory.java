package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.errorhandling.InvalidCurveException;
import iaik.security.ec.math.field.AbstractPrimeField;

import java.math.BigInteger;

/** Prime field twisted/untwisted Edwards curve factory.
 * This class offers some methods to obtain twisted/untwisted Edwards curve instances over a prime field with different
 * coordinate systems for representing the points on the curve.
 */
public final class PrimeTwistedEdwardsCurveFactory {
    /** We use extended Twisted Edwards coordinates by default */
    private static final PrimeCurveCoordinateTypes defaultCoordinateType = PrimeCurveCoordinateTypes.EXTENDED_TWISTED_EDWARDS;

    // private constructor to prevent instantiation
    private PrimeTwistedEdwardsCurveFactory() { }

    /**
     * Returns an instance of an Elliptic Curve in Twisted Edwards form over a prime field.
     * By default, we use the extended Twisted Edwards coordinate system to represent the points on the elliptic curve.
     * The order of the base point is unknown.
     * @param primeField The prime field to use
     * @param a the Twisted Edwards parameter <em>a</em> of the curve equation
     * @param d the Twisted Edwards parameter <em>d</em> of the curve equation
     * @return an elliptic curve over the given prime field in Twisted Edwards form
     * @throws InvalidCurveException in case any of the curve parameters caused the resulting definition to be singular
     * @throws NullPointerException in case any of the curve parameters is <code>null</code>
     */
    public static EllipticCurve getCurve(AbstractPrimeField primeField, BigInteger a, BigInteger d) throws InvalidCurveException {
        // Passes a null order, so the base point order stays unspecified; the four-argument
        // overload then applies the default extended twisted Edwards coordinates.
        return getCurve(primeField, a, d, null);
    }

    /**
     * Returns an instance of an Elliptic Curve in Twisted Edwards form over a prime field.
     * The order of the base point is unknown.
     * @param tieType The coordinate system to use
     * @param primeField The prime field to use
     * @param a the Twisted Edwards parameter <em>a</em> of the curve equation
     * @param d the Twisted Edwards parameter <em>d</em> of the curve equation
     * @return an elliptic curve over the given prime field in Twisted Edwards form
     * @throws InvalidCurveException in case any of the curve parameters caused the resulting definition to be singular
     * @throws NullPointerException in case any of the curve parameters is <code>null</code>
     */
    public static EllipticCurve getCurve(PrimeCurveCoordinateTypes tieType, AbstractPrimeField primeField,
                                         BigInteger a, BigInteger d) throws InvalidCurveException {
        // Same as the five-argument form with a null order.
        return getCurve(tieType, primeField, a,  d, null);
    }

    /**
     * Returns an instance of an Elliptic Curve in Twisted Edwards form over a prime field.
     * @param tieType The coordinate system to use
     * @param primeField The prime field to use for the curve
     * @param a the Twisted Edwards parameter <em>a</em> of the curve equation
     * @param d the Twisted Edwards parameter <em>d</em> of the curve equation
     * @param order the (claimed) order of the base point of the curve, or <code>null</code> to leave it unspecified
     * @return an elliptic curve over the given prime field in Twisted Edwards form
     * @throws InvalidCurveException in case any of the curve parameters caused the resulting definition to be singular
     * @throws NullPointerException in case any of the curve parameters is <code>null</code>
     */
    public static EllipticCurve getCurve(PrimeCurveCoordinateTypes tieType, AbstractPrimeField primeField, BigInteger a,
                                                               BigInteger d, BigInteger order) throws InvalidCurveException {
        // Only primeField, a and d are mandatory; tieType and order may be null.
        if (primeField == null || a == null || d == null) {
            throw new NullPointerException();
        }

        // The twisted Edwards form needs a and d to be distinct and non-zero. These violations
        // throw IllegalArgumentException, not the declared InvalidCurveException.
        if (a.equals(d)) {
            throw new IllegalArgumentException("a and d must be distinct!");
        }

        if (a.signum() == 0 || d.signum() == 0) {
            throw new IllegalArgumentException("a and d must be non-zero!");
        }

        PrimeCurveCoordinateTypes type;
        // A null coordinate type falls back to extended twisted Edwards coordinates.
        if (tieType == null) {
            type = defaultCoordinateType;
        } else {
            type = tieType;
        }

        TwistedEdwardsCurve c;

        // Only extended twisted Edwards coordinates are implemented; the Weierstrass-oriented
        // systems are rejected outright.
        switch (type) {
            case AFFINE:
            case PROJECTIVE:
            case JACOBIAN:
            case EXTENDED_JACOBIAN:
                throw new IllegalArgumentException("Coordinate system " + type.toString() + " unsupported");

            case EXTENDED_TWISTED_EDWARDS: {
                // a is compared as given, not reduced mod p. Only a = p - 1 selects the a = -1
                // class (e.g. p = 13 needs a = 12); a negative -1 takes the general branch.
                if (a.equals(Constants.BIG_1)) {
                    c = new UnitEdwardsCurve(primeField, d, order, null);
                } else if (a.equals(primeField.getP().subtract(Constants.BIG_1))) {
                    c = new MinusOneTwistedEdwardsCurve(primeField, d, order, null);
                } else {
                    c = new TwistedEdwardsCurve(primeField, a, d, order, null);
                }
            }
            break;
            default:
                // Any coordinate type not listed above yields a null curve instead of an
                // exception.
                c = null;

        } // switch
        return c;
    }

    /**
     * Returns an instance of an Elliptic Curve in Twisted Edwards form over a prime field.
     * By default, we use the extended Twisted Edwards coordinate system to represent the points on the elliptic curve.
     * @param primeField The prime field to use for the curve
     * @param a the Twisted Edwards parameter <em>a</em> of the curve equation
     * @param d the Twisted Edwards parameter <em>d</em> of the curve equation
     * @param order the (claimed) order of the base point of the curve, or <code>null</code> to leave it unspecified
     * @return an elliptic curve over the given prime field in Twisted Edwards form
     * @throws InvalidCurveException in case any of the curve parameters caused the resulting definition to be singular
     * @throws NullPointerException in case any of the curve parameters is <code>null</code>
     */
    public static EllipticCurve getCurve(AbstractPrimeField primeField, BigInteger a, BigInteger d,
                                         BigInteger order) throws InvalidCurveException {
         // Applies the default extended twisted Edwards coordinate system.
         return getCurve(defaultCoordinateType, primeField, a, d, order);
    }
}
