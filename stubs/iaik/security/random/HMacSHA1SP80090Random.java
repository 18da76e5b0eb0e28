package iaik.security.random;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * Stand-in for the outside base library's SP 800-90A HMAC_DRBG with SHA-1, which cannot be had here.
 * <p>
 * It runs on BouncyCastle's DRBG (see {@link DrbgSpi}); its algorithm name is "HMacSHA1PRNG-SP80090".
 */
public final class HMacSHA1SP80090Random extends DrbgRandom {

  private static final long serialVersionUID = 1L;

  /** Creates the generator, seeded from the system's entropy source. */
  public HMacSHA1SP80090Random() {
    super("HMacSHA1PRNG-SP80090", DrbgSpi.hmac(new SHA1Digest()));
  }
}
