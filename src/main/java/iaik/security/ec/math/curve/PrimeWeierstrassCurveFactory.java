package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.errorhandling.InvalidCurveException;
import iaik.security.ec.math.field.AbstractPrimeField;

import java.math.BigInteger;

/** Prime field Weierstrass curve factory.
 * This class offers some methods to obtain Weierstrass curve instances over a finite prime field with different
 * coordinate systems for representing the points on the curve.
 */
public final class PrimeWeierstrassCurveFactory {
    /** We use extended Jacobian coordinates by default */
    private static final PrimeCurveCoordinateTypes defaultCoordinateType = PrimeCurveCoordinateTypes.EXTENDED_JACOBIAN;

    // private constructor to prevent instantiation
    private PrimeWeierstrassCurveFactory() { }

    /**
     * Returns an instance of an Elliptic Curve over a prime field.
     * By default, we use the extended Jacobian coordinate system to represent the points on the elliptic curve.
     * The order of the base point is unknown.
     * <p>
     * Specialized implementations are chosen for <code>a == 0 mod p</code> and, with extended Jacobian coordinates,
     * for <code>a == -3 mod p</code>.
     * </p>
     *
     * @param primeField The prime field to use for this curve
     * @param a the <em>a</em> coefficient of the elliptic curve
     * @param b the <em>b</em> coefficient of the elliptic curve
     * @return an elliptic curve over the given prime field
     * @throws InvalidCurveException in case the two parameters <em>a</em> and <em>b</em> have discriminant zero mod p and,
     *                                                                   consequently, they resulted in a singular curve definition
     * @throws NullPointerException in case any of the curve parameters (the prime field or values <em>a</em> or <em>b</em>)
     *                                                                   is <code>null</code>
      */
    public static EllipticCurve getCurve(AbstractPrimeField primeField, BigInteger a, BigInteger b)
                                                                             throws InvalidCurveException {
        // Passes a null order. The four-argument overload then uses extended Jacobian coordinates
        // with no cofactor or base point.
        return getCurve(primeField, a, b, null);
    }

    /**
     * Returns an instance for an Elliptic Curve over a prime field.
     * The order of the base point is unknown.
     * <p>
     * Specialized implementations are chosen for <code>a == 0 mod p</code> and, with extended Jacobian coordinates,
     * for <code>a == -3 mod p</code>.
     * </p>
     *
     * @param tieType The coordinate system to use
     * @param primeField The prime field to use for this curve
     * @param a the <em>a</em> coefficient of the elliptic curve
     * @param b the <em>b</em> coefficient of the elliptic curve
     * @return an elliptic curve over the given prime field
     * @throws InvalidCurveException in case the two parameters <em>a</em> and <em>b</em> have discriminant zero mod p and,
     *                                                                   consequently, they resulted in a singular curve definition
     * @throws NullPointerException in case any of the curve parameters is <code>null</code>.
     */
    public static EllipticCurve getCurve(PrimeCurveCoordinateTypes tieType, AbstractPrimeField primeField, BigInteger a,
                                                               BigInteger b)
                                                                       throws InvalidCurveException {
        // Order, cofactor and base point are all left unspecified.
        return getCurve(tieType, primeField, a, b, null, null, null);
    }

    /**
     * Returns an instance for an Elliptic Curve over a prime field.
     * <p>
     * Specialized implementations are chosen for <code>a == 0 mod p</code> and, with extended Jacobian coordinates,
     * for <code>a == -3 mod p</code>.
     * </p>
     *
     * @param tieType The coordinate system to use
     * @param primeField The prime field to use for this curve
     * @param a the <em>a</em> coefficient of the elliptic curve
     * @param b the <em>b</em> coefficient of the elliptic curve
     * @param order the (claimed) order of the base point of the curve, or <code>null</code> to leave it unspecified
     * @param cofactor the (claimed) cofactor of the curve, or <code>null</code> to leave it unspecified
     * @param base the (claimed) base point of the curve, or <code>null</code> to leave it unspecified
     * @return an elliptic curve over the given prime field
     * @throws InvalidCurveException in case the two parameters <em>a</em> and <em>b</em> have discriminant zero mod p and,
     *                                                                   consequently, they resulted in a singular curve definition
     * @throws NullPointerException in case any of the curve parameters is <code>null</code>.
     */
    public static EllipticCurve getCurve(PrimeCurveCoordinateTypes tieType, AbstractPrimeField primeField, BigInteger a, BigInteger b,
                                                BigInteger order, BigInteger cofactor, BigInteger base) throws InvalidCurveException {
        // Only primeField, a and b are mandatory; tieType, order, cofactor and base may be null.
        if (primeField == null || a == null || b == null) {
            throw new NullPointerException();
        }
        // The singularity test runs before coordinate dispatch, so a zero discriminant is always
        // reported as InvalidCurveException, whatever the coordinate type.
        if (AbstractWeierstrassCurve.discriminant(primeField, a, b).isZero()) {
            throw new InvalidCurveException("The curve is singular!");
        }

        PrimeCurveCoordinateTypes type;
        // A null coordinate type falls back to extended Jacobian coordinates.
        if (tieType == null) {
            type = defaultCoordinateType;
        } else {
            type = tieType;
        }

        AbstractWeierstrassCurve c;

        // Affine and projective coordinates always use the general classes; only the Jacobian
        // variants have specialisations for particular values of a.
        switch (type) {
            case AFFINE:
                c = new AffineWeierstrassCurve(primeField, a, b, order, null, cofactor, base);
                break;
            case PROJECTIVE:
                c = new ProjectiveWeierstrassCurve(primeField, a, b, order, null, cofactor, base);
                break;
            case JACOBIAN:
                // a is reduced mod p first, so a = p or a = 2p also select the a = 0 class.
                if (a.mod(primeField.getP()).signum() == 0) {
                    // the a = 0 specialization
                    c = new JacobianWeierstrassCurveZeroA(primeField, b, order, null, cofactor, base);
                } else {
                    // the general case
                    c = new JacobianWeierstrassCurve(primeField, a, b, order, null, cofactor, base);
                }
                break;
             case EXTENDED_JACOBIAN:
                 // BigInteger.mod yields a value in [0, p-1], so -3 arrives as p - 3. For example,
                 // with p = 23 both a = -3 and a = 20 give rA = 20 and select the a = -3 class.
                 BigInteger rA = a.mod(primeField.getP());
                 if (rA.signum() == 0) {
                    // the a = 0 specialization
                    c = new ExtendedJacobianWeierstrassCurveZeroA(primeField, b, order, null, cofactor, base);
                 } else if (rA.equals(primeField.getP().subtract(Constants.BIG_3))) {
                    // the a = -3 mod p specialization
                    c =  new ExtendedJacobianWeierstrassCurveMinus3(primeField, b, order, null, cofactor, base);
                 } else {
                     // the general case
                     c = new ExtendedJacobianWeierstrassCurve(primeField, a, b, order, null, cofactor, base);
                 }
             break;
             default:
                 // Coordinate types without a case here, such as extended twisted Edwards, yield a
                 // null curve rather than an exception.
                 c = null;

        } // switch
        return c;
    }

    /**
     * Returns an instance for an Elliptic Curve over a prime field.
     * By default, we use the extended Jacobian coordinate system to represent the points on the elliptic curve.
     * <p>
     * Specialized implementations are chosen for <code>a == 0 mod p</code> and <code>a == -3 mod p</code>.
     * </p>
     *
     * @param primeField The prime field to use for this curve
     * @param a the <em>a</em> coefficient of the elliptic curve
     * @param b the <em>b</em> coefficient of the elliptic curve
     * @param order the (claimed) order of the base point of the curve, or <code>null</code> to leave it unspecified
     * @return an elliptic curve over the given prime field
     * @throws InvalidCurveException in case the two parameters <em>a</em> and <em>b</em> have discriminant zero mod p and,
     *                                                                   consequently, they resulted in a singular curve definition
     * @throws NullPointerException in case any of the curve parameters is <code>null</code>.
     */
    public static EllipticCurve getCurve(AbstractPrimeField primeField, BigInteger a, BigInteger b,
                                         BigInteger order) throws InvalidCurveException {
        // Applies the default extended Jacobian coordinate system with no cofactor or base point.
        return getCurve(defaultCoordinateType, primeField, a, b, order, null, null);
    }
}
