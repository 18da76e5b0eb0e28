package iaik.asn1;

import java.util.Arrays;

/**
 * Stand-in for the outside base library's DER holder, which cannot be had here.
 * <p>
 * It keeps an ASN.1 object together with its DER encoding.
 */
public class ASN1 {

  /** The DER encoding. */
  private byte[] encoding;

  /** The decoded object. */
  private ASN1Object object;

  /**
   * Parses a DER encoding.
   *
   * @param encoding the DER encoding
   * @throws CodingException if the encoding is malformed
   */
  public ASN1(final byte[] encoding) throws CodingException {
    this.object = DerCoder.decode(encoding);
    this.encoding = encoding.clone();
  }

  /**
   * Encodes an ASN.1 object.
   *
   * @param object the object
   */
  public ASN1(final ASN1Object object) {
    this.object = object;
    this.encoding = DerCoder.encode(object);
  }

  /**
   * Returns the ASN.1 object.
   *
   * @return the object
   */
  public ASN1Object toASN1Object() {
    return object;
  }

  /**
   * Returns the DER encoding.
   *
   * @return the encoding
   */
  public byte[] toByteArray() {
    return encoding.clone();
  }

  /** Overwrites the kept encoding with zeros. */
  public void clearByteArray() {
    Arrays.fill(encoding, (byte) 0);
  }

  /** Drops the kept object. */
  public void clearASN1Object() {
    object = null;
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof ASN1 && Arrays.equals(encoding, ((ASN1) other).encoding);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(encoding);
  }
}
