package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA-512; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class SHA512WithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA512WithECDSASignature() {
    super("SHA-512", false);
  }

}
