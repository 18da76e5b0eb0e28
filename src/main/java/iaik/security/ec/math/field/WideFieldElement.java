/*
 * Unsigned multi-word integer arithmetic on little-endian int arrays, with word 0 least
 * significant and the carry moving upward. Addition, subtraction, shifts and doubling each run in
 * a private helper that writes into a result element; the in-place variant passes this element as
 * the result, and the copying variant allocates a fresh 18-word array first. Multiplication and
 * squaring build a new 34-entry array and swap it in as the element's words. The methods that read
 * words 18 to 33 (addInPlace3, reverseSubtractInPlace, setSmallValue, highPart) therefore need an
 * element that has just been multiplied or squared. The comparison, equality and zero/one checks
 * look only at the low words, so a 34-word product compares by its lower half.
 */
package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Fixed-width integer of 17 significant 32-bit words. The backing int[] has
 * 18 entries; index 17 takes the carry of additions and shifts. Products and
 * squares are stored as 34-word arrays.
 */
final class WideFieldElement extends FieldInteger {

    /**
     * Allocates no array; multiply and squared use this constructor because multiplyInto and
     * squareInto always assign a new words array before the element is returned.
     */
    private WideFieldElement() {}

    /**
     * Keeps a reference to the caller's array rather than copying it, so later in-place operations
     * change that array too. Its length decides which methods can run on it: 18 for the add,
     * subtract and shift paths, 34 for the methods that read the high half.
     */
    WideFieldElement(int[] words) {
        // Assigns the words field inherited from FieldInteger.
        this.words = words;
    }

    /**
     * Zero skips fromBytes and gets a fresh all-zero 18-word array. Any other value goes through
     * fromBytes with the big-endian two's-complement bytes returned by BigInteger.toByteArray.
     */
    WideFieldElement(BigInteger value) {
        this.words = value.signum() != 0 ? fromBytes(value.toByteArray())
                                         : new int[18];
    }

    WideFieldElement(byte[] bytes) {
        // The word layout and array length come entirely from fromBytes.
        this.words = fromBytes(bytes);
    }

    /**
     * 17 significant words plus one carry word.
     */
    @Override
    public int computeWordCount() {
        // Counts the carry word with the 17 value words, even though products hold 34 words.
        return 18;
    }

    /**
     * Adds {@code other} into this element. Words 0 to 16 of both operands
     * only contribute their carry; the sum of words 17 to 33 of both operands
     * plus that carry becomes words 0 to 16, word 17 takes the final carry.
     *
     * @return this element.
     */
    public WideFieldElement addInPlace3(final FieldInteger other) {
        // Both operands must have at least 34 entries, because words 18 to 33 are read below. An
        // 18-word element throws ArrayIndexOutOfBoundsException here.
        final int[] otherWords = other.words;
        long carry;
        long sum;
        // Masking with 0xFFFFFFFFL reads each int as unsigned. Shifting right by 32 keeps only the
        // carry of the low-half sum, which is 0 or 1. For example, 0x80000000 plus 0x80000000
        // gives 0x100000000, so the carry is 1 and the low word itself is thrown away.
        sum = ((this.words[0] & 0xFFFFFFFFL) + (otherWords[0] & 0xFFFFFFFFL)) >>> 32;
        sum = (sum + ((this.words[1] & 0xFFFFFFFFL) + (otherWords[1] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[2] & 0xFFFFFFFFL) + (otherWords[2] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[3] & 0xFFFFFFFFL) + (otherWords[3] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[4] & 0xFFFFFFFFL) + (otherWords[4] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[5] & 0xFFFFFFFFL) + (otherWords[5] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[6] & 0xFFFFFFFFL) + (otherWords[6] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[7] & 0xFFFFFFFFL) + (otherWords[7] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[8] & 0xFFFFFFFFL) + (otherWords[8] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[9] & 0xFFFFFFFFL) + (otherWords[9] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[10] & 0xFFFFFFFFL) + (otherWords[10] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[11] & 0xFFFFFFFFL) + (otherWords[11] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[12] & 0xFFFFFFFFL) + (otherWords[12] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[13] & 0xFFFFFFFFL) + (otherWords[13] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[14] & 0xFFFFFFFFL) + (otherWords[14] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[15] & 0xFFFFFFFFL) + (otherWords[15] & 0xFFFFFFFFL))) >>> 32;
        // After word 16, sum holds only the carry out of the whole 17-word low half. That single
        // bit is all the low halves contribute to the result.
        sum = (sum + ((this.words[16] & 0xFFFFFFFFL) + (otherWords[16] & 0xFFFFFFFFL))) >>> 32;
        // The full word 17 of each operand is added here with that carry, and the truncated result
        // becomes word 0. The operand words are not shifted first.
        sum = sum + ((this.words[17] & 0xFFFFFFFFL) + (otherWords[17] & 0xFFFFFFFFL));
        this.words[0] = (int) sum;
        // Writes go only to indices 0 to 16 while reads come from indices 17 to 33. So no source
        // word is overwritten before it is used, even when other is this element.
        carry = (sum >>> 32) + ((this.words[18] & 0xFFFFFFFFL) + (otherWords[18] & 0xFFFFFFFFL));
        this.words[1] = (int) carry;
        carry = (carry >>> 32) + ((this.words[19] & 0xFFFFFFFFL) + (otherWords[19] & 0xFFFFFFFFL));
        this.words[2] = (int) carry;
        carry = (carry >>> 32) + ((this.words[20] & 0xFFFFFFFFL) + (otherWords[20] & 0xFFFFFFFFL));
        this.words[3] = (int) carry;
        carry = (carry >>> 32) + ((this.words[21] & 0xFFFFFFFFL) + (otherWords[21] & 0xFFFFFFFFL));
        this.words[4] = (int) carry;
        carry = (carry >>> 32) + ((this.words[22] & 0xFFFFFFFFL) + (otherWords[22] & 0xFFFFFFFFL));
        this.words[5] = (int) carry;
        carry = (carry >>> 32) + ((this.words[23] & 0xFFFFFFFFL) + (otherWords[23] & 0xFFFFFFFFL));
        this.words[6] = (int) carry;
        carry = (carry >>> 32) + ((this.words[24] & 0xFFFFFFFFL) + (otherWords[24] & 0xFFFFFFFFL));
        this.words[7] = (int) carry;
        carry = (carry >>> 32) + ((this.words[25] & 0xFFFFFFFFL) + (otherWords[25] & 0xFFFFFFFFL));
        this.words[8] = (int) carry;
        carry = (carry >>> 32) + ((this.words[26] & 0xFFFFFFFFL) + (otherWords[26] & 0xFFFFFFFFL));
        this.words[9] = (int) carry;
        carry = (carry >>> 32) + ((this.words[27] & 0xFFFFFFFFL) + (otherWords[27] & 0xFFFFFFFFL));
        this.words[10] = (int) carry;
        carry = (carry >>> 32) + ((this.words[28] & 0xFFFFFFFFL) + (otherWords[28] & 0xFFFFFFFFL));
        this.words[11] = (int) carry;
        carry = (carry >>> 32) + ((this.words[29] & 0xFFFFFFFFL) + (otherWords[29] & 0xFFFFFFFFL));
        this.words[12] = (int) carry;
        carry = (carry >>> 32) + ((this.words[30] & 0xFFFFFFFFL) + (otherWords[30] & 0xFFFFFFFFL));
        this.words[13] = (int) carry;
        carry = (carry >>> 32) + ((this.words[31] & 0xFFFFFFFFL) + (otherWords[31] & 0xFFFFFFFFL));
        this.words[14] = (int) carry;
        carry = (carry >>> 32) + ((this.words[32] & 0xFFFFFFFFL) + (otherWords[32] & 0xFFFFFFFFL));
        this.words[15] = (int) carry;
        carry = (carry >>> 32) + ((this.words[33] & 0xFFFFFFFFL) + (otherWords[33] & 0xFFFFFFFFL));
        this.words[16] = (int) carry;
        this.words[17] = (int) (carry >>> 32);
        return this;
    }

    /**
     * Words 0 to 16 of this and {@code other} only contribute their carry;
     * words 17 to 33 of this element plus that carry become words 0 to 16,
     * word 17 takes the final carry.
     */
    @Override
    public void reverseSubtractInPlace(final FieldInteger other) {
        // Like addInPlace3, this needs 34 entries in this element and at least 17 in other. Here
        // other only feeds the carry of the low halves.
        final int[] otherWords = other.words;
        long carry;
        long sum;
        // Only the carry out of the combined low 17 words of both operands survives this chain.
        sum = ((this.words[0] & 0xFFFFFFFFL) + (otherWords[0] & 0xFFFFFFFFL)) >>> 32;
        sum = (sum + ((this.words[1] & 0xFFFFFFFFL) + (otherWords[1] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[2] & 0xFFFFFFFFL) + (otherWords[2] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[3] & 0xFFFFFFFFL) + (otherWords[3] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[4] & 0xFFFFFFFFL) + (otherWords[4] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[5] & 0xFFFFFFFFL) + (otherWords[5] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[6] & 0xFFFFFFFFL) + (otherWords[6] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[7] & 0xFFFFFFFFL) + (otherWords[7] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[8] & 0xFFFFFFFFL) + (otherWords[8] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[9] & 0xFFFFFFFFL) + (otherWords[9] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[10] & 0xFFFFFFFFL) + (otherWords[10] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[11] & 0xFFFFFFFFL) + (otherWords[11] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[12] & 0xFFFFFFFFL) + (otherWords[12] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[13] & 0xFFFFFFFFL) + (otherWords[13] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[14] & 0xFFFFFFFFL) + (otherWords[14] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[15] & 0xFFFFFFFFL) + (otherWords[15] & 0xFFFFFFFFL))) >>> 32;
        sum = (sum + ((this.words[16] & 0xFFFFFFFFL) + (otherWords[16] & 0xFFFFFFFFL))) >>> 32;
        // Only this element's own word 17 is added, with the carry, so other has no effect on the
        // upper words of the result.
        sum = sum + (this.words[17] & 0xFFFFFFFFL);
        this.words[0] = (int) sum;
        // Each step moves the high word of this element down by 17 positions and adds the carry
        // still rippling up. For example, if word 17 is 0xFFFFFFFF and the low carry is 1, word 0
        // becomes 0 and 1 carries into word 1.
        carry = (sum >>> 32) + (this.words[18] & 0xFFFFFFFFL);
        this.words[1] = (int) carry;
        carry = (carry >>> 32) + (this.words[19] & 0xFFFFFFFFL);
        this.words[2] = (int) carry;
        carry = (carry >>> 32) + (this.words[20] & 0xFFFFFFFFL);
        this.words[3] = (int) carry;
        carry = (carry >>> 32) + (this.words[21] & 0xFFFFFFFFL);
        this.words[4] = (int) carry;
        carry = (carry >>> 32) + (this.words[22] & 0xFFFFFFFFL);
        this.words[5] = (int) carry;
        carry = (carry >>> 32) + (this.words[23] & 0xFFFFFFFFL);
        this.words[6] = (int) carry;
        carry = (carry >>> 32) + (this.words[24] & 0xFFFFFFFFL);
        this.words[7] = (int) carry;
        carry = (carry >>> 32) + (this.words[25] & 0xFFFFFFFFL);
        this.words[8] = (int) carry;
        carry = (carry >>> 32) + (this.words[26] & 0xFFFFFFFFL);
        this.words[9] = (int) carry;
        carry = (carry >>> 32) + (this.words[27] & 0xFFFFFFFFL);
        this.words[10] = (int) carry;
        carry = (carry >>> 32) + (this.words[28] & 0xFFFFFFFFL);
        this.words[11] = (int) carry;
        carry = (carry >>> 32) + (this.words[29] & 0xFFFFFFFFL);
        this.words[12] = (int) carry;
        carry = (carry >>> 32) + (this.words[30] & 0xFFFFFFFFL);
        this.words[13] = (int) carry;
        carry = (carry >>> 32) + (this.words[31] & 0xFFFFFFFFL);
        this.words[14] = (int) carry;
        carry = (carry >>> 32) + (this.words[32] & 0xFFFFFFFFL);
        this.words[15] = (int) carry;
        carry = (carry >>> 32) + (this.words[33] & 0xFFFFFFFFL);
        this.words[16] = (int) carry;
        this.words[17] = (int) (carry >>> 32);
    }

    /**
     * Adds all 18 words of left and right into result and drops any carry beyond word 17. result
     * may be the same element as left, because each index is read before it is written.
     */
    private static void addInto(final WideFieldElement result, final FieldInteger left, final FieldInteger right) {
        final int[] newWords = result.words;
        final int[] leftWords = left.words;
        final int[] rightWords = right.words;
        long sum;
        // Example: 0xFFFFFFFF + 0x00000001 = 0x100000000, so word 0 becomes 0 and 1 carries into
        // the next word.
        sum = (leftWords[0] & 0xFFFFFFFFL) + (rightWords[0] & 0xFFFFFFFFL);
        newWords[0] = (int) sum;
        // The carry is at most 1 and each masked word is below 2^32, so the sum stays below 2^33
        // and cannot overflow the long.
        sum = (sum >>> 32) + ((leftWords[1] & 0xFFFFFFFFL) + (rightWords[1] & 0xFFFFFFFFL));
        newWords[1] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[2] & 0xFFFFFFFFL) + (rightWords[2] & 0xFFFFFFFFL));
        newWords[2] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[3] & 0xFFFFFFFFL) + (rightWords[3] & 0xFFFFFFFFL));
        newWords[3] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[4] & 0xFFFFFFFFL) + (rightWords[4] & 0xFFFFFFFFL));
        newWords[4] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[5] & 0xFFFFFFFFL) + (rightWords[5] & 0xFFFFFFFFL));
        newWords[5] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[6] & 0xFFFFFFFFL) + (rightWords[6] & 0xFFFFFFFFL));
        newWords[6] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[7] & 0xFFFFFFFFL) + (rightWords[7] & 0xFFFFFFFFL));
        newWords[7] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[8] & 0xFFFFFFFFL) + (rightWords[8] & 0xFFFFFFFFL));
        newWords[8] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[9] & 0xFFFFFFFFL) + (rightWords[9] & 0xFFFFFFFFL));
        newWords[9] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[10] & 0xFFFFFFFFL) + (rightWords[10] & 0xFFFFFFFFL));
        newWords[10] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[11] & 0xFFFFFFFFL) + (rightWords[11] & 0xFFFFFFFFL));
        newWords[11] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[12] & 0xFFFFFFFFL) + (rightWords[12] & 0xFFFFFFFFL));
        newWords[12] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[13] & 0xFFFFFFFFL) + (rightWords[13] & 0xFFFFFFFFL));
        newWords[13] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[14] & 0xFFFFFFFFL) + (rightWords[14] & 0xFFFFFFFFL));
        newWords[14] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[15] & 0xFFFFFFFFL) + (rightWords[15] & 0xFFFFFFFFL));
        newWords[15] = (int) sum;
        sum = (sum >>> 32) + ((leftWords[16] & 0xFFFFFFFFL) + (rightWords[16] & 0xFFFFFFFFL));
        newWords[16] = (int) sum;
        // Word 17 takes the sum of both carry words plus the carry from word 16. Anything above 32
        // bits here is lost.
        sum = (sum >>> 32) + ((leftWords[17] & 0xFFFFFFFFL) + (rightWords[17] & 0xFFFFFFFFL));
        newWords[17] = (int) sum;
    }

    /**
     * Adds the operand to this element.
     *
     * @return a freshly allocated sum.
     */
    public WideFieldElement add(final FieldInteger operand) {
        // Uses a fresh 18-word array, so neither operand is changed even if one of them holds a
        // 34-word product.
        final WideFieldElement result = new WideFieldElement(new int[18]);
        addInto(result, this, operand);
        return result;
    }

    /**
     * Adds the addend to this element in place.
     */
    @Override
    public void addInPlace(final FieldInteger addend) {
        // Passing this element as both result and left makes the sum overwrite its own words.
        addInto(this, this, addend);
    }

    /**
     * Subtracts right from left word by word on signed longs. A negative step difference means a
     * borrow, which is passed to the next word.
     */
    private static void subtractInto(final WideFieldElement result, final FieldInteger left, final FieldInteger right) {
        final int[] negated = result.words;
        final int[] leftWords = left.words;
        final int[] rightWords = right.words;
        long carry;
        long sum;
        // The masked operands lie in [0, 2^32), so the difference lies in (-2^32, 2^32). Casting
        // to int keeps its low 32 bits, the two's-complement result word.
        sum = (leftWords[0] & 0xFFFFFFFFL) - (rightWords[0] & 0xFFFFFFFFL);
        negated[0] = (int) sum;
        // An arithmetic shift by 63 gives -1 for a negative previous step and 0 otherwise, so a
        // borrow subtracts one from the next word. Example: 0 - 1 = -1, which stores 0xFFFFFFFF
        // and passes -1 upward.
        carry = (sum >> 63) + ((leftWords[1] & 0xFFFFFFFFL) - (rightWords[1] & 0xFFFFFFFFL));
        negated[1] = (int) carry;
        carry = (carry >> 63) + ((leftWords[2] & 0xFFFFFFFFL) - (rightWords[2] & 0xFFFFFFFFL));
        negated[2] = (int) carry;
        carry = (carry >> 63) + ((leftWords[3] & 0xFFFFFFFFL) - (rightWords[3] & 0xFFFFFFFFL));
        negated[3] = (int) carry;
        carry = (carry >> 63) + ((leftWords[4] & 0xFFFFFFFFL) - (rightWords[4] & 0xFFFFFFFFL));
        negated[4] = (int) carry;
        carry = (carry >> 63) + ((leftWords[5] & 0xFFFFFFFFL) - (rightWords[5] & 0xFFFFFFFFL));
        negated[5] = (int) carry;
        carry = (carry >> 63) + ((leftWords[6] & 0xFFFFFFFFL) - (rightWords[6] & 0xFFFFFFFFL));
        negated[6] = (int) carry;
        carry = (carry >> 63) + ((leftWords[7] & 0xFFFFFFFFL) - (rightWords[7] & 0xFFFFFFFFL));
        negated[7] = (int) carry;
        carry = (carry >> 63) + ((leftWords[8] & 0xFFFFFFFFL) - (rightWords[8] & 0xFFFFFFFFL));
        negated[8] = (int) carry;
        carry = (carry >> 63) + ((leftWords[9] & 0xFFFFFFFFL) - (rightWords[9] & 0xFFFFFFFFL));
        negated[9] = (int) carry;
        carry = (carry >> 63) + ((leftWords[10] & 0xFFFFFFFFL) - (rightWords[10] & 0xFFFFFFFFL));
        negated[10] = (int) carry;
        carry = (carry >> 63) + ((leftWords[11] & 0xFFFFFFFFL) - (rightWords[11] & 0xFFFFFFFFL));
        negated[11] = (int) carry;
        carry = (carry >> 63) + ((leftWords[12] & 0xFFFFFFFFL) - (rightWords[12] & 0xFFFFFFFFL));
        negated[12] = (int) carry;
        carry = (carry >> 63) + ((leftWords[13] & 0xFFFFFFFFL) - (rightWords[13] & 0xFFFFFFFFL));
        negated[13] = (int) carry;
        carry = (carry >> 63) + ((leftWords[14] & 0xFFFFFFFFL) - (rightWords[14] & 0xFFFFFFFFL));
        negated[14] = (int) carry;
        carry = (carry >> 63) + ((leftWords[15] & 0xFFFFFFFFL) - (rightWords[15] & 0xFFFFFFFFL));
        negated[15] = (int) carry;
        carry = (carry >> 63) + ((leftWords[16] & 0xFFFFFFFFL) - (rightWords[16] & 0xFFFFFFFFL));
        negated[16] = (int) carry;
        // Word 17 is included, so the carry words of both operands take part in the subtraction.
        carry = (carry >> 63) + ((leftWords[17] & 0xFFFFFFFFL) - (rightWords[17] & 0xFFFFFFFFL));
        negated[17] = (int) carry;
        // borrow becomes true exactly when right exceeds left as 18-word unsigned numbers, that
        // is, when the stored words wrap around modulo 2^576.
        result.borrow = carry < 0;
    }

    /**
     * Subtracts the subtrahend from this element in place.
     */
    @Override
    public void subtractInPlace(final FieldInteger subtrahend) {
        // Overwrites this element's words and sets its borrow flag.
        subtractInto(this, this, subtrahend);
    }

    /**
     * Subtracts the operand from this element.
     *
     * @return a freshly allocated result.
     */
    public WideFieldElement subtract(final FieldInteger operand) {
        // The fresh element holds the wrapped difference and its own borrow flag. This element is
        // left unchanged.
        final WideFieldElement result = new WideFieldElement(new int[18]);
        subtractInto(result, this, operand);
        return result;
    }

    /**
     * Adds {@code factor * right[0..16]} into {@code result} starting at
     * {@code index}, storing the final carry in the word after the row.
     */
    private static void multiplyAddRow(final int[] result, final int[] right, final long factor, int index) {
        // Adds factor times right[0..16] into result[index..index+16] and writes the outgoing
        // carry to result[index+17]. A full 34-word product needs 17 such rows.
        long carry = 0L;
        // The worst case fits: (2^32-1)^2 + (2^32-1) + (2^32-1) = 2^64-1. The sum therefore fits a
        // long read as unsigned, and >>> 32 recovers the carry correctly.
        carry += (result[index] & 0xFFFFFFFFL) + factor * (right[0] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[1] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[2] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[3] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[4] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[5] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[6] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[7] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[8] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[9] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[10] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[11] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[12] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[13] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[14] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[15] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        carry = (carry >>> 32) + (result[index] & 0xFFFFFFFFL) + factor * (right[16] & 0xFFFFFFFFL);
        result[index++] = (int) carry;
        // This is a plain store, not an add: row i reaches index i+17 first, because row i-1 ended
        // at index i+16, so the slot still holds zero.
        result[index] = (int) (carry >>> 32);
    }

    /**
     * Works into a separate 34-entry buffer, so left, right and result may all be the same element
     * without a row reading words it has already overwritten.
     */
    private static void multiplyInto(final WideFieldElement result, final WideFieldElement left, final WideFieldElement right) {
        final int[] computed = new int[34];
        final int[] leftWords = left.words;
        final int[] rightWords = right.words;

        // Row i adds leftWords[i] times the 17 low words of right at offset i. Word 17 of either
        // operand is never multiplied.
        multiplyAddRow(computed, rightWords, (leftWords[0] & 0xFFFFFFFFL), 0);
        multiplyAddRow(computed, rightWords, (leftWords[1] & 0xFFFFFFFFL), 1);
        multiplyAddRow(computed, rightWords, (leftWords[2] & 0xFFFFFFFFL), 2);
        multiplyAddRow(computed, rightWords, (leftWords[3] & 0xFFFFFFFFL), 3);
        multiplyAddRow(computed, rightWords, (leftWords[4] & 0xFFFFFFFFL), 4);
        multiplyAddRow(computed, rightWords, (leftWords[5] & 0xFFFFFFFFL), 5);
        multiplyAddRow(computed, rightWords, (leftWords[6] & 0xFFFFFFFFL), 6);
        multiplyAddRow(computed, rightWords, (leftWords[7] & 0xFFFFFFFFL), 7);
        multiplyAddRow(computed, rightWords, (leftWords[8] & 0xFFFFFFFFL), 8);
        multiplyAddRow(computed, rightWords, (leftWords[9] & 0xFFFFFFFFL), 9);
        multiplyAddRow(computed, rightWords, (leftWords[10] & 0xFFFFFFFFL), 10);
        multiplyAddRow(computed, rightWords, (leftWords[11] & 0xFFFFFFFFL), 11);
        multiplyAddRow(computed, rightWords, (leftWords[12] & 0xFFFFFFFFL), 12);
        multiplyAddRow(computed, rightWords, (leftWords[13] & 0xFFFFFFFFL), 13);
        multiplyAddRow(computed, rightWords, (leftWords[14] & 0xFFFFFFFFL), 14);
        multiplyAddRow(computed, rightWords, (leftWords[15] & 0xFFFFFFFFL), 15);
        // After the last row, computed holds the full product of the two 17-word values, at most
        // 1088 bits, in its 34 entries.
        multiplyAddRow(computed, rightWords, (leftWords[16] & 0xFFFFFFFFL), 16);

        // The element now owns a 34-entry array. Its word 17 is part of the product and no longer
        // a carry.
        result.words = computed;
    }

    /**
     * Schoolbook multiplication of the 17 low words; the receiver then holds
     * the 34-word product.
     */
    @Override
    public void multiplyInPlace(final FieldInteger other) {
        // other must be a WideFieldElement; any other FieldInteger throws ClassCastException.
        multiplyInto(this, this, (WideFieldElement) other);
    }

    /**
     * Schoolbook multiplication of the 17 low words.
     *
     * @return a freshly allocated 34-word product.
     */
    public WideFieldElement multiply(
            final FieldOperand other) {
        // multiplyInto supplies the words, so the array-less constructor is enough here.
        final WideFieldElement result = new WideFieldElement();
        // The cast requires other to be a WideFieldElement at runtime.
        multiplyInto(result, this, (WideFieldElement) other);
        return result;
    }

    /**
     * Adds the cross products {@code factor * operand[index]} for
     * {@code index > start} into {@code result}, storing the carry at
     * {@code 17 + start}.
     */
    private static void multiplyRowTail(
            final int[] result,
            final int[] operand,
            final long factor,
            final int start) {
        // For row start = s, this adds factor times operand[i] into result[s+i] for i from s+1 to
        // 16, so each cross product with x < y is added exactly once. Example: s = 0 fills words 1
        // to 16 with a0*a1 up to a0*a16 and puts the carry in word 17.
        long carry = 0;
        for (int index = start+1; index < 17; ++index) {
            // Same bound as multiplyAddRow: carry, result word and product together stay within
            // 2^64-1, read as unsigned.
            final long term = carry + ((result[start+index] & 0xFFFFFFFFL)
                    + factor * (operand[index] & 0xFFFFFFFFL));
            result[start+index] = (int) term;
            carry = (term >>> 32);
        }
        // Row s ends at index s+16, so index 17+s is untouched by earlier rows and can be assigned
        // directly. For s = 16 the loop would be empty, which is why squareInto stops at row 15.
        result[17+start] = (int)carry;
    }

    /**
     * Schoolbook square: the first pass accumulates the cross products, the
     * second pass doubles them and adds the diagonal squares.
     */
    private static void squareInto(final WideFieldElement result, final WideFieldElement operand) {
        // Reads the source array and writes only the fresh squared array, so squareAssign can
        // square this element into itself.
        final int[] source = operand.words;
        final int[] squared = new int[34];
        // Holds the odd word from the previous iteration as it was before doubling. Its top bit is
        // the bit that shifting moves into the next even word.
        int previousHigh = 0;
        // Pass 1: cross products operand[x] * operand[y] for x < y.
        multiplyRowTail(squared, source, source[0] & 0xFFFFFFFFL, 0);
        // Row s covers all pairs (s, y) with y > s. Rows 0 to 15 together give every cross product
        // once, and row 15 adds only a15*a16 at word 31.
        multiplyRowTail(squared, source, source[1] & 0xFFFFFFFFL, 1);
        multiplyRowTail(squared, source, source[2] & 0xFFFFFFFFL, 2);
        multiplyRowTail(squared, source, source[3] & 0xFFFFFFFFL, 3);
        multiplyRowTail(squared, source, source[4] & 0xFFFFFFFFL, 4);
        multiplyRowTail(squared, source, source[5] & 0xFFFFFFFFL, 5);
        multiplyRowTail(squared, source, source[6] & 0xFFFFFFFFL, 6);
        multiplyRowTail(squared, source, source[7] & 0xFFFFFFFFL, 7);
        multiplyRowTail(squared, source, source[8] & 0xFFFFFFFFL, 8);
        multiplyRowTail(squared, source, source[9] & 0xFFFFFFFFL, 9);
        multiplyRowTail(squared, source, source[10] & 0xFFFFFFFFL, 10);
        multiplyRowTail(squared, source, source[11] & 0xFFFFFFFFL, 11);
        multiplyRowTail(squared, source, source[12] & 0xFFFFFFFFL, 12);
        multiplyRowTail(squared, source, source[13] & 0xFFFFFFFFL, 13);
        multiplyRowTail(squared, source, source[14] & 0xFFFFFFFFL, 14);
        multiplyRowTail(squared, source, source[15] & 0xFFFFFFFFL, 15);

        // Pass 2: doubles each result word and adds operand[index]^2 to
        // words 2*index and 2*index+1.
        long carry = 0;
        // Walks each pair of result words 2*index and 2*index+1, where the diagonal square
        // operand[index]^2 lands.
        for (int index = 0; index < 17; ++index) {
            final long limb = source[index] & 0xFFFFFFFFL;
            final int low = index << 1;
            // The even word's value before doubling is saved because its top bit must move into
            // the odd word above.
            final int lowWord = squared[low];
            // Shifting left by one and taking the top bit of the word below doubles the
            // cross-product sum, and the square is added in the same step. With limb below 2^32
            // the total stays within unsigned 64 bits. Example: operand word 0 = 0xFFFFFFFF and
            // the rest zero gives limb^2 = 0xFFFFFFFE00000001, so word 0 = 1 and 0xFFFFFFFE
            // carries into word 1.
            carry = carry + (limb * limb
                    + (((lowWord << 1) | (previousHigh >>> 31)) & 0xFFFFFFFFL));
            squared[low] = (int) carry;
            carry = (carry >>> 32);
            previousHigh = squared[low + 1];
            // The doubled odd word takes lowWord's top bit as its lowest bit.
            carry = carry + (((previousHigh << 1) | (lowWord >>> 31)) & 0xFFFFFFFFL);
            squared[low + 1] = (int) carry;
            // The carry after word 33 is dropped. A product of two 17-word values cannot exceed 34
            // words, so it is zero.
            carry = (carry >>> 32);
        }

        // Like multiplication, squaring leaves the element with a 34-entry array.
        result.words = squared;
    }

    /**
     * Squares this element in place.
     *
     * @return this element.
     */
    public WideFieldElement squareAssign() {
        // The element is changed and returned.
        squareInto(this, this);
        return this;
    }

    /**
     * Multiplies this element with itself.
     *
     * @return a fresh squared element.
     */
    public WideFieldElement squared() {
        // squareInto assigns the words, so no array is allocated here. This element keeps its own
        // words.
        final WideFieldElement result = new WideFieldElement();
        squareInto(result, this);
        return result;
    }

    /**
     * @throws UnsupportedOperationException always.
     */
    @Override
    public FieldInteger multiplyAddCopy(
            final long operand, final FieldInteger addend) {
        throw new UnsupportedOperationException();
    }

    /**
     * Checks whether the 17 low words hold the value one.
     */
    @Override
    public boolean isOne() {
        // Word 17 is not checked, so an element with a nonzero carry word and low value 1 still
        // counts as one.
        return words[0] == 1
            && words[1] == 0
            && words[2] == 0
            && words[3] == 0
            && words[4] == 0
            && words[5] == 0
            && words[6] == 0
            && words[7] == 0
            && words[8] == 0
            && words[9] == 0
            && words[10] == 0
            && words[11] == 0
            && words[12] == 0
            && words[13] == 0
            && words[14] == 0
            && words[15] == 0
            && words[16] == 0;
    }

    /**
     * Checks whether the 17 low words are all zero.
     */
    @Override
    public boolean isZero() {
        // The carry word 17 and any words above 16 are ignored.
        return words[0] == 0
            && words[1] == 0
            && words[2] == 0
            && words[3] == 0
            && words[4] == 0
            && words[5] == 0
            && words[6] == 0
            && words[7] == 0
            && words[8] == 0
            && words[9] == 0
            && words[10] == 0
            && words[11] == 0
            && words[12] == 0
            && words[13] == 0
            && words[14] == 0
            && words[15] == 0
            && words[16] == 0;
    }

    /**
     * Shifts words 0 to 16 left by shift bits, where shift must lie from 1 to 31. At 0, shift2
     * would be 32, which Java reduces to a shift by 0, and each word would be ORed with its whole
     * lower neighbour.
     */
    private static void shiftLeftInto(final WideFieldElement result, final WideFieldElement left, final int shift) {
        final int[] newWords = result.words;
        final int shift2 = Integer.SIZE-shift;
        final int[] oldWords = left.words;
        // Runs from the top down, so when result is left, each word i is rebuilt from old words i
        // and i-1 before word i-1 is overwritten. Example: shift 4 with word 16 = 0xF0000000 puts
        // 0xF into word 17. The old word 17 is discarded.
        newWords[17] = (oldWords[16] >>> shift2);
        newWords[16] = oldWords[16] << shift | (oldWords[15] >>> shift2);
        newWords[15] = oldWords[15] << shift | (oldWords[14] >>> shift2);
        newWords[14] = oldWords[14] << shift | (oldWords[13] >>> shift2);
        newWords[13] = oldWords[13] << shift | (oldWords[12] >>> shift2);
        newWords[12] = oldWords[12] << shift | (oldWords[11] >>> shift2);
        newWords[11] = oldWords[11] << shift | (oldWords[10] >>> shift2);
        newWords[10] = oldWords[10] << shift | (oldWords[9] >>> shift2);
        newWords[9] = oldWords[9] << shift | (oldWords[8] >>> shift2);
        newWords[8] = oldWords[8] << shift | (oldWords[7] >>> shift2);
        newWords[7] = oldWords[7] << shift | (oldWords[6] >>> shift2);
        newWords[6] = oldWords[6] << shift | (oldWords[5] >>> shift2);
        newWords[5] = oldWords[5] << shift | (oldWords[4] >>> shift2);
        newWords[4] = oldWords[4] << shift | (oldWords[3] >>> shift2);
        newWords[3] = oldWords[3] << shift | (oldWords[2] >>> shift2);
        newWords[2] = oldWords[2] << shift | (oldWords[1] >>> shift2);
        newWords[1] = oldWords[1] << shift | (oldWords[0] >>> shift2);
        // The low bits of word 0 are filled with zeros.
        newWords[0] = oldWords[0] << shift;
    }

    /**
     * Shifts the 17 low words left by less than one word, in place; the
     * overflow goes to word 17.
     *
     * @param bits number of bits to shift.
     */
    @Override
    public void shiftLeftInPlace(final int bits) {
        // bits must lie between 1 and 31, as shiftLeftInto requires.
        shiftLeftInto(this, this, bits);
    }

    /**
     * Shifts the 17 low words left by less than one word; the overflow goes
     * to word 17.
     *
     * @param bits number of bits to shift.
     * @return a freshly allocated shifted element.
     */
    public WideFieldElement shiftLeft(final int bits) {
        // This element is left unchanged; the shifted value goes into the fresh array.
        final WideFieldElement result = new WideFieldElement(new int[18]);
        shiftLeftInto(result, this, bits);
        return result;
    }

    @Override
    public void setSmallValue(final int shift) {
        // Splits shift into a whole-word count (shift >>> 5, for example 1 for shift 40) and a bit
        // remainder taken through BIT_INDEX_MASK.
        final int addOnBits = (shift&BIT_INDEX_MASK);
        final int addOnWords = (shift>>>5);
        // Clearing words 18 to 33 needs a 34-entry array. It also makes sure only the moved low
        // words end up in the upper positions.
        words[33] = 0;
        words[32] = 0;
        words[31] = 0;
        words[30] = 0;
        words[29] = 0;
        words[28] = 0;
        words[27] = 0;
        words[26] = 0;
        words[25] = 0;
        words[24] = 0;
        words[23] = 0;
        words[22] = 0;
        words[21] = 0;
        words[20] = 0;
        words[19] = 0;
        words[18] = 0;
        // With a bit remainder, each destination word joins bits from two adjacent sources.
        // Without one, the words move unchanged, which also avoids a 32-bit shift that Java would
        // reduce to 0.
        if (addOnBits > 0) {
            final int shift2 = Integer.SIZE-addOnBits;
            // Writes reach index 17 + addOnWords, so addOnWords may be at most 16 for the 34-entry
            // array. Going top-down, every destination index is at or above its source index, so
            // each source is read before it can be overwritten.
            words[17+addOnWords] = (words[16] >>> shift2);
            words[16+addOnWords] = words[16] << addOnBits | (words[15] >>> shift2);
            words[15+addOnWords] = words[15] << addOnBits | (words[14] >>> shift2);
            words[14+addOnWords] = words[14] << addOnBits | (words[13] >>> shift2);
            words[13+addOnWords] = words[13] << addOnBits | (words[12] >>> shift2);
            words[12+addOnWords] = words[12] << addOnBits | (words[11] >>> shift2);
            words[11+addOnWords] = words[11] << addOnBits | (words[10] >>> shift2);
            words[10+addOnWords] = words[10] << addOnBits | (words[9] >>> shift2);
            words[9+addOnWords] = words[9] << addOnBits | (words[8] >>> shift2);
            words[8+addOnWords] = words[8] << addOnBits | (words[7] >>> shift2);
            words[7+addOnWords] = words[7] << addOnBits | (words[6] >>> shift2);
            words[6+addOnWords] = words[6] << addOnBits | (words[5] >>> shift2);
            words[5+addOnWords] = words[5] << addOnBits | (words[4] >>> shift2);
            words[4+addOnWords] = words[4] << addOnBits | (words[3] >>> shift2);
            words[3+addOnWords] = words[3] << addOnBits | (words[2] >>> shift2);
            words[2+addOnWords] = words[2] << addOnBits | (words[1] >>> shift2);
            words[1+addOnWords] = words[1] << addOnBits | (words[0] >>> shift2);
            words[0+addOnWords] = words[0] << addOnBits;
        } else {
            // Word 17 + addOnWords is not written here. For addOnWords of 1 or more it was already
            // zeroed above.
            words[16+addOnWords] = (words[16]);
            words[15+addOnWords] = (words[15]);
            words[14+addOnWords] = (words[14]);
            words[13+addOnWords] = (words[13]);
            words[12+addOnWords] = (words[12]);
            words[11+addOnWords] = (words[11]);
            words[10+addOnWords] = (words[10]);
            words[9+addOnWords] = (words[9]);
            words[8+addOnWords] = (words[8]);
            words[7+addOnWords] = (words[7]);
            words[6+addOnWords] = (words[6]);
            words[5+addOnWords] = (words[5]);
            words[4+addOnWords] = (words[4]);
            words[3+addOnWords] = (words[3]);
            words[2+addOnWords] = (words[2]);
            words[1+addOnWords] = (words[1]);
            words[0+addOnWords] = (words[0]);
        }
        // Zeroes the whole words vacated at the bottom. For addOnWords = 0 the loop does nothing.
        for (int index=0; index < addOnWords; ++index)
            words[index] = 0;
    }

    /**
     * A one-bit left shift of words 0 to 16, the same as shiftLeftInto with shift 1. The top bit
     * of word 16 goes to word 17 and the old word 17 is discarded. It works top-down so an
     * in-place call reads each word before overwriting it.
     */
    private static void doubleInto(final WideFieldElement result, final WideFieldElement left) {
        final int[] newWords = result.words;
        final int[] oldWords = left.words;
        newWords[17] = (oldWords[16] >>> Integer.SIZE-1);
        newWords[16] = oldWords[16] << 1 | (oldWords[15] >>> Integer.SIZE-1);
        newWords[15] = oldWords[15] << 1 | (oldWords[14] >>> Integer.SIZE-1);
        newWords[14] = oldWords[14] << 1 | (oldWords[13] >>> Integer.SIZE-1);
        newWords[13] = oldWords[13] << 1 | (oldWords[12] >>> Integer.SIZE-1);
        newWords[12] = oldWords[12] << 1 | (oldWords[11] >>> Integer.SIZE-1);
        newWords[11] = oldWords[11] << 1 | (oldWords[10] >>> Integer.SIZE-1);
        newWords[10] = oldWords[10] << 1 | (oldWords[9] >>> Integer.SIZE-1);
        newWords[9] = oldWords[9] << 1 | (oldWords[8] >>> Integer.SIZE-1);
        newWords[8] = oldWords[8] << 1 | (oldWords[7] >>> Integer.SIZE-1);
        newWords[7] = oldWords[7] << 1 | (oldWords[6] >>> Integer.SIZE-1);
        newWords[6] = oldWords[6] << 1 | (oldWords[5] >>> Integer.SIZE-1);
        newWords[5] = oldWords[5] << 1 | (oldWords[4] >>> Integer.SIZE-1);
        newWords[4] = oldWords[4] << 1 | (oldWords[3] >>> Integer.SIZE-1);
        newWords[3] = oldWords[3] << 1 | (oldWords[2] >>> Integer.SIZE-1);
        newWords[2] = oldWords[2] << 1 | (oldWords[1] >>> Integer.SIZE-1);
        newWords[1] = oldWords[1] << 1 | (oldWords[0] >>> Integer.SIZE-1);
        newWords[0] = oldWords[0] << 1;
    }

    @Override
    public void doubleInPlace() {
        // Result and source are the same array here.
        doubleInto(this, this);
    }

    public WideFieldElement doubled() {
        // Fresh 18-word array, so this element keeps its value.
        final WideFieldElement result = new WideFieldElement(new int[18]);
        doubleInto(result, this);
        return result;
    }

    @Override
    public void halveInPlace() {
        // Moves each of words 0 to 16 up by one index, top first so every word is copied before it
        // is overwritten. Word 0 becomes zero and the old word 17 is dropped, which is a left
        // shift by one whole word within 18 words.
        int[] intermediateWords = this.words;
        intermediateWords[17] = (intermediateWords[16]);
        intermediateWords[16] = (intermediateWords[15]);
        intermediateWords[15] = (intermediateWords[14]);
        intermediateWords[14] = (intermediateWords[13]);
        intermediateWords[13] = (intermediateWords[12]);
        intermediateWords[12] = (intermediateWords[11]);
        intermediateWords[11] = (intermediateWords[10]);
        intermediateWords[10] = (intermediateWords[9]);
        intermediateWords[9] = (intermediateWords[8]);
        intermediateWords[8] = (intermediateWords[7]);
        intermediateWords[7] = (intermediateWords[6]);
        intermediateWords[6] = (intermediateWords[5]);
        intermediateWords[5] = (intermediateWords[4]);
        intermediateWords[4] = (intermediateWords[3]);
        intermediateWords[3] = (intermediateWords[2]);
        intermediateWords[2] = (intermediateWords[1]);
        intermediateWords[1] = (intermediateWords[0]);
        intermediateWords[0] = 0;
    }

    @Override
    public void shiftRightBitsInPlace(
            final int increment) {
        // Shifts words 0 to 17 right by increment bits, which should be from 1 to 31. The >>> uses
        // the raw increment, and Java takes int shift counts modulo 32. Bottom-up order reads word
        // i+1 before it is shifted itself. Example: increment 4 moves the low nibble of word 1
        // into the top nibble of word 0.
        final int shift2 = Integer.SIZE-(increment&BIT_INDEX_MASK);
        words[0] = (words[0] >>> increment) | (words[1] << shift2);
        words[1] = (words[1] >>> increment) | (words[2] << shift2);
        words[2] = (words[2] >>> increment) | (words[3] << shift2);
        words[3] = (words[3] >>> increment) | (words[4] << shift2);
        words[4] = (words[4] >>> increment) | (words[5] << shift2);
        words[5] = (words[5] >>> increment) | (words[6] << shift2);
        words[6] = (words[6] >>> increment) | (words[7] << shift2);
        words[7] = (words[7] >>> increment) | (words[8] << shift2);
        words[8] = (words[8] >>> increment) | (words[9] << shift2);
        words[9] = (words[9] >>> increment) | (words[10] << shift2);
        words[10] = (words[10] >>> increment) | (words[11] << shift2);
        words[11] = (words[11] >>> increment) | (words[12] << shift2);
        words[12] = (words[12] >>> increment) | (words[13] << shift2);
        words[13] = (words[13] >>> increment) | (words[14] << shift2);
        words[14] = (words[14] >>> increment) | (words[15] << shift2);
        words[15] = (words[15] >>> increment) | (words[16] << shift2);
        words[16] = (words[16] >>> increment) | (words[17] << shift2);
        // Zeros fill the top of word 17, so nothing enters from above.
        words[17] >>>= increment;
    }

    @Override
    public void shiftRightInPlace() {
        // Each word takes bit 0 of the word above as its new top bit, going bottom-up so that
        // neighbour is read before it changes.
        final int shift2 = Integer.SIZE-1;
        words[0] = (words[0] >>> 1) | (words[1] << shift2);
        words[1] = (words[1] >>> 1) | (words[2] << shift2);
        words[2] = (words[2] >>> 1) | (words[3] << shift2);
        words[3] = (words[3] >>> 1) | (words[4] << shift2);
        words[4] = (words[4] >>> 1) | (words[5] << shift2);
        words[5] = (words[5] >>> 1) | (words[6] << shift2);
        words[6] = (words[6] >>> 1) | (words[7] << shift2);
        words[7] = (words[7] >>> 1) | (words[8] << shift2);
        words[8] = (words[8] >>> 1) | (words[9] << shift2);
        words[9] = (words[9] >>> 1) | (words[10] << shift2);
        words[10] = (words[10] >>> 1) | (words[11] << shift2);
        words[11] = (words[11] >>> 1) | (words[12] << shift2);
        words[12] = (words[12] >>> 1) | (words[13] << shift2);
        words[13] = (words[13] >>> 1) | (words[14] << shift2);
        words[14] = (words[14] >>> 1) | (words[15] << shift2);
        words[15] = (words[15] >>> 1) | (words[16] << shift2);
        words[16] = (words[16] >>> 1) | (words[17] << shift2);
        // Bit 0 of word 17 has already moved into word 16, and the top of word 17 becomes zero.
        words[17] >>>= 1;
    }

    /**
     * Copies words 17 to 33 into the low words of a new element.
     *
     * @return a freshly allocated element.
     */
    public WideFieldElement highPart() {
        // The source needs 34 entries, since words 17 to 33 are read. The new element's word 17
        // stays zero, so it holds no carry.
        int[] destination = new int[17+1];
        System.arraycopy(words, 17, destination, 0, 17);
        return new WideFieldElement(destination);
    }

    /**
     * Returns a new element whose lowest word is word 17 of this element.
     */
    public WideFieldElement highLimb() {
        // All other words of the new element are zero, so it holds just the old carry word as a
        // single-word value.
        final int[] destination = new int[17+1];
        destination[0] = words[17];
        return new WideFieldElement(destination);
    }

    @Override
    public void shiftRightWordInPlace() {
        // Word 0 is dropped and words 1 to 16 move down one place. Word 17 is not moved into word
        // 16; both are cleared instead.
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
        words[11] = words[12];
        words[12] = words[13];
        words[13] = words[14];
        words[14] = words[15];
        words[15] = words[16];
        words[16] = 0;
        words[17] = 0;
    }

    @Override
    public boolean equals(Object other) {
        // Casting makes any non-WideFieldElement argument throw ClassCastException, and a null
        // argument throws NullPointerException when .words is read.
        final int[] otherWords = ((WideFieldElement) other).words;
        // Only the 17 low words are compared, so elements that differ only in word 17 or in words
        // above it count as equal.
        return this.words[0] == otherWords[0]
            && this.words[1] == otherWords[1]
            && this.words[2] == otherWords[2]
            && this.words[3] == otherWords[3]
            && this.words[4] == otherWords[4]
            && this.words[5] == otherWords[5]
            && this.words[6] == otherWords[6]
            && this.words[7] == otherWords[7]
            && this.words[8] == otherWords[8]
            && this.words[9] == otherWords[9]
            && this.words[10] == otherWords[10]
            && this.words[11] == otherWords[11]
            && this.words[12] == otherWords[12]
            && this.words[13] == otherWords[13]
            && this.words[14] == otherWords[14]
            && this.words[15] == otherWords[15]
            && this.words[16] == otherWords[16];
    }

    @Override
    int trailingZeroCount(int offset) {
        // offset >>> 5 is the word index of the bit offset, for example 16 for offset 520.
        int shiftOffset = (offset>>>5);
        // For any word index other than 16, the raw carry word is returned.
        if (shiftOffset != 16)
            return words[17];
        // For index 16, this joins word 17 and word 16 into the 32 bits starting at bit offset
        // within word 16. Example: offset 520 gives 8, so the result is word 17 shifted left by 24
        // ORed with word 16 shifted right by 8.
        int auxiliarOffset = offset&0x1f;
        return words[17] << Integer.SIZE-auxiliarOffset
            |  words[16] >>> auxiliarOffset;
    }

    public WideFieldElement copy2() {
        // Copies only words 0 to 16 into a fresh 18-entry array. The carry word and any product
        // high half are not carried over.
        int[] result = new int[17+1];
        System.arraycopy(words, 0, result, 0, 17);
        return new WideFieldElement(result);
    }

    /**
     * Compares magnitudes of {@code this} and {@code operand} as unsigned
     * words, returning -1, 0 or +1.
     */
    @Override
    public int compareWith(FieldInteger operand) {
        // Word 17 is compared first, so the carry word is treated as the most significant word.
        // Words above 17 play no part.
        final int upperLimb = 17;
        // XOR with 0x80000000 flips the sign bit, so signed int comparison orders the values as
        // unsigned. Example: 0xFFFFFFFF becomes 0x7FFFFFFF and 0x00000001 becomes 0x80000001, so
        // the first correctly compares larger.
        int thisWord = words[upperLimb]^0x80000000;
        int thatWord = operand.words[upperLimb]^0x80000000;
        // The first word that differs, from the top down, decides the result. Lower words are not
        // examined after that.
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[16]^0x80000000;
        thatWord = operand.words[16]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[15]^0x80000000;
        thatWord = operand.words[15]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[14]^0x80000000;
        thatWord = operand.words[14]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[13]^0x80000000;
        thatWord = operand.words[13]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[12]^0x80000000;
        thatWord = operand.words[12]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[11]^0x80000000;
        thatWord = operand.words[11]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[10]^0x80000000;
        thatWord = operand.words[10]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[9]^0x80000000;
        thatWord = operand.words[9]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[8]^0x80000000;
        thatWord = operand.words[8]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[7]^0x80000000;
        thatWord = operand.words[7]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[6]^0x80000000;
        thatWord = operand.words[6]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[5]^0x80000000;
        thatWord = operand.words[5]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[4]^0x80000000;
        thatWord = operand.words[4]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[3]^0x80000000;
        thatWord = operand.words[3]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[2]^0x80000000;
        thatWord = operand.words[2]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[1]^0x80000000;
        thatWord = operand.words[1]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        thisWord = words[0]^0x80000000;
        thatWord = operand.words[0]^0x80000000;
        if (thisWord < thatWord)
            return -1;
        if (thisWord > thatWord)
            return 1;
        // All 18 words are equal.
        return 0;
    }

    @Override
    public FieldInteger copy() {
        // The copy keeps only the 17 low words; word 17 is zero in the new element.
        return copy2();
    }

    @Override
    public FieldInteger halveCopy() {
        // Returns the words 17 to 33 of this element as a new value, so it needs a 34-word element
        // such as a product or square.
        return highPart();
    }

    @Override
    public FieldInteger negateCopy() {
        // Returns a new element holding only this element's word 17.
        return highLimb();
    }

    @Override
    public FieldInteger doubleCopy() {
        // Left shift by one bit into a fresh 18-word element.
        return doubled();
    }

    @Override
    public FieldInteger shiftLeftCopy(int offset) {
        // offset must be from 1 to 31 bits, as shiftLeftInto requires.
        return shiftLeft(offset);
    }

    @Override
    public FieldInteger squareCopy() {
        // Fresh 34-word square; this element is unchanged.
        return squared();
    }

    @Override
    public FieldInteger square() {
        // Squares in place and returns this same element, now backed by a 34-entry array.
        return squareAssign();
    }

    @Override
    public FieldInteger multiplyByOperand(FieldOperand operand) {
        // Fresh 34-word product of the 17 low words of both operands.
        return multiply(operand);
    }

    @Override
    public FieldInteger subtractCopy(FieldInteger operand) {
        // The result carries its own borrow flag, set when operand is larger.
        return subtract(operand);
    }

    @Override
    public FieldInteger addCopy(FieldInteger operand) {
        // Fresh 18-word sum; any carry beyond word 17 is lost.
        return add(operand);
    }

    @Override
    public FieldInteger multiplyCopy(FieldInteger operand) {
        // Returns this element after addInPlace3 has changed it, not a new one. Both operands need
        // 34 entries.
        return addInPlace3(operand);
    }

    @Override
    public int compareTo(Object operand) {
        // The argument must be a FieldInteger, otherwise a ClassCastException is thrown. The
        // ordering covers words 0 to 17 only.
        return compareWith((FieldInteger) operand);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns the same 17-word copy as copy, not a copy of the whole array. The words array is
        // never shared with the clone.
        return copy2();
    }

}
