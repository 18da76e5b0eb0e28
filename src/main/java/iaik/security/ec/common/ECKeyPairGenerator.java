package iaik.security.ec.common;

import iaik.security.ec.provider.ECCelerate;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;

/**
 * Key pair generator for IACE Elliptic Curve Cryptography (IACE ECC).
 */
public final class ECKeyPairGenerator
  extends KeyPairGenerator {

  /** The domain parameters. */
  private ECParameterSpec params;
  /** The elliptic curve. */
  private EllipticCurve curve;
  /** The source of randomness for the scalar generation. */
  private SecureRandom random;
  /** The length of the private scalar in bits. */
  private int keySize;
  /** The maximum value of the private scalar. */
  private BigInteger maxScalar;

  /**
   * Create a new ECKeyPairGenerator.
   */
  public ECKeyPairGenerator() {
    super("EC");
  }

  /**
   * Initialize this key pair generator for a given key size, using some
   * default parameters, see <code>KeyPairGenerator#initialize(int)</code>.
   *
   * A default SecureRandom matching the security strength of the key size
   * is used.
   *
   * @param keySize The key length in bits.
   */
  public void initialize(int keySize) {
    initialize(keySize, null);
  }

  /**
   * Initialize this key pair generator for a given key size and with a given
   * source of randomness, see <code>KeyPairGenerator#initialize(int,
   * SecureRandom)</code>.
   *
   * @param keySize The key length in bits.
   * @param random A secure random number generator.
   */
  public void initialize(int keySize, SecureRandom random) {
    // Checked before anything else, so a rejected size leaves the earlier setup unchanged.
    if (keySize < 160) {
      throw new IllegalArgumentException("The key size must be at least 160 bits!");
    }

    /* The random generator is tested for their ouput security strength
       in case the global enforcement of recommendations is set to true. */
    if (random == null) {
      // A default generator is built to match the strength. Only a caller-supplied generator is
      // checked, and only while SP 800-57 enforcement is on.
      random = SecurityStrength.getSecureRandom(
        SecurityStrength.getSecurityStrength(keySize));
    } else if (ECCelerate.areSP80057RecommendationsEnforced()) {
      Util.checkSecureRandom(random,
                             SecurityStrength.getSecurityStrength(keySize));
    }

    // Retrieve parameters for the given key size
    ECParameterSpec defaultParams =
      ECStandardizedParameterFactory.getParametersByBitLength(keySize);

    // There is no standardized curve of this bit length. The exception is thrown before any field
    // is set.
    if (defaultParams == null) {
      throw new IllegalArgumentException ("No parameters available for key " +
                                          "size " + keySize + " bits!");
    }

    // Setup generator for the given parameters
    this.params = defaultParams;
    this.random = random;
    this.keySize = keySize;

    this.curve = defaultParams.getCurve();
    // The generator point is set on the curve object taken from the parameters.
    curve.setGenerator(defaultParams.getGenerator());

    // Scalars range from 1 to n-1; for n = 11 that is 1 to 10.
    maxScalar = defaultParams.getOrder().subtract(Constants.BIG_1);
  }

  /**
   * Initialize this key pair generator using a <code>ECGenParameterSpec</code>
   * (preferred), <code>ECParameterSpec</code> or
   * <code>java.security.spec.ECParameterSpec</code> parameter set, see
   * <code>KeyPairGenerator#initialize(AlgorithmParameterSpec, SecureRandom)</code>.
   *
   * If no random generator is given, a default SecureRandom matching the
   * security strength of the curve order is used.
   *
   * @param algorithmParams the parameters for this generator.
   * @param random A secure random number generator (can be <code>null</code>).
   * @exception InvalidAlgorithmParameterException if the parameters are
   * invalid.
   */
  public void initialize(AlgorithmParameterSpec algorithmParams,
                         SecureRandom random)
    throws InvalidAlgorithmParameterException {
    if (algorithmParams == null) {
      throw new NullPointerException("params is null!");
    }

    ECParameterSpec lParams;
    EllipticCurve lCurve;

    // Get domain parameters and curve
    if (algorithmParams instanceof ECParameterSpec) {
      lParams = (ECParameterSpec) algorithmParams;
      lCurve = lParams.getCurve();
    } else if (algorithmParams instanceof java.security.spec.ECParameterSpec) {
      try {
        lParams = ECParameterSpec.getParameterSpec
          ((java.security.spec.ECParameterSpec) algorithmParams);
        lCurve = lParams.getCurve();
      } catch (Exception e) {
        throw new InvalidAlgorithmParameterException(e);
      }
    } else if (algorithmParams instanceof ECGenParameterSpec) {
      lParams = ECStandardizedParameterFactory.getParameters
        ((ECGenParameterSpec) algorithmParams);

      if (lParams == null) {
        throw new InvalidAlgorithmParameterException
          ("Curve " + ((ECGenParameterSpec) algorithmParams).getName() +
           " not supported!");
      }
      lCurve = lParams.getCurve();
    } else {
      throw new InvalidAlgorithmParameterException("params must be either " +
                                                   "a subtype of java.security.spec." +
                                                   "ECParameterSpec or of type " +
                                                   "ECGenParameterSpec!");
    }

    final SecureRandom useRandom;
    final boolean checkRandom;
    // The size comes from the bit length of the order, not from the field. For example, an order
    // of 2^255 + 5 gives 256.
    final int newKeySize = lParams.getOrder().bitLength();

    // Check random generator
    if (random == null) {
      // no random generator given, create default
      useRandom = SecurityStrength.getSecureRandom(SecurityStrength.
                                                   getSecurityStrength(newKeySize));
      // A default generator is not checked afterwards.
      checkRandom = false;
    } else {
      useRandom = random;
      checkRandom = true;
    }

    // Check key size
    if (newKeySize < 160) {
      // The size is tested after a default generator may already have been built. The failure is
      // an IllegalArgumentException, not the declared InvalidAlgorithmParameterException.
      throw new IllegalArgumentException("The key size must be at least " +
                                         "160 bits!");
    }

    if (checkRandom && ECCelerate.areSP80057RecommendationsEnforced()) {
      Util.checkSecureRandom(useRandom,
                             SecurityStrength.getSecurityStrength(newKeySize));
    }

    // Initialize
    params = lParams;
    // Fields are assigned only after every check has passed, so a failed call keeps the previous
    // setup.
    this.curve = lCurve;
    curve.setGenerator(lParams.getGenerator());
    this.random = useRandom;
    keySize = newKeySize;

    maxScalar = lParams.getOrder().subtract(Constants.BIG_1);
  }

  /**
   * Initialize this key pair generator using an <code>ECGenParameterSpec</code>
   * (preferred), <code>ECParameterSpec</code> or
   * <code>java.security.spec.ECParameterSpec</code> parameter set, see
   * <code>KeyPairGenerator#initialize(AlgorithmParameterSpec)</code>.
   *
   * @param algorithmParams the parameters for this generator.
   * @exception InvalidAlgorithmParameterException if the parameters are
   * invalid.
   */
  public void initialize(AlgorithmParameterSpec algorithmParams)
    throws InvalidAlgorithmParameterException {

    // Re-use the other initialize method.
    initialize(algorithmParams, null);
  }

  /**
   * Generate a new ECPublicKey/ECPrivateKey pair.
   *
   * @return A generated keypair.
   */
  public KeyPair generateKeyPair() {
    // An uninitialized generator falls back to the standardized 256-bit parameters.
    if (params == null) {
      // not yet initialized -> initialize with "default" parameters
      initialize(256);// generate a 256 bit key
    }

    /* Generate a new private key s as cryptographically strong random between
       1 and n-1 */
    BigInteger s;
    // Rejection sampling: each draw is uniform over 0 to 2^keySize - 1, and 0 or any value above
    // n-1 is drawn again. For n = 11 with keySize 4, draws 0 and 11 to 15 are rejected, so 10 of
    // 16 pass.
    do {
      s = new BigInteger(keySize, random);
    } while ((s.signum() == 0) ||
             (s.compareTo(maxScalar) > 0));

    /* Calculate corresponding public key w as product of the generator point G
       and the private scalar s: w = sG. */
    ECPoint w;
    // The path is chosen on every call from the global flag; the protected path also consumes
    // random.
    if (ECCelerate.isSideChannelProtectionEnabled()) {
      w = curve.secureMultiplyGenerator(s, random);
    } else {
      w = curve.multiplyGenerator(s);
    }

    // w is passed so the private key carries its public point.
    ECPrivateKey privateKey = new ECPrivateKey(params, s, w);
    // No on-curve check is made, since w was just computed from the curve's generator.
    ECPublicKey publicKey = new ECPublicKey(params, w, false);

    return new KeyPair(publicKey, privateKey);
  }

}
