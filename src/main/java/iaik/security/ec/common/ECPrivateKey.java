package iaik.security.ec.common;

import iaik.asn1.ASN;
import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.BIT_STRING;
import iaik.asn1.CON_SPEC;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.errorhandling.InvalidCurveParameterSpecException;
import iaik.utils.InternalErrorException;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.spec.ECPoint;

/**
 * An EC private key. The encoded private key has the following structure:
 * 
 * <pre>
 *             SEQUENCE {
 *               INTEGER (1),
 *               OCTET_STRING (private value),
 *               CON_SPEC [0] (domain parameters) (optional),
 *               CON_SPEC [1] BIT_STRING (public point) (optional)
 *             }
 * </pre>
 * 
 * The algorithm identifier uses the OID 1.2.840.10045.2.1.
 */
public final class ECPrivateKey extends AbstractECPrivateKey {

	private static final long serialVersionUID = 6405894129659293264L;

	/**
	 * X9.62 id-ecPublicKey, used as the private key algorithm with the domain parameters as its
	 * parameter.
	 */
	public static final ObjectID OID = new ObjectID("1.2.840.10045.2.1");

	/**
	 * decode() rejects any other version.
	 */
	public static final INTEGER EC_PRIVATE_KEY_VERSION = new INTEGER(1);

	public ECPrivateKey(byte[] encoding) throws InvalidKeyException {
		super(encoding);
	}

	// ////////////////////////////////////////////////////////////////////////
	// EC private key methods
	// ////////////////////////////////////////////////////////////////////////

	/**
	 * Creates a new instance of ECPrivateKey from the given key values.
	 * 
	 * @param spec
	 *            the private key spec.
	 * 
	 * @throws InvalidCurveParameterSpecException
	 *             if the given values do not represent a valid private key.
	 */
	public ECPrivateKey(java.security.spec.ECPrivateKeySpec spec)
			throws InvalidCurveParameterSpecException {
		// Foreign parameters are validated and converted; this package's ECParameterSpec passes
		// through unchanged.
		this(ECParameterSpec.getParameterSpec(spec.getParams()), spec.getS());
	}

	/**
	 * Creates a new instance of ECPrivateKey from the given key values.
	 * 
	 * @param key
	 *            the private key.
	 * 
	 * @throws InvalidCurveParameterSpecException
	 *             if the given values do not represent a valid private key.
	 */
	public ECPrivateKey(java.security.interfaces.ECPrivateKey key)
			throws InvalidCurveParameterSpecException {
		this(ECParameterSpec.getParameterSpec(key.getParams()), key.getS());
	}

	/**
	 * Creates a new instance of ECPrivateKey from the given key values. The
	 * input is assumed to be valid!
	 * 
	 * @param spec
	 *            the private key spec.
	 */
	public ECPrivateKey(ECPrivateKeySpec spec) {
		// No validation: the spec's parameters are used as they are.
		this(spec.getParams(), spec.getS());
	}

	/**
	 * Creates a new instance of ECPrivateKey from the given key values. The
	 * input is assumed to be valid!
	 * 
	 * @param params
	 *            the parameter spec.
	 * @param key
	 *            the private key integer.
	 */
	public ECPrivateKey(ECParameterSpec params, BigInteger key) {
		this(params, key, null);
	}

	/**
	 * Creates a new instance of ECPrivateKey from the given key values. The
	 * input is assumed to be valid!
	 * 
	 * @param params
	 *            the parameter spec.
	 * @param key
	 *            the private key integer.
	 * @param w
	 *            the optional public point value.
	 */
	public ECPrivateKey(ECParameterSpec params, BigInteger key, ECPoint w) {
		super(params, key, w);

	}

	/**
	 * Used only by parse(), which fills the fields through decode().
	 */
	private ECPrivateKey() {
	}

	/**
	 * Parses an ECPrivateKey from the given ASN.1 encoded private key.
	 * 
	 * @param encodedValue
	 *            the key container.
	 * 
	 * @return a ECPrivateKey from the given parameters.
	 * 
	 * @throws InvalidKeyException
	 *             if the given values do not represent a valid private key.
	 */
	public static ECPrivateKey parse(byte[] encodedValue)
			throws InvalidKeyException {
		// Decoding is followed by re-encoding. The stored encoding, algorithm ID and
		// PrivateKeyInfo are regenerated from the parsed values and follow the current OID
		// encoding setting, not the input bytes.
		ECPrivateKey result = new ECPrivateKey();
		result.decode(encodedValue);

		// store re-encoded form
		result.createEncodedPrivateKey();

		return result;
	}

	/**
	 * Returns the algorithm name of this {@link Key}.
	 * 
	 * @return "EC".
	 */
	@Override
	public String getAlgorithm() {
		return "EC";
	}

	/**
	 * Evaluates this private keys bit length.
	 * 
	 * @return the actual bit length of the key used.
	 */
	@Override
	public int getKeyLength() {
		// The bit length of the order n, not of the secret value.
		return params_.getOrder().bitLength();
	}
	
	@Override
	public ECPublicKey getPublicKey() {
		ECPublicKey result = null;
		
		// Only available when a public point was supplied or present in the encoding; otherwise
		// null.
		if(w_ != null) {
			result = new ECPublicKey(params_, w_);
		}
		
		return result;
	}

	/**
	 * Returns a string representation of this {@link ECPrivateKey}.
	 * 
	 * @return a string representation of this {@link ECPrivateKey}.
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();

		// Write key type
		result.append("EC private key"
				+ (params_ != null ? " (" + params_.getOrder().bitLength()
						+ " bits): " : ": "));
		result.append(s_.toString());
		result.append("\n Domain Parameters: ");

		// Write an identifier or description
		// for the domain parameters
		ASN1Object parameters = this.private_key_algorithm.getParameter();

		// Named-curve parameters print as name and OID. Explicit parameters fall back to the
		// spec's own toString().
		if (parameters != null && parameters.isA(ASN.ObjectID)) {
			// insert oid and name of the curve the key is related to
			String oid = ((ObjectID) parameters).getID();
			String curveName = ObjectID.getRegisteredName(oid);

			result.append("Named Curve: ");
			if (curveName != null) {
				result.append(curveName + " (" + oid + ")");
			} else {
				result.append(oid);
			}
		} else {
			if (this.params_ != null) {
				result.append(params_.toString());
			}
		}

		if (w_ != null) {
			result.append("\nPublic Key:\n");
			result.append(Util.toString(w_));
		}
		result.append('\n');
		return result.toString();
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Miscellaneous
	// ///////////////////////////////////////////////////////////////////////////

	@Override
	protected void createEncodedPrivateKey() {
		try {
			SEQUENCE keyStructure = new SEQUENCE();

			keyStructure.addComponent(EC_PRIVATE_KEY_VERSION);
			OCTET_STRING secretValue = new OCTET_STRING(Util.intToOctetString(
					s_, -1));
			keyStructure.addComponent(secretValue);

			// include the domain parameters, if present
			if (params_ != null) {
				CON_SPEC specifiedParams = new CON_SPEC(0, params_
						.toASN1Object());
				keyStructure.addComponent(specifiedParams);
			}

			// include the public point, if present
			if (w_ != null) {
				ECParameterSpec params = params_;
				// The curve's point encoding goes into a BIT STRING under tag [1], the form
				// decode() reads back.
				BIT_STRING publicVal_asOCTET_STRING = new BIT_STRING(
						(byte[]) (params.getCurve().toASN1Object(w_)).getValue());
				CON_SPEC publicVal = new CON_SPEC(1, publicVal_asOCTET_STRING);
				keyStructure.addComponent(publicVal);
			}

			encodedPrivateKey_ = new ASN1(keyStructure);

			// set private key algorithm
			this.private_key_algorithm = new AlgorithmID(OID, params_
					.toASN1Object());

		} catch (Exception e) {
			// Any encoding failure becomes the unchecked InternalErrorException. PrivateKeyInfo is
			// built only after a complete encoding.
			throw new InternalErrorException(e);
		}

		// create PrivateKeyInfo
		createPrivateKeyInfo();
	}

	// ////////////////////////////////////////////////////////////////////////
	// helper methods
	// ////////////////////////////////////////////////////////////////////////
	protected void decode(byte[] encodings) throws InvalidKeyException {
		try {
			encodedPrivateKey_ = new ASN1(encodings);
		} catch (Exception e) {
			throw new InvalidKeyException(e.toString());
		}

		try {
			ECParameterSpec params = null;

			// Parameters from the algorithm identifier take precedence. The [0] field inside the
			// key structure is used only when they are absent.
			if (private_key_algorithm != null) {
				// the domain parameters may be given as parameter of the
				// private key algorithm
				ASN1Object parameters = this.private_key_algorithm
						.getParameter();

				if (parameters != null) {
					params = parseParameters(parameters);
				}
			}

			SEQUENCE privateKeyStructure = (SEQUENCE) encodedPrivateKey_
					.toASN1Object();

			// ASN.1: Version Number must be present
			INTEGER version = (INTEGER) privateKeyStructure.getComponentAt(0);
			if (!((BigInteger) version.getValue())
					.equals(EC_PRIVATE_KEY_VERSION.getValue())) {
				// wrong version
				throw new InvalidKeyException("Wrong private key version number!");
			}

			// ASN.1: Get the privatKey (not optional)
			OCTET_STRING privateKeyOctets = (OCTET_STRING) privateKeyStructure
					.getComponentAt(1);

			BIT_STRING publicValue = null;

			// ASN.1: get the optional parameters

			int numOfOptionalParams = privateKeyStructure.countComponents() - 2;
			if (numOfOptionalParams > 0) {

				// Only [0] parameters and [1] public point may follow version and secret. A third
				// optional component is rejected.
				if (numOfOptionalParams > 2) {
					throw new InvalidKeyException(
							"Wrong number ("
									+ (numOfOptionalParams + 2)
									+ ") of private key components!");
				} else {
					for (int i = 2; i < 2 + numOfOptionalParams; i++) {
						// A component that is not CON_SPEC fails the cast and is reported as
						// "Invalid EC key!" with the cause attached.
						CON_SPEC optionalParam = (CON_SPEC) privateKeyStructure
								.getComponentAt(i);

						switch (optionalParam.getAsnType().getTag()) {
						case 0:
							if (params == null) {
								params = parseParameters((ASN1Object) optionalParam
										.getValue());
							}
							break;
						case 1:
							publicValue = (BIT_STRING) optionalParam
									.getValue();
							break;
						default:
							throw new InvalidKeyException(
									"Invalid component (with tag "
											+ optionalParam.getAsnType()
													.getTag()
											+ ") in ASN.1 key!");
						}
					}
				}

			}

			if (params == null) {
				throw new InvalidKeyException("No parameters specified!");
			}

			// decode the public value, if present

			ECPoint w = null;
			if (publicValue != null) {
				// Decoded only after params is known, because the curve is needed.
				w = params.getCurve().decodePoint(
						(byte[]) publicValue.getValue());
			}

			// now we got all information we need for the private key
			BigInteger s = new BigInteger(1, (byte[]) privateKeyOctets
					.getValue());
			// s is read as an unsigned big-endian integer, so it is never negative. Only values at
			// or above the order are rejected here.
			if (s.compareTo(params.getOrder()) >= 0) {
				// only private keys which are smaller than the order of the
				// generator are supported
				throw new InvalidKeyException(
						"The given private key is not a value modulo the curve order!");
			}

			// Fields are assigned only after every check passes, so a failed decode leaves them
			// unchanged.
			this.w_ = w;
			this.params_ = params;
			this.s_ = s;

		} catch (InvalidKeyException e) {
			// Rethrown as is. Any other Throwable, including IllegalArgumentException from
			// ECParameterSpec.decode(), is wrapped with its cause.
			throw e;
		} catch (Throwable t) {
			InvalidKeyException excep = new InvalidKeyException(
					"Invalid EC key!");
			excep.initCause(t);
			throw excep;
		}
	}
	
	/**
	 * An unknown named curve becomes InvalidKeyException. Explicit parameters are decoded and
	 * validated.
	 */
	private final static ECParameterSpec parseParameters(ASN1Object params)
			throws InvalidKeyException {
		if (params.isA(ASN.ObjectID)) {
			ObjectID oid = (ObjectID) params;
			ECParameterSpec result = ECStandardizedParameterFactory.getParametersByOID((String) oid
					.getValue());
			if (result == null) {
				throw new InvalidKeyException("Unknown parameter oid " + oid);
			}

			return result;
		} else {
			// parameters are given as {@link SpecificParams}-instance
			return ECParameterSpec.decode(params);

		}
	}
}
