package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.ExtensionField;
import iaik.security.ec.math.field.ExtensionFieldElement;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeFieldElement;
import iaik.security.ec.math.field.PrimeFieldSumABFactory;

import java.math.BigInteger;

/**
 * This class represents the parameters for BN curves. A BN curve is defined in
 * terms of its parameter <code>z</code>.
 */
abstract class BarretoNaehrigCurveParameters {

	/**
	 * Possible types of twist for curves over a quadratic extension of the
	 * prime field.
	 * 
	 */
	public enum TwistTypes {
		/**
		 * Twist Type D.
		 */
		TYPE_D("D"),

		/**
		 * Twist Type M.
		 */
		TYPE_M("M");

		/**
		 * String representation of a TwistType.
		 */
		private final String symbol;

		/**
		 * Private constructor for TwistTypes.
		 * 
		 * @param symbol
		 *            String representation of a TwistType.
		 */
		private TwistTypes(final String symbol) {
			this.symbol = symbol;
		}

		/**
		 * 
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// Returns "D" or "M", not the constant name, so toString() differs from name().
			return this.symbol;
		}
	}

	/** The order <code>r</code> of the generator point. */
	private BigInteger order;

	/** The trace <code>t</code> of the underlying curve. */
	private BigInteger trace;

	/** The characteristic <code>p</code> of the underlying field. */
	private BigInteger characteristic;

	/** The curve parameter <code>z</code>. */
	final BigInteger curveParameter;

	/**
	 * Default constructor.
	 *
	 * @param curveParameter
	 *            The curve parameter <code>z</code>.
	 */
	BarretoNaehrigCurveParameters(final BigInteger curveParameter) {
		// z is the only state set here; p and r are derived from it on first use, so a null z
		// fails only when they are first requested.
		this.curveParameter = curveParameter;
	}

	/**
	 * Getter for the curve parameter <code>z</code>.
	 * 
	 * @return The curve parameter <code>z</code>.
	 */
	public BigInteger getCurveParameter() {
		return this.curveParameter;
	}

	/**
	 * Compute the characteristic.
	 *
	 * @return The characteristic <code>p</code> of the underlying field.
	 */
	public BigInteger getCharacteristic() {
		// Computed from z on first call and cached. Racing callers may each compute it, but always
		// get the same value because z is final.
		BigInteger ret = this.characteristic;
		if (ret == null) {
			this.characteristic = ret = BarretoNaehrigCurveParameters
					.computeNormSquared(this.curveParameter);
		}
		return ret;
	}

	/**
	 * Getter for the <code>r</code>.
	 * 
	 * @return The order <code>r</code> of the generator point.
	 */
	public BigInteger getOrder() {
		// Same lazy caching as the characteristic; a race only repeats the computation.
		BigInteger ret = this.order;
		if (ret == null) {
			this.order = ret = BarretoNaehrigCurveParameters
					.computeOrder(this.curveParameter);
		}
		return ret;
	}

	/**
	 * Compute the trace.
	 * 
	 * @return The trace <code>t</code> of the underlying curve.
	 */
	public final BigInteger getTrace() {
		BigInteger _trace = this.trace;
		if (_trace == null) {
			final BigInteger order = getOrder();
			this.trace = _trace = getCharacteristic().shiftLeft(1).subtract(order)
					.multiply(order);
		}
		return _trace;
	}

	/**
	 * Getter for the underlying prime field.
	 * 
	 * @return The prime field <code>Fp</code> the elliptic curve is defined
	 *         upon.
	 */
	public AbstractPrimeField getPrimeField() {
		// Not cached: every call goes to the factory with the two terms whose norm gives p.
		return BarretoNaehrigCurveParameters
				.createPrimeField(this.curveParameter);
	}

	static AbstractPrimeField createPrimeField(final BigInteger curveParameter) {
		// The factory receives a = 6z^2 + 3z + 1 and b = z, the same terms computeNormSquared
		// combines into p = a^2 + 3b^2.
		return PrimeFieldSumABFactory.getField(
				BarretoNaehrigCurveParameters.computeModulusTerm(curveParameter),
				BarretoNaehrigCurveParameters.identity(curveParameter));
	}

	/**
	 * Getter for the field element.
	 * 
	 * @return The field element <code>z mod p</code>.
	 */
	public abstract PrimeFieldElement getFieldElement();

	/**
	 * Getter for the extension field element.
	 * 
	 * @return The extension field element.
	 */
	public abstract ExtensionFieldElement getExtensionElement();

	/**
	 * Getter for the underlying extension field <code>Fp2</code> over
	 * {@link #getPrimeField()}.
	 * 
	 * @return The extension field <code>Fp2</code> the twist curve <code>E'</code> is defined
	 *         upon.
	 */
	public abstract ExtensionField getExtensionField();

	/**
	 * Getter for the underlying twist field.
	 * 
	 * @return The extension field the twist curve <code>E'</code> is defined
	 *         upon.
	 */
	public abstract ExtensionField getTwistField();

	public abstract Coordinate createGenerator(PrimeCurveCoordinateTypes coordinateType);

	public abstract Coordinate createPoint(PrimeCurveCoordinateTypes coordinateType);

	/**
	 * Getter for the twist type of the underlying curve.
	 * 
	 * @return An enum representing the twist type of the underlying curve.
	 */
	public abstract TwistTypes getTwistType();

	/** The scaled base point, or <code>null</code> if none has been set. */
	private Coordinate _gen;

	/**
	 * Creates a copy of the stored base point in the given coordinate type.
	 * 
	 * @param resultType
	 *            The coordinate type of the result.
	 * @return The base point of the group, or <code>null</code> if no base
	 *         point has been set.
	 */
	public Coordinate getBasePoint(final PrimeCurveCoordinateTypes resultType) {
		// Building from x and y alone works for every target type only because setBasePoint
		// accepts scaled points. Clones keep the stored point's coordinates out of the caller's
		// hands.
		final Coordinate _gen = this._gen;
		return _gen == null
				? null
						: BarretoNaehrigCurveParameters.createCoordinate(resultType,
								_gen.getX().clone(), _gen.getY().clone());
	}

	void setBasePoint(final Coordinate coordinate) {
		// Scaling is required because getBasePoint rebuilds points from x and y only. The point is
		// kept by reference, and a null argument fails here with NullPointerException.
		if (!coordinate.isScaled()) {
			throw new IllegalArgumentException("coord must be scaled.");
		}
		this._gen = coordinate;
	}

	static BigInteger computeOrder(final BigInteger z) {
		// Horner form of r = 36z^4 + 36z^3 + 18z^2 + 6z + 1; for z = 1, r = 97.
		return z.add(Constants.BIG_1).multiply(BigInteger.valueOf(36)).multiply(z)
				.add(BigInteger.valueOf(18)).multiply(z).add(Constants.BIG_6)
				.multiply(z).add(Constants.BIG_1);
	}

	private static BigInteger computeModulusTerm(final BigInteger z) {
		// 6z^2 + 3z + 1; for z = 1 this is 10.
		return z.pow(2).multiply(Constants.BIG_6).add(z.multiply(Constants.BIG_3))
				.add(Constants.BIG_1);
	}

	private static BigInteger identity(final BigInteger z) {
		return z;
	}

	/**
	 * p = (6z^2 + 3z + 1)^2 + 3z^2 = 36z^4 + 36z^3 + 24z^2 + 6z + 1; for z = 1, 100 + 3 = 103.
	 */
	public static BigInteger computeNormSquared(final BigInteger z) {
		return BarretoNaehrigCurveParameters.computeModulusTerm(z).pow(2)
				.add(BarretoNaehrigCurveParameters.identity(z).pow(2)
						.multiply(Constants.BIG_3));
	}

	/**
	 * Getter for the hash code for this curve parameter.
	 *
	 * @return The hash code of this curve parameter.
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Combines the same two values that equals compares.
		return this.getCurveParameter().hashCode()
				^ this.getFieldElement().toBigInteger().hashCode();
	}

	/**
	 * Checks for equality of this object with another object. Curve parameters
	 * are equal if their curve parameters <code>z</code> and their field
	 * elements are equal.
	 *
	 * @param obj
	 *            The other object to check for equality.
	 * @return true if the given object is equal to this curve parameter instance.
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// Any subclass instance with equal z and field element compares equal, whatever its
		// concrete class or twist type.
		if (!(obj instanceof BarretoNaehrigCurveParameters)) {
			return false;
		}
		final BarretoNaehrigCurveParameters other = (BarretoNaehrigCurveParameters) obj;
		return this.getCurveParameter().equals(other.getCurveParameter())
				&& this.getFieldElement().equals(other.getFieldElement());
	}

	static Coordinate createCoordinate(final PrimeCurveCoordinateTypes coordinateType,
			final GenericFieldElement x, final GenericFieldElement y) {
		final Coordinate result;
		switch (coordinateType) {
		case JACOBIAN:
			result = new JacobianCoordinate(x, y);
			break;
		case AFFINE:
			result = new AffineCoordinate(x, y);
			break;
		case EXTENDED_JACOBIAN:
			result = new ExtendedProjectiveCoordinate(x, y);
			break;
		case PROJECTIVE:
		// PROJECTIVE and any type not listed above both yield a projective coordinate.
		default:
			result = new ProjectiveCoordinate(x, y);
			break;
		}
		return result;
	}
}
