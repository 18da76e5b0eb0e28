package iaik.security.ec.ecdh;

import java.math.BigInteger;

/**
 * The ECDH key agreement (SEC 1 section 3.3.1): the peer's point is multiplied by the own private
 * value.
 */
public final class ECDHKeyAgreement extends AbstractECDHKeyAgreement {
  @Override
  BigInteger scalar() {
    return this.privateKey.getS();
  }
}
