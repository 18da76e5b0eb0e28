package iaik.security.ec.eddsa;

import iaik.security.ec.common.EdParameterSpec;
import iaik.security.ec.common.EdStandardizedParameterFactory;
import iaik.security.ec.common.SecurityStrength;
import iaik.security.ec.common.Util;
import iaik.security.ec.provider.ECCelerate;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;

/**
 * Key pair generator for EdDSA keys: a random seed of b/8 bytes makes the private key, the public
 * key is derived from it (RFC 8032, sections 5.1.5 and 5.2.5).
 */
public abstract class EdDSAKeyPairGenerator extends KeyPairGenerator {

  /** The key size of the constructor, in bits. */
  private final int keySize;

  /** The parameters of the constructor. */
  private final EdParameterSpec defaultParams;

  /** The parameters of the keys to generate. */
  private EdParameterSpec params;

  /** The source of randomness for the seed, or <code>null</code> for a default one. */
  private SecureRandom random;

  /**
   * Creates a key pair generator.
   *
   * @param algorithm the name of the parameters
   * @param keySize the key size b in bits
   */
  EdDSAKeyPairGenerator(final String algorithm, final int keySize) {
    super(algorithm);
    this.keySize = keySize;
    defaultParams = EdStandardizedParameterFactory.getParametersByName(algorithm);
    params = defaultParams;
  }

  /**
   * Initializes this generator for the parameters of its own key size, with a default source of
   * randomness.
   *
   * @param keySize the key size in bits: 256 for Ed25519, 456 for Ed448
   */
  @Override
  public void initialize(final int keySize) {
    initialize(keySize, null);
  }

  /**
   * Initializes this generator with the given parameters and a default source of randomness.
   *
   * @param spec the parameters
   * @throws InvalidAlgorithmParameterException if the parameters are not those of EdDSA
   */
  @Override
  public void initialize(final AlgorithmParameterSpec spec)
      throws InvalidAlgorithmParameterException {
    initialize(spec, null);
  }

  /**
   * Initializes this generator for the parameters of its own key size.
   *
   * @param keySize the key size in bits: 256 for Ed25519, 456 for Ed448
   * @param random the source of randomness, or <code>null</code> for a default one
   * @throws InvalidParameterException if the key size is not the one of this generator
   */
  @Override
  public void initialize(final int keySize, final SecureRandom random) {
    if (keySize != this.keySize) {
      throw new InvalidParameterException("Only a key size of " + this.keySize
          + " bits is supported!");
    }
    setRandom(defaultParams, random);
    params = defaultParams;
  }

  /**
   * Initializes this generator with an <code>EdParameterSpec</code> of EdDSA, or an
   * <code>ECGenParameterSpec</code> naming one (e.g. "Ed25519" or "Ed448").
   *
   * @param spec the parameters
   * @param random the source of randomness, or <code>null</code> for a default one
   * @throws InvalidAlgorithmParameterException if the parameters are not those of EdDSA
   */
  @Override
  public void initialize(final AlgorithmParameterSpec spec, final SecureRandom random)
      throws InvalidAlgorithmParameterException {
    EdParameterSpec p = null;
    if (spec instanceof EdParameterSpec) {
      p = (EdParameterSpec) spec;
    } else if (spec instanceof ECGenParameterSpec) {
      p = EdStandardizedParameterFactory.getParameters((ECGenParameterSpec) spec);
    }
    if (p == null || p.getHashAlgorithm() == null) {
      throw new InvalidAlgorithmParameterException("No EdDSA parameters!");
    }
    setRandom(p, random);
    params = p;
  }

  /**
   * Keeps the source of randomness, checked against the strength of the parameters while SP
   * 800-57 recommendations are enforced.
   *
   * @param p the parameters
   * @param r the source of randomness, or <code>null</code> for a default one
   */
  private void setRandom(final EdParameterSpec p, final SecureRandom r) {
    if (r != null && ECCelerate.areSP80057RecommendationsEnforced()) {
      Util.checkSecureRandom(r, SecurityStrength.getSecurityStrength(p.getKeySize()));
    }
    random = r;
  }

  /**
   * Generates a key pair.
   *
   * @return a new EdDSA key pair
   */
  @Override
  public KeyPair generateKeyPair() {
    if (random == null) {
      random = SecurityStrength.getSecureRandom(
          SecurityStrength.getSecurityStrength(params.getKeySize()));
    }
    final byte[] seed = new byte[params.getKeySize() >>> 3];
    random.nextBytes(seed);
    final EdDSAPrivateKey priv = new EdDSAPrivateKey(params, seed);
    return new KeyPair(priv.getPublicKey(), priv);
  }
}
