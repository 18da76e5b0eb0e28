package iaik.security.ec.ecdsa;

/**
 * ECDSA with Whirlpool; the signature is plain r || s.
 */
public final class WhirlpoolWithPlainECDSASignature extends ECDSASignatureBase {

  /**
   * Creates the signature object.
   */
  public WhirlpoolWithPlainECDSASignature() {
    super("WHIRLPOOL", true);
  }

}
