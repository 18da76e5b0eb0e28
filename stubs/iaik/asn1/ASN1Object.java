package iaik.asn1;

import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Stand-in for the outside base library's ASN.1 object, which cannot be had here.
 * <p>
 * The base of the ASN.1 values the code builds and reads. Each value converts itself to its
 * BouncyCastle form, which does the DER coding (see {@link DerCoder}). Two objects are equal when
 * their DER encodings are.
 */
public abstract class ASN1Object {

  /** The type of this object. */
  private final ASN asnType;

  ASN1Object(final ASN asnType) {
    this.asnType = asnType;
  }

  /**
   * Returns the ASN.1 type of this object; for a context-specific object its tag number.
   *
   * @return the type
   */
  public ASN getAsnType() {
    return asnType;
  }

  /**
   * Tells whether this object is of the given type.
   *
   * @param type the type
   * @return <code>true</code> if this object is of that type
   */
  public boolean isA(final ASN type) {
    return asnType.equals(type);
  }

  /**
   * Returns the value of this object: a BigInteger, a byte array, the dotted OID string, the
   * components or the tagged object, depending on the type.
   *
   * @return the value
   */
  public abstract Object getValue();

  /**
   * Returns the number of components; a primitive object has none.
   *
   * @return the number of components
   */
  public int countComponents() {
    return 0;
  }

  /**
   * Returns the component at the given index.
   *
   * @param index the index, starting at 0
   * @return the component
   * @throws IndexOutOfBoundsException if there is no such component
   */
  public ASN1Object getComponentAt(final int index) {
    throw new IndexOutOfBoundsException(asnType + " has no components");
  }

  /**
   * Converts this object to its BouncyCastle form.
   *
   * @return the BouncyCastle object
   */
  abstract ASN1Primitive toPrimitive();

  @Override
  public boolean equals(final Object other) {
    return other instanceof ASN1Object
        && Arrays.equals(DerCoder.encode(this), DerCoder.encode((ASN1Object) other));
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(DerCoder.encode(this));
  }

  @Override
  public String toString() {
    return toPrimitive().toString();
  }
}
