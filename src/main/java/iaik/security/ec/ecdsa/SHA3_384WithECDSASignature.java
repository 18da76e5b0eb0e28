package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA3-384; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class SHA3_384WithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA3_384WithECDSASignature() {
    super("SHA3-384", false);
  }

}
