package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA-256; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class SHA256WithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA256WithECDSASignature() {
    super("SHA-256", false);
  }

}
