package iaik.asn1;

import org.bouncycastle.asn1.BERTags;

/**
 * Stand-in for the outside base library's ASN.1 type descriptor, which cannot be had here.
 * <p>
 * A type is a tag number in the universal or in the context-specific class.
 */
public final class ASN {

  /** The universal type NULL. */
  public static final ASN NULL = new ASN(BERTags.NULL, false);

  /** The universal type OBJECT IDENTIFIER. */
  public static final ASN ObjectID = new ASN(BERTags.OBJECT_IDENTIFIER, false);

  /** The universal type SEQUENCE. */
  public static final ASN SEQUENCE = new ASN(BERTags.SEQUENCE, false);

  /** The universal type BIT STRING. */
  public static final ASN BIT_STRING = new ASN(BERTags.BIT_STRING, false);

  static final ASN INTEGER = new ASN(BERTags.INTEGER, false);
  static final ASN OCTET_STRING = new ASN(BERTags.OCTET_STRING, false);

  /** The tag number. */
  private final int tag;

  /** Whether the tag is context-specific rather than universal. */
  private final boolean contextSpecific;

  ASN(final int tag, final boolean contextSpecific) {
    this.tag = tag;
    this.contextSpecific = contextSpecific;
  }

  /**
   * Returns the tag number of this type.
   *
   * @return the tag number
   */
  public int getTag() {
    return tag;
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof ASN && ((ASN) other).tag == tag
        && ((ASN) other).contextSpecific == contextSpecific;
  }

  @Override
  public int hashCode() {
    return contextSpecific ? -tag - 1 : tag;
  }

  @Override
  public String toString() {
    return (contextSpecific ? "[" + tag + "]" : "UNIVERSAL " + tag);
  }
}
