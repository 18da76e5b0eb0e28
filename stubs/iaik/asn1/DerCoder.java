package iaik.asn1;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Null;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.BERTags;

/**
 * Stand-in for the outside base library's DER coder, which cannot be had here.
 * <p>
 * BouncyCastle's ASN.1 classes do the coding; this class converts between them and the
 * {@link ASN1Object} types.
 */
public final class DerCoder {

  private DerCoder() {}

  /**
   * Encodes an ASN.1 object in DER.
   *
   * @param obj the object
   * @return the DER encoding
   */
  public static byte[] encode(final ASN1Object obj) {
    try {
      return obj.toPrimitive().getEncoded(ASN1Encoding.DER);
    } catch (final IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /**
   * Decodes a DER encoded ASN.1 object.
   *
   * @param encoding the encoding; nothing may follow the object
   * @return the object
   * @throws CodingException if the encoding is malformed or holds a type not supported here
   */
  public static ASN1Object decode(final byte[] encoding) throws CodingException {
    try {
      final ASN1Primitive primitive = ASN1Primitive.fromByteArray(encoding);
      if (primitive == null) {
        throw new CodingException("Empty ASN.1 encoding!");
      }
      return fromPrimitive(primitive);
    } catch (final IOException | RuntimeException e) {
      throw new CodingException("Malformed ASN.1 encoding: " + e.getMessage());
    }
  }

  /**
   * Converts a BouncyCastle object to the ASN1Object type.
   *
   * @param p the BouncyCastle object
   * @return the object
   * @throws CodingException if the type is not supported here
   */
  static ASN1Object fromPrimitive(final ASN1Primitive p) throws CodingException {
    if (p instanceof ASN1Integer) {
      return new INTEGER(((ASN1Integer) p).getValue());
    } else if (p instanceof ASN1OctetString) {
      return new OCTET_STRING(((ASN1OctetString) p).getOctets());
    } else if (p instanceof ASN1BitString && ((ASN1BitString) p).getPadBits() == 0) {
      return new BIT_STRING(((ASN1BitString) p).getOctets());
    } else if (p instanceof ASN1ObjectIdentifier) {
      return new ObjectID(((ASN1ObjectIdentifier) p).getId());
    } else if (p instanceof ASN1Null) {
      return new NULL();
    } else if (p instanceof ASN1Sequence) {
      final SEQUENCE seq = new SEQUENCE();
      for (final ASN1Encodable component : (ASN1Sequence) p) {
        seq.addComponent(fromPrimitive(component.toASN1Primitive()));
      }
      return seq;
    } else if (p instanceof ASN1TaggedObject
        && ((ASN1TaggedObject) p).getTagClass() == BERTags.CONTEXT_SPECIFIC) {
      final ASN1TaggedObject tagged = (ASN1TaggedObject) p;
      if (tagged.isExplicit()) {
        return new CON_SPEC(tagged.getTagNo(),
            fromPrimitive(tagged.getExplicitBaseObject().toASN1Primitive()));
      }
      // An implicitly tagged primitive: kept as octets until read as its type.
      return new CON_SPEC(tagged.getTagNo(),
          new OCTET_STRING(ASN1OctetString.getInstance(tagged, false).getOctets()), true);
    }
    throw new CodingException("Unsupported ASN.1 type: " + p);
  }
}
