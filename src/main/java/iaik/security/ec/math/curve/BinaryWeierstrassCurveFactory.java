package iaik.security.ec.math.curve;

import iaik.security.ec.errorhandling.InvalidCurveException;
import iaik.security.ec.math.field.BinaryField;

import java.math.BigInteger;

/**
 * The elliptic curve factory for getting binary curves defined by the
 * short Weierstrass equation.
 * <p>
 * A curve is specified by the model field and the constants a &amp; b.
 */
public final class BinaryWeierstrassCurveFactory {
	/**
	 * This type is used by the overloads that take no type and whenever the given type is null.
	 */
	private static final BinaryCurveCoordinateTypes defaultType = BinaryCurveCoordinateTypes.LOPEZ_DAHAB;

	// helper class
	private BinaryWeierstrassCurveFactory() {

	}

	/**
	 * Constructs an elliptic curve over a binary finite field using the default
	 * representation using scaled mixed coordinates (Lopez-Dahab).
	 * 
	 * @param field
	 *            The field underlying the elliptic curve (must not be
	 *            {@code null}).
	 * @param a
	 *            The a-coefficient of the curve (element of the field; must not
	 *            be {@code null}).
	 * @param b
	 *            The b-coefficient of the curve (element of the field; must not
	 *            be {@code null})
	 * @return The elliptic curve.
	 * @throws NullPointerException
	 *             if any of the given parameters is {@code null}.
	 * @throws InvalidCurveException
	 *             if an invalid combination of curve coefficients is specified
	 *             (i.e. the curve is singular).
	 */
	public static EllipticCurve getCurve(final BinaryField field,
			final BigInteger a, final BigInteger b) throws InvalidCurveException {
		// A null type selects the default type further down, and a null seed means the curve has
		// no seed.
		return getCurve(field, a, b, null);
	}

	/**
	 * Constructs an elliptic curve over a binary finite field using the given
	 * curve type.
	 * 
	 * @param type
	 *            The desired curve type (see {@link BinaryCurveCoordinateTypes}); the
	 *            default type is used if {@code null}.
	 * @param field
	 *            The field underlying the elliptic curve (must not be
	 *            {@code null}).
	 * @param a
	 *            The a-coefficient of the curve (element of the field; must not
	 *            be {@code null}).
	 * @param b
	 *            The b-coefficient of the curve (element of the field; must not
	 *            be {@code null})
	 * @return The elliptic curve.
	 * @throws NullPointerException
	 *             if {@code field}, {@code a} or {@code b} is {@code null}.
	 * @throws InvalidCurveException
	 *             if an invalid combination of curve coefficients is specified
	 *             (i.e. the curve is singular).
	 */
	public static EllipticCurve getCurve(final BinaryCurveCoordinateTypes type,
			final BinaryField field, final BigInteger a, final BigInteger b)
			throws InvalidCurveException {
		return getCurve(type, field, a, b, null);
	}

	/**
	 * Constructs an elliptic curve over a binary finite field using the given
	 * curve type.
	 * 
	 * @param type
	 *            The desired curve type (see {@link BinaryCurveCoordinateTypes}); the
	 *            default type is used if {@code null}.
	 * @param field
	 *            The field underlying the elliptic curve must not be
	 *            {@code null}.
	 * @param a
	 *            The a-coefficient of the curve (element of the field; must not
	 *            be {@code null}).
	 * @param b
	 *            The b-coefficient of the curve (element of the field; must not
	 *            be {@code null}).
	 * @param seed
	 *            The seed used for generating this domain parameters; may be
	 *            {@code null} if no seed shall be specified for this curve.
	 *            The curve keeps neither the seed nor an order.
	 * @return The elliptic curve.
	 * @throws NullPointerException
	 *             if either {@code field}, {@code a} or {@code b} is
	 *             {@code null}.
	 * @throws InvalidCurveException
	 *             if the curve specified by the triple (field, a, b) is
	 *             singular, that is the discriminant is zero.
	 */
	public static EllipticCurve getCurve(final BinaryCurveCoordinateTypes type,
			final BinaryField field, final BigInteger a, final BigInteger b,
			final BigInteger seed) throws InvalidCurveException {
		return getCurve(type, field, a, b, null, null, null);
	}

	/**
	 * Constructs an elliptic curve over a binary finite field using the given
	 * curve type.
	 * 
	 * @param type
	 *            The desired curve type (see {@link BinaryCurveCoordinateTypes}); the
	 *            default type is used if {@code null}.
	 * @param field
	 *            The field underlying the elliptic curve must not be
	 *            {@code null}.
	 * @param a
	 *            The a-coefficient of the curve (element of the field; must not
	 *            be {@code null}).
	 * @param b
	 *            The b-coefficient of the curve (element of the field; must not
	 *            be {@code null}).
	 * @param order
	 *            The order of the base point; may be {@code null} if unknown.
	 * @param koblitzR
	 *            The optional value R of a Koblitz curve; may be {@code null}.
	 *            The curve does not use it.
	 * @param koblitzBeta
	 *            The optional value beta of a Koblitz curve; may be
	 *            {@code null}. The curve does not use it.
	 * @return The elliptic curve.
	 * @throws NullPointerException
	 *             if either {@code field}, {@code a} or {@code b} is
	 *             {@code null}.
	 * @throws InvalidCurveException
	 *             if the curve specified by the triple (field, a, b) is
	 *             singular, that is the discriminant is zero.
	 */
	public static EllipticCurve getCurve(final BinaryCurveCoordinateTypes type,
			final BinaryField field, final BigInteger a, final BigInteger b,
			final BigInteger order, final BigInteger koblitzR,
			final BigInteger koblitzBeta) throws InvalidCurveException {
		// Nulls are rejected before the singularity test, so a missing argument always raises
		// NullPointerException.
		if (field == null || a == null || b == null) {
			throw new NullPointerException();
		}
		// need to check for a nonzero discriminant
		if (AbstractBinaryCurve.discriminant(field, a, b).isZero()) {
			throw new InvalidCurveException("The curve is singular!");
		}

		// A null type falls back to LOPEZ_DAHAB here, after validation, so the type never affects
		// which inputs are rejected.
		BinaryCurveCoordinateTypes ctype = type;
		if (ctype == null) {
			// default
			ctype = defaultType;
		}

		AbstractBinaryCurve c = null;

		// A BinaryCurveCoordinateTypes constant without a case here leaves c null, and the method then
		// returns null instead of a curve.
		switch (ctype) {
		case AFFINE:
			c = new AffineBinaryCurve(field, a, b,
					order, null);
			break;
		case PROJECTIVE:
			c = new ProjectiveBinaryCurve(field, a, b, order, null);
			break;
		case JACOBIAN:
			c = new BinaryJacobianCurve(field, a, b, order, null);
			break;
		case LOPEZ_DAHAB:
			c = new LopezDahabCurve(field, a, b,
					order, null);
			break;
		}

		return c;
	}

	/**
	 * Constructs an elliptic curve over a binary finite field using the default
	 * representation using scaled mixed coordinates (Lopez-Dahab).
	 * 
	 * @param field
	 *            The field underlying the elliptic curve (must not be
	 *            {@code null}).
	 * @param a
	 *            The a-coefficient of the curve (element of the field; must not
	 *            be {@code null}).
	 * @param b
	 *            The b-coefficient of the curve (element of the field; must not
	 *            be {@code null})
	 * @param seed
	 *            The seed used for generating this domain parameters; may be
	 *            {@code null} if no seed shall be specified for this curve.
	 * @return The elliptic curve.
	 * @throws NullPointerException
	 *             if {@code field}, {@code a} or {@code b} is {@code null}.
	 * @throws InvalidCurveException
	 *             if an invalid combination of curve coefficients is specified
	 *             (i.e. the curve is singular).
	 */
	public static EllipticCurve getCurve(final BinaryField field,
			final BigInteger a, final BigInteger b, final BigInteger seed)
			throws InvalidCurveException {
		// LD is default
		return getCurve(defaultType, field, a, b, seed);
	}
}
