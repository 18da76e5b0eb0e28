package iaik.security.ec.common;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.util.Arrays;

/**
 * The class <code>X963KDFParameterSpec</code> represents the ANSI X9.63 KDF parameters used by a
 * {@link X963KeyDerivationFunction}. The hash function used for the key derivation process and the key length must be
 * specified in the parameters.
 *
 * <br>
 */
public final class X963KDFParameterSpec implements KDFParameterSpec {

  /**
   * Hash function to apply for the key derivation.
   */
  private final AlgorithmID algorithmId;

  /**
   * The MessageDigest instance.
   */
  private final MessageDigest digest;

  /**
   * The desired key length in bits.
   */
  private final int keyLength;

  /**
   * Supplementary public information.
   */
  private final byte[] sharedInformation;

  /**
   * Maximal allowed hash bit length before updating the counter
   */
  private final int maxHashBitLength;

  /**
   * The OID for X963KDF
   */
  public static final ObjectID OID = new ObjectID("1.3.132.1.17.0");

  /**
   * Create an X963KDFParamterSpec object.
   *
   * @param hashFunction
   *          the id-method identifying a message digest algorithm
   */
  public X963KDFParameterSpec(AlgorithmID hashFunction) {
    // keyLength 0 leaves the length to X963KeyDerivationFunction.engineGenerateKey(byte[], int).
    // The one-argument generate call rejects 0.
    this(hashFunction, 0, (byte[]) null);
  }

  /**
   * Create an X963KDFParamterSpec object.
   * <p>
   * <strong>NOTE:</strong> <code>sharedInfo</code> can be <code>null</code>, in which case no <i>SharedInfo</i>
   * parameter is used.
   * </p>
   *
   * @param hashFunction
   *          the id-method identifying a message digest algorithm
   * @param sharedInfo
   *          the OCTET_STRING object holding the <i>SharedInfo</i> as defined in SEC 1
   */
  public X963KDFParameterSpec(AlgorithmID hashFunction, byte[] sharedInfo) {
    this(hashFunction, 0, sharedInfo);
  }

  /**
   * Create an X963KDFParamterSpec object.
   *
   * @param md
   *          the id-method identifying a message digest algorithm
   * @param keyLength
   *          the desired key length in bits
   */
  public X963KDFParameterSpec(AlgorithmID md, int keyLength) {
    this(md, keyLength, (byte[]) null);
  }

  /**
   * Create an X963KDFParamterSpec object.
   * <p>
   * <strong>NOTE:</strong> <code>sharedInfo</code> can be <code>null</code>, in which case no <i>SharedInfo</i>
   * parameter is used.
   * </p>
   *
   * @param md
   *          the id-method identifying a message digest algorithm
   * @param keyLength
   *          the desired key length in bits
   * @param sharedInfo
   *          the OCTET_STRING object holding the <i>SharedInfo</i> as defined in SEC 1
   *
   * @throws NullPointerException
   *           if <code>md</code> is <code>null</code>
   * @throws IllegalArgumentException
   *           if <code>keyLength</code> is negative or <code>md</code> is not a supported SHA algorithm
   * @throws ProviderException
   *           if the message digest algorithm is unknown or if the provider is unavailable
   */
  public X963KDFParameterSpec(AlgorithmID md, int keyLength, byte[] sharedInfo) {
    // Checks run in this order: null md, negative keyLength, then the hash family. An unsupported
    // hash fails before any MessageDigest lookup.
    if (md == null) {
      throw new NullPointerException();
    } else if (keyLength < 0) {
      throw new IllegalArgumentException("keyLength must not be negative!");
    } else if (md.equals(AlgorithmID.sha) || md.equals(AlgorithmID.sha1) ||
               md.equals(AlgorithmID.sha224) || md.equals(AlgorithmID.sha256)) {
      // Both AlgorithmID.sha and AlgorithmID.sha1 are accepted. The value 61 serves the SHA-1,
      // SHA-224 and SHA-256 group, and 125 serves SHA-384 and SHA-512. getMaxHashBitLength returns
      // it.
      maxHashBitLength = 61;
    }
    else if (md.equals(AlgorithmID.sha384) || md.equals(AlgorithmID.sha512)) {
      maxHashBitLength = 125;
    }
    else{
      throw new IllegalArgumentException(
          "md must be one of SHA-1/SHA-224/SHA-256/SHA-384/SHA-512!");
    }

    try {
      // A failed lookup becomes the unchecked ProviderException, so the constructors declare no
      // checked exception.
      this.digest = md.getMessageDigestInstance();
    } catch (NoSuchAlgorithmException e) {
      throw new ProviderException("Either md is not a message digest id or the IAIK-JCE provider is unavailable!");
    }

    this.algorithmId = md;
    this.keyLength = keyLength;
    // The bytes are cloned here and again in getSharedInformation. Neither the caller's array nor
    // a returned copy can change the stored bytes.
    this.sharedInformation = sharedInfo != null ? sharedInfo.clone() : null;
  }

  /**
   * Create an X963KDFParamterSpec object using a {@link X963ASN1SharedInfo} object.
   *
   * @param md
   *                      the id-method identifying a message digest algorithm
   * @param keyLength     the desired key length in bits
   * @param sharedInfo the {@link X963ASN1SharedInfo} object holding the
   * <i>SharedInfo</i> as defined in SEC 1
   *
   * @throws NullPointerException
   *           if <code>md</code> or <code>sharedInfo</code> is <code>null</code>
   * @throws IllegalArgumentException
   *           if <code>keyLength</code> is negative or <code>md</code> is not a supported SHA algorithm
   * @throws ProviderException
   *           if the message digest algorithm is unknown or if the provider is unavailable
   */
  public X963KDFParameterSpec(AlgorithmID md, int keyLength, X963ASN1SharedInfo sharedInfo) {
    // A null sharedInfo fails here with NullPointerException. The stored shared info is the DER
    // encoding of the structure.
    this(md, keyLength, DerCoder.encode(sharedInfo.toASN1Object()));
  }

  /**
   * @return the digest used as pseudo-random function for this parameter
   */
  public MessageDigest getMessageDigest() {
    // The same MessageDigest object is returned on every call, so all users of this spec share its
    // state. X963KeyDerivationFunction resets it before hashing.
    return this.digest;
  }

  /**
   * @return the key length in bits
   */
  public int getKeyLength() {
    return this.keyLength;
  }

  /**
   * @return the shared information potentially exchanged between two parties
   */
  public byte[] getSharedInformation() {
    return (this.sharedInformation != null) ? this.sharedInformation.clone() : null;
  }

  /**
   * @return maximal allowed hash bit length before updating the counter
   */
  public int getMaxHashBitLength() {
    return this.maxHashBitLength;
  }

  @Override
  public boolean equals(Object other) {
    // Compares keyLength, the algorithm ID and the shared-info bytes. The digest and
    // maxHashBitLength are left out, since both follow from the algorithm ID.
    if (other == this) {
      return true;
    }

    if (other == null || !(other instanceof X963KDFParameterSpec)) {
      return false;
    }

    // check if the algorithm IDs are equal
    X963KDFParameterSpec otherSpec = (X963KDFParameterSpec) other;

    boolean result = (this.keyLength == otherSpec.keyLength);
    if (result) {
      if (this.algorithmId != null) {
        result = this.algorithmId.equals(otherSpec.algorithmId);
      } else {
        result = (otherSpec.algorithmId == null);
      }

      if (result) {
        result = Arrays.equals(this.sharedInformation, otherSpec.sharedInformation);
      }
    }

    return result;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal specs get equal hash codes.
    // deepHashCode covers the array contents.
    return Arrays.deepHashCode(new Object[] { this.sharedInformation, this.algorithmId, this.keyLength });
  }

  /**
   * Only the X963KDF OID and the hash AlgorithmIdentifier are encoded. keyLength and the shared
   * info are not, so decode returns keyLength 0 and no shared info.
   */
  @Override
  public ASN1Object toASN1Object() {
    // the KDF algorithm parameter is the hash algorithm identifier
    AlgorithmID keyDerivationAlgorithmID =
                                         new AlgorithmID(OID, this.algorithmId.toASN1Object());

    return keyDerivationAlgorithmID.toASN1Object();
  }

  /**
   * Decode EC_X963 KDF Parameters from the given ASN.1 encoded data.
   *
   * @param parameters
   *          the ASN.1 encoded parameters
   * @return the decoded parameters
   */
  public static X963KDFParameterSpec decode(ASN1Object parameters) {
    if (parameters == null) {
      throw new NullPointerException("parameters is null!");
    }

    // Expects the X963KDF OID at index 0 and the hash AlgorithmIdentifier at index 1. A
    // CodingException is turned into IllegalArgumentException.
    try {
      if (parameters.countComponents() < 2) {
        throw new IllegalArgumentException("Invalid X963KDF Parameters!");
      }

      // check if we have an OID indicating that we indeed in fact i.e.
      // honestly have EC_X963KDF parameters
      ObjectID oid = (ObjectID) parameters.getComponentAt(0);
      if (!oid.equals(X963KDFParameterSpec.OID)) {
        throw new IllegalArgumentException("No X963KDF Parameters: wrong OID!");
      }

      // get the inner algorithm identifier
      SEQUENCE innerAlg = (SEQUENCE) parameters.getComponentAt(1);
      AlgorithmID innerAlgID = new AlgorithmID(innerAlg);
      // The result has keyLength 0 and no shared info, since the encoding carries neither.
      return new X963KDFParameterSpec(innerAlgID);
    } catch (CodingException ex) {
      throw new IllegalArgumentException("Invalid X963KDF Parameters!");
    }
  }

}
