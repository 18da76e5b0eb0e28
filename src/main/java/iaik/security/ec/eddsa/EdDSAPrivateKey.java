package iaik.security.ec.eddsa;

import iaik.asn1.ASN;
import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.common.EdParameterSpec;
import iaik.security.ec.common.EdPrivateKey;
import iaik.security.ec.common.EdPublicKey;
import iaik.security.ec.common.EdStandardizedParameterFactory;
import iaik.security.ec.common.EllipticCurve;
import iaik.security.ec.provider.ECCelerate;
import iaik.security.md.SHAKE256InputStream;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.ECPoint;
import java.util.Arrays;

/**
 * EdDSA private key.
 *
 */
public final class EdDSAPrivateKey extends EdPrivateKey {

	/**
	 * The hash of the secret seed.
	 */
	private transient byte [] hashedSeed;

	/**
	 * Create from EdDSA private key spec.
	 * @param priv_spec the EdDSA private key spec
	 */
	public EdDSAPrivateKey(EdDSAPrivateKeySpec priv_spec) {
		// Goes through the full chain: expand seed, derive scalar, compute public point.
		this(priv_spec.getParams(), priv_spec.getSeed());
	}

	/**
	 * New instance from the encoded EdDSA private key.
	 * @param enc_key Encoded EdDSA key
	 * @throws InvalidKeyException if DER encoded body could not be decoded
	 */
	public EdDSAPrivateKey(byte [] enc_key)
			throws InvalidKeyException {
		super(enc_key);
	}

	/**
	 * Create a new EdDSA private key for the given parameters.
	 * @param params the EdDSA parameter definitions 
	 * @param s the random secret seed
	 */
	public EdDSAPrivateKey(EdParameterSpec params, byte [] s) {
		// Hashes the seed first; this throws IllegalArgumentException if the seed length does not
		// match the key size.
		this(params, s, expandSeed(params, s));
	}

	/**
	 * Create a new EdDSA private key for the given parameters and secret seed with pre-hashed seed.
	 * @param params the EdDSA parameter definitions 
	 * @param s the random secret seed
	 * @param hs the hash of the random secret seed
	 */
	EdDSAPrivateKey(EdParameterSpec params, byte [] s, byte [] hs) {
		// The scalar is derived from the hashed seed, not from the raw seed.
		this(params, s, hs, computeS(params, hs));
	}

	/**
	 * Create a new EdDSA private key for the given parameters and secret seed.
	 * @param params the EdDSA parameter definitions 
	 * @param s the random secret seed
	 * @param hs the hash of the random secret seed
	 * @param s_ the secret integer used for a curve point multiplication 
	 */
	EdDSAPrivateKey(EdParameterSpec params, byte [] s, byte [] hs, BigInteger s_) {
		// Public point = generator times scalar.
		this(params, s, hs, s_, params.getCurve().multiplyPoint(params.getGenerator(), s_));
	}

	/**
	 * Create a new EdDSA private key for the given parameters and secret seed with pre-computed public point.
	 * @param params the EdDSA parameter definitions 
	 * @param s the random secret seed
	 * @param hs the hash of the random secret seed
	 * @param s_ the secret integer used for a curve point multiplication 
	 * @param w_ the long term public key / verification key
	 */
	public EdDSAPrivateKey(EdParameterSpec params, byte [] s, byte [] hs, BigInteger s_, ECPoint w_) {
		// Java requires the super call first, so the null checks can only come after it.
		super(params, s, s_, w_);

		if(params == null || s == null || hs == null || w_ == null || s_ == null) {
			throw new NullPointerException("At least one of the parameters is null!");
		}

		// The scalar must lie below order times cofactor.
		if(s_.compareTo(params.getOrder().multiply(BigInteger.valueOf(params.getCofactor()))) >= 0) {
			throw new IllegalArgumentException("s is not a value modulo the curve order!");
		}

		// Fields are set again here so createEncodedPrivateKey below sees these values.
		params_ = params;
		seed_ = s;
		hashedSeed = hs;
		this.s_ = s_;
		this.w_ = w_;
		// Encoding is built last, after every field is set.
		createEncodedPrivateKey();
	}

	@Override
	protected void finalize() throws Throwable {
		// Zeroes the hashed seed so this secret does not stay in memory. Setting it to null makes
		// a second run skip the fill.
		if(hashedSeed != null) {
			Arrays.fill(hashedSeed, (byte) 0);
			hashedSeed = null;
		}
		super.finalize();
	}

	/**
	 * Expands the secret seed by hashing it with the hash algorithm of the parameters. 
	 * @param ec_p the EdDSA parameter definitions
	 * @param s the secret seed
	 * @return the hash (PH(s)) of the secret seed
	 */
	static byte[] expandSeed(EdParameterSpec ec_p, byte[] s) {

		AlgorithmID ha = ec_p.getHashAlgorithm();
		// Hashed seed length in bytes = key bits / 4, e.g. 256 -> 64 and 456 -> 114. The seed must
		// be half of that: 32 or 57 bytes.
		int secretSize = ec_p.getKeySize() >> 2;

		if(s.length != (secretSize >> 1)) {
			throw new IllegalArgumentException("Invalid seed size!");
		}
		
		// SHAKE256 is extendable, so it is asked for exactly secretSize bytes.
		if(ha.equals(AlgorithmID.shake256)) {
			byte[] hhash = new byte[secretSize];
			SHAKE256InputStream shake = new SHAKE256InputStream(secretSize);
			shake.update(s);
			try {
				shake.read(hhash);
			} catch (IOException ex) {
				throw new IllegalArgumentException("SHAKE failure", ex);
			} finally {
				try {
					// Errors on close are ignored; the output has already been read.
					shake.close();
				} catch (IOException ignore) {
				}
			}
			return(hhash);
		}

		MessageDigest messageDigest = null;
		try {
			messageDigest = ha.getMessageDigestInstance();
		} catch (NoSuchAlgorithmException ex) {
			throw new IllegalArgumentException("Invalid hash digest!", ex);
		}

		// A fixed-length digest must match the expected size, e.g. SHA-512 gives 64 bytes for a
		// 256-bit key.
		if(messageDigest.getDigestLength() != secretSize) {
			throw new IllegalArgumentException("Invalid hash digest!");
		}

		messageDigest.update(s);
		return(messageDigest.digest());
	}

	/**
	 * Get the hash of the secret seed.
	 * @return the hash PH(s) of the secret seed
	 */
	byte []getHashedSeed() {
		return(hashedSeed);
	}

	@Override
	protected void decode(byte []enc_priv)
			throws InvalidKeyException {
		
		try {

		// The body is the DER-encoded seed inside an OCTET STRING.
		encodedPrivateKey_ = new ASN1(enc_priv);

			ASN1Object asn1p = private_key_algorithm.getParameter();
			// Only absent or NULL parameters are accepted; the curve is chosen by the algorithm
			// OID alone.
			if(asn1p == null || asn1p.isA(ASN.NULL)) {
			String oid = private_key_algorithm.getAlgorithm().getID();
				EdParameterSpec param = EdStandardizedParameterFactory.getParametersByOID(oid);

				if(param != null) {
					OCTET_STRING s = (OCTET_STRING) encodedPrivateKey_.toASN1Object();
					byte [] sbs = (byte[]) s.getValue(); 

					// Seed length = key bits / 8, e.g. 256 -> 32 and 456 -> 57 bytes.
					if(sbs.length != (param.getKeySize() >>> 3)) {
						throw new IllegalArgumentException("Secret seed does not have the correct length!");
					}

					params_ = param;
					seed_ = sbs;
					hashedSeed = expandSeed(param, sbs);
					s_ = computeS(param, hashedSeed);
					w_ = computeOrGetW();

					// When the encoding carries a public key, the point is recomputed from the
					// scalar and must match it.
					PublicKey pub = getPubKey();
					if(pub != null) {
						EllipticCurve curve = param.getCurve();
						ECPoint W = null;
						
						// The side-channel setting chooses the multiplication routine; both must
						// give the same point.
						if(ECCelerate.isSideChannelProtectionEnabled()) {
							W = curve.secureMultiplyGenerator(s_);
						} else {
							W = curve.multiplyGenerator(s_);					
						}
						if(!w_.equals(W)) {
							throw new InvalidKeyException("Public key does not match the private key!");
						}
					}
				} else {
					throw new InvalidKeyException("Unknown parameter oid: " + oid);
				}
			} else {
				throw new InvalidKeyException("No EdDSA private key: parameters specified!");
			}
		} catch(InvalidKeyException ex) {
			throw ex;
		} catch(Exception ex) {
			throw new InvalidKeyException("Not a valid EdDSA private key!", ex);
    	}
	}

    @Override
    public String getAlgorithm() {
    	return("EdDSA");
    }

	@Override
	protected ECPoint computeOrGetW() {
		PublicKey pub = getPubKey();
		
		if(pub instanceof EdPublicKey) {
			return(((EdPublicKey) pub).getW());
		}
		
		EllipticCurve curve = getParams().getCurve();
		
		if(ECCelerate.isSideChannelProtectionEnabled()) {
			return(curve.secureMultiplyGenerator(s_));
		}
		
		return(curve.multiplyGenerator(s_));
	}
}
