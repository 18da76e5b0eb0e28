package iaik.security.random;

/**
 * Stand-in for the outside base library's SP 800-90A CTR_DRBG with AES-256, which cannot be had here.
 * <p>
 * It runs on BouncyCastle's DRBG (see {@link DrbgSpi}); its algorithm name is "AES256PRNG-SP80090".
 */
public final class AES256SP80090Random extends DrbgRandom {

  private static final long serialVersionUID = 1L;

  /** Creates the generator, seeded from the system's entropy source. */
  public AES256SP80090Random() {
    super("AES256PRNG-SP80090", DrbgSpi.ctr(256));
  }
}
