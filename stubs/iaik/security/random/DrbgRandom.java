package iaik.security.random;

import java.security.SecureRandom;

import iaik.security.provider.IAIK;

/**
 * Stand-in for the outside base library's SP 800-90A random generators, which cannot be had here.
 * <p>
 * The common base of the <code>*SP80090Random</code> classes: a SecureRandom on a {@link DrbgSpi}
 * whose algorithm name ends in "SP80090" and names the primitive, e.g. "SHA256PRNG-SP80090".
 */
abstract class DrbgRandom extends SecureRandom {

  private static final long serialVersionUID = 1L;

  /** The algorithm name. */
  private final String algorithm;

  DrbgRandom(final String algorithm, final DrbgSpi spi) {
    super(spi, IAIK.getInstance());
    this.algorithm = algorithm;
  }

  @Override
  public String getAlgorithm() {
    return algorithm;
  }
}
