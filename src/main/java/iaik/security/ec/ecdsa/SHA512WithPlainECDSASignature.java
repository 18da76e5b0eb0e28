package iaik.security.ec.ecdsa;

/**
 * ECDSA with SHA-512; the signature is plain r || s.
 */
public final class SHA512WithPlainECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public SHA512WithPlainECDSASignature() {
    super("SHA-512", true);
  }

}
