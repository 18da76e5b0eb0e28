package iaik.security.ec.ecdsa;

/**
 * ECDSA with no digest: the input is the hash; the signature is plain r || s.
 */
public final class NONEWithPlainECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public NONEWithPlainECDSASignature() {
    super(null, true);
  }

}
