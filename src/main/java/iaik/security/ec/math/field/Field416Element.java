/*
 * Implements fixed-width unsigned multi-word integer arithmetic on arrays of 32-bit words, least
 * significant word first, with single-length values in 13 words and double-length products in 24
 * words. Addition, subtraction, shifts and comparisons go word by word through a long accumulator
 * whose upper half carries into the next word. Multiplication and squaring build a 24-word product
 * from the low 12 words of each operand and swap it in as the new words array. Several operations,
 * among them addAndReturn, reverseSubtractInPlace, setSmallValue and highPart, read or write words
 * 12 to 23, so they need an element that currently holds a double-length array. Most of the
 * generic FieldInteger methods at the end simply forward to a type-specific method of this class.
 */
package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Keeps its value in the inherited words array and the inherited borrow flag. Which length that
 * array has depends on the last operation: the copying constructors and helpers allocate 13 words,
 * while multiplyInto and squareInto replace it with 24 words. Callers must track that length,
 * because the double-length methods index up to word 23 and would throw
 * ArrayIndexOutOfBoundsException on a 13-word array.
 */
final class Field416Element extends FieldInteger {
  
  

  

  

  

  

  

  

  

  /**
   * Leaves words unassigned. It is used only by multiply and square2, which then let multiplyInto
   * or squareInto install a fresh 24-word array before the object is returned.
   */
  private Field416Element() {
  }

  

  

  /**
   * Stores the caller's array itself rather than a copy, so later writes through either reference
   * are seen by both. Every in-place method here writes into this shared array, except
   * multiplyInPlace and squareAssign, which swap in a new one.
   */
  Field416Element(int[] words) {
    this.words = words;
  }

  

  

  /**
   * Zero gets an explicit 13-word all-zero array. Any other value goes through the inherited
   * fromBytes helper, given the big-endian two's-complement bytes that BigInteger.toByteArray
   * returns.
   */
  Field416Element(BigInteger i) {
    if (i.signum() != 0) {
      this.words = fromBytes(i.toByteArray());
    } else {
      this.words = new int[13];
    }
  }

  

  

  /**
   * The byte layout accepted here, and the resulting array length, are decided entirely by the
   * inherited fromBytes.
   */
  Field416Element(byte[] bytes) {
    this.words = fromBytes(bytes);
  }

  

  

  /**
   * Thirteen words is the single-length width used throughout this class: twelve value words plus
   * a word 12 that holds carries, shifted-out bits and the top of reduced results.
   */
  @Override
public int computeWordCount() {
    return 13;
  }

  

  

  /**
   * Requires both this and summand to hold at least 24 words. Words 0 to 12 of this receive
   * floor((A + B) / 2^384) mod 2^416, where A and B are the 24-word values. Words 13 to 23 of this
   * keep their old contents. The method returns this object itself, not a new one.
   */
  public Field416Element addAndReturn(FieldInteger summand) {
    int[] summand_words = summand.words;

    // Adds the double-length summand and keeps the sum shifted right by twelve words.
    long sum = (this.words[0] & 0xFFFFFFFFL) + (summand_words[0] & 0xFFFFFFFFL);

    // Each step keeps only the carry of the previous column; the low 32 bits of columns 0 to 11
    // are thrown away. Only their carry into column 12 affects the result.
    sum >>>= 32;
    sum += (this.words[1] & 0xFFFFFFFFL) + (summand_words[1] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[2] & 0xFFFFFFFFL) + (summand_words[2] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[3] & 0xFFFFFFFFL) + (summand_words[3] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[4] & 0xFFFFFFFFL) + (summand_words[4] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[5] & 0xFFFFFFFFL) + (summand_words[5] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[6] & 0xFFFFFFFFL) + (summand_words[6] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[7] & 0xFFFFFFFFL) + (summand_words[7] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[8] & 0xFFFFFFFFL) + (summand_words[8] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[9] & 0xFFFFFFFFL) + (summand_words[9] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[10] & 0xFFFFFFFFL) + (summand_words[10] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[11] & 0xFFFFFFFFL) + (summand_words[11] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[12] & 0xFFFFFFFFL) + (summand_words[12] & 0xFFFFFFFFL);
    // Writing word 0 here is safe because words 0 to 11 of both inputs have already been read.
    // Each later write lands twelve positions below the word just read, so the shift never
    // overwrites an input it still needs.
    this.words[0] = (int) sum;

    sum >>>= 32;
    sum += (this.words[13] & 0xFFFFFFFFL) + (summand_words[13] & 0xFFFFFFFFL);
    this.words[1] = (int) sum;

    sum >>>= 32;
    sum += (this.words[14] & 0xFFFFFFFFL) + (summand_words[14] & 0xFFFFFFFFL);
    this.words[2] = (int) sum;

    sum >>>= 32;
    sum += (this.words[15] & 0xFFFFFFFFL) + (summand_words[15] & 0xFFFFFFFFL);
    this.words[3] = (int) sum;

    sum >>>= 32;
    sum += (this.words[16] & 0xFFFFFFFFL) + (summand_words[16] & 0xFFFFFFFFL);
    this.words[4] = (int) sum;

    sum >>>= 32;
    sum += (this.words[17] & 0xFFFFFFFFL) + (summand_words[17] & 0xFFFFFFFFL);
    this.words[5] = (int) sum;

    sum >>>= 32;
    sum += (this.words[18] & 0xFFFFFFFFL) + (summand_words[18] & 0xFFFFFFFFL);
    this.words[6] = (int) sum;

    sum >>>= 32;
    sum += (this.words[19] & 0xFFFFFFFFL) + (summand_words[19] & 0xFFFFFFFFL);
    this.words[7] = (int) sum;

    sum >>>= 32;
    sum += (this.words[20] & 0xFFFFFFFFL) + (summand_words[20] & 0xFFFFFFFFL);
    this.words[8] = (int) sum;

    sum >>>= 32;
    sum += (this.words[21] & 0xFFFFFFFFL) + (summand_words[21] & 0xFFFFFFFFL);
    this.words[9] = (int) sum;

    sum >>>= 32;
    sum += (this.words[22] & 0xFFFFFFFFL) + (summand_words[22] & 0xFFFFFFFFL);
    this.words[10] = (int) sum;

    sum >>>= 32;
    sum += (this.words[23] & 0xFFFFFFFFL) + (summand_words[23] & 0xFFFFFFFFL);
    this.words[11] = (int) sum;

    // The final carry out of column 23, which is zero or one, becomes word 12. Any higher bit of
    // the 24-word sum cannot be stored and is dropped.
    sum >>>= 32;
    this.words[12] = (int) sum;

    return this;
  }

  

  

  /**
   * Requires this to hold 24 words and the operand to hold at least 12. Afterwards words 0 to 12
   * of this equal floor((A + M) / 2^384), where A is the 24-word value of this and M is the low 12
   * words of the operand. Words 13 to 23 keep their old values, and the borrow flag is not
   * touched.
   */
  @Override
public void reverseSubtractInPlace(FieldInteger minuend) {
    int[] minuend_words = minuend.words;

    // Adds the low twelve words of the operand and keeps the sum shifted right by twelve words.
    long sum = (this.words[0] & 0xFFFFFFFFL) + (minuend_words[0] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[1] & 0xFFFFFFFFL) + (minuend_words[1] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[2] & 0xFFFFFFFFL) + (minuend_words[2] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[3] & 0xFFFFFFFFL) + (minuend_words[3] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[4] & 0xFFFFFFFFL) + (minuend_words[4] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[5] & 0xFFFFFFFFL) + (minuend_words[5] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[6] & 0xFFFFFFFFL) + (minuend_words[6] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[7] & 0xFFFFFFFFL) + (minuend_words[7] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[8] & 0xFFFFFFFFL) + (minuend_words[8] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[9] & 0xFFFFFFFFL) + (minuend_words[9] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[10] & 0xFFFFFFFFL) + (minuend_words[10] & 0xFFFFFFFFL);

    sum >>>= 32;
    sum += (this.words[11] & 0xFFFFFFFFL) + (minuend_words[11] & 0xFFFFFFFFL);

    sum >>>= 32;
    // From column 12 on, only this element's upper words feed the accumulator, so the operand's
    // effect on the result is just the carry coming out of its low half.
    sum += this.words[12] & 0xFFFFFFFFL;
    this.words[0] = (int) sum;

    sum >>>= 32;
    sum += this.words[13] & 0xFFFFFFFFL;
    this.words[1] = (int) sum;

    sum >>>= 32;
    sum += this.words[14] & 0xFFFFFFFFL;
    this.words[2] = (int) sum;

    sum >>>= 32;
    sum += this.words[15] & 0xFFFFFFFFL;
    this.words[3] = (int) sum;

    sum >>>= 32;
    sum += this.words[16] & 0xFFFFFFFFL;
    this.words[4] = (int) sum;

    sum >>>= 32;
    sum += this.words[17] & 0xFFFFFFFFL;
    this.words[5] = (int) sum;

    sum >>>= 32;
    sum += this.words[18] & 0xFFFFFFFFL;
    this.words[6] = (int) sum;

    sum >>>= 32;
    sum += this.words[19] & 0xFFFFFFFFL;
    this.words[7] = (int) sum;

    sum >>>= 32;
    sum += this.words[20] & 0xFFFFFFFFL;
    this.words[8] = (int) sum;

    sum >>>= 32;
    sum += this.words[21] & 0xFFFFFFFFL;
    this.words[9] = (int) sum;

    sum >>>= 32;
    sum += this.words[22] & 0xFFFFFFFFL;
    this.words[10] = (int) sum;

    sum >>>= 32;
    sum += this.words[23] & 0xFFFFFFFFL;
    this.words[11] = (int) sum;

    // The carry out of word 23 ends up in word 12. For example, if words 12 to 23 are all
    // 0xFFFFFFFF and a carry of 1 arrives from column 11, every stored word becomes 0 and word 12
    // becomes 1.
    sum >>>= 32;
    this.words[12] = (int) sum;
  }

  

  

  /**
   * Adds the 13 words of a and b into result, word by word, with carry. A carry out of word 12 is
   * discarded, so the sum wraps modulo 2^416 and nothing records that it wrapped. The result may
   * be the same object as a, because each index is read before it is written.
   */
  private static void addInto(Field416Element result, FieldInteger a, FieldInteger b) {
    int[] result_words = result.words;
    int[] addend1_words = a.words;
    int[] addend2_words = b.words;

    // Masking with 0xFFFFFFFFL widens each int as unsigned. Without it a word such as 0x80000000
    // would be sign-extended and corrupt the sum. Two such words plus a carry stay below 2^33, so
    // the long never overflows.
    long sum = (addend1_words[0] & 0xFFFFFFFFL) + (addend2_words[0] & 0xFFFFFFFFL);
    result_words[0] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[1] & 0xFFFFFFFFL) + (addend2_words[1] & 0xFFFFFFFFL);
    result_words[1] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[2] & 0xFFFFFFFFL) + (addend2_words[2] & 0xFFFFFFFFL);
    result_words[2] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[3] & 0xFFFFFFFFL) + (addend2_words[3] & 0xFFFFFFFFL);
    result_words[3] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[4] & 0xFFFFFFFFL) + (addend2_words[4] & 0xFFFFFFFFL);
    result_words[4] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[5] & 0xFFFFFFFFL) + (addend2_words[5] & 0xFFFFFFFFL);
    result_words[5] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[6] & 0xFFFFFFFFL) + (addend2_words[6] & 0xFFFFFFFFL);
    result_words[6] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[7] & 0xFFFFFFFFL) + (addend2_words[7] & 0xFFFFFFFFL);
    result_words[7] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[8] & 0xFFFFFFFFL) + (addend2_words[8] & 0xFFFFFFFFL);
    result_words[8] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[9] & 0xFFFFFFFFL) + (addend2_words[9] & 0xFFFFFFFFL);
    result_words[9] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[10] & 0xFFFFFFFFL) + (addend2_words[10] & 0xFFFFFFFFL);
    result_words[10] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[11] & 0xFFFFFFFFL) + (addend2_words[11] & 0xFFFFFFFFL);
    result_words[11] = (int) sum;

    sum >>>= 32;
    sum += (addend1_words[12] & 0xFFFFFFFFL) + (addend2_words[12] & 0xFFFFFFFFL);
    // No further carry step follows, so a sum at or above 2^416 simply loses its top bit.
    result_words[12] = (int) sum;
  }

  

  

  /**
   * Leaves this unchanged and returns a new 13-word element holding (this + summand) mod 2^416.
   */
  public Field416Element sumCopy(FieldInteger summand) {
    Field416Element result = new Field416Element(new int[13]);
    Field416Element.addInto(result, this, summand);
    return result;
  }

  

  

  /**
   * Passes this as both result and first addend. That works because addInto reads each word before
   * it writes the same index.
   */
  @Override
public void addInPlace(FieldInteger summand) {
    Field416Element.addInto(this, this, summand);
  }

  

  

  /**
   * Subtracts b from a over 13 words, with borrow, modulo 2^416. Afterwards result.borrow tells
   * whether a was smaller than b as 13-word unsigned numbers. For example, 0 minus 1 leaves every
   * word 0xFFFFFFFF and sets borrow to true.
   */
  private static void subtractInto(Field416Element result, FieldInteger a, FieldInteger b) {
    int[] result_words = result.words;
    int[] minuend_words = a.words;
    int[] subtrahend_words = b.words;

    // Each column difference lies between -(2^32 - 1) - 1 and 2^32 - 1, so it fits in a long. The
    // low 32 bits are the correct result word in two's complement.
    long difference = (minuend_words[0] & 0xFFFFFFFFL) - (subtrahend_words[0] & 0xFFFFFFFFL);
    result_words[0] = (int) difference;

    // The arithmetic shift keeps the sign, so a negative column leaves -1 in the accumulator as
    // the borrow for the next column. A logical shift would instead turn a borrow into a huge
    // positive carry.
    difference >>= 32;
    difference += (minuend_words[1] & 0xFFFFFFFFL) - (subtrahend_words[1] & 0xFFFFFFFFL);
    result_words[1] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[2] & 0xFFFFFFFFL) - (subtrahend_words[2] & 0xFFFFFFFFL);
    result_words[2] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[3] & 0xFFFFFFFFL) - (subtrahend_words[3] & 0xFFFFFFFFL);
    result_words[3] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[4] & 0xFFFFFFFFL) - (subtrahend_words[4] & 0xFFFFFFFFL);
    result_words[4] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[5] & 0xFFFFFFFFL) - (subtrahend_words[5] & 0xFFFFFFFFL);
    result_words[5] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[6] & 0xFFFFFFFFL) - (subtrahend_words[6] & 0xFFFFFFFFL);
    result_words[6] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[7] & 0xFFFFFFFFL) - (subtrahend_words[7] & 0xFFFFFFFFL);
    result_words[7] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[8] & 0xFFFFFFFFL) - (subtrahend_words[8] & 0xFFFFFFFFL);
    result_words[8] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[9] & 0xFFFFFFFFL) - (subtrahend_words[9] & 0xFFFFFFFFL);
    result_words[9] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[10] & 0xFFFFFFFFL) - (subtrahend_words[10] & 0xFFFFFFFFL);
    result_words[10] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[11] & 0xFFFFFFFFL) - (subtrahend_words[11] & 0xFFFFFFFFL);
    result_words[11] = (int) difference;

    difference >>= 32;
    difference += (minuend_words[12] & 0xFFFFFFFFL) - (subtrahend_words[12] & 0xFFFFFFFFL);
    result_words[12] = (int) difference;
    // After the last column the accumulator holds 0 or -1. Only -1, meaning a borrow came out of
    // word 12, makes the flag true.
    result.borrow = (difference < 0);
  }

  

  

  /**
   * Overwrites this with this minus subtrahend and sets this.borrow. Aliasing is safe because
   * subtractInto reads each word before it writes the same index.
   */
  @Override
public void subtractInPlace(FieldInteger subtrahend) {
    Field416Element.subtractInto(this, this, subtrahend);
  }

  

  

  /**
   * Leaves this unchanged. The returned new element carries both the 13-word difference and the
   * borrow flag.
   */
  public Field416Element differenceCopy(FieldInteger subtrahend) {
    Field416Element result = new Field416Element(new int[13]);
    Field416Element.subtractInto(result, this, subtrahend);
    return result;
  }

  

  

  /**
   * Schoolbook multiplication of the low 12 words of a and b into a fresh 24-word array. Word 12
   * of either operand is never read, so any carry held there does not take part. Each row
   * multiplies one word of a by all twelve words of b and adds the partial products into ext_sum,
   * starting at the row's own index.
   */
  private static void multiplyInto(Field416Element result, Field416Element a, Field416Element b) {
    int index, ext_sum_length = 24;

    // The product goes into a separate array, not into result.words. That lets result be a or b
    // and still see unmodified inputs, and it gives the double length that a 12-word by 12-word
    // product needs.
    int[] ext_sum = new int[ext_sum_length];

    int[] multiplicand_words = a.words;
    int[] multiplier_words = b.words;

    // The first row stores products directly, with nothing to add, because the new array is all
    // zeros.
    long multiplicand = multiplicand_words[0] & 0xFFFFFFFFL;
    // A column total of at most (2^32 - 1)^2 plus two terms of at most 2^32 - 1 equals 2^64 - 1 at
    // most. So it fits in a long read as unsigned, which is why the accumulator is shifted with
    // >>> and never >>.
    long sum = 0L + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[0] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[1] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[2] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[3] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[4] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[5] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[6] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[7] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[8] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[9] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[10] = (int) sum;
    sum >>>= 32;
    sum += multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[11] = (int) sum;
    sum >>>= 32;
    // The row's final carry goes into the next word up, which is still zero at this point. The
    // next row then adds into it.
    ext_sum[12] = (int) sum;

    // Row i starts at index i because word i of a weights its partial products by 2^(32i).
    // Restarting sum at zero is correct since the previous row's carry was already stored.
    index = 1;
    sum = 0L;
    multiplicand = multiplicand_words[1] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    index = 2;
    sum = 0L;
    multiplicand = multiplicand_words[2] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    index = 3;
    sum = 0L;
    multiplicand = multiplicand_words[3] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    index = 4;
    sum = 0L;
    multiplicand = multiplicand_words[4] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    index = 5;
    sum = 0L;
    multiplicand = multiplicand_words[5] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    index = 6;
    sum = 0L;
    multiplicand = multiplicand_words[6] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    index = 7;
    sum = 0L;
    multiplicand = multiplicand_words[7] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    index = 8;
    sum = 0L;
    multiplicand = multiplicand_words[8] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    index = 9;
    sum = 0L;
    multiplicand = multiplicand_words[9] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    index = 10;
    sum = 0L;
    multiplicand = multiplicand_words[10] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    index = 11;
    sum = 0L;
    multiplicand = multiplicand_words[11] & 0xFFFFFFFFL;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[0] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[1] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[2] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[3] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[4] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[5] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[6] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[7] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[8] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[9] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[10] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_sum[index] & 0xFFFFFFFFL) + multiplicand * (multiplier_words[11] & 0xFFFFFFFFL);
    ext_sum[index++] = (int) sum;
    sum >>>= 32;
    ext_sum[index] = (int) sum;

    // Installs the 24-word product as the new words array. Any array the old element shared, for
    // example through the int[] constructor, keeps the old value.
    result.words = ext_sum;
  }

  

  

  /**
   * Replaces this element's words with the 24-word product of its own low 12 words and the
   * multiplier's. It throws ClassCastException if the multiplier is not a Field416Element.
   */
  @Override
public void multiplyInPlace(FieldInteger multiplier) {
    Field416Element.multiplyInto(this, this, (Field416Element) multiplier);
  }

  

  

  /**
   * Returns a new element holding the 24-word product and leaves both inputs untouched. The
   * argument must be a Field416Element, or the cast throws.
   */
  public Field416Element multiply(FieldOperand multiplier) {
    Field416Element result = new Field416Element();
    Field416Element.multiplyInto(result, this, (Field416Element) multiplier);
    return result;
  }

  

  

  /**
   * Squares the low 12 words of operand into a fresh 24-word array in two passes. The first pass
   * sums each cross product x[i]*x[j] with i < j only once. The second doubles that sum with a
   * one-bit shift and adds the diagonal squares x[i]^2. This needs about half the word
   * multiplications of multiplyInto.
   */
  private static void squareInto(Field416Element result, Field416Element operand) {
    int[] x = operand.words;

    // A separate array again lets result be the same object as operand. Words 0 and 23 are never
    // touched by the cross-product pass, so they stay zero until the doubling pass.
    int[] ext_res = new int[24];

    int index;
    long sum;
    long x_i;

    // The row for x[0] pairs it with x[1] to x[11]. Its first product x[0]*x[1] carries weight
    // 2^32, so that row starts at index 1 and stores without adding.
    sum = 0L;
    x_i = x[0] & 0xFFFFFFFFL;
    sum += x_i * (x[1] & 0xFFFFFFFFL);
    ext_res[1] = (int) sum;
    sum >>>= 32;
    sum += x_i * (x[2] & 0xFFFFFFFFL);
    ext_res[2] = (int) sum;
    sum >>>= 32;
    sum += x_i * (x[3] & 0xFFFFFFFFL);
    ext_res[3] = (int) sum;
    sum >>>= 32;
    sum += x_i * (x[4] & 0xFFFFFFFFL);
    ext_res[4] = (int) sum;
    sum >>>= 32;
    sum += x_i * (x[5] & 0xFFFFFFFFL);
    ext_res[5] = (int) sum;
    sum >>>= 32;
    sum += x_i * (x[6] & 0xFFFFFFFFL);
    ext_res[6] = (int) sum;
    sum >>>= 32;
    sum += x_i * (x[7] & 0xFFFFFFFFL);
    ext_res[7] = (int) sum;
    sum >>>= 32;
    sum += x_i * (x[8] & 0xFFFFFFFFL);
    ext_res[8] = (int) sum;
    sum >>>= 32;
    sum += x_i * (x[9] & 0xFFFFFFFFL);
    ext_res[9] = (int) sum;
    sum >>>= 32;
    sum += x_i * (x[10] & 0xFFFFFFFFL);
    ext_res[10] = (int) sum;
    sum >>>= 32;
    sum += x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[11] = (int) sum;
    sum >>>= 32;
    ext_res[12] = (int) sum;

    // Row i covers x[i]*x[j] for j > i. Its first product x[i]*x[i+1] has weight 2^(32(2i+1)), so
    // row i begins at index 2i+1 and ends with its carry at index i+12. For x[1] that means index
    // 3 through 12 and the carry in 13.
    index = 3;
    sum = 0L;
    x_i = x[1] & 0xFFFFFFFFL;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[2] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[3] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[4] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[5] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[6] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[7] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[8] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[9] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[10] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    ext_res[index] = (int) sum;

    index = 5;
    sum = 0L;
    x_i = x[2] & 0xFFFFFFFFL;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[3] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[4] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[5] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[6] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[7] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[8] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[9] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[10] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    ext_res[index] = (int) sum;

    index = 7;
    sum = 0L;
    x_i = x[3] & 0xFFFFFFFFL;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[4] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[5] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[6] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[7] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[8] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[9] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[10] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    ext_res[index] = (int) sum;

    index = 9;
    sum = 0L;
    x_i = x[4] & 0xFFFFFFFFL;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[5] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[6] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[7] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[8] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[9] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[10] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    ext_res[index] = (int) sum;

    index = 11;
    sum = 0L;
    x_i = x[5] & 0xFFFFFFFFL;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[6] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[7] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[8] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[9] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[10] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    ext_res[index] = (int) sum;

    index = 13;
    sum = 0L;
    x_i = x[6] & 0xFFFFFFFFL;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[7] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[8] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[9] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[10] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    ext_res[index] = (int) sum;

    index = 15;
    sum = 0L;
    x_i = x[7] & 0xFFFFFFFFL;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[8] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[9] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[10] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    ext_res[index] = (int) sum;

    index = 17;
    sum = 0L;
    x_i = x[8] & 0xFFFFFFFFL;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[9] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[10] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    ext_res[index] = (int) sum;

    index = 19;
    sum = 0L;
    x_i = x[9] & 0xFFFFFFFFL;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[10] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    ext_res[index] = (int) sum;

    // The last row holds only x[10]*x[11], at index 21 with its carry in 22. No row reaches index
    // 23, which stays zero for the doubling pass.
    index = 21;
    sum = 0L;
    x_i = x[10] & 0xFFFFFFFFL;
    sum += (ext_res[index] & 0xFFFFFFFFL) + x_i * (x[11] & 0xFFFFFFFFL);
    ext_res[index++] = (int) sum;
    sum >>>= 32;
    ext_res[index] = (int) sum;

    // Doubles the cross products and adds the squares of the single words;
    // the carried-in top bit always comes from the word before it was overwritten.
    int previous = 0;
    // The doubling pass works in pairs of words: even index 2k gets x[k]^2 plus the doubled cross
    // word, and odd index 2k+1 gets only the doubled cross word. The long carry runs through both
    // kinds of step.
    int word;

    sum = 0L;
    index = 0;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[0];
    // The doubled word is built as (word << 1) | (previous >>> 31), the bit shifted out of the
    // word below. For example, a previous word 0x80000000 and a word 0x00000001 give 0x00000003.
    // At index 0 the previous word is zero, so nothing is shifted in.
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[0] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[1];
    // Odd positions get no square term because every diagonal product x[k]^2 has weight 2^(64k),
    // which falls on even index 2k.
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[1] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[2];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[2] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[3];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[3] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[4];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[4] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[5];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[5] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[6];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[6] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[7];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[7] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[8];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[8] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[9];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[9] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[10];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[10] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[11];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[11] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[12];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[12] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[13];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[13] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[14];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[14] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[15];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[15] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[16];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[16] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[17];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[17] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[18];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[18] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[19];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[19] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[20];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[20] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[21];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[21] = (int) sum;
    sum >>>= 32;
    previous = word;
    x_i = x[index++] & 0xFFFFFFFFL;
    word = ext_res[22];
    sum += x_i * x_i + (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[22] = (int) sum;
    sum >>>= 32;
    previous = word;
    word = ext_res[23];
    sum += (((word << 1) | (previous >>> 31)) & 0xFFFFFFFFL);
    ext_res[23] = (int) sum;
    // The carry out of word 23 is not stored. The square of a 12-word number is below 2^768, so it
    // always fits in the 24 words.
    sum >>>= 32;
    // As in multiplyInto, the element gets a new 24-word array, and any array it shared before
    // keeps the old value.
    result.words = ext_res;
  }

  

  

  /**
   * Squares in place by swapping in a new 24-word array. It returns this, so calls can be chained.
   */
  public Field416Element squareAssign() {
    Field416Element.squareInto(this, this);
    return this;
  }

  

  

  /**
   * Returns a new element holding the 24-word square and leaves this unchanged.
   */
  public Field416Element square2() {
    Field416Element result = new Field416Element();
    Field416Element.squareInto(result, this);
    return result;
  }

  

  

  /**
   * Any call throws UnsupportedOperationException, because this class does not provide this
   * operation.
   */
  @Override
public FieldInteger multiplyAddCopy(long operand, FieldInteger base) {
    throw new UnsupportedOperationException();
  }

  

  

  /**
   * True when word 0 is 1 and words 1 to 11 are 0. Word 12 is not checked, so an element whose
   * only other set bits are in word 12 still counts as one.
   */
  @Override
public boolean isOne() {
    return
    words[0] == 1 && words[1] == 0 && words[2] == 0 && words[3] == 0
    && words[4] == 0 && words[5] == 0 && words[6] == 0 && words[7] == 0 && 
    
    words[8] == 0 && words[9] == 0 && words[10] == 0 && words[11] == 0;
  }

  

  

  /**
   * Checks words 0 to 11 only, so a value that is nonzero only in word 12 still reports true.
   */
  @Override
public boolean isZero() {
    return
    words[0] == 0 && words[1] == 0 && words[2] == 0 && words[3] == 0
    && words[4] == 0 && words[5] == 0 && words[6] == 0 && words[7] == 0 && 
    
    words[8] == 0 && words[9] == 0 && words[10] == 0 && words[11] == 0;
  }

  

  

  /**
   * Shifts the low 12 words of operand left by n bits into 13 words of result, with the bits
   * pushed out of word 11 landing in word 12. Word 12 of operand is ignored. It expects n from 1
   * to 31. For n = 4 and x[11] = 0xF0000001, res[12] becomes 0xF.
   */
  private static void shiftLeftInto(Field416Element result, Field416Element operand, int n) {
    int[]
      res = result.words,
      x = operand.words;
    // Java uses only the low five bits of an int shift count, so n = 0 would make i_sh 32 and x
    // >>> 32 would equal x. That would merge neighbouring words instead of copying them, which is
    // why n must be at least 1.
    int i_sh = 32 - n;

    // Writing from the top word down keeps in-place use correct. Each res[k] is written only after
    // x[k] and x[k-1] have been read, and writing it destroys only a word that is no longer
    // needed.
    res[12] = x[11] >>> i_sh;
    res[11] = x[11] << n | x[10] >>> i_sh;
    res[10] = x[10] << n | x[9] >>> i_sh;
    res[9] = x[9] << n | x[8] >>> i_sh;
    res[8] = x[8] << n | x[7] >>> i_sh;
    res[7] = x[7] << n | x[6] >>> i_sh;
    res[6] = x[6] << n | x[5] >>> i_sh;
    res[5] = x[5] << n | x[4] >>> i_sh;
    res[4] = x[4] << n | x[3] >>> i_sh;
    res[3] = x[3] << n | x[2] >>> i_sh;
    res[2] = x[2] << n | x[1] >>> i_sh;
    res[1] = x[1] << n | x[0] >>> i_sh;
    // The low n bits of word 0 become zero because nothing shifts in from below.
    res[0] = x[0] << n;
  }

  

  

  /**
   * Shifts this element left by n bits in place, with the same 1 to 31 range and the same loss of
   * word 12's old contents.
   */
  @Override
public void shiftLeftInPlace(int n) {
    Field416Element.shiftLeftInto(this, this, n);
  }

  

  

  /**
   * Returns a new 13-word element and leaves this unchanged.
   */
  public Field416Element shiftLeftCopy2(int n) {
    Field416Element result = new Field416Element(new int[13]);
    Field416Element.shiftLeftInto(result, this, n);
    return result;
  }

  

  

  /**
   * Treats this as a 24-word array whose low 12 words are a value. It clears words 13 to 23, then
   * shifts that value left by n bits in place. It needs a 24-word array, and n small enough that
   * 12 + n / 32 stays within word 23.
   */
  @Override
public void setSmallValue(int n) {
    // ls_skip counts the whole 32-bit words in n and shift is the remaining in-word bit offset.
    // For example, n = 70 gives ls_skip = 2, so the value moves up two whole words before any bit
    // shift.
    int
      ls_skip = (n >>> 5),
      shift = (n & BIT_INDEX_MASK);

    // The upper words are cleared first so that stale double-length data above the shifted value
    // cannot survive.
    words[23] = 0;
    words[22] = 0;
    words[21] = 0;
    words[20] = 0;
    words[19] = 0;
    words[18] = 0;
    words[17] = 0;
    words[16] = 0;
    words[15] = 0;
    words[14] = 0;
    words[13] = 0;

    // Positions are written from the highest down. Every destination index 12 + ls_skip and below
    // is at or above the source indices still to be read, so no input word is overwritten before
    // it is used.
    if (shift > 0) {
      int i_sh = 32 - shift;

      // Bits pushed out of word 11 go to word 12 + ls_skip. The shift count i_sh = 32 - shift is
      // used only on this branch, where shift is nonzero, so it stays below 32.
      words[12 + ls_skip] = words[11] >>> i_sh;
      words[11 + ls_skip] = words[11] << shift | words[10] >>> i_sh;
      words[10 + ls_skip] = words[10] << shift | words[9] >>> i_sh;
      words[9 + ls_skip] = words[9] << shift | words[8] >>> i_sh;
      words[8 + ls_skip] = words[8] << shift | words[7] >>> i_sh;
      words[7 + ls_skip] = words[7] << shift | words[6] >>> i_sh;
      words[6 + ls_skip] = words[6] << shift | words[5] >>> i_sh;
      words[5 + ls_skip] = words[5] << shift | words[4] >>> i_sh;
      words[4 + ls_skip] = words[4] << shift | words[3] >>> i_sh;
      words[3 + ls_skip] = words[3] << shift | words[2] >>> i_sh;
      words[2 + ls_skip] = words[2] << shift | words[1] >>> i_sh;
      words[1 + ls_skip] = words[1] << shift | words[0] >>> i_sh;
      words[ls_skip] = words[0] << shift;
    } else {
      // The word-aligned case copies only twelve words. Word 12 + ls_skip keeps its prior
      // contents: its old value when ls_skip is 0, or zero otherwise, because words 13 to 23 were
      // just cleared.
      words[11 + ls_skip] = words[11];
      words[10 + ls_skip] = words[10];
      words[9 + ls_skip] = words[9];
      words[8 + ls_skip] = words[8];
      words[7 + ls_skip] = words[7];
      words[6 + ls_skip] = words[6];
      words[5 + ls_skip] = words[5];
      words[4 + ls_skip] = words[4];
      words[3 + ls_skip] = words[3];
      words[2 + ls_skip] = words[2];
      words[1 + ls_skip] = words[1];
      words[0 + ls_skip] = words[0];
    }

    // Clears the ls_skip vacated low words last, after every source word has been copied out.
    // Clearing them earlier would destroy words that are still needed.
    for (int i = 0; i < ls_skip; i++) {
      words[i] = 0;
    }
  }

  

  

  /**
   * Left shift by one bit from the low 12 words of operand into 13 words of result. The top bit of
   * word 11 moves into word 12, and word 12 of operand is not read.
   */
  private static void doubleInto(Field416Element result, Field416Element operand) {
    int[]
      res = result.words,
      x = operand.words;
    // As in shiftLeftInto, going from the top down lets result and operand be the same element.
    res[12] = x[11] >>> 31;
    res[11] = x[11] << 1 | x[10] >>> 31;
    res[10] = x[10] << 1 | x[9] >>> 31;
    res[9] = x[9] << 1 | x[8] >>> 31;
    res[8] = x[8] << 1 | x[7] >>> 31;
    res[7] = x[7] << 1 | x[6] >>> 31;
    res[6] = x[6] << 1 | x[5] >>> 31;
    res[5] = x[5] << 1 | x[4] >>> 31;
    res[4] = x[4] << 1 | x[3] >>> 31;
    res[3] = x[3] << 1 | x[2] >>> 31;
    res[2] = x[2] << 1 | x[1] >>> 31;
    res[1] = x[1] << 1 | x[0] >>> 31;
    res[0] = x[0] << 1;
  }

  

  

  /**
   * Doubles this in place. Whatever word 12 held is replaced by the bit carried out of word 11.
   */
  @Override
public void doubleInPlace() {
    Field416Element.doubleInto(this, this);
  }

  

  

  /**
   * Returns a new 13-word element holding twice the low 12 words, and leaves this unchanged.
   */
  public Field416Element doubleCopy2() {
    Field416Element result = new Field416Element(new int[13]);
    Field416Element.doubleInto(result, this);
    return result;
  }

  

  

  /**
   * Moves every word one position up, which multiplies the low 12 words by 2^32. The old word 12
   * is discarded and word 0 becomes zero. The top-down order stops each word from being
   * overwritten before it is copied.
   */
  @Override
public void halveInPlace() {
    words[12] = words[11];
    words[11] = words[10];
    words[10] = words[9];
    words[9] = words[8];
    words[8] = words[7];
    words[7] = words[6];
    words[6] = words[5];
    words[5] = words[4];
    words[4] = words[3];
    words[3] = words[2];
    words[2] = words[1];
    words[1] = words[0];
    words[0] = 0;
  }

  

  

  /**
   * Shifts all 13 words right by n bits, with the bits of each higher word dropping into the one
   * below. It expects n from 1 to 31, since n = 0 would make i_sh 32 and shifting by 32 would not
   * clear the incoming word.
   */
  @Override
public void shiftRightBitsInPlace(int n) {
    int i_sh = 32 - (n & BIT_INDEX_MASK);

    // Going upward from word 0, each word reads its higher neighbour before that neighbour is
    // rewritten. A top-down order would pull in bits that were already shifted.
    words[0] = words[0] >>> n | words[1] << i_sh;
    words[1] = words[1] >>> n | words[2] << i_sh;
    words[2] = words[2] >>> n | words[3] << i_sh;
    words[3] = words[3] >>> n | words[4] << i_sh;
    words[4] = words[4] >>> n | words[5] << i_sh;
    words[5] = words[5] >>> n | words[6] << i_sh;
    words[6] = words[6] >>> n | words[7] << i_sh;
    words[7] = words[7] >>> n | words[8] << i_sh;
    words[8] = words[8] >>> n | words[9] << i_sh;
    words[9] = words[9] >>> n | words[10] << i_sh;
    words[10] = words[10] >>> n | words[11] << i_sh;
    words[11] = words[11] >>> n | words[12] << i_sh;
    // Word 12 only loses bits because nothing lies above it to shift in, so n zero bits enter at
    // the top.
    words[12] >>>= n;
  }

  

  

  /**
   * A right shift by exactly one bit over 13 words, with the same bottom-up order as
   * shiftRightBitsInPlace. The lowest bit of word 0 is lost.
   */
  @Override
public void shiftRightInPlace() {
    words[0] = words[0] >>> 1 | words[1] << 31;
    words[1] = words[1] >>> 1 | words[2] << 31;
    words[2] = words[2] >>> 1 | words[3] << 31;
    words[3] = words[3] >>> 1 | words[4] << 31;
    words[4] = words[4] >>> 1 | words[5] << 31;
    words[5] = words[5] >>> 1 | words[6] << 31;
    words[6] = words[6] >>> 1 | words[7] << 31;
    words[7] = words[7] >>> 1 | words[8] << 31;
    words[8] = words[8] >>> 1 | words[9] << 31;
    words[9] = words[9] >>> 1 | words[10] << 31;
    words[10] = words[10] >>> 1 | words[11] << 31;
    words[11] = words[11] >>> 1 | words[12] << 31;
    words[12] >>>= 1;
  }

  

  

  /**
   * Requires a 24-word array. It returns a new element whose words 0 to 11 are words 12 to 23 of
   * this, and whose word 12 is zero. That equals floor(value / 2^384) for a double-length value.
   */
  public Field416Element highPart() {
    int[] res = new int[13];

    System.arraycopy(words, 12, res, 0, 12);
    return new Field416Element(res);
  }

  

  

  /**
   * Returns a new element whose only nonzero word is word 0, copied from word 12 of this. It is
   * useful for taking the carry or overflow word of a 13-word result as a small number.
   */
  public Field416Element topWord() {
    int[] res = new int[13];

    res[0] = words[12];
    return new Field416Element(res);
  }

  

  

  /**
   * Moves words 1 to 11 down one position, which divides the low twelve words by 2^32 and drops
   * word 0. The old word 12 is not carried into word 11; both end up zero.
   */
  @Override
public void shiftRightWordInPlace() {
    words[0] = words[1];
    words[1] = words[2];
    words[2] = words[3];
    words[3] = words[4];
    words[4] = words[5];
    words[5] = words[6];
    words[6] = words[7];
    words[7] = words[8];
    words[8] = words[9];
    words[9] = words[10];
    words[10] = words[11];
    words[11] = 0;
    words[12] = 0;
  }

  

  

  /**
   * Compares words 0 to 11 only, so values that differ only in word 12 count as equal. A null
   * argument or one of another class causes an exception from the dereference or the cast, not a
   * false result.
   */
  @Override
public boolean equals(Object object) {
    int[] other = ((Field416Element) object).words;
    return words[0] == other[0] && words[1] == other[1] && words[2] == other[2] && words[3] == other[3]
          && words[4] == other[4] && words[5] == other[5] && words[6] == other[6] && words[7] == other[7] 
          && words[8] == other[8] && words[9] == other[9] && words[10] == other[10] && words[11] == other[11];
  }

  

  

  /**
   * When n / 32 is not 11, it returns word 12 unchanged. For a bit index in word 11 it returns the
   * 32-bit window that starts at bit n of the combined words 11 and 12. For example, n = 360 gives
   * tzc = 8 and returns words[12] << 24 | words[11] >>> 8.
   */
  @Override
int trailingZeroCount(int n) {
    if ((n >>> 5) != 11) {
      return words[12];
    }

    // When tzc is 0, the shift distance 32 - tzc is 32, which Java treats as zero. Word 12 then
    // goes in unshifted and is ORed with the whole of word 11.
    int tzc = n & 31;

    return words[12] << (32 - tzc) | (words[11] >>> tzc);
  }

  

  

  /**
   * Returns a new 13-word element holding words 0 to 11 of this with word 12 zero. This truncates
   * any double-length value to its low 384 bits.
   */
  public Field416Element lowPart() {
    int[] res = new int[13];

    System.arraycopy(words, 0, res, 0, 12);
    return new Field416Element(res);
  }

  

  

  /**
   * Orders two elements as unsigned numbers, comparing words 12 down to 0 and returning at the
   * first difference. It gives -1, 0 or 1. Only words 0 to 12 are looked at, so any words 13 to 23
   * do not count.
   */
  @Override
public int compareWith(FieldInteger atom) {
    // Flipping the sign bit turns unsigned order into signed int order. 0xFFFFFFFF becomes
    // 0x7FFFFFFF, the largest int, while 0x00000001 becomes 0x80000001, a negative int, so the
    // larger unsigned word still compares larger.
    int
      ai = words[12] ^ 0x80000000,
      bi = atom.words[12] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[11] ^ 0x80000000;
    bi = atom.words[11] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[10] ^ 0x80000000;
    bi = atom.words[10] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[9] ^ 0x80000000;
    bi = atom.words[9] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[8] ^ 0x80000000;
    bi = atom.words[8] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[7] ^ 0x80000000;
    bi = atom.words[7] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[6] ^ 0x80000000;
    bi = atom.words[6] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[5] ^ 0x80000000;
    bi = atom.words[5] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[4] ^ 0x80000000;
    bi = atom.words[4] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[3] ^ 0x80000000;
    bi = atom.words[3] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[2] ^ 0x80000000;
    bi = atom.words[2] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[1] ^ 0x80000000;
    bi = atom.words[1] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }

    ai = words[0] ^ 0x80000000;
    bi = atom.words[0] ^ 0x80000000;
    if (ai < bi) {
      return -1;
    } else if (ai > bi) {
      return 1;
    }
    // All thirteen words are equal, so the values are equal as 13-word unsigned numbers.
    return 0;
  }

  

  

  /**
   * Returns lowPart, so the copy has words 0 to 11 of this and a zero word 12. Any carry in word
   * 12 and any double-length upper half are not carried over.
   */
  @Override
public FieldInteger copy() {
    return lowPart();
  }

  

  

  /**
   * Returns highPart: a new element holding words 12 to 23 of this in its low words. It therefore
   * needs a 24-word array.
   */
  @Override
public FieldInteger halveCopy() {
    return highPart();
  }

  

  

  /**
   * Returns topWord: a new element holding only word 12 of this, placed in word 0. This element
   * itself is unchanged.
   */
  @Override
public FieldInteger negateCopy() {
    return topWord();
  }

  

  

  /**
   * Forwards to doubleCopy2, which returns a new element and ignores word 12 of this.
   */
  @Override
public FieldInteger doubleCopy() {
    return doubleCopy2();
  }

  

  

  /**
   * Forwards to shiftLeftCopy2, so n must be between 1 and 31 and this stays unchanged.
   */
  @Override
public FieldInteger shiftLeftCopy(int n) {
    return shiftLeftCopy2(n);
  }

  

  

  /**
   * Forwards to square2: a new element with a 24-word square of the low 12 words, leaving this
   * unchanged.
   */
  @Override
public FieldInteger squareCopy() {
    return square2();
  }

  

  

  /**
   * Forwards to squareAssign, which replaces this element's words with the 24-word square and
   * returns this same object.
   */
  @Override
public FieldInteger square() {
    return squareAssign();
  }

  

  

  /**
   * Forwards to multiply, so the operand must be a Field416Element and the result is a new 24-word
   * element.
   */
  @Override
public FieldInteger multiplyByOperand(FieldOperand multiplier) {
    return multiply(multiplier);
  }

  

  

  /**
   * Forwards to differenceCopy. The returned element carries its own borrow flag, and this stays
   * unchanged.
   */
  @Override
public FieldInteger subtractCopy(FieldInteger subtrahend) {
    return differenceCopy(subtrahend);
  }

  

  

  /**
   * Forwards to sumCopy: a new 13-word element holding the sum modulo 2^416.
   */
  @Override
public FieldInteger addCopy(FieldInteger summand) {
    return sumCopy(summand);
  }

  

  

  /**
   * Forwards to addAndReturn. It therefore rewrites words 0 to 12 of this with the upper part of
   * the 24-word sum of this and the argument, returns this rather than a new object, and needs
   * 24-word arrays on both sides.
   */
  @Override
public FieldInteger multiplyCopy(FieldInteger multiplier) {
    return addAndReturn(multiplier);
  }

  

  

  /**
   * Casts the argument to FieldInteger and uses the same word-by-word unsigned order as
   * compareWith. A non-FieldInteger argument throws ClassCastException.
   */
  @Override
public int compareTo(Object o) {
    return compareWith((FieldInteger) o);
  }

  

  

  /**
   * Returns lowPart, a new 13-word element, so word 12 and any upper words of this are not in the
   * clone. The declared CloneNotSupportedException is never thrown here.
   */
  @Override
public Object clone() throws CloneNotSupportedException {
    return lowPart();
  }

}
