/*
 * Implements fixed-width unsigned arithmetic on little-endian arrays of 32-bit words (word 0 is
 * least significant) for FieldInteger. The normal size is 17 words, and a 32-word array is the
 * double-length form. Addition, subtraction, shifts and comparisons work on words 0 to 16 and drop
 * carries out of word 16. Multiplication and squaring read only words 0 to 15 of each operand and
 * install a new 32-word product array. Private static helpers ending in Into do the arithmetic,
 * and the public in-place and copying methods call them with this or a fresh 17-word result.
 * addInPlace2, reverseSubtractInPlace, setSmallValue and highHalf index words above 16, so they
 * need the 32-word form a product leaves behind.
 */
package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Fixed-size multi-precision integer made of 17 32-bit words.
 */
final class P521FieldElement extends FieldInteger {
    /**
     * Leaves words as FieldInteger sets it. times and square3 use this constructor because
     * multiplyInto and squareInto then assign a new 32-word array, so no 17-word buffer is
     * allocated only to be dropped.
     */
    private P521FieldElement() {
    }

    /**
     * Keeps the given array itself, so later in-place operations write into the caller's array and
     * into any other element built on it. The array length decides which methods can run: 17 words
     * for sums and shifts, 32 for the methods that read words above 16.
     */
    P521FieldElement(int[] words) {
        this.words = words;
    }

    /**
     * Zero is caught first and gets a fresh all-zero 17-word array. Other values go through
     * toByteArray, which yields big-endian two's complement bytes, with a leading zero byte when a
     * positive value's top bit is set, and fromBytes turns those into words.
     */
    P521FieldElement(BigInteger value) {
        this.words = value.signum() != 0 ? fromBytes(value
            .toByteArray()) : new int[17];
    }

    /**
     * Word layout and length come entirely from fromBytes; the byte array is not checked here.
     */
    P521FieldElement(byte[] bytes) {
        this.words = fromBytes(bytes);
    }

    /**
     * Reports the normal size of 17 words, even when words holds a 32-word product after
     * multiplication or squaring.
     */
    @Override
    public int computeWordCount() {
        return 17;
    }

    /**
     * Treats this and other as 32-word double-length numbers. It leaves in this the sum of their
     * upper halves, words 16 to 31, plus the carry out of adding their lower halves. The
     * lower-half sums themselves are discarded, and only the single carry bit survives. Result
     * words 0 to 15 hold the upper-half sum and word 16 its carry out, while words 17 to 31 of
     * this keep their old values. Both arrays need at least 32 words; a 17-word array throws
     * ArrayIndexOutOfBoundsException at index 17. Returns this.
     */
    public P521FieldElement addInPlace2(FieldInteger other) {
        int[] x = this.words;
        int[] y = other.words;
        // only the carry out of the low 16-word sum is kept; the upper words are then added on top of it
        long l = ((x[0] & 0xFFFFFFFFL) + (y[0] & 0xFFFFFFFFL)) >>> 32;
        l = (l + ((x[1] & 0xFFFFFFFFL) + (y[1] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[2] & 0xFFFFFFFFL) + (y[2] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[3] & 0xFFFFFFFFL) + (y[3] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[4] & 0xFFFFFFFFL) + (y[4] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[5] & 0xFFFFFFFFL) + (y[5] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[6] & 0xFFFFFFFFL) + (y[6] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[7] & 0xFFFFFFFFL) + (y[7] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[8] & 0xFFFFFFFFL) + (y[8] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[9] & 0xFFFFFFFFL) + (y[9] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[10] & 0xFFFFFFFFL) + (y[10] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[11] & 0xFFFFFFFFL) + (y[11] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[12] & 0xFFFFFFFFL) + (y[12] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[13] & 0xFFFFFFFFL) + (y[13] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[14] & 0xFFFFFFFFL) + (y[14] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[15] & 0xFFFFFFFFL) + (y[15] & 0xFFFFFFFFL))) >>> 32;
        // The carry l is 0 or 1 here, because each step adds at most 1 + 2(2^32 - 1) and keeps
        // only the bits above 32. Word 16 is read before word 0 is overwritten, and each later
        // step reads x[17 + k] before writing x[1 + k], so no input word is overwritten before it
        // is read. Example: carry 1, x[16] = 0xFFFFFFFF and y[16] = 0 give x[0] = 0 and a carry of
        // 1 into x[1].
        l += (x[16] & 0xFFFFFFFFL) + (y[16] & 0xFFFFFFFFL);
        x[0] = (int)l;
        l = (l >>> 32) + ((x[17] & 0xFFFFFFFFL) + (y[17] & 0xFFFFFFFFL));
        x[1] = (int)l;
        l = (l >>> 32) + ((x[18] & 0xFFFFFFFFL) + (y[18] & 0xFFFFFFFFL));
        x[2] = (int)l;
        l = (l >>> 32) + ((x[19] & 0xFFFFFFFFL) + (y[19] & 0xFFFFFFFFL));
        x[3] = (int)l;
        l = (l >>> 32) + ((x[20] & 0xFFFFFFFFL) + (y[20] & 0xFFFFFFFFL));
        x[4] = (int)l;
        l = (l >>> 32) + ((x[21] & 0xFFFFFFFFL) + (y[21] & 0xFFFFFFFFL));
        x[5] = (int)l;
        l = (l >>> 32) + ((x[22] & 0xFFFFFFFFL) + (y[22] & 0xFFFFFFFFL));
        x[6] = (int)l;
        l = (l >>> 32) + ((x[23] & 0xFFFFFFFFL) + (y[23] & 0xFFFFFFFFL));
        x[7] = (int)l;
        l = (l >>> 32) + ((x[24] & 0xFFFFFFFFL) + (y[24] & 0xFFFFFFFFL));
        x[8] = (int)l;
        l = (l >>> 32) + ((x[25] & 0xFFFFFFFFL) + (y[25] & 0xFFFFFFFFL));
        x[9] = (int)l;
        l = (l >>> 32) + ((x[26] & 0xFFFFFFFFL) + (y[26] & 0xFFFFFFFFL));
        x[10] = (int)l;
        l = (l >>> 32) + ((x[27] & 0xFFFFFFFFL) + (y[27] & 0xFFFFFFFFL));
        x[11] = (int)l;
        l = (l >>> 32) + ((x[28] & 0xFFFFFFFFL) + (y[28] & 0xFFFFFFFFL));
        x[12] = (int)l;
        l = (l >>> 32) + ((x[29] & 0xFFFFFFFFL) + (y[29] & 0xFFFFFFFFL));
        x[13] = (int)l;
        l = (l >>> 32) + ((x[30] & 0xFFFFFFFFL) + (y[30] & 0xFFFFFFFFL));
        x[14] = (int)l;
        l = (l >>> 32) + ((x[31] & 0xFFFFFFFFL) + (y[31] & 0xFFFFFFFFL));
        x[15] = (int)l;
        // The carry out of the last upper word becomes word 16, since the sum of two 512-bit
        // halves plus a carry needs up to 513 bits; nothing beyond word 16 is written.
        x[16] = (int)(l >>> 32);
        return this;
    }

    /**
     * Computes the carry out of adding the lower halves (words 0 to 15) of this and other. It then
     * adds that carry to this element's own upper half, words 16 to 31, and stores the result in
     * words 0 to 16. other contributes only through that single carry bit, and its words above 15
     * are never read. this needs at least 32 words and other at least 16.
     */
    @Override
    public void reverseSubtractInPlace(FieldInteger other) {
        int[] x = this.words;
        int[] y = other.words;
        // only the carry out of the low 16-word sum is kept; the own upper words are then added on top of it
        long l = ((x[0] & 0xFFFFFFFFL) + (y[0] & 0xFFFFFFFFL)) >>> 32;
        l = (l + ((x[1] & 0xFFFFFFFFL) + (y[1] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[2] & 0xFFFFFFFFL) + (y[2] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[3] & 0xFFFFFFFFL) + (y[3] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[4] & 0xFFFFFFFFL) + (y[4] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[5] & 0xFFFFFFFFL) + (y[5] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[6] & 0xFFFFFFFFL) + (y[6] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[7] & 0xFFFFFFFFL) + (y[7] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[8] & 0xFFFFFFFFL) + (y[8] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[9] & 0xFFFFFFFFL) + (y[9] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[10] & 0xFFFFFFFFL) + (y[10] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[11] & 0xFFFFFFFFL) + (y[11] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[12] & 0xFFFFFFFFL) + (y[12] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[13] & 0xFFFFFFFFL) + (y[13] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[14] & 0xFFFFFFFFL) + (y[14] & 0xFFFFFFFFL))) >>> 32;
        l = (l + ((x[15] & 0xFFFFFFFFL) + (y[15] & 0xFFFFFFFFL))) >>> 32;
        // Unlike addInPlace2, only this element's word 16 joins the carry here, and other's upper
        // words play no part. Example: carry 1 and x[16] = 5 give x[0] = 6.
        l += (x[16] & 0xFFFFFFFFL);
        x[0] = (int)l;
        l = (l >>> 32) + (x[17] & 0xFFFFFFFFL);
        x[1] = (int)l;
        l = (l >>> 32) + (x[18] & 0xFFFFFFFFL);
        x[2] = (int)l;
        l = (l >>> 32) + (x[19] & 0xFFFFFFFFL);
        x[3] = (int)l;
        l = (l >>> 32) + (x[20] & 0xFFFFFFFFL);
        x[4] = (int)l;
        l = (l >>> 32) + (x[21] & 0xFFFFFFFFL);
        x[5] = (int)l;
        l = (l >>> 32) + (x[22] & 0xFFFFFFFFL);
        x[6] = (int)l;
        l = (l >>> 32) + (x[23] & 0xFFFFFFFFL);
        x[7] = (int)l;
        l = (l >>> 32) + (x[24] & 0xFFFFFFFFL);
        x[8] = (int)l;
        l = (l >>> 32) + (x[25] & 0xFFFFFFFFL);
        x[9] = (int)l;
        l = (l >>> 32) + (x[26] & 0xFFFFFFFFL);
        x[10] = (int)l;
        l = (l >>> 32) + (x[27] & 0xFFFFFFFFL);
        x[11] = (int)l;
        l = (l >>> 32) + (x[28] & 0xFFFFFFFFL);
        x[12] = (int)l;
        l = (l >>> 32) + (x[29] & 0xFFFFFFFFL);
        x[13] = (int)l;
        l = (l >>> 32) + (x[30] & 0xFFFFFFFFL);
        x[14] = (int)l;
        l = (l >>> 32) + (x[31] & 0xFFFFFFFFL);
        x[15] = (int)l;
        // The final carry, at most 1, goes into word 16.
        x[16] = (int)(l >>> 32);
    }

    /**
     * Adds left and right over 17 words into result, low word first. Each step reads index k of
     * both inputs before writing index k of result and never reads lower indices again, so result
     * may be the same object as either input, which addInPlace relies on. Inputs need at least 17
     * words, and a 32-word result keeps its words 17 to 31 unchanged.
     */
    private static void addInto(P521FieldElement result,
                                FieldInteger left,
                                FieldInteger right) {
        int[] r = result.words;
        int[] x = left.words;
        int[] y = right.words;
        // Masking with 0xFFFFFFFF reads each int as unsigned. Two such words plus a carry of 1 sum
        // to at most 2^33 - 1, which the long holds exactly.
        long l = (x[0] & 0xFFFFFFFFL) + (y[0] & 0xFFFFFFFFL);
        r[0] = (int)l;
        l = (l >>> 32) + ((x[1] & 0xFFFFFFFFL) + (y[1] & 0xFFFFFFFFL));
        r[1] = (int)l;
        l = (l >>> 32) + ((x[2] & 0xFFFFFFFFL) + (y[2] & 0xFFFFFFFFL));
        r[2] = (int)l;
        l = (l >>> 32) + ((x[3] & 0xFFFFFFFFL) + (y[3] & 0xFFFFFFFFL));
        r[3] = (int)l;
        l = (l >>> 32) + ((x[4] & 0xFFFFFFFFL) + (y[4] & 0xFFFFFFFFL));
        r[4] = (int)l;
        l = (l >>> 32) + ((x[5] & 0xFFFFFFFFL) + (y[5] & 0xFFFFFFFFL));
        r[5] = (int)l;
        l = (l >>> 32) + ((x[6] & 0xFFFFFFFFL) + (y[6] & 0xFFFFFFFFL));
        r[6] = (int)l;
        l = (l >>> 32) + ((x[7] & 0xFFFFFFFFL) + (y[7] & 0xFFFFFFFFL));
        r[7] = (int)l;
        l = (l >>> 32) + ((x[8] & 0xFFFFFFFFL) + (y[8] & 0xFFFFFFFFL));
        r[8] = (int)l;
        l = (l >>> 32) + ((x[9] & 0xFFFFFFFFL) + (y[9] & 0xFFFFFFFFL));
        r[9] = (int)l;
        l = (l >>> 32) + ((x[10] & 0xFFFFFFFFL) + (y[10] & 0xFFFFFFFFL));
        r[10] = (int)l;
        l = (l >>> 32) + ((x[11] & 0xFFFFFFFFL) + (y[11] & 0xFFFFFFFFL));
        r[11] = (int)l;
        l = (l >>> 32) + ((x[12] & 0xFFFFFFFFL) + (y[12] & 0xFFFFFFFFL));
        r[12] = (int)l;
        l = (l >>> 32) + ((x[13] & 0xFFFFFFFFL) + (y[13] & 0xFFFFFFFFL));
        r[13] = (int)l;
        l = (l >>> 32) + ((x[14] & 0xFFFFFFFFL) + (y[14] & 0xFFFFFFFFL));
        r[14] = (int)l;
        l = (l >>> 32) + ((x[15] & 0xFFFFFFFFL) + (y[15] & 0xFFFFFFFFL));
        r[15] = (int)l;
        // The carry out of word 16 is cut off by the int cast, so the sum is taken modulo 2^544.
        // Example: word 16 of both inputs set to 0x80000000, with no carry in, gives r[16] = 0,
        // and the bit above is lost.
        r[16] = (int)((l >>> 32) + ((x[16] & 0xFFFFFFFFL) + (y[16] & 0xFFFFFFFFL)));
    }

    /**
     * Writes into a fresh 17-word element, leaving this and other unchanged.
     */
    public P521FieldElement plus(FieldInteger other) {
        P521FieldElement result = new P521FieldElement(new int[17]);
        addInto(result, this, other);
        return result;
    }

    /**
     * Overwrites this with the 17-word sum; other is only read.
     */
    @Override
    public void addInPlace(FieldInteger other) {
        addInto(this, this, other);
    }

    /**
     * Subtracts right from left over 17 words into result, low word first, and records in
     * result.borrow whether right was the larger. As in addInto, index k is read before it is
     * written, so result may alias either operand. When a borrow occurs, the difference wraps
     * modulo 2^544.
     */
    private static void subtractInto(P521FieldElement result,
                                     FieldInteger left,
                                     FieldInteger right) {
        int[] r = result.words;
        int[] x = left.words;
        int[] y = right.words;
        // The difference of two unsigned words lies between -(2^32 - 1) and 2^32 - 1, so the long
        // keeps its sign. In two's complement the int cast keeps the correct low 32 bits either
        // way.
        long l = (x[0] & 0xFFFFFFFFL) - (y[0] & 0xFFFFFFFFL);
        r[0] = (int)l;
        // An arithmetic shift right by 63 turns a negative l into -1 and a non-negative one into
        // 0, which is exactly the borrow taken from the next word. Example: x[0] = 0 and y[0] = 1
        // give l = -1 and r[0] = 0xFFFFFFFF, and the next step adds -1.
        l = (l >> 63) + ((x[1] & 0xFFFFFFFFL) - (y[1] & 0xFFFFFFFFL));
        r[1] = (int)l;
        l = (l >> 63) + ((x[2] & 0xFFFFFFFFL) - (y[2] & 0xFFFFFFFFL));
        r[2] = (int)l;
        l = (l >> 63) + ((x[3] & 0xFFFFFFFFL) - (y[3] & 0xFFFFFFFFL));
        r[3] = (int)l;
        l = (l >> 63) + ((x[4] & 0xFFFFFFFFL) - (y[4] & 0xFFFFFFFFL));
        r[4] = (int)l;
        l = (l >> 63) + ((x[5] & 0xFFFFFFFFL) - (y[5] & 0xFFFFFFFFL));
        r[5] = (int)l;
        l = (l >> 63) + ((x[6] & 0xFFFFFFFFL) - (y[6] & 0xFFFFFFFFL));
        r[6] = (int)l;
        l = (l >> 63) + ((x[7] & 0xFFFFFFFFL) - (y[7] & 0xFFFFFFFFL));
        r[7] = (int)l;
        l = (l >> 63) + ((x[8] & 0xFFFFFFFFL) - (y[8] & 0xFFFFFFFFL));
        r[8] = (int)l;
        l = (l >> 63) + ((x[9] & 0xFFFFFFFFL) - (y[9] & 0xFFFFFFFFL));
        r[9] = (int)l;
        l = (l >> 63) + ((x[10] & 0xFFFFFFFFL) - (y[10] & 0xFFFFFFFFL));
        r[10] = (int)l;
        l = (l >> 63) + ((x[11] & 0xFFFFFFFFL) - (y[11] & 0xFFFFFFFFL));
        r[11] = (int)l;
        l = (l >> 63) + ((x[12] & 0xFFFFFFFFL) - (y[12] & 0xFFFFFFFFL));
        r[12] = (int)l;
        l = (l >> 63) + ((x[13] & 0xFFFFFFFFL) - (y[13] & 0xFFFFFFFFL));
        r[13] = (int)l;
        l = (l >> 63) + ((x[14] & 0xFFFFFFFFL) - (y[14] & 0xFFFFFFFFL));
        r[14] = (int)l;
        l = (l >> 63) + ((x[15] & 0xFFFFFFFFL) - (y[15] & 0xFFFFFFFFL));
        r[15] = (int)l;
        l = (l >> 63) + ((x[16] & 0xFFFFFFFFL) - (y[16] & 0xFFFFFFFFL));
        r[16] = (int)l;
        // l is negative only when the subtraction needed a borrow out of word 16, that is, when
        // right exceeded left as 17-word unsigned numbers. Example: 0 - 1 leaves every word at
        // 0xFFFFFFFF and sets borrow to true.
        result.borrow = l < 0L;
    }

    /**
     * Overwrites this with this minus other and sets this.borrow.
     */
    @Override
    public void subtractInPlace(FieldInteger other) {
        subtractInto(this, this, other);
    }

    /**
     * Returns the difference in a fresh 17-word element whose borrow flag records the sign,
     * leaving this and other untouched.
     */
    public P521FieldElement minus(FieldInteger other) {
        P521FieldElement result = new P521FieldElement(new int[17]);
        subtractInto(result, this, other);
        return result;
    }

    /**
     * Adds factor times the 16 low words of row into acc, starting at word offset, and writes the
     * final carry into acc[offset + 16]. That last word is assigned rather than added, so it must
     * not yet hold a partial sum. multiplyInto calls this with offsets 0, 1, ..., 15 in order, and
     * row k writes up to acc[k + 16], which no earlier row reached. factor must already be an
     * unsigned value below 2^32.
     */
    private static void addMultipleRow(int[] acc,
                                       int[] row, long factor,
                                       int offset) {
        // The largest step total is (2^32 - 1)^2 plus an accumulator word and a carry of at most
        // 2^32 - 1 each, which is exactly 2^64 - 1. Read as unsigned, the long never overflows,
        // and the following >>> 32 reads it that way.
        long l = (acc[offset] & 0xFFFFFFFFL) + factor
            * (row[0] & 0xFFFFFFFFL);
        acc[(offset++)] = (int)l;

        l = (l >>> 32) + ((acc[offset] & 0xFFFFFFFFL) + factor
            * (row[1] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32) + ((acc[offset] & 0xFFFFFFFFL) + factor
            * (row[2] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32) + ((acc[offset] & 0xFFFFFFFFL) + factor
            * (row[3] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32) + ((acc[offset] & 0xFFFFFFFFL) + factor
            * (row[4] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32) + ((acc[offset] & 0xFFFFFFFFL) + factor
            * (row[5] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32) + ((acc[offset] & 0xFFFFFFFFL) + factor
            * (row[6] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32) + ((acc[offset] & 0xFFFFFFFFL) + factor
            * (row[7] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32) + ((acc[offset] & 0xFFFFFFFFL) + factor
            * (row[8] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32) + ((acc[offset] & 0xFFFFFFFFL) + factor
            * (row[9] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32)
            + ((acc[offset] & 0xFFFFFFFFL) + factor * (row[10] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32)
            + ((acc[offset] & 0xFFFFFFFFL) + factor * (row[11] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32)
            + ((acc[offset] & 0xFFFFFFFFL) + factor * (row[12] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32)
            + ((acc[offset] & 0xFFFFFFFFL) + factor * (row[13] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32)
            + ((acc[offset] & 0xFFFFFFFFL) + factor * (row[14] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;

        l = (l >>> 32)
            + ((acc[offset] & 0xFFFFFFFFL) + factor * (row[15] & 0xFFFFFFFFL));
        acc[(offset++)] = (int)l;
        // The final carry fills the word just above this row; with offset 15 that is acc[31], the
        // top of the 32-word product.
        acc[offset] = (int)(l >>> 32);
    }

    /**
     * Schoolbook multiplication of words 0 to 15 of left by words 0 to 15 of right into a new
     * 32-word array, one row per word of left. Word 16 of either operand is ignored. The product
     * builds in a fresh array that is installed as result.words only at the end, so result may be
     * left or right itself. After the call, result holds a 32-word array rather than a 17-word
     * one.
     */
    private static void multiplyInto(P521FieldElement result,
                                     P521FieldElement left,
                                     P521FieldElement right) {
        // 32 words hold the full product of two 512-bit operands, since (2^512 - 1)^2 < 2^1024.
        int[] product = new int[32];
        int[] x = left.words;
        int[] y = right.words;

        // Row i adds x[i] times y into product, shifted up by i words. Example: left = 2^32 (x[1]
        // = 1) and right = 3 make row 1 add 3 at word 1, giving 3 * 2^32.
        addMultipleRow(product, y, x[0]
            & 0xFFFFFFFFL, 0);
        addMultipleRow(product, y, x[1]
            & 0xFFFFFFFFL, 1);
        addMultipleRow(product, y, x[2]
            & 0xFFFFFFFFL, 2);
        addMultipleRow(product, y, x[3]
            & 0xFFFFFFFFL, 3);
        addMultipleRow(product, y, x[4]
            & 0xFFFFFFFFL, 4);
        addMultipleRow(product, y, x[5]
            & 0xFFFFFFFFL, 5);
        addMultipleRow(product, y, x[6]
            & 0xFFFFFFFFL, 6);
        addMultipleRow(product, y, x[7]
            & 0xFFFFFFFFL, 7);
        addMultipleRow(product, y, x[8]
            & 0xFFFFFFFFL, 8);
        addMultipleRow(product, y, x[9]
            & 0xFFFFFFFFL, 9);
        addMultipleRow(product, y, x[10]
            & 0xFFFFFFFFL, 10);
        addMultipleRow(product, y, x[11]
            & 0xFFFFFFFFL, 11);
        addMultipleRow(product, y, x[12]
            & 0xFFFFFFFFL, 12);
        addMultipleRow(product, y, x[13]
            & 0xFFFFFFFFL, 13);
        addMultipleRow(product, y, x[14]
            & 0xFFFFFFFFL, 14);
        addMultipleRow(product, y, x[15]
            & 0xFFFFFFFFL, 15);

        // The old words array of result is dropped, not written, so any array shared through the
        // int[] constructor keeps its previous contents.
        result.words = product;
    }

    /**
     * Replaces this element's words with the 32-word product. The cast means other must be a
     * P521FieldElement, or a ClassCastException is thrown.
     */
    @Override
    public void multiplyInPlace(FieldInteger other) {
        multiplyInto(this, this, (P521FieldElement)other);
    }

    /**
     * Returns the product in a new element made with the private constructor; the cast requires
     * operand to be a P521FieldElement.
     */
    public P521FieldElement times(FieldOperand operand) {
        P521FieldElement result = new P521FieldElement();
        multiplyInto(result, this,
            (P521FieldElement)operand);
        return result;
    }

    /**
     * Squares words 0 to 15 of source into a new 32-word array in two passes. The first pass sums
     * each cross product x[i] * x[j] with i < j once. The second doubles that sum with a one-bit
     * left shift while adding each diagonal square x[i] * x[i]. This takes 136 word
     * multiplications instead of the 256 in multiplyInto. Word 16 is ignored, and result.words is
     * replaced only at the end, so result may be source.
     */
    private static void squareInto(P521FieldElement result,
                                   P521FieldElement source) {
        long l1;
        int[] x = source.words;
        // Starts all zero. The cross-product pass never writes sq[0] or sq[31], which stay zero
        // until the doubling pass.
        int[] sq = new int[32];

        // cross products x[i] * x[j] for i < j
        long l2 = x[0] & 0xFFFFFFFFL;
        // Row 0 writes sq[1] through sq[16] directly, since nothing is stored there yet; x[0] *
        // x[j] belongs at word j.
        l1 = l2 * (x[1] & 0xFFFFFFFFL);
        sq[1] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[2] & 0xFFFFFFFFL);
        sq[2] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[3] & 0xFFFFFFFFL);
        sq[3] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[4] & 0xFFFFFFFFL);
        sq[4] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[5] & 0xFFFFFFFFL);
        sq[5] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[6] & 0xFFFFFFFFL);
        sq[6] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[7] & 0xFFFFFFFFL);
        sq[7] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[8] & 0xFFFFFFFFL);
        sq[8] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[9] & 0xFFFFFFFFL);
        sq[9] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[10] & 0xFFFFFFFFL);
        sq[10] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[11] & 0xFFFFFFFFL);
        sq[11] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[12] & 0xFFFFFFFFL);
        sq[12] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[13] & 0xFFFFFFFFL);
        sq[13] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[14] & 0xFFFFFFFFL);
        sq[14] = (int)l1;
        l1 = (l1 >>> 32) + l2 * (x[15] & 0xFFFFFFFFL);
        sq[15] = (int)l1;
        // The carry out of row 0 is assigned to sq[16], the first word above the row.
        sq[16] = (int)(l1 >>> 32);

        // Row i starts at word 2i + 1, the position of x[i] * x[i + 1], and adds into the words
        // earlier rows have written. It assigns its final carry to word i + 16, which no earlier
        // row has reached. Example: row 1 starts at sq[3] and ends by assigning sq[17].
        l2 = x[1] & 0xFFFFFFFFL;
        l1 = (sq[3] & 0xFFFFFFFFL) + l2
            * (x[2] & 0xFFFFFFFFL);
        sq[3] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[4] & 0xFFFFFFFFL) + l2
            * (x[3] & 0xFFFFFFFFL));
        sq[4] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[5] & 0xFFFFFFFFL) + l2
            * (x[4] & 0xFFFFFFFFL));
        sq[5] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[6] & 0xFFFFFFFFL) + l2
            * (x[5] & 0xFFFFFFFFL));
        sq[6] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[7] & 0xFFFFFFFFL) + l2
            * (x[6] & 0xFFFFFFFFL));
        sq[7] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[8] & 0xFFFFFFFFL) + l2
            * (x[7] & 0xFFFFFFFFL));
        sq[8] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[9] & 0xFFFFFFFFL) + l2
            * (x[8] & 0xFFFFFFFFL));
        sq[9] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[10] & 0xFFFFFFFFL) + l2
            * (x[9] & 0xFFFFFFFFL));
        sq[10] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[11] & 0xFFFFFFFFL) + l2
            * (x[10] & 0xFFFFFFFFL));
        sq[11] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[12] & 0xFFFFFFFFL) + l2
            * (x[11] & 0xFFFFFFFFL));
        sq[12] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[13] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL));
        sq[13] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[14] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[14] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[15] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[15] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[16] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[16] = (int)l1;
        sq[17] = (int)(l1 >>> 32);

        l2 = x[2] & 0xFFFFFFFFL;
        l1 = (sq[5] & 0xFFFFFFFFL) + l2
            * (x[3] & 0xFFFFFFFFL);
        sq[5] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[6] & 0xFFFFFFFFL) + l2
            * (x[4] & 0xFFFFFFFFL));
        sq[6] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[7] & 0xFFFFFFFFL) + l2
            * (x[5] & 0xFFFFFFFFL));
        sq[7] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[8] & 0xFFFFFFFFL) + l2
            * (x[6] & 0xFFFFFFFFL));
        sq[8] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[9] & 0xFFFFFFFFL) + l2
            * (x[7] & 0xFFFFFFFFL));
        sq[9] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[10] & 0xFFFFFFFFL) + l2
            * (x[8] & 0xFFFFFFFFL));
        sq[10] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[11] & 0xFFFFFFFFL) + l2
            * (x[9] & 0xFFFFFFFFL));
        sq[11] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[12] & 0xFFFFFFFFL) + l2
            * (x[10] & 0xFFFFFFFFL));
        sq[12] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[13] & 0xFFFFFFFFL) + l2
            * (x[11] & 0xFFFFFFFFL));
        sq[13] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[14] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL));
        sq[14] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[15] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[15] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[16] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[16] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[17] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[17] = (int)l1;
        sq[18] = (int)(l1 >>> 32);

        l2 = x[3] & 0xFFFFFFFFL;
        l1 = (sq[7] & 0xFFFFFFFFL) + l2
            * (x[4] & 0xFFFFFFFFL);
        sq[7] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[8] & 0xFFFFFFFFL) + l2
            * (x[5] & 0xFFFFFFFFL));
        sq[8] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[9] & 0xFFFFFFFFL) + l2
            * (x[6] & 0xFFFFFFFFL));
        sq[9] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[10] & 0xFFFFFFFFL) + l2
            * (x[7] & 0xFFFFFFFFL));
        sq[10] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[11] & 0xFFFFFFFFL) + l2
            * (x[8] & 0xFFFFFFFFL));
        sq[11] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[12] & 0xFFFFFFFFL) + l2
            * (x[9] & 0xFFFFFFFFL));
        sq[12] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[13] & 0xFFFFFFFFL) + l2
            * (x[10] & 0xFFFFFFFFL));
        sq[13] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[14] & 0xFFFFFFFFL) + l2
            * (x[11] & 0xFFFFFFFFL));
        sq[14] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[15] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL));
        sq[15] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[16] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[16] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[17] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[17] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[18] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[18] = (int)l1;
        sq[19] = (int)(l1 >>> 32);

        l2 = x[4] & 0xFFFFFFFFL;
        l1 = (sq[9] & 0xFFFFFFFFL) + l2
            * (x[5] & 0xFFFFFFFFL);
        sq[9] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[10] & 0xFFFFFFFFL) + l2
            * (x[6] & 0xFFFFFFFFL));
        sq[10] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[11] & 0xFFFFFFFFL) + l2
            * (x[7] & 0xFFFFFFFFL));
        sq[11] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[12] & 0xFFFFFFFFL) + l2
            * (x[8] & 0xFFFFFFFFL));
        sq[12] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[13] & 0xFFFFFFFFL) + l2
            * (x[9] & 0xFFFFFFFFL));
        sq[13] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[14] & 0xFFFFFFFFL) + l2
            * (x[10] & 0xFFFFFFFFL));
        sq[14] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[15] & 0xFFFFFFFFL) + l2
            * (x[11] & 0xFFFFFFFFL));
        sq[15] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[16] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL));
        sq[16] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[17] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[17] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[18] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[18] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[19] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[19] = (int)l1;
        sq[20] = (int)(l1 >>> 32);

        l2 = x[5] & 0xFFFFFFFFL;
        l1 = (sq[11] & 0xFFFFFFFFL) + l2
            * (x[6] & 0xFFFFFFFFL);
        sq[11] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[12] & 0xFFFFFFFFL) + l2
            * (x[7] & 0xFFFFFFFFL));
        sq[12] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[13] & 0xFFFFFFFFL) + l2
            * (x[8] & 0xFFFFFFFFL));
        sq[13] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[14] & 0xFFFFFFFFL) + l2
            * (x[9] & 0xFFFFFFFFL));
        sq[14] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[15] & 0xFFFFFFFFL) + l2
            * (x[10] & 0xFFFFFFFFL));
        sq[15] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[16] & 0xFFFFFFFFL) + l2
            * (x[11] & 0xFFFFFFFFL));
        sq[16] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[17] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL));
        sq[17] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[18] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[18] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[19] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[19] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[20] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[20] = (int)l1;
        sq[21] = (int)(l1 >>> 32);

        l2 = x[6] & 0xFFFFFFFFL;
        l1 = (sq[13] & 0xFFFFFFFFL) + l2
            * (x[7] & 0xFFFFFFFFL);
        sq[13] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[14] & 0xFFFFFFFFL) + l2
            * (x[8] & 0xFFFFFFFFL));
        sq[14] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[15] & 0xFFFFFFFFL) + l2
            * (x[9] & 0xFFFFFFFFL));
        sq[15] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[16] & 0xFFFFFFFFL) + l2
            * (x[10] & 0xFFFFFFFFL));
        sq[16] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[17] & 0xFFFFFFFFL) + l2
            * (x[11] & 0xFFFFFFFFL));
        sq[17] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[18] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL));
        sq[18] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[19] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[19] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[20] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[20] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[21] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[21] = (int)l1;
        sq[22] = (int)(l1 >>> 32);

        l2 = x[7] & 0xFFFFFFFFL;
        l1 = (sq[15] & 0xFFFFFFFFL) + l2
            * (x[8] & 0xFFFFFFFFL);
        sq[15] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[16] & 0xFFFFFFFFL) + l2
            * (x[9] & 0xFFFFFFFFL));
        sq[16] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[17] & 0xFFFFFFFFL) + l2
            * (x[10] & 0xFFFFFFFFL));
        sq[17] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[18] & 0xFFFFFFFFL) + l2
            * (x[11] & 0xFFFFFFFFL));
        sq[18] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[19] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL));
        sq[19] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[20] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[20] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[21] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[21] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[22] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[22] = (int)l1;
        sq[23] = (int)(l1 >>> 32);

        l2 = x[8] & 0xFFFFFFFFL;
        l1 = (sq[17] & 0xFFFFFFFFL) + l2
            * (x[9] & 0xFFFFFFFFL);
        sq[17] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[18] & 0xFFFFFFFFL) + l2
            * (x[10] & 0xFFFFFFFFL));
        sq[18] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[19] & 0xFFFFFFFFL) + l2
            * (x[11] & 0xFFFFFFFFL));
        sq[19] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[20] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL));
        sq[20] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[21] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[21] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[22] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[22] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[23] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[23] = (int)l1;
        sq[24] = (int)(l1 >>> 32);

        l2 = x[9] & 0xFFFFFFFFL;
        l1 = (sq[19] & 0xFFFFFFFFL) + l2
            * (x[10] & 0xFFFFFFFFL);
        sq[19] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[20] & 0xFFFFFFFFL) + l2
            * (x[11] & 0xFFFFFFFFL));
        sq[20] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[21] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL));
        sq[21] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[22] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[22] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[23] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[23] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[24] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[24] = (int)l1;
        sq[25] = (int)(l1 >>> 32);

        l2 = x[10] & 0xFFFFFFFFL;
        l1 = (sq[21] & 0xFFFFFFFFL) + l2
            * (x[11] & 0xFFFFFFFFL);
        sq[21] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[22] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL));
        sq[22] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[23] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[23] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[24] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[24] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[25] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[25] = (int)l1;
        sq[26] = (int)(l1 >>> 32);

        l2 = x[11] & 0xFFFFFFFFL;
        l1 = (sq[23] & 0xFFFFFFFFL) + l2
            * (x[12] & 0xFFFFFFFFL);
        sq[23] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[24] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL));
        sq[24] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[25] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[25] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[26] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[26] = (int)l1;
        sq[27] = (int)(l1 >>> 32);

        l2 = x[12] & 0xFFFFFFFFL;
        l1 = (sq[25] & 0xFFFFFFFFL) + l2
            * (x[13] & 0xFFFFFFFFL);
        sq[25] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[26] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL));
        sq[26] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[27] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[27] = (int)l1;
        sq[28] = (int)(l1 >>> 32);

        l2 = x[13] & 0xFFFFFFFFL;
        l1 = (sq[27] & 0xFFFFFFFFL) + l2
            * (x[14] & 0xFFFFFFFFL);
        sq[27] = (int)l1;
        l1 = (l1 >>> 32) + ((sq[28] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL));
        sq[28] = (int)l1;
        sq[29] = (int)(l1 >>> 32);

        l2 = x[14] & 0xFFFFFFFFL;
        l1 = (sq[29] & 0xFFFFFFFFL) + l2
            * (x[15] & 0xFFFFFFFFL);
        sq[29] = (int)l1;
        // The last row, for x[14] * x[15], sets sq[29] and sq[30], so the cross-product sum
        // occupies words 1 to 30.
        sq[30] = (int)(l1 >>> 32);

        // double the cross products and add the squares x[i] * x[i];
        // the bit shifted in comes from the previous word before it was overwritten
        int prev = 0;
        int cur;
        l2 = 0L;
        // Even word 2i gets x[i] squared plus its doubled cross-product word, and odd word 2i + 1
        // gets only its doubled word; l2 carries between them and stays within 2^64 - 1, as in
        // addMultipleRow. Example: x[0] = x[1] = 1 leaves cross word sq[1] = 1, and this pass then
        // gives sq[0] = 1, sq[1] = 2 and sq[2] = 1, the square of 2^32 + 1.
        l1 = x[0] & 0xFFFFFFFFL;
        cur = sq[0];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[0] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[1];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[1] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[1] & 0xFFFFFFFFL;
        cur = sq[2];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[2] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[3];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[3] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[2] & 0xFFFFFFFFL;
        cur = sq[4];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[4] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[5];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[5] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[3] & 0xFFFFFFFFL;
        cur = sq[6];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[6] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[7];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[7] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[4] & 0xFFFFFFFFL;
        cur = sq[8];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[8] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[9];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[9] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[5] & 0xFFFFFFFFL;
        cur = sq[10];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[10] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[11];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[11] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[6] & 0xFFFFFFFFL;
        cur = sq[12];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[12] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[13];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[13] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[7] & 0xFFFFFFFFL;
        cur = sq[14];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[14] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[15];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[15] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[8] & 0xFFFFFFFFL;
        cur = sq[16];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[16] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[17];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[17] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[9] & 0xFFFFFFFFL;
        cur = sq[18];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[18] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[19];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[19] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[10] & 0xFFFFFFFFL;
        cur = sq[20];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[20] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[21];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[21] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[11] & 0xFFFFFFFFL;
        cur = sq[22];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[22] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[23];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[23] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[12] & 0xFFFFFFFFL;
        cur = sq[24];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[24] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[25];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[25] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[13] & 0xFFFFFFFFL;
        cur = sq[26];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[26] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[27];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[27] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[14] & 0xFFFFFFFFL;
        cur = sq[28];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[28] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        cur = sq[29];
        l2 += (cur << 1 | prev >>> 31) & 0xFFFFFFFFL;
        sq[29] = (int)l2;
        l2 >>>= 32;
        prev = cur;
        l1 = x[15] & 0xFFFFFFFFL;
        cur = sq[30];
        l2 += l1 * l1 + ((cur << 1 | prev >>> 31) & 0xFFFFFFFFL);
        sq[30] = (int)l2;
        l2 >>>= 32;
        // sq[31] is still zero here, so only the top bit of the old sq[30], kept in cur, and the
        // carry reach word 31. No carry leaves word 31, because the square is below 2^1024.
        l2 += (sq[31] << 1 | cur >>> 31) & 0xFFFFFFFFL;
        sq[31] = (int)l2;
        // Installs the 32-word square, replacing result.words.
        result.words = sq;
    }

    /**
     * Squares this in place, leaving a 32-word array in words, and returns this.
     */
    public P521FieldElement squareAssign() {
        squareInto(this, this);
        return this;
    }

    /**
     * Returns the square as a new element, leaving this unchanged.
     */
    public P521FieldElement square3() {
        P521FieldElement result = new P521FieldElement();
        squareInto(result, this);
        return result;
    }

    /**
     * Always throws UnsupportedOperationException; this class offers no such operation.
     */
    @Override
    public FieldInteger multiplyAddCopy(long factor,
                                        FieldInteger other) {
        throw new UnsupportedOperationException();
    }

    // true when the low 16 words hold the value one
    @Override
    public boolean isOne() {
        // Word 16 is not examined, so 2^512 + 1 (words 0 and 16 both 1) also counts as one.
        return (this.words[0] == 1) && (this.words[1] == 0)
            && (this.words[2] == 0) && (this.words[3] == 0)
            && (this.words[4] == 0) && (this.words[5] == 0)
            && (this.words[6] == 0) && (this.words[7] == 0)
            && (this.words[8] == 0) && (this.words[9] == 0)
            && (this.words[10] == 0) && (this.words[11] == 0)
            && (this.words[12] == 0) && (this.words[13] == 0)
            && (this.words[14] == 0) && (this.words[15] == 0);
    }

    // true when the low 16 words are all zero
    @Override
    public boolean isZero() {
        // A value of exactly 2^512, with only word 16 set, also counts as zero.
        return (this.words[0] == 0) && (this.words[1] == 0)
            && (this.words[2] == 0) && (this.words[3] == 0)
            && (this.words[4] == 0) && (this.words[5] == 0)
            && (this.words[6] == 0) && (this.words[7] == 0)
            && (this.words[8] == 0) && (this.words[9] == 0)
            && (this.words[10] == 0) && (this.words[11] == 0)
            && (this.words[12] == 0) && (this.words[13] == 0)
            && (this.words[14] == 0) && (this.words[15] == 0);
    }

    /**
     * Shifts the low 16 words of source left by shift bits into the 17 words of result. Each r[k]
     * takes s[k] shifted up plus the top bits of s[k - 1], and s[16] is never read. Words are
     * written from the top down, so when result is source, s[k - 1] is still unmodified while r[k]
     * is built.
     */
    private static void shiftLeftInto(P521FieldElement result,
                                      P521FieldElement source,
                                      int shift) {
        int[] r = result.words;
        int[] s = source.words;
        // The code expects shift from 1 to 31, because Java takes int shift counts modulo 32, so
        // for shift 0 the shift by i = 32 acts as a shift by 0. Example: shift 4 gives i = 28.
        // Then s[15] = 0xF0000001 gives r[16] = 0xF, and r[15] gets 0x10 above the four bits taken
        // from s[14].
        int i = 32 - shift;

        // Word 16 receives only the bits pushed out of word 15.
        r[16] = (s[15] >>> i);
        r[15] = (s[15] << shift | s[14] >>> i);
        r[14] = (s[14] << shift | s[13] >>> i);
        r[13] = (s[13] << shift | s[12] >>> i);
        r[12] = (s[12] << shift | s[11] >>> i);
        r[11] = (s[11] << shift | s[10] >>> i);
        r[10] = (s[10] << shift | s[9] >>> i);
        r[9] = (s[9] << shift | s[8] >>> i);
        r[8] = (s[8] << shift | s[7] >>> i);
        r[7] = (s[7] << shift | s[6] >>> i);
        r[6] = (s[6] << shift | s[5] >>> i);
        r[5] = (s[5] << shift | s[4] >>> i);
        r[4] = (s[4] << shift | s[3] >>> i);
        r[3] = (s[3] << shift | s[2] >>> i);
        r[2] = (s[2] << shift | s[1] >>> i);
        r[1] = (s[1] << shift | s[0] >>> i);
        // The low shift bits of word 0 become zero.
        r[0] = (s[0] << shift);
    }

    /**
     * Shifts this left in place; in a 32-word array, the words above 16 are left as they were.
     */
    @Override
    public void shiftLeftInPlace(int shift) {
        shiftLeftInto(this, this, shift);
    }

    /**
     * Returns the shifted value as a new 17-word element.
     */
    public P521FieldElement shiftLeft(int shift) {
        P521FieldElement result = new P521FieldElement(new int[17]);
        shiftLeftInto(result, this, shift);
        return result;
    }

    /**
     * Shifts this element's low 16 words left by shift bits within a 32-word array and clears the
     * rest. Words above the shifted value are zeroed first and the words below it last. The array
     * must have 32 words, and the shifted value must fit, which needs shift >>> 5 to be at most
     * 15.
     */
    @Override
    public void setSmallValue(int shift) {
        // i counts whole words and bits the remainder within a word. Example: shift 64 gives i =
        // 2, so the lowest target word is words[2].
        int i = shift >>> 5;
        int bits = shift & BIT_INDEX_MASK;

        // Words 17 to 31 are cleared before the shift writes them, so any of them the shifted
        // value does not reach read as zero. Word 16 is not cleared here, and with i at most 15
        // the bits > 0 branch always overwrites it.
        this.words[31] = 0;
        this.words[30] = 0;
        this.words[29] = 0;
        this.words[28] = 0;
        this.words[27] = 0;
        this.words[26] = 0;
        this.words[25] = 0;
        this.words[24] = 0;
        this.words[23] = 0;
        this.words[22] = 0;
        this.words[21] = 0;
        this.words[20] = 0;
        this.words[19] = 0;
        this.words[18] = 0;
        this.words[17] = 0;

        // Targets are written from the highest index down, and the shift moves data only upward,
        // so each source word is read before the target that overlaps it is written.
        if (bits > 0) {
            int j = 32 - bits;
            this.words[(16 + i)] = (this.words[15] >>> j);
            this.words[(15 + i)] = (this.words[15] << bits | this.words[14] >>> j);
            this.words[(14 + i)] = (this.words[14] << bits | this.words[13] >>> j);
            this.words[(13 + i)] = (this.words[13] << bits | this.words[12] >>> j);
            this.words[(12 + i)] = (this.words[12] << bits | this.words[11] >>> j);
            this.words[(11 + i)] = (this.words[11] << bits | this.words[10] >>> j);
            this.words[(10 + i)] = (this.words[10] << bits | this.words[9] >>> j);
            this.words[(9 + i)] = (this.words[9] << bits | this.words[8] >>> j);
            this.words[(8 + i)] = (this.words[8] << bits | this.words[7] >>> j);
            this.words[(7 + i)] = (this.words[7] << bits | this.words[6] >>> j);
            this.words[(6 + i)] = (this.words[6] << bits | this.words[5] >>> j);
            this.words[(5 + i)] = (this.words[5] << bits | this.words[4] >>> j);
            this.words[(4 + i)] = (this.words[4] << bits | this.words[3] >>> j);
            this.words[(3 + i)] = (this.words[3] << bits | this.words[2] >>> j);
            this.words[(2 + i)] = (this.words[2] << bits | this.words[1] >>> j);
            this.words[(1 + i)] = (this.words[1] << bits | this.words[0] >>> j);
            this.words[i] = (this.words[0] << bits);
        } else {
            this.words[(15 + i)] = this.words[15];
            this.words[(14 + i)] = this.words[14];
            this.words[(13 + i)] = this.words[13];
            this.words[(12 + i)] = this.words[12];
            this.words[(11 + i)] = this.words[11];
            this.words[(10 + i)] = this.words[10];
            this.words[(9 + i)] = this.words[9];
            this.words[(8 + i)] = this.words[8];
            this.words[(7 + i)] = this.words[7];
            this.words[(6 + i)] = this.words[6];
            this.words[(5 + i)] = this.words[5];
            this.words[(4 + i)] = this.words[4];
            this.words[(3 + i)] = this.words[3];
            this.words[(2 + i)] = this.words[2];
            this.words[(1 + i)] = this.words[1];
            this.words[(0 + i)] = this.words[0];
        }

        // Clears the words vacated below the shifted value; for i = 0 nothing is cleared.
        for (int j = 0; j < i; j++)
            this.words[j] = 0;
    }

    /**
     * Writes twice the value of words 0 to 15 of source into the 17 words of result, as
     * shiftLeftInto does with a shift of 1; word 16 of source is not read. The top-down order lets
     * result be source.
     */
    private static void doubleInto(P521FieldElement result,
                                   P521FieldElement source) {
        int[] r = result.words;
        int[] s = source.words;
        // Example: s[15] = 0x80000000 gives r[16] = 1 and a zero top bit in r[15].
        r[16] = (s[15] >>> 31);
        r[15] = (s[15] << 1 | s[14] >>> 31);
        r[14] = (s[14] << 1 | s[13] >>> 31);
        r[13] = (s[13] << 1 | s[12] >>> 31);
        r[12] = (s[12] << 1 | s[11] >>> 31);
        r[11] = (s[11] << 1 | s[10] >>> 31);
        r[10] = (s[10] << 1 | s[9] >>> 31);
        r[9] = (s[9] << 1 | s[8] >>> 31);
        r[8] = (s[8] << 1 | s[7] >>> 31);
        r[7] = (s[7] << 1 | s[6] >>> 31);
        r[6] = (s[6] << 1 | s[5] >>> 31);
        r[5] = (s[5] << 1 | s[4] >>> 31);
        r[4] = (s[4] << 1 | s[3] >>> 31);
        r[3] = (s[3] << 1 | s[2] >>> 31);
        r[2] = (s[2] << 1 | s[1] >>> 31);
        r[1] = (s[1] << 1 | s[0] >>> 31);
        r[0] = (s[0] << 1);
    }

    /**
     * Doubles this in place, dropping its old word 16.
     */
    @Override
    public void doubleInPlace() {
        doubleInto(this, this);
    }

    /**
     * Returns the doubled value as a new 17-word element.
     */
    public P521FieldElement doubled() {
        P521FieldElement result = new P521FieldElement(new int[17]);
        doubleInto(result, this);
        return result;
    }

    // moves every word one position up and clears the lowest word
    @Override
    public void halveInPlace() {
        // Copying from the top down keeps each word intact until it has been moved. The result is
        // the old low 16 words times 2^32, and the old word 16 is discarded. Example: word 0 = 5
        // with all others zero ends as word 1 = 5.
        this.words[16] = this.words[15];
        this.words[15] = this.words[14];
        this.words[14] = this.words[13];
        this.words[13] = this.words[12];
        this.words[12] = this.words[11];
        this.words[11] = this.words[10];
        this.words[10] = this.words[9];
        this.words[9] = this.words[8];
        this.words[8] = this.words[7];
        this.words[7] = this.words[6];
        this.words[6] = this.words[5];
        this.words[5] = this.words[4];
        this.words[4] = this.words[3];
        this.words[3] = this.words[2];
        this.words[2] = this.words[1];
        this.words[1] = this.words[0];
        this.words[0] = 0;
    }

    /**
     * Shifts this 17-word value right in place, filling word 16 with zeros from above. Words are
     * updated from the bottom up, so word k + 1 is still unchanged when word k takes its low bits.
     */
    @Override
    public void shiftRightBitsInPlace(int shift) {
        // i is the left-shift count that moves the bits falling off word k + 1 into the top of
        // word k. When shift & BIT_INDEX_MASK equals shift, a shift of s leaves word k as word k
        // >>> s, with the low s bits of word k + 1 in its top s bits. A remainder of 0 makes i =
        // 32, which Java treats as a shift by 0.
        int i = 32 - (shift & BIT_INDEX_MASK);

        this.words[0] = (this.words[0] >>> shift | this.words[1] << i);
        this.words[1] = (this.words[1] >>> shift | this.words[2] << i);
        this.words[2] = (this.words[2] >>> shift | this.words[3] << i);
        this.words[3] = (this.words[3] >>> shift | this.words[4] << i);
        this.words[4] = (this.words[4] >>> shift | this.words[5] << i);
        this.words[5] = (this.words[5] >>> shift | this.words[6] << i);
        this.words[6] = (this.words[6] >>> shift | this.words[7] << i);
        this.words[7] = (this.words[7] >>> shift | this.words[8] << i);
        this.words[8] = (this.words[8] >>> shift | this.words[9] << i);
        this.words[9] = (this.words[9] >>> shift | this.words[10] << i);
        this.words[10] = (this.words[10] >>> shift | this.words[11] << i);
        this.words[11] = (this.words[11] >>> shift | this.words[12] << i);
        this.words[12] = (this.words[12] >>> shift | this.words[13] << i);
        this.words[13] = (this.words[13] >>> shift | this.words[14] << i);
        this.words[14] = (this.words[14] >>> shift | this.words[15] << i);
        this.words[15] = (this.words[15] >>> shift | this.words[16] << i);
        // Zeros shift into the top word, since no word above it takes part; words 17 to 31 of a
        // 32-word array are not touched.
        this.words[16] >>>= shift;
    }

    /**
     * One-bit right shift of the 17-word value in place, which is floor division by 2, in the same
     * bottom-up order as shiftRightBitsInPlace. Example: word 1 = 1 and word 0 = 0 give word 0 =
     * 0x80000000 and word 1 = 0.
     */
    @Override
    public void shiftRightInPlace() {
        this.words[0] = (this.words[0] >>> 1 | this.words[1] << 31);
        this.words[1] = (this.words[1] >>> 1 | this.words[2] << 31);
        this.words[2] = (this.words[2] >>> 1 | this.words[3] << 31);
        this.words[3] = (this.words[3] >>> 1 | this.words[4] << 31);
        this.words[4] = (this.words[4] >>> 1 | this.words[5] << 31);
        this.words[5] = (this.words[5] >>> 1 | this.words[6] << 31);
        this.words[6] = (this.words[6] >>> 1 | this.words[7] << 31);
        this.words[7] = (this.words[7] >>> 1 | this.words[8] << 31);
        this.words[8] = (this.words[8] >>> 1 | this.words[9] << 31);
        this.words[9] = (this.words[9] >>> 1 | this.words[10] << 31);
        this.words[10] = (this.words[10] >>> 1 | this.words[11] << 31);
        this.words[11] = (this.words[11] >>> 1 | this.words[12] << 31);
        this.words[12] = (this.words[12] >>> 1 | this.words[13] << 31);
        this.words[13] = (this.words[13] >>> 1 | this.words[14] << 31);
        this.words[14] = (this.words[14] >>> 1 | this.words[15] << 31);
        this.words[15] = (this.words[15] >>> 1 | this.words[16] << 31);
        this.words[16] >>>= 1;
    }

    /**
     * Copies words 16 to 31 of a 32-word product into words 0 to 15 of a new 17-word element,
     * which is the product divided by 2^512 with the remainder dropped. Word 16 of the copy is
     * zero. On a 17-word array, arraycopy throws IndexOutOfBoundsException.
     */
    public P521FieldElement highHalf() {
        int[] copy = new int[17];
        System.arraycopy(this.words, 16, copy, 0, 16);
        return new P521FieldElement(copy);
    }

    /**
     * Returns a new 17-word element whose value is only word 16 of this, moved to word 0, with all
     * other words zero. For a 17-word value that is floor(value / 2^512); example: 2^512 + 7 gives
     * 1.
     */
    public P521FieldElement topWord() {
        int[] copy = new int[17];
        copy[0] = this.words[16];
        return new P521FieldElement(copy);
    }

    /**
     * Moves words 1 to 15 down one place, dropping word 0, and clears words 15 and 16, so the old
     * word 16 does not move down. The result is the low 16 words divided by 2^32, rounded down.
     * Example: word 0 = 9 and word 1 = 4 end as word 0 = 4.
     */
    @Override
    public void shiftRightWordInPlace() {
        this.words[0] = this.words[1];
        this.words[1] = this.words[2];
        this.words[2] = this.words[3];
        this.words[3] = this.words[4];
        this.words[4] = this.words[5];
        this.words[5] = this.words[6];
        this.words[6] = this.words[7];
        this.words[7] = this.words[8];
        this.words[8] = this.words[9];
        this.words[9] = this.words[10];
        this.words[10] = this.words[11];
        this.words[11] = this.words[12];
        this.words[12] = this.words[13];
        this.words[13] = this.words[14];
        this.words[14] = this.words[15];
        this.words[15] = 0;
        this.words[16] = 0;
    }

    /**
     * Compares words 0 to 15 only, so values that differ only in word 16 count as equal. o must be
     * a P521FieldElement, or the cast throws ClassCastException, and a null o throws
     * NullPointerException when its words are read.
     */
    @Override
    public boolean equals(Object o) {
        int[] otherWords = ((P521FieldElement)o).words;
        int[] ownWords = this.words;
        return (ownWords[0] == otherWords[0])
            && (ownWords[1] == otherWords[1])
            && (ownWords[2] == otherWords[2])
            && (ownWords[3] == otherWords[3])
            && (ownWords[4] == otherWords[4])
            && (ownWords[5] == otherWords[5])
            && (ownWords[6] == otherWords[6])
            && (ownWords[7] == otherWords[7])
            && (ownWords[8] == otherWords[8])
            && (ownWords[9] == otherWords[9])
            && (ownWords[10] == otherWords[10])
            && (ownWords[11] == otherWords[11])
            && (ownWords[12] == otherWords[12])
            && (ownWords[13] == otherWords[13])
            && (ownWords[14] == otherWords[14])
            && (ownWords[15] == otherWords[15]);
    }

    /**
     * Returns the 32 bits of this value that start at bit bitIndex, but only when that bit lies in
     * word 15; for any other word it returns word 16 as it stands. Example: bitIndex 489 gives i =
     * 15 and k = 9, so the result is word 16 shifted left 23 combined with word 15 shifted right
     * 9, covering bits 489 to 520.
     */
    @Override
    int trailingZeroCount(int bitIndex) {
        int i = bitIndex >>> 5;
        int j = this.words[16];
        // Only bitIndex from 480 to 511 reaches the combined branch; any other index returns word
        // 16 unchanged.
        if (i != 15) {
            return j;
        }
        int k = bitIndex & 0x1F;
        // When k is 0, 32 - k is 32, which Java treats as a shift by 0, so word 16 is ORed in
        // unshifted.
        return j << 32 - k | this.words[15] >>> k;
    }

    /**
     * Copies words 0 to 15 into a new 17-word element, which is the value modulo 2^512, with word
     * 16 of the copy zero. It works on both the 17-word and the 32-word form, and copy and clone
     * return its result.
     */
    public P521FieldElement lowHalf() {
        int[] copy = new int[17];
        System.arraycopy(this.words, 0, copy, 0, 16);
        return new P521FieldElement(copy);
    }

    /**
     * Compares the two values as unsigned 17-word numbers from word 16 downward, returning -1, 0
     * or 1 from the first word that differs; words above 16 are ignored.
     */
    @Override
    public int compareWith(FieldInteger other) {
        int[] otherWords = other.words;
        // Flipping the sign bit maps unsigned order onto Java's signed int order. Example:
        // 0xFFFFFFFF becomes 0x7FFFFFFF and 1 becomes 0x80000001, a negative int, so 0xFFFFFFFF
        // ranks higher as it should.
        int i = this.words[16] ^ 0x80000000;
        int j = otherWords[16] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;

        i = this.words[15] ^ 0x80000000;
        j = otherWords[15] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;

        i = this.words[14] ^ 0x80000000;
        j = otherWords[14] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[13] ^ 0x80000000;
        j = otherWords[13] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[12] ^ 0x80000000;
        j = otherWords[12] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[11] ^ 0x80000000;
        j = otherWords[11] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[10] ^ 0x80000000;
        j = otherWords[10] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[9] ^ 0x80000000;
        j = otherWords[9] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[8] ^ 0x80000000;
        j = otherWords[8] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[7] ^ 0x80000000;
        j = otherWords[7] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[6] ^ 0x80000000;
        j = otherWords[6] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[5] ^ 0x80000000;
        j = otherWords[5] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[4] ^ 0x80000000;
        j = otherWords[4] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[3] ^ 0x80000000;
        j = otherWords[3] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[2] ^ 0x80000000;
        j = otherWords[2] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[1] ^ 0x80000000;
        j = otherWords[1] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j)
            return 1;
        i = this.words[0] ^ 0x80000000;
        j = otherWords[0] ^ 0x80000000;
        if (i < j)
            return -1;
        if (i > j) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns a new element with this element's words 0 to 15; word 16 is not copied.
     */
    @Override
    public FieldInteger copy() {
        return lowHalf();
    }

    /**
     * Returns highHalf(), so this must hold a 32-word product; the result is that product's upper
     * 512 bits.
     */
    @Override
    public FieldInteger halveCopy() {
        return highHalf();
    }

    /**
     * Returns topWord(), a new element holding only word 16 of this, moved to word 0.
     */
    @Override
    public FieldInteger negateCopy() {
        return topWord();
    }

    /**
     * New 17-word element with twice the value of words 0 to 15.
     */
    @Override
    public FieldInteger doubleCopy() {
        return doubled();
    }

    /**
     * New element with words 0 to 15 shifted left by shift bits, with shift in the same 1 to 31
     * range as shiftLeftInto.
     */
    @Override
    public FieldInteger shiftLeftCopy(int shift) {
        return shiftLeft(shift);
    }

    /**
     * New element holding the 32-word square of words 0 to 15; this is unchanged.
     */
    @Override
    public FieldInteger squareCopy() {
        return square3();
    }

    /**
     * Squares this in place and returns this rather than a copy.
     */
    @Override
    public FieldInteger square() {
        return squareAssign();
    }

    /**
     * New element holding the 32-word product; operand must be a P521FieldElement.
     */
    @Override
    public FieldInteger multiplyByOperand(FieldOperand operand) {
        return times(operand);
    }

    /**
     * New 17-word difference whose borrow flag is set when other was larger.
     */
    @Override
    public FieldInteger subtractCopy(FieldInteger other) {
        return minus(other);
    }

    /**
     * New 17-word sum modulo 2^544.
     */
    @Override
    public FieldInteger addCopy(FieldInteger other) {
        return plus(other);
    }

    /**
     * Returns addInPlace2(other), so it overwrites this with the sum of the two upper halves plus
     * the lower-half carry and returns this. Both operands need 32-word arrays.
     */
    @Override
    public FieldInteger multiplyCopy(FieldInteger other) {
        return addInPlace2(other);
    }

    /**
     * Casts o to FieldInteger and orders it with compareWith; any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareWith((FieldInteger)o);
    }

    /**
     * Returns lowHalf(), a new element without word 16, and never throws
     * CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return lowHalf();
    }
}
