package iaik.security.ec.common;

/**
 * Key pair generator for X448 keys.
 *
 */
public final class X448KeyPairGenerator extends XDHKeyPairGenerator {

  /**
   * Creates a new instance of <code>X448KeyPairGenerator</code>.
   */
  public X448KeyPairGenerator() {
    // The name and 448 go to d, in the same form as X25519KeyPairGenerator.
    super("X448", 448);
  }

}
