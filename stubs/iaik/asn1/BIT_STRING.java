package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERBitString;

/**
 * Stand-in for the outside base library's ASN.1 BIT STRING, which cannot be had here.
 * <p>
 * It holds whole octets, with no unused bits.
 */
public class BIT_STRING extends ASN1Object {

  /** The octets. */
  private final byte[] value;

  /**
   * Creates a BIT STRING.
   *
   * @param value the octets
   */
  public BIT_STRING(final byte[] value) {
    super(ASN.BIT_STRING);
    this.value = value;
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
    return new DERBitString(value);
  }
}
