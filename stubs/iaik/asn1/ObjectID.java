package iaik.asn1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Stand-in for the outside base library's ASN.1 OBJECT IDENTIFIER, which cannot be had here.
 * <p>
 * An OID given with a name registers that name, which {@link #getRegisteredName} then returns.
 */
public class ObjectID extends ASN1Object {

  /** Names registered for OIDs. */
  private static final Map<String, String> NAMES = new ConcurrentHashMap<>();

  /** The OID in dotted form. */
  private final String id;

  /**
   * Creates an OID.
   *
   * @param id the OID in dotted form, e.g. "1.2.840.10045.2.1"
   * @throws IllegalArgumentException if <code>id</code> is no valid OID
   */
  public ObjectID(final String id) {
    super(ASN.ObjectID);
    this.id = new ASN1ObjectIdentifier(id).getId();
  }

  /**
   * Creates an OID and registers a name for it.
   *
   * @param id the OID in dotted form
   * @param name the name
   * @throws IllegalArgumentException if <code>id</code> is no valid OID
   */
  public ObjectID(final String id, final String name) {
    this(id);
    if (name != null) {
      NAMES.put(this.id, name);
    }
  }

  /**
   * Returns an OID object for the given dotted string.
   *
   * @param id the OID in dotted form
   * @return the OID
   */
  public static ObjectID getObjectID(final String id) {
    return new ObjectID(id);
  }

  /**
   * Returns the name registered for an OID.
   *
   * @param id the OID in dotted form
   * @return the name, or <code>null</code> if none is registered
   */
  public static String getRegisteredName(final String id) {
    return NAMES.get(id);
  }

  /**
   * Returns the OID in dotted form.
   *
   * @return the OID string
   */
  public String getID() {
    return id;
  }

  /**
   * Returns the OID in dotted form.
   *
   * @return the OID string
   */
  @Override
  public Object getValue() {
    return id;
  }

  @Override
  ASN1Primitive toPrimitive() {
    return new ASN1ObjectIdentifier(id);
  }

  @Override
  public String toString() {
    return id;
  }
}
