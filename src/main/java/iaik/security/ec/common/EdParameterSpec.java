/*
 * Extends the EC domain parameters with a key size in bits, a hash algorithm and a name that also
 * serves as the algorithm name. It encodes as a bare AlgorithmID, an OID with no parameters,
 * instead of explicit curve parameters. Equality and hashing include the added fields.
 */
package iaik.security.ec.common;

import iaik.asn1.ASN1Object;
import iaik.asn1.structures.AlgorithmID;

import java.util.Arrays;

public class EdParameterSpec extends ECParameterSpec
{
  private final AlgorithmID hashAlgorithm;
  private final int keySize;

  /**
   * Only the curve, generator, order, cofactor and OID are taken over from ecSpec, and the
   * parent's fifth argument is null.
   */
  protected EdParameterSpec(String name, String oid, ECParameterSpec ecSpec,
      int keySize, AlgorithmID hashAlgorithm)
  {
    super(ecSpec.getCurve(), ecSpec.getGenerator(), ecSpec.getOrder(),
        ecSpec.getCofactor(), null, oid);
    setSpecName(name);
    this.keySize = keySize;
    this.hashAlgorithm = hashAlgorithm;
  }

  public String getAlgorithmName()
  {
    return getSpecName();
  }

  public AlgorithmID getHashAlgorithm()
  {
    return hashAlgorithm;
  }

  public int getKeySize()
  {
    return keySize;
  }

  @Override
  public int hashCode()
  {
    int hash = Arrays.hashCode(new Object[] { keySize, hashAlgorithm });

    return hash ^ super.hashCode();
  }

  @Override
  public boolean equals(Object otherObject)
  {
    if (otherObject == this)
    {
      return true;
    }

    if (!(otherObject instanceof EdParameterSpec))
    {
      return false;
    }

    EdParameterSpec other = (EdParameterSpec) otherObject;

    return super.equals(other) && getSpecName().equals(other.getSpecName())
        && (this.hashAlgorithm == null ? other.hashAlgorithm == null
            : this.hashAlgorithm.equals(other.hashAlgorithm))
        && this.keySize == other.keySize;
  }

  @Override
  public EdParameterSpec clone()
  {
    EdParameterSpec newSpec = new EdParameterSpec(getSpecName(), getOID(),
        super.clone(), keySize, hashAlgorithm);

    return newSpec;
  }

  public AlgorithmID toAlgorithmID()
  {
    AlgorithmID id = new AlgorithmID(getOID(), getSpecName());
    // Parameters are left out of the encoding instead of being written as ASN.1 NULL;
    // EdPrivateKey.decode accepts either form.
    id.encodeAbsentParametersAsNull(false);
    return id;
  }

  @Override
  public ASN1Object toASN1Object()
  {
    return toAlgorithmID().toASN1Object();
  }

  @Override
  public String toString()
  {
    return this.getSpecName();
  }
}
