package iaik.utils;

import org.bouncycastle.util.encoders.Hex;

/**
 * Stand-in for the outside base library's utility class, which cannot be had here.
 */
public final class Util {

  private Util() {}

  /**
   * Decodes a string of hexadecimal digits, such as "00ff10", into bytes.
   *
   * @param hex the hexadecimal digits, two per byte
   * @return the bytes
   * @throws RuntimeException if <code>hex</code> holds no valid hexadecimal string
   */
  public static byte[] toByteArray(final String hex) {
    return Hex.decode(hex);
  }
}
