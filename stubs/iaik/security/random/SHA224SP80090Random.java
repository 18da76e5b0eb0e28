package iaik.security.random;

import java.security.SecureRandom;

/**
 * Stand-in for the outside base library's SP 800-90A Hash_DRBG with SHA-224, which cannot be had here.
 * <p>
 * Only its type is used, by the strength check in SecurityStrength. The DRBGs that the code uses
 * come from the IAIK provider (see {@link DrbgSpi}).
 */
public abstract class SHA224SP80090Random extends SecureRandom {

  private static final long serialVersionUID = 1L;
}
