package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA-1; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class SHAWithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHAWithECDSASignature() {
    super("SHA-1", false);
  }

}
