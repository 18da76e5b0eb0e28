package iaik.security.random;

import org.bouncycastle.crypto.digests.SHA384Digest;

/**
 * Stand-in for the outside base library's SP 800-90A HMAC_DRBG with SHA-384, which cannot be had here.
 * <p>
 * It runs on BouncyCastle's DRBG (see {@link DrbgSpi}); its algorithm name is "HMacSHA384PRNG-SP80090".
 */
public final class HMacSHA384SP80090Random extends DrbgRandom {

  private static final long serialVersionUID = 1L;

  /** Creates the generator, seeded from the system's entropy source. */
  public HMacSHA384SP80090Random() {
    super("HMacSHA384PRNG-SP80090", DrbgSpi.hmac(new SHA384Digest()));
  }
}
