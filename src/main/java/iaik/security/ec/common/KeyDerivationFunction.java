package iaik.security.ec.common;

/**
 * One generate method leaves the output length to the implementation; the other takes the length
 * as size.
 */
public interface KeyDerivationFunction
{
  /**
   * Initialize this KDF.
   * 
   * @param params
   *          additional parameters
   */
  void engineInit(KDFParameterSpec params);

  /**
   * Generate a derived key.
   * 
   * @param secret
   *          the input secret data
   * @return the derived key
   */
  byte[] engineGenerateKey(byte[] secret);

  /**
   * Generate a derived key.
   * 
   * @param secret
   *          the input secret data
   * @param size
   *          the length of the derived key
   * @return the derived key
   */
  byte[] engineGenerateKey(byte[] secret, int size);
}
