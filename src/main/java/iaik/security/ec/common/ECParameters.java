package iaik.security.ec.common;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.ObjectID;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * This class supports a detailed specification for an elliptic curve algorithm
 * parameter set.
 */
public final class ECParameters extends AlgorithmParametersSpi {

	/**
	 * determines whether an {@link ECGenParameterSpec} instance is set with the
	 * OID (<code>false</code>) or with the curve name (<code>true</code>).
	 */
	private static boolean useCurveName = false;
	
	/**
	 * Global setting read by engineGetParameterSpec(). When true, an ECGenParameterSpec is built
	 * from the registered curve name even if an OID is known.
	 */
	public static void setSetCurveNameForECGenParameterSpec(boolean doSet) {
		useCurveName = doSet;
	}
	
	/**
	 * The EC Domain Parameters backing this implementation.
	 */
	private ECParameterSpec params;

	 // //////////////////////////////////////////////////////////////////////////
	// Methods implementing abstract "AlgorithmParametersSpi" methods
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Initializes this parameter object using the parameters specified in the
	 * given <code>paramSpec</code>. The given parameter object may either
	 * specify an explicit set of EC domain parameters, or may be of type
	 * {@link ECGenParameterSpec}. In the latter case, the standardized
	 * domain parameters corresponding to the given OID will be taken.
	 * 
	 * @param paramSpec
	 *            the parameter specification.
	 * 
	 * @throws InvalidParameterSpecException
	 *             in case pre-standardized domain parameter fetching failed or
	 *             the given spec resembles invalid domain parameters.
	 */
	@Override
	protected void engineInit(AlgorithmParameterSpec paramSpec)
			throws InvalidParameterSpecException {
		// need to be explicitly reset, as this ECParameters instance may be
		// used repeatedly
		this.params = null;
		// params was reset above, so a failed init leaves it null. This package's specs are stored
		// without re-validation; any other JDK spec is validated and converted.
		if (paramSpec instanceof java.security.spec.ECParameterSpec) {
			if (paramSpec instanceof ECParameterSpec) {
				this.params = (ECParameterSpec) paramSpec;
			} else {
				try {
					this.params = ECParameterSpec
							.getParameterSpec((java.security.spec.ECParameterSpec) paramSpec);
				} catch (Exception e) {
					throw new InvalidParameterSpecException(
							"Invalid curve or curve parameters: " + e);
				}
			}
		} else if (paramSpec instanceof ECGenParameterSpec) {
			// SpecificParams undefined as the application wants to refer to
			// one of the pre-specified EC domain parameters. This indicates to
			// simply load the ASN.1 encoded pre-stored curve.
			this.params = ECStandardizedParameterFactory
					.getParameters((ECGenParameterSpec) paramSpec);
			if (this.params == null) {
				throw new InvalidParameterSpecException("Unknown curve "
						+ ((ECGenParameterSpec) paramSpec).getName());
			}
		} else {
			throw new InvalidParameterSpecException(
					"Parameter must be of type ECParameterSpec!");
		}
	}

	/**
	 * Imports the specified parameters and decodes them having the ASN.1
	 * encoding rules. (In this case DER is assumed.)
	 * 
	 * @param encodedParams
	 *            ASN.1 encoded EC Domain Parameters.
	 * 
	 * @throws IOException
	 *             if parsing the given byte array fails.
	 */
	@Override
	protected void engineInit(byte[] encodedParams) throws IOException {
		// Only CodingException becomes IOException. IllegalArgumentException from
		// ECParameterSpec.decode() passes through unchecked.
		try {
			// decode the EC Domain Parameters from their ASN.1 encoding
			ASN1Object asn = DerCoder.decode(encodedParams);
			setFromASN1(asn);
		} catch (CodingException e) {
			throw new IOException("Parsing error: " + e);
		}
	}

	/**
	 * Imports the parameters from <code>encodedParams</code> and decodes them
	 * according to the specified decoding scheme. See also in
	 * {@link #engineInit(byte[])} as this method is equivalent to the former.
	 * 
	 * @param encodedParams
	 *            ASN.1 encoded EC Domain Parameters.
	 * @param decodingMethod
	 *            is ignored.
	 * 
	 * @throws IOException
	 *             if parsing the given byte array fails.
	 */
	@Override
	protected void engineInit(byte[] encodedParams, String decodingMethod)
			throws IOException {
		// The decoding method is ignored; DER is always assumed.
		engineInit(encodedParams);
	}

	/**
	 * Returns a (transparent) specification of the current key eventually
	 * backing this parameter set as specified by <code>paramSpec</code>.
	 * 
	 * @param paramSpec
	 *            the parameter specification class in which the parameters
	 *            should be returned. Either {@link ECParameterSpec} or
	 *            {@link ECGenParameterSpec}.
	 * 
	 * @return the parameter set in <code>paramSpec</code>.
	 * 
	 * @throws InvalidParameterSpecException
	 *             in case the parameters cannot be specified as per
	 *             <code>paramSpec</code>.
	 */
	@Override
	protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(
			Class<T> paramSpec) throws InvalidParameterSpecException {
		// This also matches the JDK ECParameterSpec and AlgorithmParameterSpec, because both are
		// supertypes. All of these return the stored instance itself, not a copy.
		if (paramSpec.isAssignableFrom(ECParameterSpec.class)) {
			@SuppressWarnings("unchecked")
			T p = (T) this.params;
			return p;
		} else if (paramSpec
				.isAssignableFrom(java.security.spec.ECParameterSpec.class)) {
			@SuppressWarnings("unchecked")
			T p = (T) new java.security.spec.ECParameterSpec(this.params.getCurve(),
					this.params.getGenerator(), this.params.getOrder(), this.params.getCofactor());
			return p;
		} else if (paramSpec.isAssignableFrom(ECGenParameterSpec.class)) {
			// Application With ECGenParameterSpec, the application indicates
			// that it wants to refer to the pre-specified EC domain parameters
			// with the specified name.
			
			// first, check the spec name, then the OID
			String curveName = this.params.getSpecName();
			// A spec name set on the parameters always wins. Otherwise the OID is used, unless it
			// is absent or useCurveName asks for the registered name.
			if(curveName == null) {
				curveName = this.params.getOID();
				// if the curve cannot be referenced via OID
				// --> try to find the curve name
				if(curveName == null || useCurveName) {
					curveName = ECStandardizedParameterFactory.getName(params);
				}
			}
			@SuppressWarnings("unchecked")
			T p = (T) new ECGenParameterSpec(curveName);
			return p;
		} else {
			throw new InvalidParameterSpecException(
					"Unsupported AlgorithmParameterSpec!");
		}
	}

	/**
	 * Calls of this method are equivalent to calling {@link #engineGetEncoded()}.
	 * This method is implemented as we support DER encoding of EC Domain Parameters.
	 * 
	 * @return the ASN.1 DER encoding.
	 * 
	 * @throws IOException
	 *             if encoding of this parameters fails.
	 */
	@Override
	protected byte[] engineGetEncoded(String encodingMethod) throws IOException {
		// The encoding method is ignored; DER is always produced.
		return engineGetEncoded();
	}

	/**
	 * Returns the ASN.1 DER encoding of these EC Domain Parameters.
	 * 
	 * @return the ASN.1 DER encoding.
	 * 
	 * @throws IOException
	 *             if encoding of this parameters fails.
	 */
	@Override
	protected byte[] engineGetEncoded() throws IOException {
		// Throws NullPointerException before init. Yields only the OID when ECParameterSpec's OID
		// encoding applies.
		return DerCoder.encode(this.toASN1Object());
	}

	/**
	 * Return the string representation of the domain parameters set in this
	 * {@link ECParameters} object, if any.
	 * 
	 * @return "" in case this parameters are empty, or a string representation
	 *         of the domain parameters backing this {@link ECParameters}
	 *         object.
	 */
	@Override
	protected String engineToString() {
		if (this.params == null) {
			return "";
		} else {
			return this.params.toString();
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Miscellaneous Methods
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Parses the ASN.1 Object given as <code>asn1Params</code> to domain
	 * parameters. In case the given ASN.1 object is of type {@link ObjectID},
	 * this object identifies a pre-standardized EC Domain parameters set of
	 * type {@link ECParameterSpec}.
	 * 
	 * @param asn1Params
	 *            ASN.1 Object to be parsed to this type.
	 * 
	 * @throws CodingException
	 *             if parsing the given ASN.1 object fails.
	 */
	void setFromASN1(ASN1Object asn1Params) throws CodingException {
		if (asn1Params == null) {
			throw new NullPointerException("asn1Params must not be null!");
		}
		ECParameterSpec params;
		// A named curve unknown to the factory becomes CodingException, which engineInit(byte[])
		// turns into IOException.
		if (asn1Params.isA(ASN.ObjectID)) {
			ObjectID oid = (ObjectID) asn1Params;
			params = ECStandardizedParameterFactory
					.getParametersByOID((String) oid.getValue());
			if (params == null) {
				throw new CodingException("Unknown parameter oid " + oid);
			}
		} else {
			// parameters are given as {@link SpecificParams}-instance
			params = ECParameterSpec.decode(asn1Params);
		}
		// Assigned only after parsing succeeds, so a failed parse keeps the previous parameters.
		this.params = params;
	}

	/**
	 * Returns the ASN.1 of key parameters.
	 * 
	 * @return the ASN.1 of key parameters.
	 */
	public ASN1Object toASN1Object() {
		if (this.params == null) {
			throw new NullPointerException("Cannot encode null params!");
		}
		return this.params.toASN1Object();
	}

}
