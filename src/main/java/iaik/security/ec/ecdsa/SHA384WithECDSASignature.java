package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA-384; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class SHA384WithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA384WithECDSASignature() {
    super("SHA-384", false);
  }

}
