package iaik.security.ec.ecdsa;

/**
 * ECDSA with no digest: the input is the hash; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class NONEWithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public NONEWithECDSASignature() {
    super(null, false);
  }

}
