package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA-384; the signature is plain r || s.
 */
public final class SHA384WithPlainECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA384WithPlainECDSASignature() {
    super("SHA-384", true);
  }

}
