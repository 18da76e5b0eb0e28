package iaik.security.md;

/**
 * Stand-in for the outside base library's SHAKE256 stream, which cannot be had here.
 */
public class SHAKE256InputStream extends SHAKEInputStream {

  /** Creates a SHAKE256 stream with no limit on its output. */
  public SHAKE256InputStream() {
    this(-1);
  }

  /**
   * Creates a SHAKE256 stream that gives the given number of bytes, then end of stream.
   *
   * @param outputLength the number of output bytes
   */
  public SHAKE256InputStream(final int outputLength) {
    super(256, outputLength);
  }
}
