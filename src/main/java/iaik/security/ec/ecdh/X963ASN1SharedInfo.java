package iaik.security.ec.ecdh;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;

/**
 * The optional shared info structure as specified in ANSI X9.63 for use with
 * CMS.
 * 
 * <pre> -- this item allows different keying data to be generated based on the
 * -- context in which the algorithm identified by
 * keyEncryptionAlgorithm is used SharedInfo ::= SEQUENCE { keyInfo
 * &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;AlgorithmIdentifier, entityUInfo [0]
 * EXPLICIT OCTET STRING OPTIONAL, -- allows the PRF to depend on
 * the sender user keying material suppPubInfo &nbsp;&nbsp;&nbsp;[2] EXPLICIT
 * OCTET STRING -- allows the PRF to depend on the shared
 * secret, the key length and the PRF suppPrivInfo &nbsp;&nbsp;&nbsp;[3]
 * EXPLICIT OCTET STRING OPTIONAL, } </pre>
 */
public final class X963ASN1SharedInfo implements ASN1Type {
	private AlgorithmID keyInfo;
	private byte[] entityUInfo;
	private byte[] entityVInfo;
	private byte[] suppPubInfo;
	private byte[] suppPrivInfo;

	/**
	 * Default constructor. Use {@link #decode(ASN1Object)} to initialize this
	 * instance.
	 */
	public X963ASN1SharedInfo() {
	}

	/**
	 * Constructor for encoding. Use {@link #toASN1Object()} to encode this
	 * instance.
	 * 
	 * @param keyInfo
	 *            the algorithm identifier for the key the shared information is
	 *            tied to; must not be {@code null}.
	 * @param entityUInfo
	 *            the sender's public key or its hash; may be {@code null} if
	 *            not applicable.
	 * @param entityVInfo
	 *            the recipient's public key or its hash; may be {@code null}
	 *            if not applicable.
	 * @param suppPubInfo
	 *            the length of the encrypted key as octet string; may be
	 *            {@code null} if not applicable.
	 * @param suppPrivInfo
	 *            some additional private information (e.g. the
	 *            key-encryption-key); may be {@code null} if not applicable.
	 * @throws NullPointerException
	 *             if {@code keyInfo} is {@code null}.
	 */
	public X963ASN1SharedInfo(final AlgorithmID keyInfo,
			final byte[] entityUInfo, final byte[] entityVInfo,
			final byte[] suppPubInfo, final byte[] suppPrivInfo) {
		if (keyInfo == null) {
			throw new NullPointerException("keyInfo must not be null!");
		}
		this.keyInfo = keyInfo;
		// Each array is cloned so later changes to the caller's arrays cannot alter what
		// toASN1Object encodes.
		this.entityUInfo = entityUInfo != null ? entityUInfo.clone() : null;
		this.entityVInfo = entityVInfo != null ? entityVInfo.clone() : null;
		this.suppPubInfo = suppPubInfo != null ? suppPubInfo.clone() : null;
		this.suppPrivInfo = suppPrivInfo != null ? suppPrivInfo.clone() : null;
	}

	/**
	 * Constructor for decoding. Initializes this instance from the given ASN.1
	 * representation.
	 * 
	 * @param asn1Object
	 *            the ASN.1 shared info object; must not be {@code null}
	 * 
	 * @throws CodingException
	 *             if this instance cannot be decoded from
	 *             {@code asn1Object}.
	 * @see #decode(ASN1Object)
	 */
	public X963ASN1SharedInfo(final ASN1Object asn1Object)
			throws CodingException {
		this.decode(asn1Object);
	}

	/**
	 * Guess what: "this" represents this ASN.1 type as ASN1Object.
	 * 
	 * @return the ASN1Object representing this instance.
	 */
	public SEQUENCE toASN1Object() {
		SEQUENCE s = new SEQUENCE();

		AlgorithmID id = (AlgorithmID) this.keyInfo.clone();
		ASN1Object parameter = this.keyInfo.getParameter();
		// An explicit ASN.1 NULL parameter is encoded as given. Any other parameter, or none, is
		// dropped on a clone, so the stored keyInfo never changes.
		if (parameter != null && parameter.isA(ASN.NULL)) {
			id = this.keyInfo;
		} else {
			id = (AlgorithmID) this.keyInfo.clone();
			id.setParameter(null);
		}
		s.addComponent(id.toASN1Object());

		// Optional fields are written in ascending tag order 0 to 3, and a null field is left out
		// entirely. Tag 1 carries entityVInfo.
		if (this.entityUInfo != null) {
			s.addComponent(new CON_SPEC(0, new OCTET_STRING(this.entityUInfo)));
		}
		if (this.entityVInfo != null) {
			s.addComponent(new CON_SPEC(1, new OCTET_STRING(this.entityVInfo)));
		}
		if (this.suppPubInfo != null) {
			s.addComponent(new CON_SPEC(2, new OCTET_STRING(this.suppPubInfo)));
		}
		if (this.suppPrivInfo != null) {
			s.addComponent(new CON_SPEC(3,
					new OCTET_STRING(this.suppPrivInfo)));
		}

		return s;
	}

	/**
	 * Decodes this ASN.1 type (contained in asn1Object) into this instance.
	 * 
	 * @param asn1Object
	 *            the asn1Object to be parsed for initializing this object.
	 * 
	 * @throws CodingException
	 *             if an error occured while decoding.
	 * @throws NullPointerException
	 *             if argument is {@code null}.
	 */
	public void decode(final ASN1Object asn1Object) throws CodingException {
		int numComp = 0;
		if (asn1Object == null) {
			throw new NullPointerException("obj is null!");
		}
		numComp = asn1Object.countComponents();
		// An empty sequence is rejected because keyInfo, the first component, is mandatory.
		if (numComp < 1) {
			throw new CodingException("ASN1SharedInfo is incomplete!");
		}

		// minimum one component:
		this.keyInfo = new AlgorithmID(asn1Object.getComponentAt(0));
		for (int i = 1; i < numComp; ++i) {
			OCTET_STRING addInfo;
			int j;
			// Every component after keyInfo is cast to CON_SPEC, so an untagged component fails
			// the cast instead of raising CodingException.
			CON_SPEC element = (CON_SPEC) asn1Object.getComponentAt(i);
			// The tagged content is read as a SEQUENCE so the wrapped OCTET STRING can be taken
			// below as its first component.
			element.forceImplicitlyTagged(ASN.SEQUENCE);
			j = element.getAsnType().getTag();
			// the octet string is the first component of the tagged sequence
			addInfo = (OCTET_STRING) ((SEQUENCE) element.getValue())
					.getComponentAt(0);
			// Tags other than 0 to 3 are ignored, and a repeated tag keeps its last value. Fields
			// that are absent are not reset, so decoding into a reused instance keeps their
			// earlier values.
			if (j == 0) {
				this.entityUInfo = (byte[]) addInfo.getValue();
			} else if (j == 1) {
				this.entityVInfo = (byte[]) addInfo.getValue();
			} else if (j == 2) {
				this.suppPubInfo = (byte[]) addInfo.getValue();
			} else if (j == 3) {
				this.suppPrivInfo = (byte[]) addInfo.getValue();
			}
		}

		return;
	}
}
