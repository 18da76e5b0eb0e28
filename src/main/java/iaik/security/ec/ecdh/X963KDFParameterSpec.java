package iaik.security.ec.ecdh;

import iaik.asn1.DerCoder;
import iaik.asn1.structures.AlgorithmID;

import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.util.Arrays;

/**
 * ANSI X9.63 KDF parameter specification.
 */
public final class X963KDFParameterSpec implements KDFParameterSpec {
	private final AlgorithmID digestId;
	private final MessageDigest messageDigest;
	private final int keyLength, maxHashBitLength;
	private final byte[] sharedInformation;

	/**
	 * Constructor receiving the message digest to be used along with the key
	 * length desired.
	 * 
	 * @param md
	 *            The message digest algorithm to use; must not be {@code null}.
	 * @param keyLength
	 *            The length of the key to be derived from the KDF.
	 * @throws NullPointerException
	 *             if {@code md} is {@code null}.
	 * @throws InvalidParameterException
	 *             if {@code keyLength <= 0}.
	 */
	public X963KDFParameterSpec(final AlgorithmID md, final int keyLength) {
		this(md, keyLength, (byte[]) null);
	}

	/**
	 * Constructor receiving the message digest to be used along with the key
	 * length desired and any further optional shared information.
	 * 
	 * @param md
	 *            The message digest algorithm to use; must not be {@code null}.
	 * @param keyLength
	 *            The length of the key to be derived from the KDF.
	 * @param sharedInfo
	 *            Optional shared information; may be {@code null}.
	 * @throws NullPointerException
	 *             if {@code md} is {@code null}.
	 * @throws InvalidParameterException
	 *             if {@code keyLength <= 0} or if {@code md} is not one of
	 *             SHA-1/SHA-224/SHA-256/SHA-384/SHA-512 algorithm OIDs.
	 */
	public X963KDFParameterSpec(final AlgorithmID md, final int keyLength,
			final byte[] sharedInfo) {
		if (md == null) {
			throw new NullPointerException();
		}
		if (keyLength <= 0) {
			throw new InvalidParameterException("keyLength must be positive!");
		}
		// The digest id is checked before any digest instance is created, so an unsupported id
		// raises InvalidParameterException rather than ProviderException. SHA-1, SHA-224 and
		// SHA-256 map to 61; SHA-384 and SHA-512 map to 125.
		if (md.equals(AlgorithmID.sha) || md.equals(AlgorithmID.sha1)
				|| md.equals(AlgorithmID.sha224)
				|| md.equals(AlgorithmID.sha256)) {
			this.maxHashBitLength = 61;
		} else if (md.equals(AlgorithmID.sha384) || md.equals(AlgorithmID.sha512)) {
			this.maxHashBitLength = 125;
		} else {
			throw new InvalidParameterException(
					"md must be one of SHA-1/SHA-224/SHA-256/SHA-384/SHA-512!");
		}
		try {
			// The checked NoSuchAlgorithmException is turned into an unchecked ProviderException,
			// and its cause is not attached.
			this.messageDigest = md.getMessageDigestInstance();
		} catch (final NoSuchAlgorithmException e) {
			throw new ProviderException(
					"Either md is not a message digest id or the IAIK-JCE provider is unavailable!");
		}
		this.digestId = md;
		this.keyLength = keyLength;
		// The array is cloned so the caller cannot change the shared info after construction.
		this.sharedInformation = sharedInfo != null ? sharedInfo.clone() : null;
	}

	/**
	 * Constructor receiving the message digest to be used along with the key
	 * length desired and a ANSI X.9.63 shared information structure.
	 * 
	 * @param md
	 *            The message digest algorithm to use; must not be {@code null}.
	 * @param keyLength
	 *            The length of the key to be derived from the KDF.
	 * @param sharedInfo
	 *            The shared information structure; must not be {@code null}.
	 * @throws NullPointerException
	 *             if {@code md} or {@code sharedInfo} is {@code null}.
	 * @throws InvalidParameterException
	 *             if {@code keyLength <= 0} or if {@code md} is not one of
	 *             SHA-1/SHA-224/SHA-256/SHA-384/SHA-512 algorithm OIDs.
	 */
	public X963KDFParameterSpec(final AlgorithmID md, final int keyLength,
			final X963ASN1SharedInfo sharedInfo) {
		// The structure is DER-encoded once here and only the bytes are kept, so equals and
		// hashCode compare encodings. A null sharedInfo throws NullPointerException during
		// encoding.
		this(md, keyLength, DerCoder.encode(sharedInfo.toASN1Object()));
	}

	/**
	 * Get the message digest contained in this parameter specification.
	 * 
	 * @return This parameter specification's message digest instance.
	 */
	public MessageDigest getMessageDigest() {
		// This is the single instance created in the constructor, not a copy, so every caller
		// shares its internal state.
		return this.messageDigest;
	}

	/**
	 * Retrieves the length of the (symmetric) key to be derived from the key
	 * derivation function this object specifies parameters for.
	 * 
	 * @return The length of the to be derived (symmetric) key.
	 */
	public int getKeyLength() {
		return this.keyLength;
	}

	/**
	 * Get a clone of the additional shared information contained within this
	 * parameter spec.
	 * 
	 * @return The additional shared information (or {@code null} if none was
	 *         given).
	 */
	public byte[] getSharedInformation() {
		return this.sharedInformation != null ? this.sharedInformation.clone()
				: null;
	}

	/**
	 * Get the maximum hash bit length value associated with the message digest
	 * this instance represents.
	 * 
	 * @return 61 for SHA-1/SHA-224/SHA-256 and 125 for SHA-384/SHA-512.
	 */
	public int getMaxHashBitLength() {
		return this.maxHashBitLength;
	}

	@Override
	public boolean equals(final Object other) {
		if (other == null || !(other instanceof X963KDFParameterSpec)) {
			return false;
		}
		final X963KDFParameterSpec pOther = (X963KDFParameterSpec) other;

		boolean result;
		// messageDigest and maxHashBitLength are not compared. maxHashBitLength is fixed by
		// digestId anyway.
		result = (this.keyLength == pOther.keyLength);
		if (result) {
			result = this.digestId != null ? this.digestId
					.equals(pOther.digestId) : pOther.digestId == null;
			if (result) {
				result = Arrays.equals(this.sharedInformation,
						pOther.sharedInformation);
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode gives 0 for null shared info, which agrees with Arrays.equals treating
		// two nulls as equal.
		return (Arrays.hashCode(this.sharedInformation) << 16)
				+ (this.digestId.hashCode() << 8) + this.keyLength;
	}
}
