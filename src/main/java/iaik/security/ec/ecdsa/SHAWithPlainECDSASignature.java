package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA-1; the signature is plain r || s.
 */
public final class SHAWithPlainECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHAWithPlainECDSASignature() {
    super("SHA-1", true);
  }

}
