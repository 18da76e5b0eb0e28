package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA3-256; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class SHA3_256WithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA3_256WithECDSASignature() {
    super("SHA3-256", false);
  }

}
