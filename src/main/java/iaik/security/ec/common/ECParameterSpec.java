package iaik.security.ec.common;

import iaik.asn1.ASN1Object;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.errorhandling.InvalidCurveException;
import iaik.security.ec.errorhandling.InvalidCurveParameterSpecException;
import iaik.security.ec.math.field.BinaryFieldByIrreducibleFactory;
import iaik.security.ec.math.field.Field;
import iaik.security.ec.math.field.FieldTypes;
import iaik.security.ec.math.field.PrimeFieldByPrimeFactory;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.ECPoint;
import java.util.Arrays;

/**
 * Domain parameters that add an optional OID, hash algorithm, spec and display names and two
 * endomorphism values to the JDK spec. Instances come either unchecked from the protected
 * constructors or checked by validate() through the static factories. Equality and hashing use
 * only cofactor, order, curve and generator.
 */
public class ECParameterSpec extends java.security.spec.ECParameterSpec
		implements Cloneable {

	/** The version of the given EC Domain parameters. * */
	static final BigInteger VERSION = BigInteger.valueOf(1);
	/**
	 * Shared by every full encoding. decode() compares the parsed version against VERSION, so both
	 * must stay at 1.
	 */
	static final INTEGER VERSION_ASN1 = new INTEGER(VERSION);

	/**
	 * Indicates whether or not DER OID encoding is used to serialize instances
	 * of this class or using its field elements. This setting only has an
	 * effect in case the domain parameters given by this class have a OID
	 * stored in field {@link #oid}.
	 * <p>
	 * A {@link ECParameterSpec} is encoded via its OID in case that this field
	 * exists and {@link #defaultOIDEncoding} is <code>true</code>. Otherwise
	 * the whole spec with its field elements is encoded.
	 */
	static boolean defaultOIDEncoding = true;

	/**
	 * The optional OID of the curve this spec defines. If set, the ASN.1
	 * encoding may consist of this OID only instead of the full domain
	 * parameters.
	 */
	private final String oid;

	/**
	 * These are set after construction, so they are not final. clone() copies them explicitly.
	 */
	private String specName, displayName;

	private final AlgorithmID hashAlgorithmID;

	// /// optional auxiliary parameters for curve endomorphisms
	private final BigInteger endomorphismAux0, endomorphismAux1;

	/**
	 * Instantiates a new domain parameters with the given curve c,
	 * <code>base_p</code>, order of <code>base_p</code> n and co-factor h.
	 * <p>
	 * <b>Note:</b> Take care of the validity of the given parameters! This
	 * object is just a container.
	 * 
	 * @param c
	 *            the curve of the underlying group.
	 * @param g
	 *            the base point or generator of a multiplicative subgroup with
	 *            prime order q.
	 * @param n
	 *            the prime order of the multiplicative subgroup.
	 * @param h
	 *            the co-factor of the prime order group, obtained by dividing
	 *            the curve order by n.
	 * @param hashID
	 *            the optional hash function to use in this curve's signature
	 *            algorithm. If none is specified, <code>sha-1</code> is assumed.
	 * @param name
	 *            the non-standard OID of these domain parameter set. This is
	 *            useful e.g. for a user-defined curve that is non-standardized,
	 *            but still wishes to use the DER encoding for OIDs.
	 * 
	 */
	protected ECParameterSpec(EllipticCurve c, ECPoint g, BigInteger n, int h,
			AlgorithmID hashID, String name) {
		this(c, g, n, h, hashID, name, null, null);
	}

	/**
	 * Stores the values without any check. Only getParameterSpec() and decode() run validate()
	 * first.
	 */
	protected ECParameterSpec(EllipticCurve c, ECPoint g, BigInteger n, int h,
			AlgorithmID hashID, String name, BigInteger eAux0, BigInteger eAux1) {
		super(c, g, n, h);
		this.oid = name;
		this.hashAlgorithmID = hashID;
		this.endomorphismAux0 = eAux0;
		this.endomorphismAux1 = eAux1;
	}

	/**
	 * Instantiates a new domain parameters with the given curve c,
	 * <code>base_p</code>, order of <code>base_p</code> n and co-factor h.
	 * <p>
	 * <b>Note:</b> The given <code>curve params</code> and <code>base_p</code>
	 * is validated before instantiating this domain parameters!
	 * 
	 * @param c
	 *            the curve of the underlying group.
	 * @param g
	 *            the base point or generator of a multiplicative subgroup with
	 *            prime order q.
	 * @param n
	 *            the prime order of the multiplicative subgroup.
	 * @param h
	 *            the co-factor of the prime order group, obtained by dividing
	 *            the curve order by n.
	 * @param hashAlgorithmID
	 *            the optional hash function to use in this curve's signature
	 *            algorithm. If none is specified, <code>sha-1</code> is assumed.
	 * @param name
	 *            the non-standard OID of these domain parameter set. This is
	 *            useful e.g. for a user-defined curve that is non-standardized,
	 *            but still wishes to use the DER encoding for OIDs.
	 * 
	 * @throws InvalidCurveParameterSpecException
	 *             In case the parameters are invalid.
	 * 
	 */
	public static ECParameterSpec getParameterSpec(EllipticCurve c, ECPoint g,
			BigInteger n, int h, AlgorithmID hashAlgorithmID, String name)
			throws InvalidCurveParameterSpecException {
		// validate() dereferences c and n, so nulls are rejected here first with a specific
		// message.
		if (c == null || g == null || n == null) {
			throw new InvalidCurveParameterSpecException(
					"The parameters curve, g, n must not be null!");
		}
		// Rejected here so that validate() only ever sees a positive cofactor from this path.
		if (h <= 0) {
			throw new InvalidCurveParameterSpecException("h must be positive!");
		}
		// Runs before construction, so an invalid set never yields an instance. validate() sets
		// the generator on c before its first check, so c is changed even when a later check
		// fails.
		ECParameterSpec.validate(c, g, n, h, hashAlgorithmID);
		return new ECParameterSpec(c, g, n, h, hashAlgorithmID, name);
	}

	/**
	 * Converts a plain JDK spec: the curve is converted with the order, then fully validated
	 * without a hash algorithm, so SHA-1 is used for validation. InvalidCurveException is
	 * rewrapped so callers see a single exception type.
	 */
	static ECParameterSpec convert(java.security.spec.ECParameterSpec spec,
			String name) throws InvalidCurveParameterSpecException {
		if (null == spec) {
			throw new InvalidCurveParameterSpecException(
					"params must not be null!");
		}
		try {
			EllipticCurve c = EllipticCurve.getCurveWithOrder(spec.getCurve(), spec.getOrder());
			return getParameterSpec(c, spec.getGenerator(), spec.getOrder(),
					spec.getCofactor(), null, name);
		} catch (InvalidCurveException e) {
			throw new InvalidCurveParameterSpecException("Invalid curve! "
					+ e.getMessage());
		}
	}

	/**
	 * Validates the given the domain parameters given as
	 * <code>spec</code> and returns them as {@link ECParameterSpec} object.
	 * 
	 * @param spec
	 *            the domain parameters to convert to this type and verify.
	 * 
	 * @return the validated domain parameters.
	 * 
	 * @throws InvalidCurveParameterSpecException
	 *             In case the given parameters are invalid.
	 */
	public static ECParameterSpec getParameterSpec(
			java.security.spec.ECParameterSpec spec)
			throws InvalidCurveParameterSpecException {
		// Instances of this class are returned as they are, without re-validation, and keep their
		// OID and names. Foreign specs go through convert() and get no OID.
		if (spec instanceof ECParameterSpec) {
			return (ECParameterSpec) spec;
		}
		return convert(spec, null);
	}

	@Override
	public EllipticCurve getCurve() {
		// The cast holds because every constructor passes an EllipticCurve from this package.
		return (EllipticCurve) super.getCurve();
	}

	public AlgorithmID getHashAlgorithmID() {
		return hashAlgorithmID;
	}

	public String getOID() {
		return this.oid;
	}

	/**
	 * Creates the ASN.1 encoded representation of these EC Domain Parameters
	 * according to SEC 1 and returns it as {@link ASN1Object}.
	 * <p>
	 * EC DomainParameters in ASN.1 are represented as follows:
	 * 
	 * <pre>
	 *     EC-DomainParameters ::= {
	 *     		version INTEGER,
	 *     		fieldID FieldID,
	 *     		curve Curve,
	 *     		basePoint OCTET STRING,
	 *     		orderBasePoint INTEGER,
	 *     		cofactor INTEGER OPTIONAL,
	 *     		hashID AlgorithmID OPTIONAL
	 *     }
	 * </pre>
	 * 
	 * @return the domain parameters ASN.1 encoded.
	 */
	public ASN1Object toASN1Object() {
		// With OID encoding on (the default) and an OID present, only the OBJECT IDENTIFIER is
		// written. The full SEQUENCE below is used for specs without an OID or after
		// setDefaultOIDEncoding(false). decode() accepts both forms.
		if (defaultOIDEncoding && this.oid != null) {
			return ObjectID.getObjectID(oid);
		}
		EllipticCurve c = getCurve();
		SEQUENCE result = new SEQUENCE();
		// 1) The version information
		result.addComponent(VERSION_ASN1);
		// 2) The underlying field
		result.addComponent(c.getField().toASN1Object());
		// 3) The curve, containing the parameters a, b
		result.addComponent(c.toASN1Object());
		// 4) The base point encoded as octet string
		result.addComponent(c.toASN1Object(getGenerator()));
		// 5) The order of the base point
		result.addComponent(new INTEGER(getOrder()));
		// 6) Co-Factor h
		result.addComponent(new INTEGER(getCofactor()));
		// 7) optional AlgIdentifier of the hash function
		if (this.hashAlgorithmID != null) {
			// Written only when set. decode() reads it back only when at least 7 components are
			// present.
			result.addComponent(hashAlgorithmID.toASN1Object());
		}
		return result;
	}

	/**
	 * Parses the given ASN.1 structure and returns it as
	 * {@link ECParameterSpec} object. The ASN.1 structure is expected to
	 * conform to the specification given in SEC 1.
	 * <p>
	 * EC DomainParameters in ASN.1 are represented as follows:
	 * 
	 * <pre>
	 *     EC-DomainParameters ::= {
	 *     		version INTEGER,
	 *     		fieldID FieldID,
	 *     		curve Curve,
	 *     		basePoint OCTET STRING,
	 *     		orderBasePoint INTEGER,
	 *     		cofactor INTEGER OPTIONAL,
	 *     	    hashID AlgorithmID OPTIONAL
	 *     }
	 * </pre>
	 * 
	 * @param params
	 *            the ASN.1 OBJECT IDENTIFIER or the ASN.1 encoded domain
	 *            parameters.
	 * 
	 * @return the domain parameters given by the input params.
	 * 
	 * @throws IllegalArgumentException
	 *             if the input cannot be parsed as {@link ECParameterSpec}
	 *             object.
	 */
	public static ECParameterSpec decode(ASN1Object params) {

		// Thrown before the try block, so it stays a NullPointerException instead of becoming
		// IllegalArgumentException.
		if (params == null) {
			throw new NullPointerException("parameters is null!");
		}

		// ////////////////////////////////////
		// Parsing pre-named EC Parameters //
		// ////////////////////////////////////
		if (params instanceof ObjectID) {
			// parameters are set acc. to curve indicated by params
			return ECStandardizedParameterFactory
					.getParametersByOID(((ObjectID) params).getID());
		}

		// ASN.1 structure is not of type ObjectID, parsing as SpecificParams
		try {
			// Any failure inside this try, including ClassCastException from unexpected component
			// types, ends up as IllegalArgumentException.
			int numComponents = params.countComponents();
			// Version, field, curve, base point and order (indices 0 to 4) are mandatory. Cofactor
			// (5) and hash AlgorithmID (6) are optional.
			if (numComponents < 5) {
				throw new IllegalArgumentException(
						"Invalid ECDSA Domain Parameters!");
			}

			// version number starts at 1 (not zero)
			BigInteger version = (BigInteger) params.getComponentAt(0)
					.getValue();
			if (!version.equals(VERSION)) {
				throw new IllegalArgumentException(
						"No EC Domain Parameter: wrong parameter version!");
			}

			// FieldID
			SEQUENCE fieldSeq = (SEQUENCE) params.getComponentAt(1);
			Object fieldTypeOID = fieldSeq.getComponentAt(0).getValue();
			Field f;
			// The X9.62 prime-field and characteristic-two-field identifiers, each handed to its
			// matching field factory.
			if (fieldTypeOID.equals("1.2.840.10045.1.1")) {
				f = PrimeFieldByPrimeFactory.getField(fieldSeq);
			} else if (fieldTypeOID.equals("1.2.840.10045.1.2")) {
				f = BinaryFieldByIrreducibleFactory.getField(fieldSeq);
			} else {
				throw new IllegalArgumentException("Unknown field oid!");
			}

			// Stays 0 when the optional cofactor is absent. intValue() keeps only the low 32 bits
			// of a larger value.
			int cofactor = 0;
			if (numComponents >= 6) {
				// co-factor
				cofactor = ((BigInteger) params.getComponentAt(5).getValue())
						.intValue();
			}

			// AlgorithmID
			AlgorithmID hashID = null;
			if (numComponents >= 7) {
				hashID = new AlgorithmID(params.getComponentAt(6));
			}

			// Curve
			BigInteger r = (BigInteger) params.getComponentAt(4).getValue();
			EllipticCurve c = EllipticCurve.fromASN1((SEQUENCE) params
					.getComponentAt(2), f, r);

			// Base Point
			byte[] basePBytes = (byte[]) ((OCTET_STRING) params
					.getComponentAt(3)).getValue();
			// Point decoding needs the curve built above, so the curve has to be parsed first. The
			// result has no OID, so re-encoding it always writes the full structure.
			ECPoint g = c.decodePoint(basePBytes);

			// validate domain parameters
			ECParameterSpec.validate(c, g, r, cofactor, hashID);

			// Create the domain parameters
			return new ECParameterSpec(c, g, r, cofactor, hashID, null);

		} catch (Exception e) {
			// Only the cause's toString() text goes into the message; the cause itself is not
			// chained.
			throw new IllegalArgumentException(
					"Invalid EC domain parameters! " + e);
		}

	}

	/**
	 * If <code>true</code> is passed, ECParameterSpec instances are encoded
	 * via their OID. If the given parameters have no OID, their complete
	 * parameters are used for encoding.
	 * As long as this is <code>false</code>, the parameters are always encoded
	 * completely, i.e. never reference the OID.
	 * 
	 * @param useDefaultOIDEncoding
	 *            <code>true</code> in case the OID should be used, e.g. for
	 *            standardized curves. <code>false</code> indicates to use the
	 *            curve parameters for encoding.
	 */
	public static void setDefaultOIDEncoding(boolean useDefaultOIDEncoding) {
		// Global setting: it affects every later toASN1Object() call on every instance, including
		// specs already created.
		defaultOIDEncoding = useDefaultOIDEncoding;
	}

	/**
	 * Returns whether ECParameterSpec instances will be encoded via OID (if
	 * known) or via curve parameters.
	 * 
	 * @return <code>true</code> if OIDs are used; <code>false</code> otherwise.
	 */
	public static boolean usesDefaultOIDEncoding() {
		return defaultOIDEncoding;
	}

	@Override
	public String toString() {
		// A display name set through setDisplayName() replaces the generated multi-line
		// description.
		String displayName = getDisplayName();
		if (displayName != null) {
			return displayName;
		}

		StringBuffer result = new StringBuffer();

		result.append("BasePoint: ");
		result.append(Util.toString(getGenerator()));
		result.append("\nOrder: ");
		result.append(getOrder().toString(16));
		result.append("\nCurve: ");
		result.append(getCurve());

		return result.toString();
	}

	// //////////////////////////////////////////////////////////////////////////
	// Methods implementing "Object"
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the hash code of this domain parameter set.
	 * 
	 * @return the hash code of this domain parameter set.
	 */
	@Override
	public int hashCode() {
		// Uses the same four values as equals(). OID, names, hash algorithm and endomorphism
		// values are left out, so specs differing only in those are equal and hash alike.
		return Arrays.hashCode(new Object[] { Integer.valueOf(getCofactor()),
				getOrder(), getGenerator(), getCurve() });
	}

	/**
	 * Indicates whether some other object is "equal to" this one.
	 * 
	 * @param obj
	 *            the object with which to compare this key.
	 * 
	 * @return <code>true</code> if, and only if, the given object is of type
	 *         {@link ECParameterSpec} and contains the same values (base point
	 *         g, order n, etc.) as this algorithm domain parameter set.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ECParameterSpec)) {
			return false;
		}
		ECParameterSpec other = (ECParameterSpec) obj;
		return this.getCofactor() == other.getCofactor()
				&& this.getOrder().equals(other.getOrder())
				&& this.getCurve().equals(other.getCurve())
				&& this.getGenerator().equals(other.getGenerator());
	}

	/**
	 * Validates the domain parameters. In detail the order length, the
	 * primality of the order, the curve, the cofactor, the MOV condition, the
	 * anomalous condition and the base point are checked.
	 * 
	 * @throws InvalidCurveParameterSpecException
	 *             if any of the performed tests fails.
	 */
	@SuppressWarnings("unused")
	private static void validate(EllipticCurve c, ECPoint base_p, BigInteger n,
			int h, AlgorithmID hashId)
			throws InvalidCurveParameterSpecException {
		// check the bit length of the order
		int orderLen = n.bitLength();
		// Sets the generator on the caller's curve before any check. checkBasePoint() relies on it
		// for multiplyGenerator(n).
		c.setGenerator(base_p);
		// The order needs at least 160 bits. Math.max(159, 160) is 160, so 159 has no effect while
		// requiredLevel is 160.
		int requiredLevel = 160;
		if (orderLen < Math.max(159, requiredLevel)) {
			throw new InvalidCurveParameterSpecException(
					"The curve does not fulfill the required security level!");
		}

		// check if the given order is really prime
		if (!n.isProbablePrime(100)) {
			// isProbablePrime(100) never rejects a prime and accepts a composite with probability
			// at most 2^-100.
			throw new InvalidCurveParameterSpecException(
					"The given prime has not passed the primality test!");
		}

		// fetch a message digest to check the curve's seed, and to validate the
		// base point
		MessageDigest md = null;
		try {
			// Without a hash algorithm, SHA-1 is used for the seed check.
			if (null == hashId) {
				md = AlgorithmID.sha1.getMessageDigestInstance();
			} else {
				md = hashId.getMessageDigestInstance();
			}
		} catch (NoSuchAlgorithmException e) {
			// A missing digest surfaces as unchecked ProviderException, not as
			// InvalidCurveParameterSpecException.
			throw new java.security.ProviderException(
					"It seems that the IAIK-JCE provider is unavailable!");
		}

		// an exception is thrown if any of the curve parameters is invalid...
		Field f = c.getField();
		java.math.BigInteger a = c.getA();
		java.math.BigInteger b = c.getB();
		byte[] seed = c.getSeed();
		try {
			EllipticCurve.validateCurve(f, a, b, md, seed);
		} catch (InvalidCurveException e) {
			throw new InvalidCurveParameterSpecException("Invalid curve! "
					+ e.getMessage());
		}

		// check the co-factor
		if (!checkCofactor(f, n, h)) {
			throw new InvalidCurveParameterSpecException("Invalid cofactor!");
		}

		// check the MOV condition
		if (!checkMOV(f, n)) {
			throw new InvalidCurveParameterSpecException(
					"The curve does not fulfill the MOV condition!");
		}

		// check the anomalous condition
		if (!checkAnomalous(f, n, h)) {
			throw new InvalidCurveParameterSpecException(
					"The curve does not fulfill the Anomalous condition!");
		}

		// check the base point
		if (!checkBasePoint(c, h, base_p, n, md)) {
			throw new InvalidCurveParameterSpecException(
					"The base point is invalid!");
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Utilities to support the validation process
	// //////////////////////////////////////////////////////////////////////////

	private static boolean checkCofactor(Field f, BigInteger n, int h) {
		// the expected cofactor is floor((sqrt(field order) + 1)^2 / n)
		BigDecimal sqrtModp = Util.sqrt(f.getCardinality())
				.add(Constants.DECIMAL_1);
		// BigDecimal floor division. For example, if the squared value equals 12.7·n, the bound is
		// 12.
		BigInteger maxH = sqrtModp.multiply(sqrtModp).divide(
				new BigDecimal(n), BigDecimal.ROUND_FLOOR).toBigInteger();
		// and the cofactor must be equal to the base point cofactor

		int securityLevel = SecurityStrength.getSecurityStrength(n).getBits();
		// h must equal the bound exactly, and the bound may have at most (security strength / 8)
		// bits. For example, 128-bit strength allows a 16-bit bound. Only the low 32 bits of the
		// bound are compared with h.
		return maxH.intValue() == h && maxH.bitLength() <= (securityLevel >>> 3);
	}

	/**
	 * Fails when q^i ≡ 1 (mod n) for some i from 1 to 100, where q is 2^m or p. After iteration i,
	 * qlx holds q^i mod n; shiftLeft(m) multiplies by 2^m.
	 */
	private static boolean checkMOV(Field f, BigInteger n) {
		BigInteger qlx = Constants.BIG_1;
		FieldTypes type = f.getFieldType();
		if (type == FieldTypes.BINARY_FIELD) {
			int m = ((java.security.spec.ECFieldF2m) f).getM();
			for (int i = 0; i < 100; i++) {
				qlx = qlx.shiftLeft(m).mod(n);
				if (qlx.equals(Constants.BIG_1)) {
					return false;
				}
			}
		} else if (type == FieldTypes.PRIME_FIELD) {
			BigInteger p = ((java.security.spec.ECFieldFp) f).getP();
			for (int i = 0; i < 100; i++) {
				qlx = qlx.multiply(p).mod(n);
				if (qlx.equals(Constants.BIG_1)) {
					return false;
				}
			}
		} else {
			// Other field types throw rather than return false, so validate() does not map them to
			// InvalidCurveParameterSpecException.
			throw new UnsupportedOperationException(
					"Not yet supported for field types different from "
							+ "binary and prime fields!");
		}

		return true;
	}

	/**
	 * Fails when the curve order h·n equals the field size. For example, h = 1 with n = p on a
	 * prime field is rejected.
	 */
	private static boolean checkAnomalous(Field f, BigInteger n, int h) {
		BigInteger cofac = BigInteger.valueOf(h);

		// anomalous condition is given if #E(K) == #K
		// --> avoid attacks on anomalous curves
		BigInteger curveOrder = cofac.multiply(n);
		return !f.getCardinality().equals(curveOrder);
	}

	private static boolean checkBasePoint(EllipticCurve c, int h, ECPoint base,
			BigInteger n, MessageDigest md) {

		// the point at infinity is no valid base point
		if (ECPoint.POINT_INFINITY == base) {
			return false;
		}

		Field f = c.getField();
		java.math.BigInteger xG = base.getAffineX();
		java.math.BigInteger yG = base.getAffineY();

		// check whether affine x- and y-coordinates are valid field element
		// representations
		FieldTypes fT = f.getFieldType();
		int fSize = f.getFieldSize();
		if (fT == FieldTypes.BINARY_FIELD) {
			// Binary-field coordinates may not have more bits than the field size.
			if (xG.bitLength() > fSize || yG.bitLength() > fSize) {
				return false;
			}
		} else if (fT == FieldTypes.PRIME_FIELD) {
			BigInteger modulo = ((java.security.spec.ECFieldFp) f).getP();
			// Prime-field coordinates must lie in [0, p-1].
			if (xG.signum() < 0 || yG.signum() < 0
					|| xG.compareTo(modulo) >= 0 || yG.compareTo(modulo) >= 0) {
				return false;
			}
		} else {
			throw new UnsupportedOperationException(
					"Not yet supported for field types different from "
							+ "binary and prime fields!");
		}

		// further, check whether the base point lies on the curve and the
		// generator has order n

		if (!c.containsPoint(base)) {
			return false;
		}
		// Uses the generator validate() set on c. Since G is not infinity and n is prime, n·G
		// being infinity means G has order exactly n.
		ECPoint shouldBeInfinity = c.multiplyGenerator(n);
		if (ECPoint.POINT_INFINITY != shouldBeInfinity) {
			return false;
		}
		return true;
	}

	/**
	 * @return the auxiliary parameter to support fast endomorphism application
	 *         on curves supporting an efficient endomorphism.
	 */
	public BigInteger getEndomorphismAux0() {
		return this.endomorphismAux0;
	}

	/**
	 * @return the auxiliary parameter to support fast endomorphism application
	 *         on curves supporting an efficient endomorphism.
	 */
	public BigInteger getEndomorphismAux1() {
		return this.endomorphismAux1;
	}

	/**
	 * Creates a clone of this domain parameter set. The curve is cloned, the
	 * generator and the remaining values are shared with <code>this</code>.
	 */
	@Override
	public ECParameterSpec clone() {
		// A fresh curve keeps a later setGenerator() on one spec's curve from affecting the other.
		// Generator, order and the other values are shared.
		ECParameterSpec clone = new ECParameterSpec(this.getCurve().clone(),
				this.getGenerator(), this.getOrder(), this.getCofactor(),
				this.hashAlgorithmID, this.oid, this.endomorphismAux0,
				this.endomorphismAux1);
		// The names are not constructor arguments, so they are copied here.
		clone.setSpecName(this.specName);
		clone.setDisplayName(this.displayName);
		return clone;
	}

	/**
	 * @return the name (e.g., standardized name) to be used as
	 *         {@link ECGenParameterSpec}. May be <code>null</code>.
	 */
	final String getSpecName() {
		return this.specName;
	}

	/**
	 * Sets the name to be used as {@link ECGenParameterSpec}.
	 */
	final void setSpecName(String specName) {
		this.specName = specName;
	}

	/**
	 * @return the name returned by {@link ECParameterSpec#toString()}. May be
	 *         <code>null</code> (in this case, the parameters themselves are
	 *         described).
	 */
	final String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Sets the name returned by {@link ECParameterSpec#toString()}. May be
	 * <code>null</code> (in this case, the parameters themselves are
	 * described).
	 */
	final void setDisplayName(String specName) {
		this.displayName = specName;
	}

}
