package iaik.asn1.structures;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.NULL;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.security.provider.IAIK;

/**
 * Stand-in for the outside base library's AlgorithmIdentifier, which cannot be had here.
 * <p>
 * <code>AlgorithmIdentifier ::= SEQUENCE { algorithm OBJECT IDENTIFIER, parameters ANY OPTIONAL }</code>.
 * Two identifiers are equal when their OIDs are, whatever their parameters.
 */
public class AlgorithmID implements Cloneable {

  /** SHA-1. */
  public static final AlgorithmID sha = new AlgorithmID("1.3.14.3.2.26", "SHA");

  /** SHA-1. */
  public static final AlgorithmID sha1 = new AlgorithmID("1.3.14.3.2.26", "SHA-1");

  /** SHA-224. */
  public static final AlgorithmID sha224 = new AlgorithmID("2.16.840.1.101.3.4.2.4", "SHA-224");

  /** SHA-256. */
  public static final AlgorithmID sha256 = new AlgorithmID("2.16.840.1.101.3.4.2.1", "SHA-256");

  /** SHA-384. */
  public static final AlgorithmID sha384 = new AlgorithmID("2.16.840.1.101.3.4.2.2", "SHA-384");

  /** SHA-512. */
  public static final AlgorithmID sha512 = new AlgorithmID("2.16.840.1.101.3.4.2.3", "SHA-512");

  /** SHAKE256. */
  public static final AlgorithmID shake256 =
      new AlgorithmID("2.16.840.1.101.3.4.2.12", "SHAKE256");

  /** The EC public key algorithm of X9.62. */
  public static final AlgorithmID ecPublicKey = new AlgorithmID("1.2.840.10045.2.1", "EC");

  /** The algorithm. */
  private ObjectID algorithm;

  /** The parameters, or <code>null</code> if absent. */
  private ASN1Object parameter;

  /** Whether absent parameters are encoded as NULL. */
  private boolean absentParametersAsNull = true;

  /**
   * Creates an identifier without parameters and registers its name for the OID.
   *
   * @param oid the OID in dotted form
   * @param name the algorithm name
   */
  public AlgorithmID(final String oid, final String name) {
    this(new ObjectID(oid, name), null);
  }

  /**
   * Creates an identifier.
   *
   * @param algorithm the algorithm OID
   * @param parameter the parameters, or <code>null</code>
   */
  public AlgorithmID(final ObjectID algorithm, final ASN1Object parameter) {
    this.algorithm = algorithm;
    this.parameter = parameter;
  }

  /**
   * Decodes an identifier.
   *
   * @param obj the AlgorithmIdentifier SEQUENCE
   * @throws CodingException if <code>obj</code> is no AlgorithmIdentifier
   */
  public AlgorithmID(final ASN1Object obj) throws CodingException {
    final int count = obj.countComponents();
    if (!obj.isA(ASN.SEQUENCE) || count < 1 || count > 2
        || !obj.getComponentAt(0).isA(ASN.ObjectID)) {
      throw new CodingException("No AlgorithmIdentifier: " + obj);
    }
    this.algorithm = (ObjectID) obj.getComponentAt(0);
    this.parameter = (count == 2) ? obj.getComponentAt(1) : null;
  }

  /**
   * Returns the algorithm OID.
   *
   * @return the OID
   */
  public ObjectID getAlgorithm() {
    return algorithm;
  }

  /**
   * Returns the parameters.
   *
   * @return the parameters, or <code>null</code> if absent
   */
  public ASN1Object getParameter() {
    return parameter;
  }

  /**
   * Sets the parameters.
   *
   * @param parameter the parameters, or <code>null</code> for none
   */
  public void setParameter(final ASN1Object parameter) {
    this.parameter = parameter;
  }

  /**
   * Sets whether absent parameters are encoded as NULL (the default) or left out.
   *
   * @param asNull <code>true</code> to encode them as NULL
   */
  public void encodeAbsentParametersAsNull(final boolean asNull) {
    this.absentParametersAsNull = asNull;
  }

  /**
   * Returns the AlgorithmIdentifier SEQUENCE.
   *
   * @return the SEQUENCE
   */
  public ASN1Object toASN1Object() {
    final SEQUENCE seq = new SEQUENCE();
    seq.addComponent(algorithm);
    if (parameter != null) {
      seq.addComponent(parameter);
    } else if (absentParametersAsNull) {
      seq.addComponent(new NULL());
    }
    return seq;
  }

  /**
   * Returns a message digest for this algorithm, from the IAIK provider, found by the OID.
   *
   * @return the message digest
   * @throws NoSuchAlgorithmException if no message digest has this OID
   */
  public MessageDigest getMessageDigestInstance() throws NoSuchAlgorithmException {
    return MessageDigest.getInstance(algorithm.getID(), IAIK.getInstance());
  }

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (final CloneNotSupportedException e) {
      throw new InternalError(e);
    }
  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof AlgorithmID && algorithm.equals(((AlgorithmID) other).algorithm);
  }

  @Override
  public int hashCode() {
    return algorithm.hashCode();
  }

  @Override
  public String toString() {
    final String name = ObjectID.getRegisteredName(algorithm.getID());
    return (name != null) ? name : algorithm.getID();
  }
}
