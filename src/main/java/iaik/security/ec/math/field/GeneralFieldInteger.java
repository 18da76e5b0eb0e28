package iaik.security.ec.math.field;

/**
 * A {@link FieldInteger} of any number n of value words, for the word counts that have no
 * unrolled class. Single-width values use n + 1 words, word n holding the carry; products use
 * 2n words. The members keep the meanings that {@link FieldInteger} gives them.
 */
final class GeneralFieldInteger extends FieldInteger {

  /** Mask of the low 32 bits of a long. */
  private static final long M = 0xffffffffL;

  /** The number of value words. */
  private final int n;

  /**
   * Keeps the given array itself.
   *
   * @param n the number of value words
   * @param words the words, least significant first
   */
  GeneralFieldInteger(final int n, final int[] words) {
    this.n = n;
    this.words = words;
  }

  GeneralFieldInteger(final int n, final byte[] bytes) {
    this.n = n;
    this.words = fromBytes(bytes);
  }

  @Override
  public int computeWordCount() {
    return n + 1;
  }

  /**
   * (a + b) over words 0 to n into r; r may be a or b.
   */
  private static void add(final int[] r, final int[] a, final int[] b, final int n) {
    long carry = 0;
    for (int i = 0; i <= n; i++) {
      carry += (a[i] & M) + (b[i] & M);
      r[i] = (int) carry;
      carry >>>= 32;
    }
  }

  @Override
  public void addInPlace(final FieldInteger addend) {
    add(words, words, addend.words, n);
  }

  @Override
  public FieldInteger addCopy(final FieldInteger addend) {
    final int[] r = new int[n + 1];
    add(r, words, addend.words, n);
    return new GeneralFieldInteger(n, r);
  }

  /**
   * (a - b) over words 0 to n into result; result may be a or b. Sets the borrow of result.
   */
  private static void subtract(final GeneralFieldInteger result, final int[] a, final int[] b,
      final int n) {
    final int[] r = result.words;
    long carry = 0;
    for (int i = 0; i <= n; i++) {
      carry += (a[i] & M) - (b[i] & M);
      r[i] = (int) carry;
      carry >>= 32;
    }
    result.borrow = carry < 0;
  }

  @Override
  public void subtractInPlace(final FieldInteger subtrahend) {
    subtract(this, words, subtrahend.words, n);
  }

  @Override
  public FieldInteger subtractCopy(final FieldInteger subtrahend) {
    final GeneralFieldInteger r = new GeneralFieldInteger(n, new int[n + 1]);
    subtract(r, words, subtrahend.words, n);
    return r;
  }

  /**
   * The 2n-word product of the low n words of a and b.
   */
  private static int[] multiply(final int[] a, final int[] b, final int n) {
    final int[] r = new int[n << 1];
    for (int i = 0; i < n; i++) {
      final long ai = a[i] & M;
      long carry = 0;
      for (int j = 0; j < n; j++) {
        carry += ai * (b[j] & M) + (r[i + j] & M);
        r[i + j] = (int) carry;
        carry >>>= 32;
      }
      r[i + n] = (int) carry;
    }
    return r;
  }

  @Override
  public void multiplyInPlace(final FieldInteger factor) {
    words = multiply(words, factor.words, n);
  }

  @Override
  public FieldInteger multiplyByOperand(final FieldOperand other) {
    return new GeneralFieldInteger(n, multiply(words, ((FieldInteger) other).words, n));
  }

  @Override
  public FieldInteger square() {
    words = multiply(words, words, n);
    return this;
  }

  @Override
  public FieldInteger squareCopy() {
    return new GeneralFieldInteger(n, multiply(words, words, n));
  }

  /**
   * In place: this = (this + addend) &gt;&gt; 32n, with this holding 2n words and addend
   * supplying {@code addendWords} words. The result fills words 0 to n.
   */
  private void addShiftDown(final int[] addend, final int addendWords) {
    long carry = 0;
    for (int i = 0; i < n << 1; i++) {
      carry += (words[i] & M) + (i < addendWords ? addend[i] & M : 0);
      if (i >= n) {
        words[i - n] = (int) carry;
      }
      carry >>>= 32;
    }
    words[n] = (int) carry;
  }

  /**
   * In place: this = (this + operand) &gt;&gt; 32n, both holding 2n words.
   *
   * @return this
   */
  @Override
  public FieldInteger multiplyCopy(final FieldInteger operand) {
    addShiftDown(operand.words, n << 1);
    return this;
  }

  /**
   * In place: this = (this + low n words of subtrahend) &gt;&gt; 32n, this holding 2n words.
   */
  @Override
  public void reverseSubtractInPlace(final FieldInteger subtrahend) {
    addShiftDown(subtrahend.words, n);
  }

  /**
   * t = this * (2<sup>32</sup> + multiplier) + addend, over the low n words of this and addend.
   * This keeps t &gt;&gt; 32n.
   *
   * @return t mod 2<sup>32n</sup> in a new integer
   */
  @Override
  public FieldInteger multiplyAddCopy(final long multiplier, final FieldInteger addend) {
    final int[] t = new int[n + 3];
    long carry = 0;
    // this * multiplier + addend
    for (int i = 0; i < n; i++) {
      final long p = (words[i] & M) * multiplier;
      carry += (p & M) + (addend.words[i] & M);
      t[i] = (int) carry;
      carry = (carry >>> 32) + (p >>> 32);
    }
    t[n] = (int) carry;
    t[n + 1] = (int) (carry >>> 32);
    // + this * 2^32
    carry = 0;
    for (int i = 0; i <= n + 1; i++) {
      carry += (t[i + 1] & M) + (i < n ? words[i] & M : 0);
      t[i + 1] = (int) carry;
      carry >>>= 32;
    }
    final int[] low = new int[n + 1];
    System.arraycopy(t, 0, low, 0, n);
    words = new int[n + 1];
    System.arraycopy(t, n, words, 0, 3 < n + 1 ? 3 : n + 1);
    return new GeneralFieldInteger(n, low);
  }

  /**
   * The low n words of a shifted left by s bits, 0 &lt;= s &lt; 32, into r (n + 1 words).
   */
  private static void shiftLeft(final int[] r, final int[] a, final int s, final int n) {
    long carry = 0;
    for (int i = 0; i < n; i++) {
      final long v = ((a[i] & M) << s) | carry;
      r[i] = (int) v;
      carry = v >>> 32;
    }
    r[n] = (int) carry;
  }

  @Override
  public void shiftLeftInPlace(final int s) {
    shiftLeft(words, words, s, n);
  }

  @Override
  public FieldInteger shiftLeftCopy(final int s) {
    final int[] r = new int[n + 1];
    shiftLeft(r, words, s, n);
    return new GeneralFieldInteger(n, r);
  }

  @Override
  public void doubleInPlace() {
    shiftLeftInPlace(1);
  }

  @Override
  public FieldInteger doubleCopy() {
    return shiftLeftCopy(1);
  }

  /**
   * The low n words shifted left by small bits, 0 &lt;= small &lt;= 32n, into 2n words.
   */
  @Override
  public void setSmallValue(final int small) {
    final int[] r = new int[n << 1];
    final int offset = small >>> 5;
    shiftLeft(r, words, small & BIT_INDEX_MASK, n);
    System.arraycopy(r, 0, r, offset, (n << 1) - offset < n + 1 ? (n << 1) - offset : n + 1);
    for (int i = 0; i < offset; i++) {
      r[i] = 0;
    }
    words = r;
  }

  /**
   * Shifts words 0 to n up by one word; word 0 becomes zero.
   */
  @Override
  public void halveInPlace() {
    System.arraycopy(words, 0, words, 1, n);
    words[0] = 0;
  }

  /**
   * Shifts words 0 to n right by s bits, 1 &lt;= s &lt;= 31.
   */
  @Override
  public void shiftRightBitsInPlace(final int s) {
    for (int i = 0; i < n; i++) {
      words[i] = (words[i] >>> s) | (words[i + 1] << (32 - s));
    }
    words[n] >>>= s;
  }

  @Override
  public void shiftRightInPlace() {
    shiftRightBitsInPlace(1);
  }

  /**
   * The low n words shifted right by one word; word n is cleared.
   */
  @Override
  public void shiftRightWordInPlace() {
    System.arraycopy(words, 1, words, 0, n - 1);
    words[n - 1] = 0;
    words[n] = 0;
  }

  /**
   * @return a new integer holding word n alone
   */
  @Override
  public FieldInteger negateCopy() {
    final int[] r = new int[n + 1];
    r[0] = words[n];
    return new GeneralFieldInteger(n, r);
  }

  /**
   * @return a new integer holding words n to 2n - 1, the high half of a product
   */
  @Override
  public FieldInteger halveCopy() {
    final int[] r = new int[n + 1];
    System.arraycopy(words, n, r, 0, n);
    return new GeneralFieldInteger(n, r);
  }

  /**
   * @return a new integer holding words 0 to n - 1
   */
  @Override
  public FieldInteger copy() {
    final int[] r = new int[n + 1];
    System.arraycopy(words, 0, r, 0, n);
    return new GeneralFieldInteger(n, r);
  }

  /**
   * @return whether the low n words hold one
   */
  @Override
  public boolean isOne() {
    if (words[0] != 1) {
      return false;
    }
    for (int i = 1; i < n; i++) {
      if (words[i] != 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * @return whether the low n words hold zero
   */
  @Override
  public boolean isZero() {
    for (int i = 0; i < n; i++) {
      if (words[i] != 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Compares the low n words.
   */
  @Override
  public boolean equals(final Object obj) {
    final int[] other = ((FieldInteger) obj).words;
    for (int i = 0; i < n; i++) {
      if (words[i] != other[i]) {
        return false;
      }
    }
    return true;
  }

  /**
   * Unsigned comparison over words 0 to n.
   */
  @Override
  public int compareWith(final FieldInteger other) {
    for (int i = n; i >= 0; i--) {
      final int c = Integer.compareUnsigned(words[i], other.words[i]);
      if (c != 0) {
        return c;
      }
    }
    return 0;
  }

  @Override
  int trailingZeroCount(final int i) {
    if ((i >>> 5) != n - 1) {
      return words[n];
    }
    final int s = i & BIT_INDEX_MASK;
    return words[n] << (32 - s) | words[n - 1] >>> s;
  }

}
