package iaik.utils;

import org.bouncycastle.util.Bytes;

/**
 * Stand-in for the outside base library's crypto utility class, which cannot be had here.
 */
public final class CryptoUtils {

  private CryptoUtils() {}

  /**
   * Sets <code>out[i] = a[i] ^ b[i]</code> for every index of <code>out</code>; <code>a</code>
   * and <code>b</code> may be longer.
   *
   * @param a the first input
   * @param b the second input
   * @param out the output
   */
  public static void xorBlock(final byte[] a, final byte[] b, final byte[] out) {
    Bytes.xor(out.length, a, b, out);
  }
}
