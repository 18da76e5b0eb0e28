package iaik.security.ec.eddsa;

import iaik.asn1.structures.AlgorithmID;
import iaik.security.md.SHAKEInputStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.ProviderException;

/**
 * EdDSA over edwards448 with SHAKE256 as hash function H, 114 bytes of output, and dom4 as domain
 * prefix (RFC 8032, section 5.2).
 */
abstract class StreamEdDSASignatureBase extends AbstractEdDSASignature {

  /** The start of dom4. */
  private static final byte[] DOM4 = "SigEd448".getBytes(StandardCharsets.US_ASCII);

  /** The hash function H. */
  private final SHAKEInputStream stream;

  /**
   * Creates a signature object.
   *
   * @param stream the hash function H
   * @param prefix the flag of the domain prefix
   */
  StreamEdDSASignatureBase(final SHAKEInputStream stream, final byte prefix) {
    super(AlgorithmID.shake256, prefix);
    this.stream = stream;
  }

  @Override
  void beginMessage(final byte prefix, final byte[] ctx) {
    stream.reset();
    stream.update(DOM4);
    stream.update(prefix);
    stream.update((byte) ctx.length);
    stream.update(ctx);
  }

  @Override
  void updateDigest(final byte[] data, final int off, final int len) {
    stream.update(data, off, len);
  }

  @Override
  byte[] finishDigest() {
    final byte[] h = new byte[114];
    try {
      stream.read(h);
    } catch (IOException ex) {
      throw new ProviderException(ex);
    }
    return h;
  }
}
