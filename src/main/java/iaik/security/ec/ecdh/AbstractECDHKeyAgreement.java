package iaik.security.ec.ecdh;

import iaik.security.ec.common.ECKey;
import iaik.security.ec.common.ECKeyFactory;
import iaik.security.ec.common.ECParameterSpec;
import iaik.security.ec.common.ECPrivateKey;
import iaik.security.ec.common.ECPublicKey;
import iaik.security.ec.common.EllipticCurve;
import iaik.security.ec.common.KDFParameterSpec;
import iaik.security.ec.common.Util;
import iaik.security.ec.common.X963KeyDerivationFunction;
import iaik.security.ec.provider.ECCelerate;

import java.math.BigInteger;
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
 * Base of the elliptic curve Diffie-Hellman key agreements (SEC 1 sections 3.3.1 and 3.3.2): the
 * shared secret is the x-coordinate of the peer's public point multiplied by {@link #scalar()}, or its
 * ANSI X9.63 KDF output if an {@link ECDHParameterSpec} with KDF parameters was given.
 */
abstract class AbstractECDHKeyAgreement extends KeyAgreementSpi {

  /** The domain parameters of the own private key. */
  ECParameterSpec params;

  /** The own private key. */
  ECPrivateKey privateKey;

  /** The KDF parameters, or {@code null} for the raw shared secret. */
  private KDFParameterSpec kdfParams;

  /** The random source for side-channel protected multiplication; may be {@code null}. */
  private SecureRandom random;

  /** The raw shared secret of the last phase, or {@code null} before doPhase. */
  private byte[] secret;

  /**
   * Gets the scalar that multiplies the peer's public point.
   *
   * @return the scalar
   */
  abstract BigInteger scalar();

  @Override
  protected void engineInit(final Key key, final SecureRandom random)
      throws InvalidKeyException {
    try {
      engineInit(key, null, random);
    } catch (final InvalidAlgorithmParameterException e) {
      // cannot happen without parameters
      throw new InvalidKeyException(e);
    }
  }

  @Override
  protected void engineInit(final Key key, final AlgorithmParameterSpec params,
      final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
    if (params != null && !(params instanceof ECDHParameterSpec)) {
      throw new InvalidAlgorithmParameterException("Only ECDHParameterSpec is supported!");
    }
    final ECKey ecKey = ECKeyFactory.translateKey(key);
    if (!(ecKey instanceof ECPrivateKey)) {
      throw new InvalidKeyException("Not an EC private key!");
    }
    if (params != null && !ecKey.getParams().equals(params)) {
      throw new InvalidAlgorithmParameterException("Parameters do not match the key's domain!");
    }
    this.privateKey = (ECPrivateKey) ecKey;
    this.params = ecKey.getParams();
    this.kdfParams = params != null ? ((ECDHParameterSpec) params).getKDFParams() : null;
    this.random = random;
    this.secret = null;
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
    final ECKey ecKey = ECKeyFactory.translateKey(key);
    if (!(ecKey instanceof ECPublicKey)) {
      throw new InvalidKeyException("Not an EC public key!");
    }
    final ECPublicKey publicKey = (ECPublicKey) ecKey;
    if (!this.params.equals(publicKey.getParams())) {
      throw new InvalidKeyException("The public key is on another curve!");
    }
    if (ECCelerate.isNISTSP56AFullCheckEnabled() && !publicKey.isValid()) {
      throw new InvalidKeyException("The public key fails the SP 800-56A full check!");
    }

    final EllipticCurve curve = this.params.getCurve();
    final ECPoint p;
    if (!ECCelerate.isSideChannelProtectionEnabled()) {
      p = curve.multiplyPoint(publicKey.getW(), scalar());
    } else if (this.random != null) {
      p = curve.secureMultiplyPoint(publicKey.getW(), scalar(), this.random);
    } else {
      p = curve.secureMultiplyPoint(publicKey.getW(), scalar());
    }
    if (ECPoint.POINT_INFINITY.equals(p)) {
      throw new InvalidKeyException("The shared point is the point at infinity!");
    }
    this.secret = Util.intToOctetString(p.getAffineX(), (curve.getField().getFieldSize() + 7) >>> 3);

    return null;
  }

  /**
   * Gets the shared secret of the last phase, through the KDF if one is set, and resets for a new
   * phase.
   *
   * @return the shared secret
   */
  private byte[] secret() {
    if (this.secret == null) {
      throw new IllegalStateException("Key agreement has not been completed!");
    }
    final byte[] z = this.secret;
    if (this.kdfParams == null) {
      return z;
    }
    // a new KDF for each secret, so that its counter starts at 1
    final X963KeyDerivationFunction kdf = new X963KeyDerivationFunction();
    kdf.engineInit(this.kdfParams);
    return kdf.engineGenerateKey(z);
  }

  @Override
  protected byte[] engineGenerateSecret() throws IllegalStateException {
    final byte[] s = secret();
    this.secret = null;
    return s;
  }

  @Override
  protected int engineGenerateSecret(final byte[] sharedSecret, final int offset)
      throws IllegalStateException, ShortBufferException {
    final byte[] s = secret();
    if (sharedSecret.length - offset < s.length) {
      throw new ShortBufferException("Needs " + s.length + " bytes!");
    }
    System.arraycopy(s, 0, sharedSecret, offset, s.length);
    this.secret = null;
    return s.length;
  }

  @Override
  protected SecretKey engineGenerateSecret(final String algorithm) throws IllegalStateException {
    return new SecretKeySpec(engineGenerateSecret(), algorithm);
  }
}
