package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA3-512; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class SHA3_512WithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA3_512WithECDSASignature() {
    super("SHA3-512", false);
  }

}
