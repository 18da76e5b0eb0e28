package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERNull;

/**
 * Stand-in for the outside base library's ASN.1 NULL, which cannot be had here.
 */
public class NULL extends ASN1Object {

  /** Creates a NULL. */
  public NULL() {
    super(ASN.NULL);
  }

  /**
   * Returns the value.
   *
   * @return <code>null</code>
   */
  @Override
  public Object getValue() {
    return null;
  }

  @Override
  ASN1Primitive toPrimitive() {
    return DERNull.INSTANCE;
  }
}
