package iaik.security.random;

import java.security.SecureRandom;
import java.security.SecureRandomSpi;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

/**
 * Stand-in for the outside base library's SP 800-90A DRBGs, which cannot be had here.
 * <p>
 * A SecureRandomSpi around BouncyCastle's Hash_DRBG, seeded from the system's entropy source; the
 * IAIK provider serves it. The DRBG gets the security strength of its hash function: half the
 * digest length (80 bits for SHA-1 up to 256 bits for SHA-512).
 */
public final class DrbgSpi extends SecureRandomSpi {

  private static final long serialVersionUID = 1L;

  /** The DRBG that does the work. */
  private final SecureRandom drbg;

  private DrbgSpi(final SecureRandom drbg) {
    this.drbg = drbg;
  }

  /**
   * Creates a Hash_DRBG.
   *
   * @param digest the hash function
   * @return the DRBG
   */
  public static DrbgSpi hash(final Digest digest) {
    final int strength = digest.getDigestSize() * 4;
    return new DrbgSpi(new SP800SecureRandomBuilder().setSecurityStrength(strength)
        .setEntropyBitsRequired(strength).buildHash(digest, null, false));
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
