package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA-224; the signature is plain r || s.
 */
public final class SHA224WithPlainECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA224WithPlainECDSASignature() {
    super("SHA-224", true);
  }

}
