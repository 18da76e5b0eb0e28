package iaik.security.ec.ecdsa;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.SEQUENCE;
import iaik.security.ec.common.ECKey;
import iaik.security.ec.common.ECKeyFactory;
import iaik.security.ec.common.ECParameterSpec;
import iaik.security.ec.common.ECPrivateKey;
import iaik.security.ec.common.ECPublicKey;
import iaik.security.ec.common.EllipticCurve;
import iaik.security.ec.common.SecurityStrength;
import iaik.security.ec.common.Util;
import iaik.security.ec.math.curve.ECDSAMultiplySimultaneouslyAndCompareHelper;
import iaik.security.ec.provider.ECCelerate;
import iaik.security.provider.IAIK;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.util.Arrays;

/**
 * ECDSA (X9.62, SEC 1 section 4.1, FIPS 186-4) over the prime and binary curves of this library. The
 * signature is either the DER encoded {@code SEQUENCE { INTEGER r, INTEGER s }} or, in plain form (BSI
 * TR-03111), r followed by s, each padded to the byte length of the order n. Each registered algorithm
 * is a small subclass that fixes the digest and the form.
 */
abstract class ECDSASignatureBase extends SignatureSpi {

  /**
   * The states of a signature object.
   */
  enum SignatureState {
    UNINITIALIZED, SIGN, VERIFY
  }

  /** The current state. */
  SignatureState state = SignatureState.UNINITIALIZED;

  /** The message digest, or {@code null} if the input is the hash itself (NONE). */
  private final MessageDigest digest;

  /** The buffered input when there is no digest. */
  private final ByteArrayOutputStream buffer = new ByteArrayOutputStream(64);

  /** Whether the signature is r || s instead of DER. */
  private final boolean plain;

  /** The domain parameters of the current key. */
  private ECParameterSpec params;

  /** The private key when signing. */
  private ECPrivateKey privateKey;

  /** The source of randomness for k when signing. */
  private SecureRandom random;

  /** The verification step, holding G and the public point W. */
  private ECDSAMultiplySimultaneouslyAndCompareHelper helper;

  /**
   * Creates an ECDSA signature object.
   *
   * @param digestName the name of the digest at the IAIK provider, or {@code null} for NONE
   * @param plain whether the signature is r || s instead of DER
   */
  ECDSASignatureBase(final String digestName, final boolean plain) {
    this.plain = plain;
    try {
      digest = (digestName == null) ? null : MessageDigest.getInstance(digestName, IAIK.getInstance());
    } catch (final NoSuchAlgorithmException ex) {
      throw new ProviderException(ex);
    }
  }

  @Override
  protected void engineInitSign(final PrivateKey key) throws InvalidKeyException {
    engineInitSign(key, null);
  }

  @Override
  protected void engineInitSign(final PrivateKey key, final SecureRandom random)
      throws InvalidKeyException {
    final ECKey ecKey = ECKeyFactory.translateKey(key);
    if (!(ecKey instanceof ECPrivateKey)) {
      throw new InvalidKeyException("Not an EC private key!");
    }
    final ECParameterSpec keyParams = ecKey.getParams();
    final SecurityStrength strength = SecurityStrength.getSecurityStrength(keyParams.getOrder());
    // A default generator matches the strength of the order; a given one is checked only while
    // SP 800-57 enforcement is on.
    if (random == null) {
      this.random = SecurityStrength.getSecureRandom(strength);
    } else {
      if (ECCelerate.areSP80057RecommendationsEnforced()) {
        Util.checkSecureRandom(random, strength);
      }
      this.random = random;
    }
    keyParams.getCurve().setGenerator(keyParams.getGenerator());
    params = keyParams;
    privateKey = (ECPrivateKey) ecKey;
    reset();
    state = SignatureState.SIGN;
  }

  @Override
  protected void engineInitVerify(final PublicKey key) throws InvalidKeyException {
    final ECKey ecKey = ECKeyFactory.translateKey(key);
    if (!(ecKey instanceof ECPublicKey)) {
      throw new InvalidKeyException("Not an EC public key!");
    }
    final ECParameterSpec keyParams = ecKey.getParams();
    final iaik.security.ec.math.curve.EllipticCurve curve = keyParams.getCurve().getIAIKCurve();
    final ECDSAMultiplySimultaneouslyAndCompareHelper newHelper =
        new ECDSAMultiplySimultaneouslyAndCompareHelper(curve);
    newHelper.precomputeFirstPoint(curve.newPoint(keyParams.getGenerator()));
    newHelper.precomputeSecondPoint(curve.newPoint(((ECPublicKey) ecKey).getW()));
    params = keyParams;
    helper = newHelper;
    reset();
    state = SignatureState.VERIFY;
  }

  @Override
  protected void engineUpdate(final byte b) throws SignatureException {
    engineUpdate(new byte[] { b }, 0, 1);
  }

  @Override
  protected void engineUpdate(final byte[] b, final int off, final int len) throws SignatureException {
    if (state == SignatureState.UNINITIALIZED) {
      throw new SignatureException("Not initialized!");
    }
    if (digest != null) {
      digest.update(b, off, len);
    } else {
      buffer.write(b, off, len);
    }
  }

  @Override
  protected byte[] engineSign() throws SignatureException {
    if (state != SignatureState.SIGN) {
      throw new SignatureException("Not initialized for signing!");
    }
    final BigInteger n = params.getOrder();
    final BigInteger e = hashToInteger(n);
    final BigInteger d = privateKey.getS();
    final EllipticCurve curve = params.getCurve();
    BigInteger r;
    BigInteger s;
    do {
      BigInteger k;
      do {
        k = new BigInteger(n.bitLength(), random);
      } while (k.signum() == 0 || k.compareTo(n) >= 0);

      final java.security.spec.ECPoint kG = ECCelerate.isSideChannelProtectionEnabled()
          ? curve.secureMultiplyGenerator(k, random) : curve.multiplyGenerator(k);
      r = kG.getAffineX().mod(n);
      s = k.modInverse(n).multiply(e.add(r.multiply(d))).mod(n);
    } while (r.signum() == 0 || s.signum() == 0);

    if (plain) {
      final int len = (n.bitLength() + 7) / 8;
      final byte[] signature = new byte[2 * len];
      System.arraycopy(Util.intToOctetString(r, len), 0, signature, 0, len);
      System.arraycopy(Util.intToOctetString(s, len), 0, signature, len, len);
      return signature;
    }
    final SEQUENCE seq = new SEQUENCE();
    seq.addComponent(new INTEGER(r));
    seq.addComponent(new INTEGER(s));
    return DerCoder.encode(seq);
  }

  @Override
  protected boolean engineVerify(final byte[] sigBytes) throws SignatureException {
    if (state != SignatureState.VERIFY) {
      throw new SignatureException("Not initialized for verification!");
    }
    final BigInteger n = params.getOrder();
    final BigInteger e = hashToInteger(n);
    final BigInteger r;
    final BigInteger s;
    if (plain) {
      final int len = (n.bitLength() + 7) / 8;
      if (sigBytes.length != 2 * len) {
        throw new SignatureException("A plain signature must have " + 2 * len + " bytes!");
      }
      r = new BigInteger(1, Arrays.copyOfRange(sigBytes, 0, len));
      s = new BigInteger(1, Arrays.copyOfRange(sigBytes, len, 2 * len));
    } else {
      try {
        final ASN1Object seq = DerCoder.decode(sigBytes);
        if (seq.countComponents() != 2) {
          throw new SignatureException("Not an ECDSA signature!");
        }
        r = (BigInteger) seq.getComponentAt(0).getValue();
        s = (BigInteger) seq.getComponentAt(1).getValue();
      } catch (final CodingException | RuntimeException ex) {
        throw new SignatureException("Not an ECDSA signature!", ex);
      }
    }
    if (r.signum() <= 0 || r.compareTo(n) >= 0 || s.signum() <= 0 || s.compareTo(n) >= 0) {
      return false;
    }
    final BigInteger w = s.modInverse(n);
    return helper.multiplyAndCompare(e.multiply(w).mod(n), r.multiply(w).mod(n), r);
  }

  /**
   * Finishes the hash of the message (or takes the input as the hash) and converts its leftmost
   * bits, as many as n has, to an integer.
   *
   * @param n the order
   * @return the integer e
   */
  private BigInteger hashToInteger(final BigInteger n) {
    final byte[] hash = (digest != null) ? digest.digest() : buffer.toByteArray();
    buffer.reset();
    final BigInteger e = new BigInteger(1, hash);
    final int excess = hash.length * 8 - n.bitLength();
    return (excess > 0) ? e.shiftRight(excess) : e;
  }

  /**
   * Discards any input of an earlier, unfinished operation.
   */
  private void reset() {
    if (digest != null) {
      digest.reset();
    }
    buffer.reset();
  }

  /**
   * Not supported.
   *
   * @deprecated as in {@link SignatureSpi}
   */
  @Deprecated
  @Override
  protected void engineSetParameter(final String param, final Object value) {
    throw new InvalidParameterException("No parameters supported!");
  }

  /**
   * Not supported.
   *
   * @deprecated as in {@link SignatureSpi}
   */
  @Deprecated
  @Override
  protected Object engineGetParameter(final String param) {
    throw new InvalidParameterException("No parameters supported!");
  }

}
