package iaik.security.ec.math.field;

/**
 * Bit masks for 32-bit words.
 */
final class WordConstants {

  /** masks[k] = 2<sup>k</sup> - 1, for k from 0 to 32. */
  static final int[] masks = new int[33];

  static {
    for (int k = 0; k < masks.length; k++) {
      masks[k] = (int) ((1L << k) - 1);
    }
  }

  private WordConstants() {
  }

}
