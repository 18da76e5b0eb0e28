package iaik.security.ec.eddsa;

import iaik.asn1.structures.AlgorithmID;
import iaik.security.provider.IAIK;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;

/**
 * EdDSA over edwards25519 with SHA-512 as hash function H and dom2 as domain prefix (RFC 8032,
 * section 5.1).
 */
abstract class EdDSASignatureBase extends AbstractEdDSASignature {

  /** The start of dom2. */
  private static final byte[] DOM2 =
      "SigEd25519 no Ed25519 collisions".getBytes(StandardCharsets.US_ASCII);

  /** The hash function H. */
  final MessageDigest digest;

  /**
   * Creates a signature object.
   *
   * @param digestName the name of the hash function H
   * @param prefix the flag of the domain prefix
   */
  EdDSASignatureBase(final String digestName, final byte prefix) {
    super(AlgorithmID.sha512, prefix);
    try {
      digest = MessageDigest.getInstance(digestName, IAIK.getInstance());
    } catch (NoSuchAlgorithmException ex) {
      throw new ProviderException(ex);
    }
  }

  @Override
  void beginMessage(final byte prefix, final byte[] ctx) {
    digest.reset();
    digest.update(DOM2);
    digest.update(prefix);
    digest.update((byte) ctx.length);
    digest.update(ctx);
  }

  @Override
  void updateDigest(final byte[] data, final int off, final int len) {
    digest.update(data, off, len);
  }

  @Override
  byte[] finishDigest() {
    return digest.digest();
  }
}
