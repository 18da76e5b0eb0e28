package iaik.security.ec.ecdh;

import iaik.security.ec.common.ECParameterSpec;
import iaik.security.ec.common.KDFParameterSpec;

/**
 * Algorithm parameter spec for use with ECDH and the ANSI X.9.63 key derivation
 * function.
 */
public final class ECDHParameterSpec extends ECParameterSpec {
	private final KDFParameterSpec kdfParams;

	/**
	 * Constructor receiving the ECDH domain parameters and algorithm
	 * parameters for the ANSI X.9.63 key derivation function.
	 * 
	 * @param params
	 *            The ECDH domain parameters; must not be {@code null}.
	 * @param kdfParams
	 *            The algorithm parameters for the ANSI X.9.63 key derivation
	 *            function or {@code null} if no key derivation function shall
	 *            be applied.
	 * @throws NullPointerException
	 *             if {@code params} is {@code null}
	 */
	public ECDHParameterSpec(final ECParameterSpec params,
			final KDFParameterSpec kdfParams) {
		// Each domain parameter is copied out of params one by one, so params itself is not kept;
		// a null params fails here with NullPointerException.
		super(params.getCurve(), params.getGenerator(), params.getOrder(),
				params.getCofactor(), params.getHashAlgorithmID(),
				params.getOID());
		this.kdfParams = kdfParams;
	}

	/**
	 * Constructor receiving the ECDH domain parameters.
	 * <p>
	 * Use this constructor if the key derivation function according to ANSI
	 * X.9.63 shall not be applied.
	 * </p>
	 * 
	 * @param params
	 *            The ECDH domain parameters; must not be {@code null}.
	 * @throws NullPointerException
	 *             if {@code params} is {@code null}
	 */
	public ECDHParameterSpec(final ECParameterSpec params) {
		this(params, null);
	}

	/**
	 * Retrieves the algorithm parameters for the ANSI X.9.63 key derivation
	 * function to be applied with ECDH.
	 * 
	 * @return The algorithm parameters for the ANSI X.9.63 key derivation
	 *         function or {@code null} if no key derivation function shall be
	 *         applied with ECDH.
	 */
	public KDFParameterSpec getKDFParams() {
		return this.kdfParams;
	}

	@Override
	public boolean equals(final Object other) {
		if (other == null || !(other instanceof ECDHParameterSpec)) {
			return false;
		}

		final ECDHParameterSpec pOther = (ECDHParameterSpec) other;
		boolean result = super.equals(pOther);
		if (result) {
			// A null KDF spec equals only another null KDF spec, so specs with the same domain
			// parameters but different KDF settings are unequal.
			result = this.kdfParams != null ? this.kdfParams.equals(pOther.kdfParams)
					: pOther.kdfParams == null;
		}

		return result;
	}

	@Override
	public int hashCode() {
		// A null KDF spec adds 0, which keeps the hash consistent with equals.
		return (super.hashCode() << 16)
				+ (this.kdfParams != null ? this.kdfParams.hashCode() : 0);
	}
}
