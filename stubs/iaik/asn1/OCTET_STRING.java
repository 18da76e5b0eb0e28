package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;

/**
 * Stand-in for the outside base library's ASN.1 OCTET STRING, which cannot be had here.
 */
public class OCTET_STRING extends ASN1Object {

  /** The octets. */
  private final byte[] value;

  /**
   * Creates an OCTET STRING.
   *
   * @param value the octets; <code>null</code> is taken as no octets, since a key may be encoded
   *          before its content is set
   */
  public OCTET_STRING(final byte[] value) {
    super(ASN.OCTET_STRING);
    this.value = (value != null) ? value : new byte[0];
  }

  /**
   * Returns the octets.
   *
   * @return the octets as byte array
   */
  @Override
  public Object getValue() {
    return value;
  }

  @Override
  ASN1Primitive toPrimitive() {
    return new DEROctetString(value);
  }
}
