package iaik.security.ec.common;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.ASN1Type;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;

/**
 * https://www.secg.org/sec1-v2.pdf section C.1 defines the SharedInfo data structure as follows: <blockquote>
 * ASN1SharedInfo ::= SEQUENCE { keyInfo AlgorithmIdentifier, entityUInfo [0] EXPLICIT OCTET STRING OPTIONAL,
 * entityVInfo [1] EXPLICIT OCTET STRING OPTIONAL, suppPubInfo [2] EXPLICIT OCTET STRING, suppPrivInfo [3] EXPLICIT
 * OCTET STRING OPTIONAL }
 *
 * AlgorithmIdentifier ::= SEQUENCE {      algorithm OBJECT IDENTIFIER,      parameters ANY DEFINED BY algorithm
 * OPTIONAL }
 *
 * </blockquote> The CMS version is defined in RFC 5652 Section 12.1.5 as: <blockquote>
 * ECC-CMS-SharedInfo ::= SEQUENCE { keyInfo AlgorithmIdentifier, entityUInfo [0] EXPLICIT OCTET STRING OPTIONAL,
 * suppPubInfo [2] EXPLICIT OCTET STRING }
 *
 * AlgorithmIdentifier ::= SEQUENCE {      algorithm OBJECT IDENTIFIER,      parameters ANY DEFINED BY algorithm
 * OPTIONAL }
 *
 * </blockquote>
 */
public final class X963ASN1SharedInfo implements ASN1Type {

  /**
   * algorithmId is the one required field. A null byte array means that element is left out of the
   * encoding.
   */
  private AlgorithmID algorithmId;
  private byte[] partyUInfo;
  private byte[] partyVInfo;
  private byte[] suppPubInfo;
  private byte[] suppPrivInfo;

  /**
   * Default constructor for this ASN.1 type.
   */
  public X963ASN1SharedInfo() {}

  /**
   * Create an instance of the ASN1SharedInfo object as defined in SEC 1 (https://www.secg.org/sec1-v2.pdf)
   *
   * @param keyInfo
   *          an algorithm ID specifying the algorithm where the derived key is intended for
   * @param entityUInfo
   *          specifies if the local party is party U. Optional according to the definition of <i>ASN1SharedInfo</i>
   * @param entityVInfo
   *          specifies if the local party is party V. Optional according to the definition of <i>ASN1SharedInfo</i>.
   * @param suppPubInfo
   *          supplementary public information. Optional according to the definition of <i>ASN1SharedInfo</i>.
   * @param suppPrivInfo
   *          supplementary private information. Optional according to the definition of <i>ASN1SharedInfo</i>.
   *
   * @throws NullPointerException
   *           if <code>keyInfo</code> is <code>null</code>
   */
  public X963ASN1SharedInfo(AlgorithmID keyInfo, byte[] entityUInfo, byte[] entityVInfo, byte[] suppPubInfo,
                            byte[] suppPrivInfo) {
    // keyInfo is the only argument that must be present. Any of the four byte arrays may be null.
    if (keyInfo == null) {
      throw new NullPointerException("keyInfo must not be null!");
    }

    this.algorithmId = keyInfo;
    // Clones keep later edits to the caller's arrays out of this object. Null stays null and marks
    // an omitted element.
    this.partyUInfo = entityUInfo != null ? entityUInfo.clone() : null;
    this.partyVInfo = entityVInfo != null ? entityVInfo.clone() : null;
    this.suppPubInfo = suppPubInfo != null ? suppPubInfo.clone() : null;
    this.suppPrivInfo = suppPrivInfo != null ? suppPrivInfo.clone() : null;
  }

  /**
   * Create an instance of the ASN1SharedInfo object as defined in SEC 1 (https://www.secg.org/sec1-v2.pdf)
   *
   * @param obj
   *          the ASN.1 encoded SharedInfo value
   *
   * @throws CodingException
   *           if the <code>ASN1Object</code> cannot be decoded properly
   */
  public X963ASN1SharedInfo(ASN1Object obj) throws CodingException {
    this.decode(obj);
  }

  /**
   * Component 0 must be the AlgorithmIdentifier. Tags above 3 are ignored, and a repeated tag
   * keeps the last value. When an existing object is decoded again, fields whose tag is absent
   * keep their previous value.
   */
  public void decode(ASN1Object obj) throws CodingException {

    if (obj == null) {
      throw new NullPointerException("obj is null!");
    }

    // there must be at least one component
    int len = obj.countComponents();
    if (len < 1) {
      throw new CodingException("ASN1SharedInfo is incomplete!");
    }

    // extract the algorithm ID
    this.algorithmId = new AlgorithmID(obj.getComponentAt(0));

    // now go through the remaining elements
    CON_SPEC currentComp;
    SEQUENCE currentSeq;
    int tag;
    OCTET_STRING octetBytes;
    for (int i = 1; i < len; i++) {
      // Every component after the first must be a context-specific tag; anything else throws
      // ClassCastException.
      currentComp = (CON_SPEC) obj.getComponentAt(i);

      // enforce implicit tagging
      currentComp.forceImplicitlyTagged(ASN.SEQUENCE);

      // get the sequence
      tag = currentComp.getAsnType().getTag();
      // The tag's content is read as a SEQUENCE, so the wrapped OCTET STRING is reached as its
      // first component.
      currentSeq = (SEQUENCE) currentComp.getValue();

      // take the first element
      octetBytes = (OCTET_STRING) currentSeq.getComponentAt(0);

      // store in the right element
      if (tag == 0) {
        this.partyUInfo = (byte[]) octetBytes.getValue();
      } else if (tag == 1) {
        this.partyVInfo = (byte[]) octetBytes.getValue();
      } else if (tag == 2) {
        this.suppPubInfo = (byte[]) octetBytes.getValue();
      } else if (tag == 3) {
        this.suppPrivInfo = (byte[]) octetBytes.getValue();
      }
    }
  }

  /**
   * Elements are added in tag order 0 to 3, matching the ASN1SharedInfo definition above. Each
   * null array is left out.
   */
  @Override
  public SEQUENCE toASN1Object() {
    SEQUENCE seq = new SEQUENCE();

    // encode the algorithm ID
    AlgorithmID copy = (AlgorithmID) this.algorithmId.clone();
    ASN1Object param = this.algorithmId.getParameter();
    if (param != null && param.isA(ASN.NULL)) {
      // just use the original algoID as there is no AlgorithmID to ASN.1 conversion
      // available that behaves the way we expect here
      copy = this.algorithmId;
    } else {
      // set the parameters to null and create a new instance
      copy = (AlgorithmID) this.algorithmId.clone();
      copy.setParameter(null);
    }

    seq.addComponent(copy.toASN1Object());

    // now add remaining parameters where they are not null
    // entityUInfo
    if (this.partyUInfo != null) {
      seq.addComponent(new CON_SPEC(0, new OCTET_STRING(this.partyUInfo)));
    }

    // entityVInfo
    if (this.partyVInfo != null) {
      seq.addComponent(new CON_SPEC(1, new OCTET_STRING(this.partyVInfo)));
    }

    // suppPubInfo
    if (this.suppPubInfo != null) {
      seq.addComponent(new CON_SPEC(2, new OCTET_STRING(this.suppPubInfo)));
    }

    // suppPrivInfo
    if (this.suppPrivInfo != null) {
      seq.addComponent(new CON_SPEC(3, new OCTET_STRING(this.suppPrivInfo)));
    }

    return seq;
  }
}
