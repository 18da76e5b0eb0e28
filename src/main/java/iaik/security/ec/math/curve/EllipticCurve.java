/*
 * Defines the shared behaviour of an elliptic curve over a generic field: its group order, an
 * optional generator, and scalar multiplication handed to strategy objects that are created
 * lazily. Subclasses supply the point arithmetic (addition, doubling, negation, normalization,
 * encoding). This class routes each scalar product to a plain multiplier, a precomputed-point
 * multiplier or a simultaneous multiplier, and picks their defaults from the library's
 * optimization level. The strategies are cached in fields and dropped when their method changes.
 * precompute must be called before either precomputed-point multiplication, which otherwise throws
 * IllegalStateException; negative scalars throw IllegalArgumentException and a zero scalar yields
 * the neutral point.
 */
package iaik.security.ec.math.curve;

import iaik.security.ec.common.PointEncoders;
import iaik.security.ec.errorhandling.AddonNotAvailableException;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.ExtensionField;
import iaik.security.ec.math.field.Field;
import iaik.security.ec.math.field.GenericField;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.provider.ECCelerate;
import iaik.utils.Util;

import java.math.BigInteger;
import java.util.Set;

public abstract class EllipticCurve {

	/**
	 * Set only by precompute and cleared when the precomputation method changes; both
	 * precomputed-point multiplications check it.
	 */
	boolean precomputed;
	private SimultaneousMultiplier simultaneousMultiplier;
	private MultiplicationMethod multiplicationMethod;
	private PrecomputationMethod precomputationMethod;
	/**
	 * Cached plain scalar multiplier, built on first use from multiplicationMethod and cleared
	 * when that method changes.
	 */
	private PointEncoder multiplier;
	/**
	 * Cached multiplier holding the table for the precomputed point, built from
	 * precomputationMethod.
	 */
	private PointDecoder precomputedMultiplier;
	/**
	 * Optional hash-to-curve strategy; it stays null until setHasher is called, and hashToPoint
	 * throws while it is null.
	 */
	private PointHasher hasher;

	private final GenericField field;
	private final BigInteger order;
	private final ECPoint generator;

	EllipticCurve(final GenericField field,
		final BigInteger order,
		final Coordinate generatorCoordinate) {
		this.field = field;
		this.order = order;
		this.initMethods();
		// The generator is built from generatorCoordinate.copy() rather than from the argument
		// itself; a null coordinate leaves the curve without a generator, and getGenerator then
		// returns null.
		this.generator = (generatorCoordinate != null) ?
			new ECPoint(this, generatorCoordinate.copy(), false) : null;
		this.hasher = null;
	}

	// selects the default multiplication methods depending on the optimization level
	private final void initMethods() {
// Example: at LIMITED_MEMORY the curve uses NAF for arbitrary points and WNAF tables for a fixed
// point. Any level other than the two memory levels selects WNAF and COMB2.
switch (ECCelerate.getOptimizationLevel()) {
    case LIMITED_MEMORY:
			this.multiplicationMethod = MultiplicationMethod.NAF;
			this.precomputationMethod = PrecomputationMethod.WNAF;
			break;
		case MEMORY:
			this.multiplicationMethod = MultiplicationMethod.NAF;
			this.precomputationMethod = PrecomputationMethod.COMB;
			break;
		default:
			this.multiplicationMethod = MultiplicationMethod.WNAF;
			this.precomputationMethod = PrecomputationMethod.COMB2;
			break;
		}
	}

	/**
	 * Only a real change to a non-null method drops the cached multiplier, so that getMultiplier
	 * rebuilds it. Passing null stores null, and createMultiplier then falls back to WNAF.
	 */
	final void setMultiplicationMethod(
		final MultiplicationMethod multMethod) {
		if ((multMethod != null)
			&& (this.multiplicationMethod != multMethod)) {
			this.multiplier = null;
		}
		this.multiplicationMethod = multMethod;
	}

	/**
	 * A real change also clears precomputed, because the new precomputed multiplier holds no
	 * table; precompute must be called again before multiplyPrecomputedPoint.
	 */
	final void setPrecomputationMethod(
		final PrecomputationMethod precompMethod) {
		if ((precompMethod != null)
			&& (this.precomputationMethod != precompMethod)) {
			this.precomputedMultiplier = null;
			this.precomputed = false;
		}
		this.precomputationMethod = precompMethod;
	}

	final PrecomputationMethod getPrecomputationMethod() {
		return this.precomputationMethod;
	}

	PointEncoder getMultiplier() {
		if (this.multiplier == null) {
			this.multiplier = this.createMultiplier(
				this.multiplicationMethod);
		}
		return this.multiplier;
	}

	/**
	 * Returns a new multiplier for a * G + b * W. Each caller gets its own, as it stores the two
	 * points.
	 */
	PointMultiplier getPointMultiplier() {
		return new DefaultSimultaneousMultiplier(this);
	}

	PointDecoder getPrecomputedMultiplier() {
		if (this.precomputedMultiplier == null) {
			this.precomputedMultiplier = this.createPrecomputedMultiplier(
				this.precomputationMethod);
		}
		return this.precomputedMultiplier;
	}

	/**
	 * A null method is treated as WNAF. NAF reuses a shared singleton, while WNAF and MONTGOMERY
	 * get a fresh instance; the WNAF multiplier is built with false here, unlike the precomputing
	 * variant below.
	 */
	PointEncoder createMultiplier(final MultiplicationMethod multiplicationMethod0) {
		MultiplicationMethod multiplicationMethod = multiplicationMethod0;

		if (multiplicationMethod == null) {
			multiplicationMethod = MultiplicationMethod.WNAF;
		}

		PointEncoder result;
		switch (multiplicationMethod) {
			case NAF:
				result = NafMultiplier.INSTANCE;
				break;
			case WNAF:
				result = new WnafMultiplier(this, false);
				break;
			case MONTGOMERY:
				result = new MontgomeryLadder();
				break;
			default:
				result = null;
				break;
		}
		return result;
	}

	/**
	 * Maps each precomputation method to the object that stores the table for a fixed point; WNAF
	 * and any unlisted value fall through to the WNAF multiplier built with true.
	 */
	PointDecoder createPrecomputedMultiplier(
		final PrecomputationMethod method) {
		PointDecoder result;
		switch (method) {
			case COMB:
				result = new CombPrecomputer(this);
				break;
			case COMB2:
				result = new WindowedMultiplier(this);
				break;
			case MONTGOMERY:
				result = new MontgomeryLadder();
				break;
			case WNAF:
			default:
				result = new WnafMultiplier(this, true);
				break;
		}
		return result;
	}

	public GenericField getField() {
		return this.field;
	}

	/**
	 * A curve is regular when the discriminant of a and b is non-zero. Binary fields use the
	 * binary-curve discriminant, prime fields the Weierstrass one, and extension fields evaluate
	 * the Weierstrass discriminant over their base field; any other field type throws
	 * UnsupportedOperationException.
	 */
	public static boolean isRegular(final Field field,
		final BigInteger a,
		final BigInteger b) {
		boolean test;

		switch (field.getFieldType()) {
			case BINARY_FIELD:
				test = !AbstractBinaryCurve.discriminant(
					(BinaryField) field, a, b).isZero();
				break;
			case PRIME_FIELD:
				test = !AbstractWeierstrassCurve.discriminant(
					(AbstractPrimeField) field, a, b).isZero();
				break;
			case EXTENSION_FIELD:
				test = !AbstractWeierstrassCurve.discriminant(
					((ExtensionField) field).getBaseField(), a, b).isZero();
				break;
			default:
				throw new UnsupportedOperationException();
		}
		return test;
	}

	public final BigInteger getOrder() {
		return this.order;
	}

	public final ECPoint getGenerator() {
		// Returns a clone because point operations may change a point in place, which would
		// otherwise alter the curve's own generator.
		return (this.generator == null) ? null : this.generator.clone();
	}

	public abstract ECPoint addPoint(ECPoint a, ECPoint b);

	public abstract ECPoint mixedAddPoint(ECPoint a, ECPoint b);

	public abstract ECPoint scaledAddPoint(ECPoint a, ECPoint b);

	/**
	 * b is cloned before negation because negatePoint may change its argument in place; a is
	 * passed straight to addPoint and may itself be updated and returned.
	 */
	public ECPoint subtractPoint(final ECPoint a, final ECPoint b) {
		return this.addPoint(a,
			this.negatePoint(b.clone()));
	}

	public ECPoint mixedSubtractPoint(final ECPoint a, final ECPoint b) {
		return this.mixedAddPoint(a,
			this.negatePoint(b.clone()));
	}

	public ECPoint scaledSubtractPoint(final ECPoint a, final ECPoint b) {
		return this.scaledAddPoint(a,
			this.negatePoint(b.clone()));
	}

	public abstract ECPoint doublePoint(ECPoint a);

	public abstract ECPoint scaledDoublePoint(ECPoint p);

	public abstract ECPoint negatePoint(ECPoint a);

	public abstract ECPoint scalePoint(ECPoint a);

	abstract ECPoint normalizePoint(ECPoint point, GenericFieldElement inverseZ);

	/**
	 * Normalizes a batch of projective points to Z = 1 with a single call to invertElements
	 * instead of one inversion per point. The array is updated in place and returned. Null or
	 * empty input is returned unchanged, and so is affine input, judged by the first point's
	 * coordinate class.
	 */
	public ECPoint[] scalePoints(final ECPoint[] points) {
		if ((points == null) || (points.length == 0)) {
			return points;
		}

		final int num = points.length;
		final Coordinate c = points[0].coordinate;
		if ((c == null) || (c.getClass() == AffineCoordinate.class)) {
			return points;
		}

		// invert all Z coordinates at once
		final GenericFieldElement[] as = new GenericFieldElement[num];
		// Neutral points have Z = 0, so one stands in for their Z to keep the batch inversion
		// defined. Example: Z values [z1, 0, z2] become [z1, 1, z2], and only the first and third
		// points are normalized.
		for (int i = 0; i < num; i++) {
			as[i] = (this.isNeutralPoint(points[i])) ?
				this.field.getOne() : ((ProjectiveCoordinate) points[i].coordinate).z;
		}
		final GenericFieldElement[] zInverse = this.field.invertElements(as);

		for (int i = 0; i < num; i++) {
			points[i] = (this.isNeutralPoint(points[i])) ? points[i] :
				normalizePoint(points[i], zInverse[i]);
		}
		return points;
	}

	/**
	 * Computes k * input with the cached multiplier, created here if absent. k = 0 returns a new
	 * neutral point without calling the multiplier, and k < 0 throws IllegalArgumentException.
	 */
	public ECPoint multiplyPoint(final ECPoint input,
		final BigInteger k) {
		if (this.multiplier == null) {
			this.multiplier = this.createMultiplier(multiplicationMethod);
		}

		ECPoint result;
		switch (k.signum()) {
			case 1:
				result = this.multiplier.multiplyPoint(input, k);
				break;
			case 0:
				result = this.getNeutralPoint();
				break;
			case -1:
			default:
				throw new IllegalArgumentException("Invalid value: k < 0!");
		}
		return result;
	}

	/**
	 * Loads p into both the precomputed multiplier and the simultaneous multiplier, so one call
	 * serves multiplyPrecomputedPoint and the precomputed simultaneous variant.
	 */
	public void precompute(final ECPoint p) {
		this.getPrecomputedMultiplier().precompute(p);
		this.getSimultaneousMultiplier().precompute(p);
		this.precomputed = true;
	}

	/**
	 * Multiplies the point given to precompute by k using its table; throws IllegalStateException
	 * if precompute has not been called since the last change of precomputation method.
	 */
	public ECPoint multiplyPrecomputedPoint(final BigInteger k) {
		if (!this.precomputed) {
			throw new IllegalStateException(
				"No point has been set for precomputation!");
		}

		ECPoint result;
		switch (k.signum()) {
			case 1:
				result = this.getPrecomputedMultiplier().multiplyPrecomputedPoint(k);
				break;
			case 0:
				result = this.getNeutralPoint();
				break;
			case -1:
			default:
				throw new IllegalArgumentException("Invalid value: k < 0!");
		}
		return result;
	}

	final SimultaneousMultiplier getSimultaneousMultiplier() {
		if (this.simultaneousMultiplier == null) {
			this.simultaneousMultiplier = this.createSimultaneousMultiplier();
		}
		return this.simultaneousMultiplier;
	}

	/**
	 * Without the addon the default simultaneous multiplier is used. With it, any failure while
	 * loading becomes AddonNotAvailableException, and the original exception is not kept.
	 */
	SimultaneousMultiplier createSimultaneousMultiplier() {
		if (!ECCelerate.isAddonAvailable()) {
			return new DefaultSimultaneousMultiplier(this);
		}

		SimultaneousMultiplier addon;
		try {
			addon = AddonLoader.load(this);
		} catch (Exception e) {
			throw new AddonNotAvailableException(
				"Unable to load the addon!");
		}
		return addon;
	}

	/**
	 * Computes k times the precomputed point plus l * mP. When l is 0 only the precomputed table
	 * is used. When k is 0 the plain multiplier computes l * mP and the table is not touched,
	 * although precompute must still have been called.
	 */
	public ECPoint multiplySimultaneouslyWithPrecomputedPoint(
		final BigInteger k, final ECPoint mP,
		final BigInteger l) {
		if (!this.precomputed) {
			throw new IllegalStateException(
				"No point has been set for precomputation!");
		}

		ECPoint result;
		switch (k.signum()) {
			case 1:
				switch (l.signum()) {
					case 1:
						result = this.getSimultaneousMultiplier()
							.multiplySimultaneouslyWithPrecomputedPoint(k, mP, l);
						break;
					case 0:
						result = this.getPrecomputedMultiplier().multiplyPrecomputedPoint(k);
						break;
					case -1:
					default:
						throw new IllegalArgumentException(
							"Invalid value: l < 0!");
				}
				break;
			case 0:
				result = this.getMultiplier().multiplyPoint(mP, l);
				break;
			case -1:
			default:
				throw new IllegalArgumentException("Invalid value: k < 0!");
		}
		return result;
	}

	/**
	 * Computes k * g + l * mP. A zero scalar drops its term and hands the other product to the
	 * plain multiplier; only when both scalars are positive is the simultaneous multiplier used.
	 */
	public ECPoint multiplySimultaneously(final ECPoint g,
		final BigInteger k, final ECPoint mP,
		final BigInteger l) {
		ECPoint result;
		switch (k.signum()) {
			case 1:
				switch (l.signum()) {
					case 1:
						result = this.getSimultaneousMultiplier().multiplySimultaneously(
							g, k, mP, l);
						break;
					case 0:
						result = this.getMultiplier().multiplyPoint(g, k);
						break;
					case -1:
					default:
						throw new IllegalArgumentException(
							"Invalid value: l < 0!");
				}
				break;
			case 0:
				result = this.getMultiplier().multiplyPoint(mP, l);
				break;
			case -1:
			default:
				throw new IllegalArgumentException("Invalid value: k < 0!");
		}
		return result;
	}

	/**
	 * Checks that the arrays have equal length, are non-empty and hold no negative scalar before
	 * handing all pairs to the simultaneous multiplier; zero scalars are passed through unchanged.
	 */
	public ECPoint multiplySimultaneously(final BigInteger[] scalars,
		final ECPoint[] points) {
		if (scalars.length != points.length) {
			throw new IllegalArgumentException(
				"Different size of parameter arrays!");
		}
		if (scalars.length == 0) {
			throw new IllegalArgumentException(
				"Invalid size of parameter arrays!");
		}

		for (BigInteger k : scalars) {
			if (k.signum() < 0) {
				throw new IllegalArgumentException(
					"One of the provdided scalars is < 0!");
			}
		}

		return this.getSimultaneousMultiplier().multiplySimultaneously(scalars, points);
	}

	/**
	 * Wraps a coordinate from getNeutralCoordinate in a new ECPoint on each call.
	 */
	public final ECPoint getNeutralPoint() {
		return new ECPoint(this, this.getNeutralCoordinate(), false);
	}

	public abstract boolean isNeutralPoint(ECPoint p);

	abstract boolean isOnCurve(Coordinate c);

	/**
	 * Converts the JCA point to this curve's coordinate type and tests the curve equation on it.
	 */
	public final boolean containsPoint(final java.security.spec.ECPoint p) {
		return this.isOnCurve(this.toCoordinate(p));
	}

	abstract Coordinate getNeutralCoordinate();

	abstract Coordinate toCoordinate(final java.security.spec.ECPoint p);

	public final ECPoint newPoint(final java.security.spec.ECPoint p) {
		return new ECPoint(this, this.toCoordinate(p));
	}

	public abstract ECPoint newPoint(GenericFieldElement x, GenericFieldElement y);

	public abstract byte[] encodePoint(final ECPoint p,
		final PointEncoders encoder);

	/**
	 * Uses the library-wide default point encoder.
	 */
	public byte[] encodePoint(final ECPoint p) {
		return this.encodePoint(p, PointEncoders.getDefaultPointEncoder());
	}

	public abstract ECPoint decodePoint(final byte[] point, final int length)
		throws DecodingException;

	/**
	 * Decodes the whole array; a null array raises NullPointerException when its length is read.
	 */
	public ECPoint decodePoint(final byte[] encodedPoint)
		throws DecodingException {
		return this.decodePoint(encodedPoint, encodedPoint.length);
	}

	public abstract ECPoint getPoint(final GenericFieldElement x);

	public abstract ECPoint getPoint(final GenericFieldElement x,
		final int yBit);

	void setHasher(PointHasher pointHasher) {
		this.hasher = pointHasher;
	}

	/**
	 * Throws UnsupportedOperationException unless setHasher has installed a hasher for this curve.
	 */
	public final ECPoint hashToPoint(final byte[] message)
		throws UnsupportedOperationException {
	if (this.hasher == null) {
			throw new UnsupportedOperationException(
				"Operation not supported on this elliptic curve!");
		}
	return this.hasher.hashToPoint(message);
	}

	public final ECPoint hashToPoint(final String message)
		throws UnsupportedOperationException {
		// The string is converted to bytes with Util.toByteArray and then hashed like a byte
		// message.
		return this.hashToPoint(Util.toByteArray(message));
	}

	@Override
	public abstract boolean equals(Object o);

	@Override
	public abstract int hashCode();

	abstract Set<MultiplicationMethod> getSupportedMultiplicationMethods();

	abstract Set<PrecomputationMethod> getSupportedPrecomputationMethods();

	enum PrecomputationMethod {
		WNAF, COMB, COMB2, MONTGOMERY
	}

	enum MultiplicationMethod {
		NAF, WNAF, MONTGOMERY
	}
}
