package iaik.security.ec.math.field;

import iaik.security.ec.math.common.PrecomputationData;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * A mutable polynomial over GF(2), the value of a {@link BinaryFieldElement}.
 * <p>
 * The coefficients are held as little-endian 64-bit words: bit <i>i</i> of the polynomial is the
 * coefficient of <i>x<sup>i</sup></i>. Only the first {@code len} words are in use; all words
 * above them are zero. The arithmetic here is unreduced; {@link BinaryField} reduces the results.
 */
final class Polynomial {

  /** The words, least significant first. */
  long[] words;

  /** The number of words in use (index of the highest non-zero word + 1). */
  int len;

  /**
   * Creates a polynomial on the given words (kept by reference).
   *
   * @param words the words, least significant first
   * @param wordCount the number of words in use
   */
  Polynomial(final long[] words, final int wordCount) {
    this.words = words;
    this.len = wordCount;
    trim();
  }

  /**
   * Creates a polynomial from a non-negative integer: bit <i>i</i> gives the coefficient of
   * <i>x<sup>i</sup></i>.
   *
   * @param value the integer
   */
  Polynomial(final BigInteger value) {
    this(value.toByteArray());
  }

  /**
   * Creates a polynomial from a big-endian octet string.
   *
   * @param bytes the octet string
   */
  Polynomial(final byte[] bytes) {
    words = new long[Math.max(1, (bytes.length + 7) >>> 3)];
    for (int i = 0; i < bytes.length; i++) {
      final int bit = (bytes.length - 1 - i) << 3;
      words[bit >>> 6] |= (bytes[i] & 0xFFL) << (bit & 63);
    }
    len = words.length;
    trim();
  }

  /**
   * Returns the index of the highest non-zero word + 1.
   *
   * @param words the words, least significant first
   * @return the number of words in use
   */
  static int countWords(final long[] words) {
    int n = words.length;
    while (n > 0 && words[n - 1] == 0) {
      n--;
    }
    return n;
  }

  /**
   * Returns a new zero polynomial.
   *
   * @return 0
   */
  static Polynomial zero() {
    return new Polynomial(new long[1], 0);
  }

  /**
   * Returns a new one polynomial.
   *
   * @return 1
   */
  static Polynomial one() {
    return new Polynomial(new long[] {1L}, 1);
  }

  /**
   * Returns a new monomial.
   *
   * @param k the exponent
   * @return <i>x<sup>k</sup></i>
   */
  static Polynomial monomial(final int k) {
    final long[] w = new long[(k >>> 6) + 1];
    w[k >>> 6] = 1L << (k & 63);
    return new Polynomial(w, w.length);
  }

  /**
   * Tests whether a polynomial is irreducible over GF(2) (Ben-Or: <i>f</i> of degree <i>d</i> is
   * irreducible iff gcd(<i>x<sup>2<sup>i</sup></sup> - x</i> mod <i>f</i>, <i>f</i>) = 1 for all
   * <i>i</i> &le; <i>d</i>/2).
   *
   * @param f the polynomial
   * @return whether <i>f</i> is irreducible
   */
  static boolean isIrreducible(final Polynomial f) {
    final int d = f.degree();
    if (d < 1) {
      return false;
    }
    final Polynomial x = monomial(1);
    Polynomial u = x.copy();
    for (int i = 1; i <= d / 2; i++) {
      u = u.square().mod(f);
      Polynomial a = f.copy();
      Polynomial b = u.copy().add(x, false);
      while (!b.isZero()) {
        final Polynomial r = a.mod(b);
        a = b;
        b = r;
      }
      if (!a.isOne()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the degree; -1 for the zero polynomial.
   *
   * @return the degree
   */
  int degree() {
    return len == 0 ? -1 : (len << 6) - 1 - Long.numberOfLeadingZeros(words[len - 1]);
  }

  /**
   * Returns a deep copy.
   *
   * @return the copy
   */
  Polynomial copy() {
    return new Polynomial(Arrays.copyOf(words, Math.max(len, 1)), len);
  }

  /**
   * Adds (XORs) the given polynomial to this one, in place.
   *
   * @param other the addend (may be this)
   * @param out unused: the addition is always in place
   * @return this
   */
  Polynomial add(final Polynomial other, final boolean out) {
    return addShifted(other, 0);
  }

  /**
   * Adds <i>other&middot;x<sup>shift</sup></i> to this polynomial, in place.
   *
   * @param other the addend
   * @param shift the non-negative shift
   * @return this
   */
  Polynomial addShifted(final Polynomial other, final int shift) {
    final int ws = shift >>> 6;
    final int bs = shift & 63;
    final int n = other.len;
    final long[] o = other.words;
    grow(n + ws + 1);
    if (bs == 0) {
      for (int i = n - 1; i >= 0; i--) {
        words[i + ws] ^= o[i];
      }
    } else {
      for (int i = n - 1; i >= 0; i--) {
        words[i + ws + 1] ^= o[i] >>> (64 - bs);
        words[i + ws] ^= o[i] << bs;
      }
    }
    len = words.length;
    trim();
    return this;
  }

  /**
   * Returns this polynomial modulo <i>f</i>, computed in place.
   *
   * @param f the non-zero modulus
   * @return this
   */
  Polynomial mod(final Polynomial f) {
    final int df = f.degree();
    for (int d = degree(); d >= df; d = degree()) {
      addShifted(f, d - df);
    }
    return this;
  }

  /**
   * Multiplies this polynomial by the given one, in place (unreduced).
   *
   * @param other the multiplicand (may be this)
   * @return this
   */
  Polynomial multiply(final Polynomial other) {
    return multiplyPrecomputed(other.precomputationData());
  }

  /**
   * Returns the unreduced product of this polynomial and the given one as a new polynomial.
   *
   * @param other the multiplicand
   * @return the product
   */
  Polynomial multiplyOutOfPlace(final Polynomial other) {
    return multiplyPrecomputedOutOfPlace(other.precomputationData());
  }

  /**
   * Returns the comb table of this polynomial with a window of 4 bits.
   *
   * @return the table
   */
  PrecomputationData precomputationData() {
    return new Comb(this, 4);
  }

  /**
   * Returns the comb table of this polynomial with a window of 8 bits, for long-lived values.
   *
   * @return the table
   */
  PrecomputationData extendedPrecomputationData() {
    return new Comb(this, 8);
  }

  /**
   * Multiplies this polynomial in place by the polynomial the table was made from (unreduced).
   *
   * @param data a table from {@link #precomputationData()}
   * @return this
   */
  Polynomial multiplyPrecomputed(final PrecomputationData data) {
    final Polynomial p = multiplyPrecomputedOutOfPlace(data);
    words = p.words;
    len = p.len;
    return this;
  }

  /**
   * Returns the unreduced product of this polynomial and the polynomial the table was made from
   * (left-to-right comb, Hankerson-Menezes-Vanstone Alg. 2.36).
   *
   * @param data a table from {@link #precomputationData()}
   * @return the product
   */
  Polynomial multiplyPrecomputedOutOfPlace(final PrecomputationData data) {
    final Comb comb = (Comb) data;
    final long[][] table = comb.table;
    final int w = comb.window;
    final int mask = (1 << w) - 1;
    final int tl = table[0].length;
    final long[] c = new long[len + tl];
    for (int k = 64 / w - 1; k >= 0; k--) {
      for (int j = 0; j < len; j++) {
        final long[] t = table[(int) (words[j] >>> (w * k)) & mask];
        for (int i = 0; i < tl; i++) {
          c[i + j] ^= t[i];
        }
      }
      if (k != 0) {
        for (int i = c.length - 1; i > 0; i--) {
          c[i] = (c[i] << w) | (c[i - 1] >>> (64 - w));
        }
        c[0] <<= w;
      }
    }
    return new Polynomial(c, c.length);
  }

  /**
   * Squares this polynomial in place (unreduced).
   *
   * @return this
   */
  Polynomial square() {
    final long[] r = words.length >= 2 * len ? words : new long[2 * len];
    for (int i = len - 1; i >= 0; i--) {
      final long v = words[i];
      r[2 * i + 1] = spread((int) (v >>> 32));
      r[2 * i] = spread((int) v);
    }
    words = r;
    len = 2 * len;
    trim();
    return this;
  }

  /**
   * Returns the unreduced square as a new polynomial.
   *
   * @return the square
   */
  Polynomial squareOutOfPlace() {
    return copy().square();
  }

  /**
   * Returns a new polynomial of every second coefficient: the sum of
   * <i>a<sub>2i+s</sub>x<sup>i</sup></i> with <i>s</i> = 0 for {@code even}, else 1.
   *
   * @param even whether to take the even-indexed coefficients
   * @return the half
   */
  Polynomial halve(final boolean even) {
    final long[] r = new long[(len + 1) >>> 1];
    for (int i = 0; i < len; i++) {
      r[i >>> 1] |= compact(even ? words[i] : words[i] >>> 1) << ((i & 1) << 5);
    }
    return new Polynomial(r, r.length);
  }

  /**
   * Returns the coefficient of <i>x<sup>i</sup></i>.
   *
   * @param i the index
   * @return 0 or 1
   */
  int coefficient(final int i) {
    return (i >>> 6) < len ? (int) (words[i >>> 6] >>> (i & 63)) & 1 : 0;
  }

  /**
   * Tests the coefficient of <i>x<sup>i</sup></i>.
   *
   * @param i the index
   * @return whether it is 1
   */
  boolean testBit(final int i) {
    return coefficient(i) != 0;
  }

  /**
   * Returns the coefficient of <i>x<sup>i</sup></i>.
   *
   * @param i the index
   * @return 0 or 1
   */
  int getBit(final int i) {
    return coefficient(i);
  }

  /**
   * Returns the parity of all coefficients. For a reduced element of a field of odd degree
   * <i>m</i> with the trinomial <i>x<sup>m</sup> + x<sup>m-1</sup> + 1</i> this is the trace,
   * since there Tr(<i>x<sup>i</sup></i>) = 1 for 0 &le; <i>i</i> &lt; <i>m</i>.
   *
   * @return 0 or 1
   */
  int traceLinear() {
    long t = 0;
    for (int i = 0; i < len; i++) {
      t ^= words[i];
    }
    return Long.bitCount(t) & 1;
  }

  /**
   * Tests for the one polynomial.
   *
   * @return whether this is 1
   */
  boolean isOne() {
    return len == 1 && words[0] == 1L;
  }

  /**
   * Tests for the zero polynomial.
   *
   * @return whether this is 0
   */
  boolean isZero() {
    return len == 0;
  }

  /**
   * Returns the integer whose bit <i>i</i> is the coefficient of <i>x<sup>i</sup></i>.
   *
   * @return the integer
   */
  BigInteger toBigInteger() {
    return new BigInteger(1, toBytes(len << 3));
  }

  /**
   * Returns the big-endian octet string of the given length.
   *
   * @param length the length in bytes (enough for the degree)
   * @return the octet string
   */
  byte[] toBytes(final int length) {
    final byte[] b = new byte[length];
    for (int i = 0; i < length && (i >>> 3) < len; i++) {
      b[length - 1 - i] = (byte) (words[i >>> 3] >>> ((i & 7) << 3));
    }
    return b;
  }

  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof Polynomial)) {
      return false;
    }
    final Polynomial other = (Polynomial) obj;
    return Arrays.equals(words, 0, len, other.words, 0, other.len);
  }

  @Override
  public int hashCode() {
    int h = 1;
    for (int i = 0; i < len; i++) {
      h = 31 * h + Long.hashCode(words[i]);
    }
    return h;
  }

  @Override
  public String toString() {
    return toBigInteger().toString(16);
  }

  /**
   * Makes room for at least n words.
   *
   * @param n the number of words
   */
  private void grow(final int n) {
    if (words.length < n) {
      words = Arrays.copyOf(words, n);
    }
  }

  /** Lowers {@code len} past the zero words at the top. */
  void trim() {
    while (len > 0 && words[len - 1] == 0) {
      len--;
    }
  }

  /**
   * Spreads 32 bits to the even bit positions of a word.
   *
   * @param x the bits
   * @return the spread bits
   */
  private static long spread(final int x) {
    long v = x & 0xFFFFFFFFL;
    v = (v | (v << 16)) & 0x0000FFFF0000FFFFL;
    v = (v | (v << 8)) & 0x00FF00FF00FF00FFL;
    v = (v | (v << 4)) & 0x0F0F0F0F0F0F0F0FL;
    v = (v | (v << 2)) & 0x3333333333333333L;
    return (v | (v << 1)) & 0x5555555555555555L;
  }

  /**
   * Gathers the even bit positions of a word into 32 bits (the inverse of {@link #spread(int)}).
   *
   * @param x the word
   * @return the gathered bits
   */
  private static long compact(final long x) {
    long v = x & 0x5555555555555555L;
    v = (v | (v >>> 1)) & 0x3333333333333333L;
    v = (v | (v >>> 2)) & 0x0F0F0F0F0F0F0F0FL;
    v = (v | (v >>> 4)) & 0x00FF00FF00FF00FFL;
    v = (v | (v >>> 8)) & 0x0000FFFF0000FFFFL;
    return (v | (v >>> 16)) & 0xFFFFFFFFL;
  }

  /**
   * The comb table of a polynomial <i>b</i>: entry <i>u</i> holds <i>u(x)&middot;b(x)</i> for every
   * polynomial <i>u</i> of degree below the window. It is a snapshot: later changes to <i>b</i> do
   * not reach it.
   */
  private static final class Comb implements PrecomputationData {

    /** The products u(x)b(x), each len(b) + 1 words. */
    final long[][] table;

    /** The window in bits (4 or 8). */
    final int window;

    /**
     * Builds the table.
     *
     * @param b the polynomial
     * @param window the window in bits
     */
    Comb(final Polynomial b, final int window) {
      this.window = window;
      table = new long[1 << window][];
      table[0] = new long[b.len + 1];
      table[1] = Arrays.copyOf(b.words, b.len + 1);
      for (int u = 2; u < table.length; u += 2) {
        final long[] h = table[u >>> 1];
        final long[] t = new long[h.length];
        for (int i = h.length - 1; i > 0; i--) {
          t[i] = (h[i] << 1) | (h[i - 1] >>> 63);
        }
        t[0] = h[0] << 1;
        table[u] = t;
        final long[] t1 = t.clone();
        for (int i = 0; i < b.len; i++) {
          t1[i] ^= b.words[i];
        }
        table[u + 1] = t1;
      }
    }

    @Override
    public int getDataSize() {
      return table.length;
    }

    @Override
    public Object getOriginalValue() {
      return new Polynomial(table[1].clone(), table[1].length);
    }

    @Override
    public Object getData() {
      return table;
    }
  }
}
