package iaik.security.ec.ecdsa;

/**
 * ECDSA with RIPEMD-160; the signature is plain r || s.
 */
public final class RipeMD160WithPlainECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public RipeMD160WithPlainECDSASignature() {
    super("RIPEMD160", true);
  }

}
