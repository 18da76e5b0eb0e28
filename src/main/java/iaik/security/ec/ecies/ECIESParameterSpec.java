package iaik.security.ec.ecies;

import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.common.KDFParameterSpec;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The parameters of {@link ECIES} (SEC 1 section 5.1): the key derivation function, the
 * symmetric cipher (or XOR) and the MAC. The defaults are those SEC 1 names first: the ANSI X9.63
 * KDF with SHA-1, XOR encryption and HMAC-SHA-1 with a 20-byte key, over the ECDH key agreement.
 */
public final class ECIESParameterSpec implements AlgorithmParameterSpec {

  private final KDFParameterSpec kdfParams;
  private final String symmetricCipherName;
  private final int cipherKeyLength;
  private final String macName;
  private final int macLength;
  private final byte[] macEncodingParameter;

  /**
   * Creates the default parameters: the X9.63 KDF with {@link #getDefaultKDFMessageDigest()}, XOR
   * and HmacSHA1 with a 20-byte key, without MAC encoding parameter.
   */
  public ECIESParameterSpec() {
    this(null, "XOR", 0, "HmacSHA1", 20, null);
  }

  /**
   * Creates parameters.
   *
   * @param kdfParams
   *          the KDF parameters, or {@code null} for the X9.63 KDF with the default digest
   * @param symmetricCipherName
   *          "XOR", or the transformation of a cipher that takes a zero IV, e.g.
   *          "AES/CBC/PKCS5Padding"
   * @param cipherKeyLength
   *          the cipher key length in bytes (not used with XOR)
   * @param macName
   *          the MAC algorithm, e.g. "HmacSHA256"
   * @param macLength
   *          the MAC key length in bytes
   * @param macEncodingParameter
   *          the parameter appended to the MAC input (SEC 1 SharedInfo2), or {@code null}
   */
  public ECIESParameterSpec(final KDFParameterSpec kdfParams, final String symmetricCipherName,
      final int cipherKeyLength, final String macName, final int macLength,
      final byte[] macEncodingParameter) {
    this.kdfParams = kdfParams;
    this.symmetricCipherName = symmetricCipherName;
    this.cipherKeyLength = cipherKeyLength;
    this.macName = macName;
    this.macLength = macLength;
    this.macEncodingParameter = macEncodingParameter != null ? macEncodingParameter.clone() : null;
  }

  /**
   * @return the digest of the X9.63 KDF when no KDF parameters are given: SHA-1
   */
  public static AlgorithmID getDefaultKDFMessageDigest() {
    return AlgorithmID.sha1;
  }

  /**
   * @return the name of the key agreement: "ECDH"
   */
  public static String getKeyAgreementName() {
    return "ECDH";
  }

  /**
   * @return the KDF parameters, or {@code null} for the default
   */
  public KDFParameterSpec getKDFParams() {
    return this.kdfParams;
  }

  /**
   * @return "XOR" or the transformation of the symmetric cipher
   */
  public String getSymmetricCipherName() {
    return this.symmetricCipherName;
  }

  /**
   * @return the cipher key length in bytes
   */
  public int getCipherKeyLength() {
    return this.cipherKeyLength;
  }

  /**
   * @return the MAC algorithm
   */
  public String getMacName() {
    return this.macName;
  }

  /**
   * @return the MAC key length in bytes
   */
  public int getMacLength() {
    return this.macLength;
  }

  /**
   * @return a copy of the MAC encoding parameter, or {@code null}
   */
  public byte[] getMacEncodingParameter() {
    return this.macEncodingParameter != null ? this.macEncodingParameter.clone() : null;
  }
}
