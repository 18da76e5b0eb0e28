package iaik.security.ec.ecdh;

import iaik.security.ec.common.EdKey;
import iaik.security.ec.common.EdKeyFactory;
import iaik.security.ec.common.EdParameterSpec;
import iaik.security.ec.common.EdPrivateKey;
import iaik.security.ec.common.EdPublicKey;
import iaik.security.ec.common.Util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECPoint;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

/**
 * The X25519 and X448 key agreements of RFC 7748; the curve is the one of the private key. The
 * shared secret is the little-endian u-coordinate of the peer's point multiplied by the clamped
 * private scalar; an all-zero secret is refused (RFC 7748 section 6).
 */
public final class EdDHKeyAgreement extends KeyAgreementSpi {

  /** The own private key. */
  private EdPrivateKey privateKey;

  /** The shared secret of the last phase, or {@code null} before doPhase. */
  private byte[] secret;

  @Override
  protected void engineInit(final Key key, final SecureRandom random) throws InvalidKeyException {
    final EdKey edKey = EdKeyFactory.translateKey(key);
    // X25519 and X448 keys have no hash algorithm, unlike the EdDSA keys on the same curves
    if (!(edKey instanceof EdPrivateKey) || edKey.getParams().getHashAlgorithm() != null) {
      throw new InvalidKeyException("Not an X25519 or X448 private key!");
    }
    this.privateKey = (EdPrivateKey) edKey;
    this.secret = null;
  }

  @Override
  protected void engineInit(final Key key, final AlgorithmParameterSpec params,
      final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
    if (params != null) {
      throw new InvalidAlgorithmParameterException("No parameters are supported!");
    }
    engineInit(key, random);
  }

  @Override
  protected Key engineDoPhase(final Key key, final boolean lastPhase)
      throws InvalidKeyException, IllegalStateException {
    if (this.privateKey == null) {
      throw new IllegalStateException("Not initialized!");
    }
    if (!lastPhase) {
      throw new IllegalStateException("Only two parties are supported!");
    }
    final EdKey edKey = EdKeyFactory.translateKey(key);
    final EdParameterSpec params = this.privateKey.getParams();
    if (!(edKey instanceof EdPublicKey) || !params.equals(edKey.getParams())) {
      throw new InvalidKeyException("Not a public key on the curve of the private key!");
    }

    final ECPoint p = params.getCurve().multiplyPoint(((EdPublicKey) edKey).getW(),
        this.privateKey.getS());
    // the point at infinity has the u-coordinate 0
    if (ECPoint.POINT_INFINITY.equals(p) || p.getAffineX().signum() == 0) {
      throw new InvalidKeyException("The shared secret is all zero!");
    }
    this.secret = Util.intToLEBytes(p.getAffineX(), params.getKeySize() >>> 3);

    return null;
  }

  @Override
  protected byte[] engineGenerateSecret() throws IllegalStateException {
    if (this.secret == null) {
      throw new IllegalStateException("Key agreement has not been completed!");
    }
    final byte[] s = this.secret;
    this.secret = null;
    return s;
  }

  @Override
  protected int engineGenerateSecret(final byte[] sharedSecret, final int offset)
      throws IllegalStateException, ShortBufferException {
    if (this.secret != null && sharedSecret.length - offset < this.secret.length) {
      throw new ShortBufferException("Needs " + this.secret.length + " bytes!");
    }
    final byte[] s = engineGenerateSecret();
    System.arraycopy(s, 0, sharedSecret, offset, s.length);
    return s.length;
  }

  @Override
  protected SecretKey engineGenerateSecret(final String algorithm) throws IllegalStateException {
    return new SecretKeySpec(engineGenerateSecret(), algorithm);
  }
}
