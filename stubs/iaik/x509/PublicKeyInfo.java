package iaik.x509;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import iaik.asn1.ASN1Object;
import iaik.asn1.BIT_STRING;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Stand-in for the outside base library's X.509 public key, which cannot be had here.
 * <p>
 * A public key in the <code>SubjectPublicKeyInfo ::= SEQUENCE { algorithm AlgorithmIdentifier,
 * subjectPublicKey BIT STRING }</code> form. A subclass decodes and encodes the content of the BIT
 * STRING; this class sets {@link #public_key_algorithm} before it calls {@link #decode}.
 */
public abstract class PublicKeyInfo implements PublicKey {

  private static final long serialVersionUID = 1L;

  /** The algorithm of the key, with its parameters. */
  protected AlgorithmID public_key_algorithm;

  /** The DER encoded SubjectPublicKeyInfo. */
  private byte[] encoded;

  /** Creates an empty key; the subclass sets it and calls {@link #createPublicKeyInfo}. */
  protected PublicKeyInfo() {}

  /**
   * Decodes a SubjectPublicKeyInfo.
   *
   * @param obj the SubjectPublicKeyInfo SEQUENCE
   * @throws InvalidKeyException if it cannot be decoded
   */
  protected PublicKeyInfo(final ASN1Object obj) throws InvalidKeyException {
    decodeInfo(obj);
  }

  /**
   * Decodes a DER encoded SubjectPublicKeyInfo.
   *
   * @param encoding the DER encoding
   * @throws InvalidKeyException if it cannot be decoded
   */
  protected PublicKeyInfo(final byte[] encoding) throws InvalidKeyException {
    try {
      decodeInfo(DerCoder.decode(encoding));
    } catch (final CodingException e) {
      throw new InvalidKeyException(e.getMessage(), e);
    }
  }

  /**
   * Reads one DER encoded SubjectPublicKeyInfo from a stream.
   *
   * @param in the stream
   * @throws IOException if the stream cannot be read
   * @throws InvalidKeyException if the key cannot be decoded
   */
  protected PublicKeyInfo(final InputStream in) throws IOException, InvalidKeyException {
    this(readObject(in));
  }

  private static byte[] readObject(final InputStream in) throws IOException {
    final ASN1Primitive p = new ASN1InputStream(in).readObject();
    if (p == null) {
      throw new IOException("No SubjectPublicKeyInfo in the stream!");
    }
    return p.getEncoded();
  }

  private void decodeInfo(final ASN1Object info) throws InvalidKeyException {
    final BIT_STRING key;
    try {
      if (info.countComponents() != 2) {
        throw new CodingException("SubjectPublicKeyInfo must have 2 components!");
      }
      public_key_algorithm = new AlgorithmID(info.getComponentAt(0));
      key = (BIT_STRING) info.getComponentAt(1);
    } catch (final CodingException | ClassCastException e) {
      throw new InvalidKeyException("No SubjectPublicKeyInfo: " + e.getMessage(), e);
    }
    encoded = DerCoder.encode(info);
    decode((byte[]) key.getValue());
  }

  /**
   * Decodes the key from the content of the subjectPublicKey BIT STRING.
   *
   * @param rawKey the content of the BIT STRING
   * @throws InvalidKeyException if the key is invalid
   */
  protected abstract void decode(byte[] rawKey) throws InvalidKeyException;

  /**
   * Returns the key encoded as content of the subjectPublicKey BIT STRING.
   *
   * @return the encoded key
   */
  protected abstract byte[] encode();

  /** Builds the SubjectPublicKeyInfo from {@link #public_key_algorithm} and {@link #encode}. */
  protected void createPublicKeyInfo() {
    final SEQUENCE info = new SEQUENCE();
    info.addComponent(public_key_algorithm.toASN1Object());
    info.addComponent(new BIT_STRING(encode()));
    encoded = DerCoder.encode(info);
  }

  /**
   * Returns the DER encoded SubjectPublicKeyInfo.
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
   * @return "X.509"
   */
  @Override
  public String getFormat() {
    return "X.509";
  }

  /**
   * Decodes a SubjectPublicKeyInfo with the key factory that the given provider registers for the
   * algorithm OID.
   *
   * @param encoding the DER encoded SubjectPublicKeyInfo
   * @param provider the provider
   * @return the public key
   * @throws InvalidKeyException if the key cannot be decoded
   */
  public static PublicKey getPublicKey(final byte[] encoding, final Provider provider)
      throws InvalidKeyException {
    try {
      final String oid =
          new AlgorithmID(DerCoder.decode(encoding).getComponentAt(0)).getAlgorithm().getID();
      return KeyFactory.getInstance(oid, provider)
          .generatePublic(new X509EncodedKeySpec(encoding));
    } catch (final CodingException | GeneralSecurityException | RuntimeException e) {
      throw new InvalidKeyException("Cannot decode the public key: " + e, e);
    }
  }
}
