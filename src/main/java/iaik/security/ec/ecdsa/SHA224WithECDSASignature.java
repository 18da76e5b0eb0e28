package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA-224; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class SHA224WithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA224WithECDSASignature() {
    super("SHA-224", false);
  }

}
