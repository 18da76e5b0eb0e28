package iaik.security.random;

import org.bouncycastle.crypto.digests.SHA512Digest;

/**
 * Stand-in for the outside base library's SP 800-90A Hash_DRBG with SHA-512, which cannot be had here.
 * <p>
 * It runs on BouncyCastle's DRBG (see {@link DrbgSpi}); its algorithm name is "SHA512PRNG-SP80090".
 */
public final class SHA512SP80090Random extends DrbgRandom {

  private static final long serialVersionUID = 1L;

  /** Creates the generator, seeded from the system's entropy source. */
  public SHA512SP80090Random() {
    super("SHA512PRNG-SP80090", DrbgSpi.hash(new SHA512Digest()));
  }
}
