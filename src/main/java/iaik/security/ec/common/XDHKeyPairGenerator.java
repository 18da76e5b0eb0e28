package iaik.security.ec.common;

import iaik.security.ec.provider.ECCelerate;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;

/**
 * Key pair generator base for the RFC 7748 key agreement curves (X25519, X448): the private key
 * is a random seed of <code>keySize / 8</code> bytes, clamped by {@link EdPrivateKey#computeS}.
 */
abstract class XDHKeyPairGenerator extends KeyPairGenerator {

  /** The name of the parameter set of this generator. */
  private final String algorithm;
  /** The key size in bits of the parameter set. */
  private final int keySize;
  /** The parameters, set on initialization. */
  private EdParameterSpec params;
  /** The source of randomness. */
  private SecureRandom random;

  /**
   * Creates a generator for the given parameter set.
   *
   * @param algorithm the name of the parameter set, e.g. "X25519"
   * @param keySize the key size in bits of the parameter set
   */
  XDHKeyPairGenerator(final String algorithm, final int keySize) {
    super(algorithm);
    this.algorithm = algorithm;
    this.keySize = keySize;
  }

  /**
   * Initializes this generator for the key size of its parameter set, with a default random
   * matching its security strength.
   *
   * @param keySize the key size in bits
   */
  @Override
  public void initialize(final int keySize) {
    initialize(keySize, null);
  }

  /**
   * Initializes this generator with the given parameters and a default random matching their
   * security strength.
   *
   * @param params the parameters
   * @throws InvalidAlgorithmParameterException if the parameters are not those of this generator
   */
  @Override
  public void initialize(final AlgorithmParameterSpec params)
      throws InvalidAlgorithmParameterException {
    initialize(params, null);
  }

  /**
   * Initializes this generator; only the key size of its parameter set is accepted.
   *
   * @param keySize the key size in bits
   * @param random the source of randomness, or <code>null</code> for a default one
   */
  @Override
  public void initialize(final int keySize, final SecureRandom random) {
    if (keySize != this.keySize) {
      throw new InvalidParameterException("Only key size " + this.keySize + " is supported!");
    }
    init(EdStandardizedParameterFactory.getParametersByName(algorithm), random);
  }

  /**
   * Initializes this generator with an {@link EdParameterSpec} or an {@link ECGenParameterSpec}
   * naming the parameter set of this generator.
   *
   * @param params the parameters
   * @param random the source of randomness, or <code>null</code> for a default one
   * @throws InvalidAlgorithmParameterException if the parameters are not those of this generator
   */
  @Override
  public void initialize(final AlgorithmParameterSpec params, final SecureRandom random)
      throws InvalidAlgorithmParameterException {
    EdParameterSpec spec = null;
    if (params instanceof EdParameterSpec) {
      spec = (EdParameterSpec) params;
    } else if (params instanceof ECGenParameterSpec) {
      spec = EdStandardizedParameterFactory.getParameters((ECGenParameterSpec) params);
    }
    if (spec == null || !spec.equals(EdStandardizedParameterFactory.getParametersByName(algorithm))) {
      throw new InvalidAlgorithmParameterException("Only " + algorithm + " parameters are supported!");
    }
    init(spec, random);
  }

  /**
   * Stores the parameters and the source of randomness, which is checked against SP 800-57 if
   * enforced.
   */
  private void init(final EdParameterSpec params, final SecureRandom random) {
    final SecurityStrength strength = SecurityStrength.getSecurityStrength(keySize);
    if (random == null) {
      this.random = SecurityStrength.getSecureRandom(strength);
    } else {
      if (ECCelerate.areSP80057RecommendationsEnforced()) {
        Util.checkSecureRandom(random, strength);
      }
      this.random = random;
    }
    this.params = params;
  }

  /**
   * Generates a key pair from a random seed.
   *
   * @return the key pair
   */
  @Override
  public KeyPair generateKeyPair() {
    if (params == null) {
      initialize(keySize, null);
    }
    final byte[] seed = new byte[keySize >>> 3];
    random.nextBytes(seed);
    final EdPrivateKey privateKey = new EdPrivateKey(params, seed);
    return new KeyPair(privateKey.getPublicKey(), privateKey);
  }
}
