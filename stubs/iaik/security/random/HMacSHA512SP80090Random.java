package iaik.security.random;

import org.bouncycastle.crypto.digests.SHA512Digest;

/**
 * Stand-in for the outside base library's SP 800-90A HMAC_DRBG with SHA-512, which cannot be had here.
 * <p>
 * It runs on BouncyCastle's DRBG (see {@link DrbgSpi}); its algorithm name is "HMacSHA512PRNG-SP80090".
 */
public final class HMacSHA512SP80090Random extends DrbgRandom {

  private static final long serialVersionUID = 1L;

  /** Creates the generator, seeded from the system's entropy source. */
  public HMacSHA512SP80090Random() {
    super("HMacSHA512PRNG-SP80090", DrbgSpi.hmac(new SHA512Digest()));
  }
}
