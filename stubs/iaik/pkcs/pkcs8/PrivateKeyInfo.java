package iaik.pkcs.pkcs8;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.BIT_STRING;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;

/**
 * Stand-in for the outside base library's PKCS#8 private key, which cannot be had here.
 * <p>
 * A private key in the <code>PrivateKeyInfo ::= SEQUENCE { version INTEGER, privateKeyAlgorithm
 * AlgorithmIdentifier, privateKey OCTET STRING, attributes [0] OPTIONAL, publicKey [1] IMPLICIT
 * BIT STRING OPTIONAL }</code> form (RFC 5208, RFC 5958). A subclass decodes and encodes the
 * content of the privateKey OCTET STRING; this class sets {@link #private_key_algorithm} and the
 * public key before it calls {@link #decode}. It encodes version 0, without the optional fields.
 */
public abstract class PrivateKeyInfo implements PrivateKey {

  private static final long serialVersionUID = 1L;

  /** The algorithm of the key, with its parameters. */
  protected AlgorithmID private_key_algorithm;

  /** The DER encoded PrivateKeyInfo. */
  private byte[] encoded;

  /** The content of the publicKey field, or <code>null</code> if absent. */
  private byte[] publicKey;

  /** Creates an empty key; the subclass sets it and calls {@link #createPrivateKeyInfo}. */
  protected PrivateKeyInfo() {}

  /**
   * Decodes a DER encoded PrivateKeyInfo.
   *
   * @param encoding the DER encoding
   * @throws InvalidKeyException if it cannot be decoded
   */
  protected PrivateKeyInfo(final byte[] encoding) throws InvalidKeyException {
    final OCTET_STRING key;
    try {
      final ASN1Object info = DerCoder.decode(encoding);
      if (info.countComponents() < 3) {
        throw new CodingException("PrivateKeyInfo must have at least 3 components!");
      }
      private_key_algorithm = new AlgorithmID(info.getComponentAt(1));
      key = (OCTET_STRING) info.getComponentAt(2);
      for (int i = 3; i < info.countComponents(); i++) {
        final CON_SPEC field = (CON_SPEC) info.getComponentAt(i);
        if (field.getAsnType().getTag() == 1) {
          field.forceImplicitlyTagged(ASN.BIT_STRING);
          publicKey = (byte[]) ((ASN1Object) field.getValue()).getValue();
        }
      }
      this.encoded = encoding.clone();
    } catch (final CodingException | ClassCastException e) {
      throw new InvalidKeyException("No PrivateKeyInfo: " + e.getMessage(), e);
    }
    decode((byte[]) key.getValue());
  }

  /**
   * Decodes the key from the content of the privateKey OCTET STRING.
   *
   * @param privateKey the content of the OCTET STRING
   * @throws InvalidKeyException if the key is invalid
   */
  protected abstract void decode(byte[] privateKey) throws InvalidKeyException;

  /**
   * Returns the key encoded as content of the privateKey OCTET STRING.
   *
   * @return the encoded key
   */
  protected abstract byte[] encode();

  /** Builds the PrivateKeyInfo from {@link #private_key_algorithm} and {@link #encode}. */
  protected void createPrivateKeyInfo() {
    final SEQUENCE info = new SEQUENCE();
    info.addComponent(new INTEGER(0));
    info.addComponent(private_key_algorithm.toASN1Object());
    info.addComponent(new OCTET_STRING(encode()));
    encoded = DerCoder.encode(info);
  }

  /**
   * Returns the public key that the decoded PrivateKeyInfo carries, decoded by the first installed
   * provider with a key factory for the algorithm OID.
   *
   * @return the public key, or <code>null</code> if the PrivateKeyInfo carries none or no provider
   *         decodes it
   */
  public PublicKey getPubKey() {
    if (publicKey == null) {
      return null;
    }
    final SEQUENCE spki = new SEQUENCE();
    spki.addComponent(private_key_algorithm.toASN1Object());
    spki.addComponent(new BIT_STRING(publicKey));
    try {
      return KeyFactory.getInstance(private_key_algorithm.getAlgorithm().getID())
          .generatePublic(new X509EncodedKeySpec(DerCoder.encode(spki)));
    } catch (final GeneralSecurityException e) {
      return null;
    }
  }

  /**
   * Returns the DER encoded PrivateKeyInfo.
   *
   * @return the encoding
   */
  @Override
  public byte[] getEncoded() {
    return (encoded != null) ? encoded.clone() : null;
  }

  /**
   * Returns the encoding format.
   *
   * @return "PKCS#8"
   */
  @Override
  public String getFormat() {
    return "PKCS#8";
  }

  /**
   * Decodes a PrivateKeyInfo with the key factory that the given provider registers for the
   * algorithm OID.
   *
   * @param encoding the DER encoded PrivateKeyInfo
   * @param provider the provider
   * @return the private key
   * @throws InvalidKeyException if the key cannot be decoded
   */
  public static PrivateKey getPrivateKey(final byte[] encoding, final Provider provider)
      throws InvalidKeyException {
    try {
      final String oid =
          new AlgorithmID(DerCoder.decode(encoding).getComponentAt(1)).getAlgorithm().getID();
      return KeyFactory.getInstance(oid, provider)
          .generatePrivate(new PKCS8EncodedKeySpec(encoding));
    } catch (final CodingException | GeneralSecurityException | RuntimeException e) {
      throw new InvalidKeyException("Cannot decode the private key: " + e, e);
    }
  }
}
