package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA3-224; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class SHA3_224WithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA3_224WithECDSASignature() {
    super("SHA3-224", false);
  }

}
