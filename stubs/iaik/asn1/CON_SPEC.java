package iaik.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERTaggedObject;

/**
 * Stand-in for the outside base library's context-specific tagged object, which cannot be had
 * here.
 * <p>
 * It is explicitly tagged unless {@link #forceImplicitlyTagged} has read its content as another
 * type.
 */
public class CON_SPEC extends ASN1Object {

  /** The tagged object. */
  private ASN1Object value;

  /** Whether the tag replaces the tag of the value. */
  private boolean implicit;

  /**
   * Creates an explicitly tagged object.
   *
   * @param tag the context-specific tag number
   * @param value the tagged object
   */
  public CON_SPEC(final int tag, final ASN1Object value) {
    this(tag, value, false);
  }

  CON_SPEC(final int tag, final ASN1Object value, final boolean implicit) {
    super(new ASN(tag, true));
    this.value = value;
    this.implicit = implicit;
  }

  /**
   * Reads the content under the tag as the given universal type, as if it were implicitly tagged.
   * For example, an explicit <code>[2] { OCTET STRING }</code> read as SEQUENCE becomes a SEQUENCE
   * whose component 0 is the OCTET STRING.
   *
   * @param type the universal type
   * @throws CodingException if the content is not of that type
   */
  public void forceImplicitlyTagged(final ASN type) throws CodingException {
    try {
      final ASN1TaggedObject tagged =
          (ASN1TaggedObject) ASN1Primitive.fromByteArray(DerCoder.encode(this));
      value = DerCoder.fromPrimitive(tagged.getBaseUniversal(false, type.getTag()));
      implicit = true;
    } catch (final Exception e) {
      throw new CodingException("Content of " + getAsnType() + " is no " + type + ": " + e);
    }
  }

  /**
   * Returns the tagged object.
   *
   * @return the tagged object as ASN1Object
   */
  @Override
  public Object getValue() {
    return value;
  }

  @Override
  ASN1Primitive toPrimitive() {
    return new DERTaggedObject(!implicit, getAsnType().getTag(), value.toPrimitive());
  }
}
