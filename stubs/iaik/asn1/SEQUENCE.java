package iaik.asn1;

import java.util.ArrayList;
import java.util.List;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERSequence;

/**
 * Stand-in for the outside base library's ASN.1 SEQUENCE, which cannot be had here.
 */
public class SEQUENCE extends ASN1Object {

  /** The components, in order. */
  private final List<ASN1Object> components = new ArrayList<>();

  /** Creates an empty SEQUENCE. */
  public SEQUENCE() {
    super(ASN.SEQUENCE);
  }

  /**
   * Appends a component.
   *
   * @param component the component
   */
  public void addComponent(final ASN1Object component) {
    components.add(component);
  }

  @Override
  public int countComponents() {
    return components.size();
  }

  @Override
  public ASN1Object getComponentAt(final int index) {
    return components.get(index);
  }

  /**
   * Returns the components.
   *
   * @return the components as ASN1Object array
   */
  @Override
  public Object getValue() {
    return components.toArray(new ASN1Object[0]);
  }

  @Override
  ASN1Primitive toPrimitive() {
    final ASN1EncodableVector v = new ASN1EncodableVector(components.size());
    for (final ASN1Object component : components) {
      v.add(component.toPrimitive());
    }
    return new DERSequence(v);
  }
}
