package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA-256; the signature is plain r || s.
 */
public final class SHA256WithPlainECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA256WithPlainECDSASignature() {
    super("SHA-256", true);
  }

}
