package iaik.security.ec.common;

/**
 * Key pair generator for X25519 keys.
 *
 */
public final class X25519KeyPairGenerator extends XDHKeyPairGenerator {

  /**
   * Creates a new instance of <code>X25519KeyPairGenerator</code>.
   */
  public X25519KeyPairGenerator() {
    // The name and 256 are handed to d. X448KeyPairGenerator passes 448 instead.
    super("X25519", 256);
  }

}
