package iaik.asn1;

/**
 * Stand-in for the outside base library's ASN.1 type interface, which cannot be had here.
 * <p>
 * A structure that converts to an {@link ASN1Object}.
 */
public interface ASN1Type {

  /**
   * Returns this structure as an ASN.1 object.
   *
   * @return the ASN.1 object
   */
  ASN1Object toASN1Object();
}
