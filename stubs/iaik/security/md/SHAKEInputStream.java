package iaik.security.md;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.crypto.digests.SHAKEDigest;

/**
 * Stand-in for the outside base library's SHAKE stream, which cannot be had here.
 * <p>
 * A SHAKE extendable-output function (FIPS 202) as a stream: <code>update</code> absorbs input,
 * reading squeezes output. BouncyCastle's SHAKE does the work.
 */
public abstract class SHAKEInputStream extends InputStream {

  /** The function. */
  private final SHAKEDigest shake;

  /** The number of output bytes, or -1 for no limit. */
  private final long outputLength;

  /** The number of output bytes still to be read, or -1 for no limit. */
  private long remaining;

  /**
   * Creates a stream.
   *
   * @param bitLength the SHAKE variant, 128 or 256
   * @param outputLength the number of output bytes, or -1 for no limit
   */
  protected SHAKEInputStream(final int bitLength, final long outputLength) {
    this.shake = new SHAKEDigest(bitLength);
    this.outputLength = outputLength;
    this.remaining = outputLength;
  }

  /**
   * Absorbs one byte.
   *
   * @param input the byte
   */
  public void update(final byte input) {
    shake.update(input);
  }

  /**
   * Absorbs bytes.
   *
   * @param input the bytes
   */
  public void update(final byte[] input) {
    shake.update(input, 0, input.length);
  }

  /**
   * Absorbs bytes.
   *
   * @param input the bytes
   * @param offset the offset of the first byte
   * @param length the number of bytes
   */
  public void update(final byte[] input, final int offset, final int length) {
    shake.update(input, offset, length);
  }

  @Override
  public int read() {
    final byte[] b = new byte[1];
    return (read(b, 0, 1) < 0) ? -1 : (b[0] & 0xff);
  }

  @Override
  public int read(final byte[] b, final int off, final int len) {
    if (remaining == 0) {
      return -1;
    }
    final int n = (remaining < 0) ? len : (int) Math.min(len, remaining);
    shake.doOutput(b, off, n);
    if (remaining > 0) {
      remaining -= n;
    }
    return n;
  }

  /** Discards all input and output; the stream starts absorbing anew. */
  @Override
  public void reset() {
    shake.reset();
    remaining = outputLength;
  }

  /**
   * Discards all input and output.
   *
   * @throws IOException never; declared as in <code>InputStream</code>, whose callers catch it
   */
  @Override
  public void close() throws IOException {
    reset();
  }
}
