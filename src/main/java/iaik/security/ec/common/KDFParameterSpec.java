package iaik.security.ec.common;

import iaik.asn1.ASN1Object;

import java.security.spec.AlgorithmParameterSpec;

/**
 * The parameters for a key derivation function.
 */
public interface KDFParameterSpec extends AlgorithmParameterSpec
{
  /**
   * Encode these parameters as ASN.1.
   *
   * @return the ASN.1 representation.
   */
  public ASN1Object toASN1Object();
}
