package iaik.security.ec.common;

import iaik.security.ec.errorhandling.InvalidCurveParameterSpecException;

import java.math.BigInteger;

/**
 * A private key spec whose domain parameters are of type
 * {@link ECParameterSpec}.
 */
public final class ECPrivateKeySpec extends java.security.spec.ECPrivateKeySpec {
	/**
	 * Creates a new ECPrivateKeySpec instance.
	 * 
	 * @param s the secret value
	 * @param params the domain parameters
	 */
	public ECPrivateKeySpec(BigInteger s, ECParameterSpec params) {
		super (s, params);
	}

	/**
	 * Creates a new ECPrivateKeySpec instance.
	 * 
	 * @param spec the private key spec
	 * @throws InvalidCurveParameterSpecException is thrown if the given params are invalid.
	 */
	public ECPrivateKeySpec(java.security.spec.ECPrivateKeySpec spec) throws InvalidCurveParameterSpecException {
		// The JDK parameters are validated and converted. This package's instances pass through
		// unchanged.
		super (spec.getS(), ECParameterSpec.getParameterSpec(spec.getParams()));
	}

	/**
	 * @return the private keys domain parameters
	 */
	@Override
	public ECParameterSpec getParams() {
		// The cast holds because both constructors pass this package's ECParameterSpec.
		return (ECParameterSpec) super.getParams();
	}

}
