package iaik.security.provider;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stand-in for the outside IAIK JCE provider, which cannot be had here.
 * <p>
 * It is a provider named "IAIK" whose version passes the check of the ECCelerate provider. It
 * serves the SP 800-90A hash DRBGs "SHA1PRNG-SP80090" ... "SHA512PRNG-SP80090" on top of
 * BouncyCastle's DRBGs, and hands every other algorithm (message digests, MACs, ciphers) on to
 * BouncyCastle.
 */
public final class IAIK extends Provider {

  private static final long serialVersionUID = 1L;

  /** The provider that does the real work. */
  private static final Provider DELEGATE = new BouncyCastleProvider();

  /** The shared instance. */
  private static final IAIK INSTANCE = new IAIK();

  private IAIK() {
    super("IAIK", "5.62", "Stand-in for the IAIK JCE provider, backed by BouncyCastle");
    for (final String bits : new String[] { "1", "224", "256", "384", "512" }) {
      final String name = "SHA" + bits + "PRNG-SP80090";
      putService(new Service(this, "SecureRandom", name, HashDrbgSpi.class.getName(), null, null) {
        @Override
        public Object newInstance(final Object constructorParameter) {
          return new HashDrbgSpi(bits);
        }
      });
    }
  }

  /**
   * Returns the shared instance of this provider.
   * 
   * @return the provider
   */
  public static IAIK getInstance() {
    return INSTANCE;
  }

  @Override
  public Service getService(final String type, final String algorithm) {
    final Service own = super.getService(type, algorithm);
    return (own != null) ? own : DELEGATE.getService(type, algorithm);
  }

  /** An SP 800-90A Hash_DRBG, seeded from the system's entropy source. */
  static final class HashDrbgSpi extends SecureRandomSpi {

    private static final long serialVersionUID = 1L;

    private final SecureRandom drbg;

    HashDrbgSpi(final String bits) {
      final Digest digest;
      switch (bits) {
        case "1":
          digest = new SHA1Digest();
          break;
        case "224":
          digest = new SHA224Digest();
          break;
        case "256":
          digest = new SHA256Digest();
          break;
        case "384":
          digest = new SHA384Digest();
          break;
        default:
          digest = new SHA512Digest();
      }
      drbg = new SP800SecureRandomBuilder().buildHash(digest, null, false);
    }

    @Override
    protected void engineSetSeed(final byte[] seed) {
      drbg.setSeed(seed);
    }

    @Override
    protected void engineNextBytes(final byte[] bytes) {
      drbg.nextBytes(bytes);
    }

    @Override
    protected byte[] engineGenerateSeed(final int numBytes) {
      return drbg.generateSeed(numBytes);
    }
  }
}
