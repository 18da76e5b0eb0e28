package iaik.security.ec.eddsa;

import iaik.security.ec.common.EdParameterSpec;

import java.security.spec.KeySpec;
import java.util.Arrays;

/**
 * EdDSA private key specification.
 *
 */
public final class EdDSAPrivateKeySpec implements KeySpec {

	/**
	 * The secret seed that is used to derive the secret key.
	 */
	private final transient byte[] seed;

	/**
	 * The EdDSA algorithm parameters.
	 */
	private final EdParameterSpec params;

	/**
	 * Create new EdDSA private key spec from secret seed.
	 * @param seed the secret seed
	 * @param params the EdDSA algorithm parameters
	 */
	public EdDSAPrivateKeySpec(byte[] seed, EdParameterSpec params) {
		// The seed array is stored as given, not copied. getSeed() hands out a copy, so
		// EdDSAPrivateKey(EdDSAPrivateKeySpec) keeps its own array.
		this.seed = seed;
		this.params = params;
	}

	/**
	 * Get the secret seed.
	 * @return the secret seed
	 */
	public byte[] getSeed() {
		return(seed == null ? null : seed.clone());
	}

	/**
	 * The EdDSA parameter of this specification.
	 * @return the EdDSA parameter
	 */
	public EdParameterSpec getParams() {
		return(params);
	}

	@Override
	protected void finalize() throws Throwable {
		if(seed != null) {
			// Zeroes the referenced array; keys built from this spec hold their own copy.
			Arrays.fill(seed, (byte)0);
		}
		super.finalize();
	}
}
