package iaik.security.ec.ecdsa;

/**
 * ECDSA with RIPEMD-160; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class RipeMD160WithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public RipeMD160WithECDSASignature() {
    super("RIPEMD160", false);
  }

}
