/*
 * Cofactor ECDH variant that overrides scalar() to return the private value multiplied by the
 * domain cofactor.
 */
package iaik.security.ec.ecdh;

import java.math.BigInteger;

/**
 * The ECDH key agreement using cofactors.
 */
public final class ECDHWithCofactorKeyAgreement extends AbstractECDHKeyAgreement {
	@Override
	BigInteger scalar() {
		final BigInteger c = BigInteger.valueOf(this.params.getCofactor());
		// For example, a cofactor of 4 and a private value of 7 give 28.
		return this.privateKey.getS().multiply(c);
	}
}
