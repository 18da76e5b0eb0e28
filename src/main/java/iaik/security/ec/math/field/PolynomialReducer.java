package iaik.security.ec.math.field;

import java.util.Arrays;

/**
 * Reduces polynomials modulo the trinomial or pentanomial
 * <i>f = x<sup>m</sup> + x<sup>k<sub>1</sub></sup> [+ x<sup>k<sub>2</sub></sup> +
 * x<sup>k<sub>3</sub></sup>] + 1</i> of a binary field, a word at a time: the bits of a word at or
 * above <i>x<sup>m</sup></i> are cleared and added back shifted down by <i>m - k</i> for each
 * middle term <i>k</i> and for the constant term.
 */
final class PolynomialReducer implements Reducer<Polynomial> {

  /** The degree m of the field. */
  private final int m;

  /** The exponents of the lower terms of f: the middle terms and 0. */
  private final int[] terms;

  /**
   * Creates a reducer for the given field.
   *
   * @param field the field (its degree and middle terms must be set)
   */
  PolynomialReducer(final BinaryField field) {
    m = field.getM();
    final int[] k = field.getMidTermsOfReductionPolynomial();
    terms = Arrays.copyOf(k, k.length + 1);
  }

  /**
   * Reduces the given polynomial in place.
   *
   * @param p the polynomial
   * @return p mod f
   */
  @Override
  public Polynomial reduce(final Polynomial p) {
    final long[] w = p.words;
    final int low = m >>> 6;
    for (int i = p.len - 1; i >= low; i--) {
      final long mask = i == low ? -1L << (m & 63) : -1L;
      for (long t = w[i] & mask; t != 0; t = w[i] & mask) {
        w[i] ^= t;
        for (final int k : terms) {
          final int s = (i << 6) - m + k;
          if (s < 0) {
            // only in the word of x^m, whose bits start at m: they land at or above bit 0
            w[0] ^= t >>> -s;
            continue;
          }
          final int ws = s >>> 6;
          final int bs = s & 63;
          w[ws] ^= t << bs;
          if (bs != 0) {
            w[ws + 1] ^= t >>> (64 - bs);
          }
        }
      }
    }
    p.len = Math.min(p.len, low + 1);
    p.trim();
    return p;
  }
}
