package iaik.security.provider;

import java.security.Provider;

import iaik.security.random.DrbgSpi;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Stand-in for the outside JCE provider that the code imports as {@code iaik.security.provider.IAIK},
 * which cannot be had here.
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
    super("IAIK", "5.62", "Stand-in JCE provider, backed by BouncyCastle");
    for (final String bits : new String[] { "1", "224", "256", "384", "512" }) {
      final String name = "SHA" + bits + "PRNG-SP80090";
      putService(new Service(this, "SecureRandom", name, DrbgSpi.class.getName(), null, null) {
        @Override
        public Object newInstance(final Object constructorParameter) {
          return DrbgSpi.hash(digest(bits));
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

  /**
   * Returns the hash function of the given bit length: "1" for SHA-1, else SHA-2.
   *
   * @param bits "1", "224", "256", "384" or "512"
   * @return the hash function
   */
  private static Digest digest(final String bits) {
    switch (bits) {
      case "1":
        return new SHA1Digest();
      case "224":
        return new SHA224Digest();
      case "256":
        return new SHA256Digest();
      case "384":
        return new SHA384Digest();
      default:
        return new SHA512Digest();
    }
  }
}
