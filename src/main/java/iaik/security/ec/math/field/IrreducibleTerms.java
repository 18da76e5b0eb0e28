package iaik.security.ec.math.field;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The default reduction polynomials of the binary fields GF(2<sup>m</sup>), by the convention of
 * FIPS 186: the irreducible trinomial <i>x<sup>m</sup> + x<sup>k</sup> + 1</i> with the smallest
 * k, or else the irreducible pentanomial <i>x<sup>m</sup> + x<sup>k<sub>3</sub></sup> +
 * x<sup>k<sub>2</sub></sup> + x<sup>k<sub>1</sub></sup> + 1</i> with the smallest k<sub>3</sub>,
 * then the smallest k<sub>2</sub>, then the smallest k<sub>1</sub>. For m = 163, 233, 283, 409 and
 * 571 these are the polynomials of SEC 2 and FIPS 186.
 */
final class IrreducibleTerms {

  /** The middle terms in descending order, by degree, as found. */
  private static final Map<Integer, int[]> TERMS = new ConcurrentHashMap<>();

  /**
   * Prevent instantiation.
   */
  private IrreducibleTerms() {
    // nothing to do
  }

  /**
   * Tells whether a default reduction polynomial exists for the given degree.
   *
   * @param m the degree
   * @return whether m is at least 2
   */
  static boolean isSupported(final int m) {
    return m >= 2;
  }

  /**
   * Returns the middle terms of the default reduction polynomial.
   *
   * @param m the degree, at least 2
   * @return the middle terms in descending order
   */
  static int[] midTermsOf(final int m) {
    if (!isSupported(m)) {
      throw new IllegalArgumentException("No reduction polynomial for degree " + m);
    }
    return TERMS.computeIfAbsent(m, IrreducibleTerms::search).clone();
  }

  /**
   * Returns the default reduction polynomial.
   *
   * @param m the degree, at least 2
   * @return the polynomial
   */
  static Polynomial polynomialOf(final int m) {
    return of(m, midTermsOf(m));
  }

  /**
   * Returns <i>x<sup>m</sup></i> + the sum of <i>x<sup>k</sup></i> over the given terms + 1.
   *
   * @param m the degree
   * @param terms the middle terms
   * @return the polynomial
   */
  private static Polynomial of(final int m, final int... terms) {
    final Polynomial f = Polynomial.monomial(m).add(Polynomial.one(), false);
    for (final int k : terms) {
      f.add(Polynomial.monomial(k), false);
    }
    return f;
  }

  /**
   * Searches the trinomial or pentanomial of the convention.
   *
   * @param m the degree
   * @return the middle terms in descending order
   */
  private static int[] search(final int m) {
    // by Swan's theorem no trinomial of degree 8n is irreducible
    for (int k = 1; k < m && (m & 7) != 0; k++) {
      if (Polynomial.isIrreducible(of(m, k))) {
        return new int[] {k};
      }
    }
    for (int k3 = 3; k3 < m; k3++) {
      for (int k2 = 2; k2 < k3; k2++) {
        for (int k1 = 1; k1 < k2; k1++) {
          if (Polynomial.isIrreducible(of(m, k3, k2, k1))) {
            return new int[] {k3, k2, k1};
          }
        }
      }
    }
    throw new IllegalArgumentException("No reduction polynomial for degree " + m);
  }
}
