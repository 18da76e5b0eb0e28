package iaik.security.random;

import org.bouncycastle.crypto.digests.SHA384Digest;

/**
 * Stand-in for the outside base library's SP 800-90A Hash_DRBG with SHA-384, which cannot be had here.
 * <p>
 * It runs on BouncyCastle's DRBG (see {@link DrbgSpi}); its algorithm name is "SHA384PRNG-SP80090".
 */
public final class SHA384SP80090Random extends DrbgRandom {

  private static final long serialVersionUID = 1L;

  /** Creates the generator, seeded from the system's entropy source. */
  public SHA384SP80090Random() {
    super("SHA384PRNG-SP80090", DrbgSpi.hash(new SHA384Digest()));
  }
}
