package iaik.security.random;

import java.security.SecureRandom;
import java.security.SecureRandomSpi;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

/**
 * Stand-in for the outside base library's SP 800-90A DRBGs, which cannot be had here.
 * <p>
 * A SecureRandomSpi around one of BouncyCastle's Hash, HMAC or CTR DRBGs, seeded from the
 * system's entropy source. The DRBG gets the security strength of its primitive: half the digest
 * length for Hash and HMAC (80 bits for SHA-1 up to 256 bits for SHA-512), the key length for
 * AES CTR.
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
    return new DrbgSpi(builder(digest.getDigestSize() * 4).buildHash(digest, null, false));
  }

  /**
   * Creates an HMAC_DRBG.
   *
   * @param digest the hash function of the HMAC
   * @return the DRBG
   */
  public static DrbgSpi hmac(final Digest digest) {
    return new DrbgSpi(
        builder(digest.getDigestSize() * 4).buildHMAC(new HMac(digest), null, false));
  }

  /**
   * Creates a CTR_DRBG on AES.
   *
   * @param keyBits the AES key length in bits
   * @return the DRBG
   */
  public static DrbgSpi ctr(final int keyBits) {
    return new DrbgSpi(builder(keyBits).buildCTR(AESEngine.newInstance(), keyBits, null, false));
  }

  private static SP800SecureRandomBuilder builder(final int strength) {
    return new SP800SecureRandomBuilder().setSecurityStrength(strength)
        .setEntropyBitsRequired(strength);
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
