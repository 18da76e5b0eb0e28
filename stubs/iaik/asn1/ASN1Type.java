package iaik.asn1;

/**
 * Stand-in for the outside base library's ASN.1 type interface, which cannot be had here.
 * <p>
 * A structure that converts to and from an {@link ASN1Object}.
 */
public interface ASN1Type {

  /**
   * Returns this structure as an ASN.1 object.
   *
   * @return the ASN.1 object
   */
  ASN1Object toASN1Object();

  /**
   * Sets this structure from the given ASN.1 object.
   *
   * @param obj the ASN.1 object
   * @throws CodingException if the object does not hold this structure
   */
  void decode(ASN1Object obj) throws CodingException;
}
