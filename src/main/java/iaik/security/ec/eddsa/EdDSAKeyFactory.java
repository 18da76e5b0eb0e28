/*
 * Builds and converts EdDSA keys for the JCA key factory interface. engineGeneratePrivate builds
 * private keys from an EdDSAPrivateKeySpec or a PKCS#8 encoding. engineTranslateKey,
 * engineGetKeySpec and the public translateKey all go through convertKey. convertKey first tries a
 * direct conversion; when that rejects the key, it re-parses the key's encoding through
 * PublicKeyInfo or PrivateKeyInfo with the ECCelerate provider and tries once more.
 * engineGetKeySpec translates before exporting, so keys from other providers can be exported once
 * they convert.
 */
package iaik.security.ec.eddsa;

import iaik.pkcs.pkcs8.PrivateKeyInfo;
import iaik.security.ec.common.EdKey;
import iaik.security.ec.common.EdKeyFactory;
import iaik.security.ec.provider.ECCelerate;
import iaik.x509.PublicKeyInfo;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * EdDSA key factory.
 *
 */
public final class EdDSAKeyFactory extends EdKeyFactory {

	/**
	 * Accepts only EdDSAPrivateKeySpec and PKCS8EncodedKeySpec. Any other spec falls through to
	 * "not supported".
	 */
	@Override
	protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
			throws InvalidKeySpecException {
		if(keySpec == null) {
			throw new NullPointerException();
		}

		try {
			if(keySpec instanceof EdDSAPrivateKeySpec) {
				return(new EdDSAPrivateKey((EdDSAPrivateKeySpec) keySpec));
			} else if(keySpec instanceof PKCS8EncodedKeySpec) {
				return(new EdDSAPrivateKey(((PKCS8EncodedKeySpec) keySpec).getEncoded()));
			}
		} catch (InvalidKeyException ex) {
			// Decoding failures reported as InvalidKeyException surface as
			// InvalidKeySpecException, keeping the cause.
			throw new InvalidKeySpecException("Invalid KeySpec!", ex);
		}
		
		throw new InvalidKeySpecException("KeySpec not supported!");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpecClass)
			throws InvalidKeySpecException {
		if(key == null || keySpecClass == null) {
			throw new NullPointerException();
		}

		try {
			// A key that cannot be converted becomes an InvalidKeySpecException here.
			key = engineTranslateKey(key);
		} catch (InvalidKeyException ex) {
			throw new InvalidKeySpecException(ex);
		}

		if(key instanceof EdDSAPrivateKey) {
			EdDSAPrivateKey priv = (EdDSAPrivateKey) key;
			
			if(EdDSAPrivateKeySpec.class.isAssignableFrom(keySpecClass)) {
				// The spec receives a copy of the key's seed, since the spec's finalizer zeroes it.
				return ((T) new EdDSAPrivateKeySpec(priv.getSeed().clone(), priv.getParams()));
			}

			if(PKCS8EncodedKeySpec.class.isAssignableFrom(keySpecClass)) {
				return ((T) new PKCS8EncodedKeySpec(key.getEncoded()));
			}
			
			throw new InvalidKeySpecException("Cannot convert to this key spec!");
		}

		// Keys other than EdDSA private keys, such as translated public keys, are exported by the
		// parent factory.
		return(super.engineGetKeySpec(key, keySpecClass));
	}

	@Override
	protected Key engineTranslateKey(Key key) throws InvalidKeyException {
		return(convertKey(key));
	}

	private static Key convertKey(Key key) throws InvalidKeyException {
		if(key == null) {
			throw new InvalidKeyException("The key is null!");
		}

		Key result = null;
		if(key instanceof PublicKey) {
			try {
				// If translatePublicKey rejects the key, its encoding is parsed through
				// PublicKeyInfo with the ECCelerate provider and translated again; a second
				// failure propagates.
				result = translatePublicKey((PublicKey) key);
			} catch (InvalidKeyException expectedToBeGenericPublicKey) {
				result = translatePublicKey(PublicKeyInfo.getPublicKey(key.getEncoded(), 
						ECCelerate.getInstance()));
			}
		}

		if(key instanceof PrivateKey) {
			try {
				result = convertPrivateKey((PrivateKey) key);
			} catch (InvalidKeyException expectedToBeGenericPrivateKey) {
				result = convertPrivateKey(PrivateKeyInfo.getPrivateKey(key.getEncoded(),
						ECCelerate.getInstance()));
			}
		}

		// result stays null only when the key is neither a PublicKey nor a PrivateKey, for example
		// a secret key.
		if(result == null) throw new InvalidKeyException("Key not supported!");
		return(result);
	}

	private static EdDSAPrivateKey convertPrivateKey(PrivateKey priv) throws InvalidKeyException {
		EdDSAPrivateKey result;
		// An ECPrivateKey is accepted only if it already is an EdDSAPrivateKey or a
		// PrivateKeyInfo. Other EC keys are rejected here, which makes convertKey retry from their
		// encoding. Any non-EC private key is parsed directly from its encoding.
		if(priv instanceof ECPrivateKey) {
			if(priv instanceof EdDSAPrivateKey) {
				result = (EdDSAPrivateKey) priv;
			} else if(priv instanceof PrivateKeyInfo) {
				result = new EdDSAPrivateKey(priv.getEncoded());
			} else {
				throw new InvalidKeyException("Key not supported!");
			}
		} else {
			result = new EdDSAPrivateKey(priv.getEncoded());
		}

		return(result);
	}

	/**
	 * Convert public or secret key to EdDSA key.
	 * @param key a public or secret key
	 * @return the converted EdDSA public or secret key
	 * @throws InvalidKeyException if the key is not supported or cannot be converted
	 */
	public static EdKey translateKey(Key key) throws InvalidKeyException {
		// Throws InvalidKeyException for null or unsupported keys, as convertKey does.
		return((EdKey) convertKey(key));
	}
}
