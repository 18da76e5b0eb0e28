package iaik.security.ec.ecdh;

import java.math.BigInteger;

/**
 * The ECDH key agreement using cofactors.
 */
public final class ECDHWithCofactorKeyAgreement extends a {
	@Override
	BigInteger a() {
		// The cofactor is widened to BigInteger before it multiplies the getS() value.
		final BigInteger c = BigInteger.valueOf(this.a.getCofactor());
		return this.b.getS().multiply(c);
	}
}
