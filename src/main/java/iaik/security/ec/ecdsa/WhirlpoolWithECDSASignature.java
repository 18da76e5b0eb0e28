package iaik.security.ec.ecdsa;

/**
 * ECDSA with Whirlpool; the signature is the X9.62 DER SEQUENCE of r and s.
 */
public final class WhirlpoolWithECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public WhirlpoolWithECDSASignature() {
    super("WHIRLPOOL", false);
  }

}
