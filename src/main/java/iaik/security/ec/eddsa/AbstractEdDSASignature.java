package iaik.security.ec.eddsa;

import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.common.EdKey;
import iaik.security.ec.common.EdParameterSpec;
import iaik.security.ec.common.EdPublicKey;
import iaik.security.ec.common.EllipticCurve;
import iaik.security.ec.common.Util;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.provider.ECCelerate;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECPoint;
import java.util.Arrays;

/**
 * Signing and verification of EdDSA (RFC 8032, sections 5.1.6/5.1.7 and 5.2.6/5.2.7). Subclasses
 * gather the message M' (the message itself or its pre-hash) and give the hash function H with
 * its domain prefix.
 */
abstract class AbstractEdDSASignature extends SignatureSpi {

  /**
   * The states of a signature object.
   */
  enum SignatureState {
    /** No key has been set. */
    UNINITIALIZED,
    /** Initialized for signing. */
    SIGN,
    /** Initialized for verification. */
    VERIFY
  }

  /** The current state. */
  SignatureState state = SignatureState.UNINITIALIZED;

  /** The hash algorithm that the parameters of the key must name. */
  private final AlgorithmID hashAlgorithm;

  /** The flag of the domain prefix: 0 for the message itself, 1 for its pre-hash. */
  private final byte prefix;

  /** The context C. */
  private EdDSAContext context = new EdDSAContext();

  /** The key parameters. */
  private EdParameterSpec params;

  /** The private key when signing. */
  private EdDSAPrivateKey privateKey;

  /** The public key A. */
  private EdPublicKey publicKey;

  /**
   * Creates a signature object.
   *
   * @param hashAlgorithm the hash algorithm of the keys this signature accepts
   * @param prefix the flag of the domain prefix
   */
  AbstractEdDSASignature(final AlgorithmID hashAlgorithm, final byte prefix) {
    this.hashAlgorithm = hashAlgorithm;
    this.prefix = prefix;
  }

  /**
   * Returns the message M' and resets its buffer.
   *
   * @return the message or its pre-hash
   */
  abstract byte[] finishMessage();

  /**
   * Checks a context before it is set. Any context is accepted by default.
   *
   * @param p the context
   */
  void checkContext(final EdDSAContext p) {
  }

  /**
   * Resets the hash function H and absorbs the domain prefix.
   *
   * @param prefix the flag of the domain prefix
   * @param ctx the context
   */
  abstract void beginMessage(byte prefix, byte[] ctx);

  /**
   * Absorbs bytes into the hash function H.
   *
   * @param data the bytes
   * @param off the offset of the first byte
   * @param len the number of bytes
   */
  abstract void updateDigest(byte[] data, int off, int len);

  /**
   * Returns the output of the hash function H.
   *
   * @return the hash value, 2b/8 bytes
   */
  abstract byte[] finishDigest();

  @Override
  protected void engineInitSign(final PrivateKey key) throws InvalidKeyException {
    engineInitSign(key, null);
  }

  @Override
  protected void engineInitSign(final PrivateKey key, final SecureRandom random)
      throws InvalidKeyException {
    final EdKey k = EdDSAKeyFactory.translateKey(key);
    if (!(k instanceof EdDSAPrivateKey)) {
      throw new InvalidKeyException("No EdDSA private key!");
    }
    final EdDSAPrivateKey priv = (EdDSAPrivateKey) k;
    setParams(priv.getParams());
    privateKey = priv;
    publicKey = priv.getPublicKey();
    state = SignatureState.SIGN;
  }

  @Override
  protected void engineInitVerify(final PublicKey key) throws InvalidKeyException {
    final EdKey k = EdDSAKeyFactory.translateKey(key);
    if (!(k instanceof EdPublicKey)) {
      throw new InvalidKeyException("No EdDSA public key!");
    }
    setParams(((EdPublicKey) k).getParams());
    privateKey = null;
    publicKey = (EdPublicKey) k;
    state = SignatureState.VERIFY;
  }

  /**
   * Takes the parameters of a key if they name the hash algorithm of this signature.
   *
   * @param p the parameters of the key
   * @throws InvalidKeyException if the key is for another curve or algorithm
   */
  private void setParams(final EdParameterSpec p) throws InvalidKeyException {
    if (!hashAlgorithm.equals(p.getHashAlgorithm())) {
      throw new InvalidKeyException("Key parameters do not fit this signature algorithm!");
    }
    params = p;
  }

  @Override
  protected void engineSetParameter(final AlgorithmParameterSpec spec)
      throws InvalidAlgorithmParameterException {
    if (!(spec instanceof EdDSAContext)) {
      throw new InvalidAlgorithmParameterException("Only an EdDSAContext is supported!");
    }
    try {
      checkContext((EdDSAContext) spec);
    } catch (final IllegalArgumentException ex) {
      throw new InvalidAlgorithmParameterException(ex.getMessage());
    }
    context = (EdDSAContext) spec;
  }

  @Override
  @Deprecated
  protected void engineSetParameter(final String param, final Object value) {
    throw new InvalidParameterException("Not supported!");
  }

  @Override
  @Deprecated
  protected Object engineGetParameter(final String param) {
    throw new InvalidParameterException("Not supported!");
  }

  /**
   * Computes H(dom || first || A || M') mod L, where dom is the domain prefix.
   *
   * @param first the bytes before A: the nonce prefix, or R
   * @param off the offset of the first byte
   * @param len the number of bytes
   * @param a the encoded public key A, or <code>null</code> to leave it out
   * @param m the message M'
   * @return the hash value as integer modulo L
   */
  private BigInteger hashToScalar(final byte[] first, final int off, final int len,
      final byte[] a, final byte[] m) {
    beginMessage(prefix, context.getContext());
    updateDigest(first, off, len);
    if (a != null) {
      updateDigest(a, 0, a.length);
    }
    updateDigest(m, 0, m.length);
    return Util.bytesInLEToInt(finishDigest()).mod(params.getOrder());
  }

  @Override
  protected byte[] engineSign() throws SignatureException {
    if (state != SignatureState.SIGN) {
      throw new SignatureException("Not initialized for signing!");
    }
    final byte[] m = finishMessage();
    final int n = params.getKeySize() >>> 3;
    final BigInteger order = params.getOrder();
    final EllipticCurve curve = params.getCurve();

    // r = H(dom || prefix || M'), with prefix the second half of the hashed seed
    final BigInteger r = hashToScalar(privateKey.getHashedSeed(), n, n, null, m);
    final ECPoint bigR = ECCelerate.isSideChannelProtectionEnabled()
        ? curve.secureMultiplyGenerator(r) : curve.multiplyGenerator(r);
    final byte[] rBytes = curve.encodePoint(bigR);

    final BigInteger k = hashToScalar(rBytes, 0, n, publicKey.getWBytes(), m);
    final BigInteger s = r.add(k.multiply(privateKey.getS())).mod(order);

    final byte[] sig = Arrays.copyOf(rBytes, 2 * n);
    System.arraycopy(Util.intToLEBytes(s, n), 0, sig, n, n);
    return sig;
  }

  @Override
  protected boolean engineVerify(final byte[] sigBytes) throws SignatureException {
    if (state != SignatureState.VERIFY) {
      throw new SignatureException("Not initialized for verification!");
    }
    final byte[] m = finishMessage();
    final int n = params.getKeySize() >>> 3;
    if (sigBytes.length != 2 * n) {
      return false;
    }
    final BigInteger order = params.getOrder();
    final BigInteger s = Util.bytesInLEToInt(sigBytes, n, 2 * n);
    if (s.compareTo(order) >= 0) {
      return false;
    }
    final EllipticCurve curve = params.getCurve();
    final ECPoint r;
    try {
      r = curve.decodePoint(Arrays.copyOf(sigBytes, n));
    } catch (final DecodingException ex) {
      return false;
    }
    final BigInteger k = hashToScalar(sigBytes, 0, n, publicKey.getWBytes(), m);

    // [S]B - [k]A must be R; compared as points, since the neutral point has no JDK encoding
    final ECPoint p = curve.multiplyPointSimultaneouslyWithGenerator(s,
        curve.negatePoint(publicKey.getW()), k);
    return p.equals(r);
  }
}
