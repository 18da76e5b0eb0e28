package iaik.security.ec.common;

/**
 * Represents either a public key or a private key for IACE Elliptic
 * Curve Cryptography.
 */
public interface ECKey
  extends java.security.interfaces.ECKey {

  /**
   * Get the EC domain parameters.
   *
   * @return The domain parameters of this key.
   */
  public ECParameterSpec getParams();

  /**
   * Get the key length in bits.
   *
   * @return The bit length.
   */
  public int getKeyLength();

}
