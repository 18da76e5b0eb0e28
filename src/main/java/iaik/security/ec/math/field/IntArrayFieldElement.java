/*
 * Implements unsigned multi-word integer arithmetic on little-endian arrays of 32-bit words held
 * in the inherited words field. Word 0 is least significant, and each int is read as unsigned by
 * masking with 0xFFFFFFFFL. Values normally take 20 words, but multiplyInto and squareInto replace
 * the array with a 38-word full product, and addInPlace4, reverseSubtractInPlace, upperWords2 and
 * setSmallValue read or write words up to index 37, so they expect that wider array. Many
 * operations come in groups: a private static worker that writes into a result object, an in-place
 * wrapper that passes this as the result, and a method that allocates a fresh 20-word result; the
 * overridden FieldInteger methods at the end delegate to these. A result may be the same object as
 * an operand, because each worker either orders its reads and writes so no word is overwritten
 * before its last read, or builds the result in a new array.
 */
package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Package-private and final; besides the inherited words array, the only inherited state this
 * class writes is the borrow flag set by subtraction.
 */
final class IntArrayFieldElement extends FieldInteger {

    /**
     * Stores the given array itself, not a copy, so later changes through either reference show in
     * both; the methods here index words 0..19, so the array needs at least 20 entries.
     */
    IntArrayFieldElement(int[] data) {
        super.words = data;
    }

    IntArrayFieldElement(BigInteger bigInt) {
        super();
        // A zero BigInteger gets a fresh all-zero 20-word array; any other value goes through the
        // inherited fromBytes with the big-endian two's-complement bytes that
        // BigInteger.toByteArray produces.
        this.words = bigInt.signum() == 0 ? new int[20] : fromBytes(bigInt.toByteArray());
    }

    IntArrayFieldElement(byte[] bytes) {
        super();
        // Converts through the inherited fromBytes, with no zero shortcut as in the BigInteger
        // constructor.
        this.words = fromBytes(bytes);
    }

    /**
     * Leaves words unset; multiplyNew and squareNew use it because multiplyInto and squareInto
     * assign a freshly built array.
     */
    private IntArrayFieldElement() {}

    /**
     * Reports the standard width of 20 words, though products built by multiplyInto and squareInto
     * hold 38.
     */
    @Override
    public int computeWordCount() {
        return 20;
    }

    // Adds the operand and keeps only the upper part of the sum: words 19..37 of the sum go to words 0..18,
    // the final carry to word 19.
    public IntArrayFieldElement addInPlace4(FieldInteger other) {
        // Reads words 0..37 of both arrays, so both must be 38-word values such as the products
        // from multiplyInto or squareInto; a 20-word operand raises
        // ArrayIndexOutOfBoundsException.
        int[] operand = other.words;
        // Words 0..18 only feed the carry: each step keeps just the bits above 32 and stores
        // nothing, since those words of the sum are dropped. Each masked word is below 2^32, so
        // carry plus two words stays under 2^34 and the long never overflows.
        long carry = (((long) words[0] & 0xFFFFFFFFL) + ((long) operand[0] & 0xFFFFFFFFL)) >>> 32;
        carry = (carry + (((long) words[1] & 0xFFFFFFFFL) + ((long) operand[1] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[2] & 0xFFFFFFFFL) + ((long) operand[2] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[3] & 0xFFFFFFFFL) + ((long) operand[3] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[4] & 0xFFFFFFFFL) + ((long) operand[4] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[5] & 0xFFFFFFFFL) + ((long) operand[5] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[6] & 0xFFFFFFFFL) + ((long) operand[6] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[7] & 0xFFFFFFFFL) + ((long) operand[7] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[8] & 0xFFFFFFFFL) + ((long) operand[8] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[9] & 0xFFFFFFFFL) + ((long) operand[9] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[10] & 0xFFFFFFFFL) + ((long) operand[10] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[11] & 0xFFFFFFFFL) + ((long) operand[11] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[12] & 0xFFFFFFFFL) + ((long) operand[12] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[13] & 0xFFFFFFFFL) + ((long) operand[13] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[14] & 0xFFFFFFFFL) + ((long) operand[14] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[15] & 0xFFFFFFFFL) + ((long) operand[15] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[16] & 0xFFFFFFFFL) + ((long) operand[16] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[17] & 0xFFFFFFFFL) + ((long) operand[17] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[18] & 0xFFFFFFFFL) + ((long) operand[18] & 0xFFFFFFFFL))) >>> 32;
        // No shift here: this is word 19 of the sum, which becomes word 0 of the result, and its
        // carry-out is taken on the next line.
        carry = carry + (((long) words[19] & 0xFFFFFFFFL) + ((long) operand[19] & 0xFFFFFFFFL));
        words[0] = (int) carry;
        carry = (carry >>> 32) + (((long) words[20] & 0xFFFFFFFFL) + ((long) operand[20] & 0xFFFFFFFFL));
        words[1] = (int) carry;
        carry = (carry >>> 32) + (((long) words[21] & 0xFFFFFFFFL) + ((long) operand[21] & 0xFFFFFFFFL));
        words[2] = (int) carry;
        carry = (carry >>> 32) + (((long) words[22] & 0xFFFFFFFFL) + ((long) operand[22] & 0xFFFFFFFFL));
        words[3] = (int) carry;
        carry = (carry >>> 32) + (((long) words[23] & 0xFFFFFFFFL) + ((long) operand[23] & 0xFFFFFFFFL));
        words[4] = (int) carry;
        carry = (carry >>> 32) + (((long) words[24] & 0xFFFFFFFFL) + ((long) operand[24] & 0xFFFFFFFFL));
        words[5] = (int) carry;
        carry = (carry >>> 32) + (((long) words[25] & 0xFFFFFFFFL) + ((long) operand[25] & 0xFFFFFFFFL));
        words[6] = (int) carry;
        carry = (carry >>> 32) + (((long) words[26] & 0xFFFFFFFFL) + ((long) operand[26] & 0xFFFFFFFFL));
        words[7] = (int) carry;
        carry = (carry >>> 32) + (((long) words[27] & 0xFFFFFFFFL) + ((long) operand[27] & 0xFFFFFFFFL));
        words[8] = (int) carry;
        carry = (carry >>> 32) + (((long) words[28] & 0xFFFFFFFFL) + ((long) operand[28] & 0xFFFFFFFFL));
        words[9] = (int) carry;
        carry = (carry >>> 32) + (((long) words[29] & 0xFFFFFFFFL) + ((long) operand[29] & 0xFFFFFFFFL));
        words[10] = (int) carry;
        carry = (carry >>> 32) + (((long) words[30] & 0xFFFFFFFFL) + ((long) operand[30] & 0xFFFFFFFFL));
        words[11] = (int) carry;
        carry = (carry >>> 32) + (((long) words[31] & 0xFFFFFFFFL) + ((long) operand[31] & 0xFFFFFFFFL));
        words[12] = (int) carry;
        carry = (carry >>> 32) + (((long) words[32] & 0xFFFFFFFFL) + ((long) operand[32] & 0xFFFFFFFFL));
        words[13] = (int) carry;
        carry = (carry >>> 32) + (((long) words[33] & 0xFFFFFFFFL) + ((long) operand[33] & 0xFFFFFFFFL));
        words[14] = (int) carry;
        carry = (carry >>> 32) + (((long) words[34] & 0xFFFFFFFFL) + ((long) operand[34] & 0xFFFFFFFFL));
        words[15] = (int) carry;
        carry = (carry >>> 32) + (((long) words[35] & 0xFFFFFFFFL) + ((long) operand[35] & 0xFFFFFFFFL));
        words[16] = (int) carry;
        carry = (carry >>> 32) + (((long) words[36] & 0xFFFFFFFFL) + ((long) operand[36] & 0xFFFFFFFFL));
        words[17] = (int) carry;
        carry = (carry >>> 32) + (((long) words[37] & 0xFFFFFFFFL) + ((long) operand[37] & 0xFFFFFFFFL));
        words[18] = (int) carry;
        // The carry out of word 37 becomes word 19, so words 0..19 now hold the sum divided by
        // 2^608 (19 words of 32 bits), rounded down; words 20 and above keep their old values.
        words[19] = (int) (carry >>> 32);
        return this;
    }

    // Adds the low 19 words of the operand and keeps only the upper part of the sum: words 19..37 of the sum
    // go to words 0..18, the final carry to word 19.
    @Override
    public void reverseSubtractInPlace(FieldInteger other) {
        // Only words 0..18 of the operand are read, and all of them only for the carry into word
        // 19; this element must still hold 38 words, because its words 19..37 are read.
        int[] operand = other.words;
        long carry = (((long) words[0] & 0xFFFFFFFFL) + ((long) operand[0] & 0xFFFFFFFFL)) >>> 32;
        carry = (carry + (((long) words[1] & 0xFFFFFFFFL) + ((long) operand[1] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[2] & 0xFFFFFFFFL) + ((long) operand[2] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[3] & 0xFFFFFFFFL) + ((long) operand[3] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[4] & 0xFFFFFFFFL) + ((long) operand[4] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[5] & 0xFFFFFFFFL) + ((long) operand[5] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[6] & 0xFFFFFFFFL) + ((long) operand[6] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[7] & 0xFFFFFFFFL) + ((long) operand[7] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[8] & 0xFFFFFFFFL) + ((long) operand[8] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[9] & 0xFFFFFFFFL) + ((long) operand[9] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[10] & 0xFFFFFFFFL) + ((long) operand[10] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[11] & 0xFFFFFFFFL) + ((long) operand[11] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[12] & 0xFFFFFFFFL) + ((long) operand[12] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[13] & 0xFFFFFFFFL) + ((long) operand[13] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[14] & 0xFFFFFFFFL) + ((long) operand[14] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[15] & 0xFFFFFFFFL) + ((long) operand[15] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[16] & 0xFFFFFFFFL) + ((long) operand[16] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[17] & 0xFFFFFFFFL) + ((long) operand[17] & 0xFFFFFFFFL))) >>> 32;
        carry = (carry + (((long) words[18] & 0xFFFFFFFFL) + ((long) operand[18] & 0xFFFFFFFFL))) >>> 32;
        // From word 19 upward only this element's words are added, so the result is floor((this +
        // (operand mod 2^608)) / 2^608).
        carry = carry + ((long) words[19] & 0xFFFFFFFFL);
        words[0] = (int) carry;
        carry = (carry >>> 32) + ((long) words[20] & 0xFFFFFFFFL);
        words[1] = (int) carry;
        carry = (carry >>> 32) + ((long) words[21] & 0xFFFFFFFFL);
        words[2] = (int) carry;
        carry = (carry >>> 32) + ((long) words[22] & 0xFFFFFFFFL);
        words[3] = (int) carry;
        carry = (carry >>> 32) + ((long) words[23] & 0xFFFFFFFFL);
        words[4] = (int) carry;
        carry = (carry >>> 32) + ((long) words[24] & 0xFFFFFFFFL);
        words[5] = (int) carry;
        carry = (carry >>> 32) + ((long) words[25] & 0xFFFFFFFFL);
        words[6] = (int) carry;
        carry = (carry >>> 32) + ((long) words[26] & 0xFFFFFFFFL);
        words[7] = (int) carry;
        carry = (carry >>> 32) + ((long) words[27] & 0xFFFFFFFFL);
        words[8] = (int) carry;
        carry = (carry >>> 32) + ((long) words[28] & 0xFFFFFFFFL);
        words[9] = (int) carry;
        carry = (carry >>> 32) + ((long) words[29] & 0xFFFFFFFFL);
        words[10] = (int) carry;
        carry = (carry >>> 32) + ((long) words[30] & 0xFFFFFFFFL);
        words[11] = (int) carry;
        carry = (carry >>> 32) + ((long) words[31] & 0xFFFFFFFFL);
        words[12] = (int) carry;
        carry = (carry >>> 32) + ((long) words[32] & 0xFFFFFFFFL);
        words[13] = (int) carry;
        carry = (carry >>> 32) + ((long) words[33] & 0xFFFFFFFFL);
        words[14] = (int) carry;
        carry = (carry >>> 32) + ((long) words[34] & 0xFFFFFFFFL);
        words[15] = (int) carry;
        carry = (carry >>> 32) + ((long) words[35] & 0xFFFFFFFFL);
        words[16] = (int) carry;
        carry = (carry >>> 32) + ((long) words[36] & 0xFFFFFFFFL);
        words[17] = (int) carry;
        carry = (carry >>> 32) + ((long) words[37] & 0xFFFFFFFFL);
        words[18] = (int) carry;
        // The carry out of word 37 lands in word 19; words 20 and above keep their old values.
        words[19] = (int) (carry >>> 32);
    }

    /**
     * Adds words 0..19 of the two arguments into result. Each index is read from both arguments
     * before the same index of result is written, and no lower index is read afterwards, so result
     * may be one of the arguments.
     */
    private static void addInto(IntArrayFieldElement result, FieldInteger arg1, FieldInteger arg2) {
        int[] resultWords = result.words;
        int[] leftOperand = arg1.words;
        int[] rightOperand = arg2.words;
        // Each step adds two unsigned words and the previous carry of 0 or 1, at most 2^33 - 1, so
        // the long holds it; the low 32 bits are stored and the bits above become the next carry.
        long carry = ((long) leftOperand[0] & 0xFFFFFFFFL) + ((long) rightOperand[0] & 0xFFFFFFFFL);
        resultWords[0] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[1] & 0xFFFFFFFFL) + ((long) rightOperand[1] & 0xFFFFFFFFL));
        resultWords[1] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[2] & 0xFFFFFFFFL) + ((long) rightOperand[2] & 0xFFFFFFFFL));
        resultWords[2] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[3] & 0xFFFFFFFFL) + ((long) rightOperand[3] & 0xFFFFFFFFL));
        resultWords[3] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[4] & 0xFFFFFFFFL) + ((long) rightOperand[4] & 0xFFFFFFFFL));
        resultWords[4] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[5] & 0xFFFFFFFFL) + ((long) rightOperand[5] & 0xFFFFFFFFL));
        resultWords[5] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[6] & 0xFFFFFFFFL) + ((long) rightOperand[6] & 0xFFFFFFFFL));
        resultWords[6] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[7] & 0xFFFFFFFFL) + ((long) rightOperand[7] & 0xFFFFFFFFL));
        resultWords[7] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[8] & 0xFFFFFFFFL) + ((long) rightOperand[8] & 0xFFFFFFFFL));
        resultWords[8] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[9] & 0xFFFFFFFFL) + ((long) rightOperand[9] & 0xFFFFFFFFL));
        resultWords[9] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[10] & 0xFFFFFFFFL) + ((long) rightOperand[10] & 0xFFFFFFFFL));
        resultWords[10] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[11] & 0xFFFFFFFFL) + ((long) rightOperand[11] & 0xFFFFFFFFL));
        resultWords[11] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[12] & 0xFFFFFFFFL) + ((long) rightOperand[12] & 0xFFFFFFFFL));
        resultWords[12] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[13] & 0xFFFFFFFFL) + ((long) rightOperand[13] & 0xFFFFFFFFL));
        resultWords[13] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[14] & 0xFFFFFFFFL) + ((long) rightOperand[14] & 0xFFFFFFFFL));
        resultWords[14] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[15] & 0xFFFFFFFFL) + ((long) rightOperand[15] & 0xFFFFFFFFL));
        resultWords[15] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[16] & 0xFFFFFFFFL) + ((long) rightOperand[16] & 0xFFFFFFFFL));
        resultWords[16] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[17] & 0xFFFFFFFFL) + ((long) rightOperand[17] & 0xFFFFFFFFL));
        resultWords[17] = (int) carry;
        carry = (carry >>> 32) + (((long) leftOperand[18] & 0xFFFFFFFFL) + ((long) rightOperand[18] & 0xFFFFFFFFL));
        resultWords[18] = (int) carry;
        // Word 19 takes the low 32 bits of its sum, and any carry out of it is dropped, so the sum
        // is taken modulo 2^640.
        resultWords[19] = (int) ((carry >>> 32)
                + (((long) leftOperand[19] & 0xFFFFFFFFL) + ((long) rightOperand[19] & 0xFFFFFFFFL)));
    }

    public IntArrayFieldElement addNew(FieldInteger other) {
        IntArrayFieldElement result = new IntArrayFieldElement(new int[20]);
        addInto(result, this, other);
        return result;
    }

    @Override
    public void addInPlace(FieldInteger other) {
        addInto(this, this, other);
    }

    /**
     * Subtracts arg2 from arg1 over words 0..19, carrying the borrow as a signed long, then
     * records in result.borrow whether the difference went below zero. It uses the same
     * read-before-write order as addInto, so result may be one of the arguments.
     */
    private static void subtractInto(IntArrayFieldElement result, FieldInteger arg1, FieldInteger arg2) {
        int[] resultWords = result.words;
        int[] leftOperand = arg1.words;
        int[] rightOperand = arg2.words;
        long sum = ((long) leftOperand[0] & 0xFFFFFFFFL) - ((long) rightOperand[0] & 0xFFFFFFFFL);
        resultWords[0] = (int) sum;
        // The arithmetic shift keeps the sign, so a negative step passes -1 into the next word as
        // a borrow and a non-negative one passes 0; each step then lies between -2^32 and 2^32 -
        // 1.
        sum = (sum >> 32) + (((long) leftOperand[1] & 0xFFFFFFFFL) - ((long) rightOperand[1] & 0xFFFFFFFFL));
        resultWords[1] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[2] & 0xFFFFFFFFL) - ((long) rightOperand[2] & 0xFFFFFFFFL));
        resultWords[2] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[3] & 0xFFFFFFFFL) - ((long) rightOperand[3] & 0xFFFFFFFFL));
        resultWords[3] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[4] & 0xFFFFFFFFL) - ((long) rightOperand[4] & 0xFFFFFFFFL));
        resultWords[4] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[5] & 0xFFFFFFFFL) - ((long) rightOperand[5] & 0xFFFFFFFFL));
        resultWords[5] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[6] & 0xFFFFFFFFL) - ((long) rightOperand[6] & 0xFFFFFFFFL));
        resultWords[6] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[7] & 0xFFFFFFFFL) - ((long) rightOperand[7] & 0xFFFFFFFFL));
        resultWords[7] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[8] & 0xFFFFFFFFL) - ((long) rightOperand[8] & 0xFFFFFFFFL));
        resultWords[8] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[9] & 0xFFFFFFFFL) - ((long) rightOperand[9] & 0xFFFFFFFFL));
        resultWords[9] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[10] & 0xFFFFFFFFL) - ((long) rightOperand[10] & 0xFFFFFFFFL));
        resultWords[10] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[11] & 0xFFFFFFFFL) - ((long) rightOperand[11] & 0xFFFFFFFFL));
        resultWords[11] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[12] & 0xFFFFFFFFL) - ((long) rightOperand[12] & 0xFFFFFFFFL));
        resultWords[12] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[13] & 0xFFFFFFFFL) - ((long) rightOperand[13] & 0xFFFFFFFFL));
        resultWords[13] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[14] & 0xFFFFFFFFL) - ((long) rightOperand[14] & 0xFFFFFFFFL));
        resultWords[14] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[15] & 0xFFFFFFFFL) - ((long) rightOperand[15] & 0xFFFFFFFFL));
        resultWords[15] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[16] & 0xFFFFFFFFL) - ((long) rightOperand[16] & 0xFFFFFFFFL));
        resultWords[16] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[17] & 0xFFFFFFFFL) - ((long) rightOperand[17] & 0xFFFFFFFFL));
        resultWords[17] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[18] & 0xFFFFFFFFL) - ((long) rightOperand[18] & 0xFFFFFFFFL));
        resultWords[18] = (int) sum;
        sum = (sum >> 32) + (((long) leftOperand[19] & 0xFFFFFFFFL) - ((long) rightOperand[19] & 0xFFFFFFFFL));
        resultWords[19] = (int) sum;
        // Example: 0 minus 1 gives sum -1 at word 0, stored as 0xFFFFFFFF. The -1 borrow then
        // makes every higher word 0xFFFFFFFF as well, and the final sum is -1, so borrow becomes
        // true and the words hold 2^640 - 1, the difference modulo 2^640.
        result.borrow = sum < 0L;
    }

    /**
     * Writes the difference back into this array and sets this.borrow.
     */
    @Override
    public void subtractInPlace(FieldInteger other) {
        subtractInto(this, this, other);
    }

    /**
     * Allocates a 20-word result so this and other stay unchanged; the borrow flag is set on the
     * returned object.
     */
    public IntArrayFieldElement subtractNew(FieldInteger other) {
        IntArrayFieldElement result = new IntArrayFieldElement(new int[20]);
        subtractInto(result, this, other);
        return result;
    }

    /**
     * Adds rightInt times words 0..18 of leftOperand into result starting at index pos, and stores
     * the final carry at result[pos + 19]. That top word is assigned rather than added because,
     * when rows run with pos 0, 1, 2 and so on, the previous row's highest write was pos + 18, so
     * index pos + 19 still holds zero.
     */
    private static void mulAddRow(int[] result, int[] leftOperand, long rightInt, int pos) {
        long product = 0L;
        // Bound per step: an existing word, a 32-by-32 product and a carry, each at most 2^32 - 1,
        // total at most (2^32 - 1)(2^32 + 1) = 2^64 - 1. That fits in the long read as unsigned,
        // which is why the carry is taken with >>> and not >>.
        product += ((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[0] & 0xFFFFFFFFL);
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[1] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[2] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[3] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[4] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[5] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[6] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[7] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[8] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[9] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[10] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[11] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[12] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[13] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[14] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[15] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[16] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[17] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        product = (product >>> 32)
                + (((long) result[pos] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[18] & 0xFFFFFFFFL));
        result[pos++] = (int) product;
        result[pos] = (int) (product >>> 32);
    }

    /**
     * Forms the schoolbook product of words 0..18 of both arguments in a fresh 38-word array,
     * which then replaces product.words; word 19 of either argument is not read. Because the
     * result is built in a new array, product may be arg1 or arg2. After the call the element
     * holds 38 words, the width that addInPlace4 and upperWords2 read.
     */
    private static void multiplyInto(IntArrayFieldElement product, IntArrayFieldElement arg1,
            IntArrayFieldElement arg2) {
        int[] result = new int[38];
        int[] leftOperand = arg1.words;
        int[] rightOperand = arg2.words;
        // Row i adds arg2 times word i of arg1 at offset i, so rows must run with increasing pos
        // for the top-word assignment in mulAddRow to land on still-zero entries.
        mulAddRow(result, rightOperand, (long) leftOperand[0] & 0xFFFFFFFFL, 0);
        mulAddRow(result, rightOperand, (long) leftOperand[1] & 0xFFFFFFFFL, 1);
        mulAddRow(result, rightOperand, (long) leftOperand[2] & 0xFFFFFFFFL, 2);
        mulAddRow(result, rightOperand, (long) leftOperand[3] & 0xFFFFFFFFL, 3);
        mulAddRow(result, rightOperand, (long) leftOperand[4] & 0xFFFFFFFFL, 4);
        mulAddRow(result, rightOperand, (long) leftOperand[5] & 0xFFFFFFFFL, 5);
        mulAddRow(result, rightOperand, (long) leftOperand[6] & 0xFFFFFFFFL, 6);
        mulAddRow(result, rightOperand, (long) leftOperand[7] & 0xFFFFFFFFL, 7);
        mulAddRow(result, rightOperand, (long) leftOperand[8] & 0xFFFFFFFFL, 8);
        mulAddRow(result, rightOperand, (long) leftOperand[9] & 0xFFFFFFFFL, 9);
        mulAddRow(result, rightOperand, (long) leftOperand[10] & 0xFFFFFFFFL, 10);
        mulAddRow(result, rightOperand, (long) leftOperand[11] & 0xFFFFFFFFL, 11);
        mulAddRow(result, rightOperand, (long) leftOperand[12] & 0xFFFFFFFFL, 12);
        mulAddRow(result, rightOperand, (long) leftOperand[13] & 0xFFFFFFFFL, 13);
        mulAddRow(result, rightOperand, (long) leftOperand[14] & 0xFFFFFFFFL, 14);
        mulAddRow(result, rightOperand, (long) leftOperand[15] & 0xFFFFFFFFL, 15);
        mulAddRow(result, rightOperand, (long) leftOperand[16] & 0xFFFFFFFFL, 16);
        mulAddRow(result, rightOperand, (long) leftOperand[17] & 0xFFFFFFFFL, 17);
        mulAddRow(result, rightOperand, (long) leftOperand[18] & 0xFFFFFFFFL, 18);
        product.words = result;
    }

    /**
     * other must be an IntArrayFieldElement; any other FieldInteger fails the cast with
     * ClassCastException.
     */
    @Override
    public void multiplyInPlace(FieldInteger other) {
        IntArrayFieldElement product = this;
        IntArrayFieldElement arg1 = this;
        IntArrayFieldElement arg2 = (IntArrayFieldElement) other;
        multiplyInto(product, arg1, arg2);
    }

    public IntArrayFieldElement multiplyNew(FieldOperand operand) {
        // The element starts without an array, and multiplyInto gives it the 38-word product; the
        // cast on operand throws ClassCastException for other FieldOperand types.
        IntArrayFieldElement product = new IntArrayFieldElement();
        multiplyInto(product, this, (IntArrayFieldElement) operand);
        return product;
    }

    /**
     * Adds rightInt times words pos+1..18 of leftOperand into result at index pos + i, which is
     * the cross product of word pos with each higher word, then assigns the final carry to
     * result[pos + 19]. With rightInt equal to word pos, each off-diagonal product is collected
     * once.
     */
    private static void mulAddRowTail(int[] result, int[] leftOperand, long rightInt, int pos) {
        long product = 0L;
        // For pos 18 the loop is empty and only a zero carry would be stored, which is why
        // squareInto stops at row 17.
        for (int i = pos + 1; i < 19; i++) {
            product += ((long) result[pos + i] & 0xFFFFFFFFL) + rightInt * ((long) leftOperand[i] & 0xFFFFFFFFL);
            result[pos + i] = (int) product;
            product = (product >>> 32);
        }
        // As in mulAddRow, index pos + 19 lies above every index the earlier rows wrote, so
        // assignment is enough.
        result[pos + 19] = (int) product;
    }

    /**
     * Squares words 0..18 of arg1 into a fresh 38-word array that replaces product.words. The
     * cross products a_i*a_j with i < j are summed once by mulAddRowTail. The second loop then
     * doubles that sum with a one-bit left shift and adds each a_i^2 at word 2i. This gives the
     * full square with 190 word multiplications instead of the 361 that multiplyInto uses.
     */
    private static void squareInto(IntArrayFieldElement product, IntArrayFieldElement arg1) {
        int[] leftOperand = arg1.words;
        int[] result = new int[38];
        mulAddRowTail(result, leftOperand, (long) leftOperand[0] & 0xFFFFFFFFL, 0);
        mulAddRowTail(result, leftOperand, (long) leftOperand[1] & 0xFFFFFFFFL, 1);
        mulAddRowTail(result, leftOperand, (long) leftOperand[2] & 0xFFFFFFFFL, 2);
        mulAddRowTail(result, leftOperand, (long) leftOperand[3] & 0xFFFFFFFFL, 3);
        mulAddRowTail(result, leftOperand, (long) leftOperand[4] & 0xFFFFFFFFL, 4);
        mulAddRowTail(result, leftOperand, (long) leftOperand[5] & 0xFFFFFFFFL, 5);
        mulAddRowTail(result, leftOperand, (long) leftOperand[6] & 0xFFFFFFFFL, 6);
        mulAddRowTail(result, leftOperand, (long) leftOperand[7] & 0xFFFFFFFFL, 7);
        mulAddRowTail(result, leftOperand, (long) leftOperand[8] & 0xFFFFFFFFL, 8);
        mulAddRowTail(result, leftOperand, (long) leftOperand[9] & 0xFFFFFFFFL, 9);
        mulAddRowTail(result, leftOperand, (long) leftOperand[10] & 0xFFFFFFFFL, 10);
        mulAddRowTail(result, leftOperand, (long) leftOperand[11] & 0xFFFFFFFFL, 11);
        mulAddRowTail(result, leftOperand, (long) leftOperand[12] & 0xFFFFFFFFL, 12);
        mulAddRowTail(result, leftOperand, (long) leftOperand[13] & 0xFFFFFFFFL, 13);
        mulAddRowTail(result, leftOperand, (long) leftOperand[14] & 0xFFFFFFFFL, 14);
        mulAddRowTail(result, leftOperand, (long) leftOperand[15] & 0xFFFFFFFFL, 15);
        mulAddRowTail(result, leftOperand, (long) leftOperand[16] & 0xFFFFFFFFL, 16);
        // Row 18 is left out because word 18 has no higher word to pair with.
        mulAddRowTail(result, leftOperand, (long) leftOperand[17] & 0xFFFFFFFFL, 17);

        // double the cross products and add the squares of the diagonal
        long carry = 0L;
        // bit carries the top bit shifted out of the previous word into the next; it starts at 0,
        // so word 0 gets no bit from below.
        int bit = 0;
        for (int i = 0; i < 19; i++) {
            long arg = (long) leftOperand[i] & 0xFFFFFFFFL;
            // On entry, bit holds the whole odd word from the last iteration (set at the end of
            // the loop), so >>> 31 extracts its top bit; on the first pass 0 >>> 31 is 0.
            bit = (bit >>> 31);
            int res = result[(i << 1)];
            // Doubles the even word by shifting it left one, ORing in the incoming bit and masking
            // to 32 bits. carry is below 2^32 after each shift, so carry + a_i^2 + this word is at
            // most (2^32-1)^2 + 2(2^32-1) = 2^64 - 1 and fits when read as unsigned.
            carry += arg * arg + ((((long) res << 1) | (long) bit) & 0xFFFFFFFFL);
            result[(i << 1)] = (int) carry;
            carry >>>= 32;

            // Here the top bit is extracted at once, unlike at the loop end, because the odd word
            // uses it right away.
            bit = res >>> 31;

            res = result[(i << 1) + 1];
            // The odd word receives no square term, only its doubled value and the carry.
            carry += ((((long) res << 1) | (long) bit) & 0xFFFFFFFFL);
            result[(i << 1) + 1] = (int) carry;
            carry >>>= 32;

            // the top bit of this word is shifted into the next even word
            bit = res;
        }

        // The carry left after word 37 is zero, since the square of a 608-bit value fits in the
        // 1216 bits of 38 words.
        product.words = result;
    }

    /**
     * Replaces this element's array with the 38-word square and returns this.
     */
    public IntArrayFieldElement squareAssign() {
        IntArrayFieldElement product = this;
        IntArrayFieldElement arg1 = this;
        squareInto(product, arg1);
        return this;
    }

    /**
     * Leaves this unchanged and returns a new element holding the 38-word square.
     */
    public IntArrayFieldElement squareNew() {
        IntArrayFieldElement product = new IntArrayFieldElement();
        squareInto(product, this);
        return product;
    }

    /**
     * Not supported by this representation; every call throws UnsupportedOperationException.
     */
    @Override
    public FieldInteger multiplyAddCopy(long value, FieldInteger elementToAdd) {
        throw new UnsupportedOperationException();
    }

    /**
     * True when word 0 is 1 and words 1..18 are 0; word 19 and any words above it are not
     * examined.
     */
    @Override
    public boolean isOne() {
        return words[0] == 1 && words[1] == 0 && words[2] == 0 && words[3] == 0 && words[4] == 0 && words[5] == 0
                && words[6] == 0 && words[7] == 0 && words[8] == 0 && words[9] == 0 && words[10] == 0 && words[11] == 0
                && words[12] == 0 && words[13] == 0 && words[14] == 0 && words[15] == 0 && words[16] == 0 && words[17] == 0
                && words[18] == 0;
    }

    /**
     * True when words 0..18 are all 0; word 19 and any higher words are not examined, so a value
     * with only word 19 set also counts as zero.
     */
    @Override
    public boolean isZero() {
        return words[0] == 0 && words[1] == 0 && words[2] == 0 && words[3] == 0 && words[4] == 0 && words[5] == 0
                && words[6] == 0 && words[7] == 0 && words[8] == 0 && words[9] == 0 && words[10] == 0 && words[11] == 0
                && words[12] == 0 && words[13] == 0 && words[14] == 0 && words[15] == 0 && words[16] == 0 && words[17] == 0
                && words[18] == 0;
    }

    /**
     * Shifts words 0..18 of operand left by shift bits into words 0..19 of result; operand's word
     * 19 is not read, and result word 19 receives the bits pushed out of word 18. It works for
     * shift 1..31, because Java uses only the low five bits of an int shift distance, so a
     * remainingBits of 32 would act as 0.
     */
    private static void shiftLeftInto(IntArrayFieldElement result, IntArrayFieldElement operand, int shift) {
        int[] resultWords = result.words;
        int[] operandWords = operand.words;
        int remainingBits = 32 - shift;
        // Words are written from the top down: word i reads operand words i and i - 1, and i - 1
        // is written only later, so result may be operand. Example: shift 4 with word 18 =
        // 0xF0000000 gives word 19 = 0xF.
        resultWords[19] = operandWords[18] >>> remainingBits;
        resultWords[18] = operandWords[18] << shift | operandWords[17] >>> remainingBits;
        resultWords[17] = operandWords[17] << shift | operandWords[16] >>> remainingBits;
        resultWords[16] = operandWords[16] << shift | operandWords[15] >>> remainingBits;
        resultWords[15] = operandWords[15] << shift | operandWords[14] >>> remainingBits;
        resultWords[14] = operandWords[14] << shift | operandWords[13] >>> remainingBits;
        resultWords[13] = operandWords[13] << shift | operandWords[12] >>> remainingBits;
        resultWords[12] = operandWords[12] << shift | operandWords[11] >>> remainingBits;
        resultWords[11] = operandWords[11] << shift | operandWords[10] >>> remainingBits;
        resultWords[10] = operandWords[10] << shift | operandWords[9] >>> remainingBits;
        resultWords[9] = operandWords[9] << shift | operandWords[8] >>> remainingBits;
        resultWords[8] = operandWords[8] << shift | operandWords[7] >>> remainingBits;
        resultWords[7] = operandWords[7] << shift | operandWords[6] >>> remainingBits;
        resultWords[6] = operandWords[6] << shift | operandWords[5] >>> remainingBits;
        resultWords[5] = operandWords[5] << shift | operandWords[4] >>> remainingBits;
        resultWords[4] = operandWords[4] << shift | operandWords[3] >>> remainingBits;
        resultWords[3] = operandWords[3] << shift | operandWords[2] >>> remainingBits;
        resultWords[2] = operandWords[2] << shift | operandWords[1] >>> remainingBits;
        resultWords[1] = operandWords[1] << shift | operandWords[0] >>> remainingBits;
        resultWords[0] = operandWords[0] << shift;
    }

    /**
     * Shifts this element in place; shiftLeftInto gives the allowed shift range.
     */
    @Override
    public void shiftLeftInPlace(int shift) {
        IntArrayFieldElement arg1 = this;
        IntArrayFieldElement arg2 = this;
        shiftLeftInto(arg1, arg2, shift);
    }

    /**
     * Returns the shifted value in a new 20-word element and leaves this unchanged.
     */
    public IntArrayFieldElement shiftLeftNew(int shift) {
        IntArrayFieldElement result = new IntArrayFieldElement(new int[20]);
        shiftLeftInto(result, this, shift);
        return result;
    }

    /**
     * Shifts words 0..18 left in place by value bits across a 38-word array. Words 20..37 are
     * cleared first. The block of words 0..18 then moves up by value >>> 5 whole words plus the
     * bit count that BIT_INDEX_MASK selects, and the vacated low words are zeroed. Writes reach
     * index 19 + (value >>> 5), so the array needs 38 words and value >>> 5 may be at most 18.
     */
    @Override
    public void setSmallValue(int value) {
        // Example: value 70 gives wordShift 2, so the block lands at words 2..20, or 2..21 when
        // there are leftover bits, and words 0 and 1 are cleared.
        int wordShift = (value >>> 5);
        int remainingBits = (value & BIT_INDEX_MASK);

        // Clearing comes before the copy so that any word above the shifted block reads as zero;
        // the copy reads only words 0..18, which this clearing does not touch.
        words[37] = 0;
        words[36] = 0;
        words[35] = 0;
        words[34] = 0;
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

        // With leftover bits, each source word is spread over two targets. With none, the words
        // are copied whole, which also avoids a shift by 32 that Java would treat as a shift by 0.
        if (remainingBits > 0) {
            int oppositeShift = 32 - remainingBits;
            // Targets are written from the highest down: the write to index k + wordShift reads
            // sources k and k - 1, and every earlier write went to a higher index, so each source
            // is read before it is overwritten.
            words[19 + wordShift] = words[18] >>> oppositeShift;
            words[18 + wordShift] = words[18] << remainingBits | words[17] >>> oppositeShift;
            words[17 + wordShift] = words[17] << remainingBits | words[16] >>> oppositeShift;
            words[16 + wordShift] = words[16] << remainingBits | words[15] >>> oppositeShift;
            words[15 + wordShift] = words[15] << remainingBits | words[14] >>> oppositeShift;
            words[14 + wordShift] = words[14] << remainingBits | words[13] >>> oppositeShift;
            words[13 + wordShift] = words[13] << remainingBits | words[12] >>> oppositeShift;
            words[12 + wordShift] = words[12] << remainingBits | words[11] >>> oppositeShift;
            words[11 + wordShift] = words[11] << remainingBits | words[10] >>> oppositeShift;
            words[10 + wordShift] = words[10] << remainingBits | words[9] >>> oppositeShift;
            words[9 + wordShift] = words[9] << remainingBits | words[8] >>> oppositeShift;
            words[8 + wordShift] = words[8] << remainingBits | words[7] >>> oppositeShift;
            words[7 + wordShift] = words[7] << remainingBits | words[6] >>> oppositeShift;
            words[6 + wordShift] = words[6] << remainingBits | words[5] >>> oppositeShift;
            words[5 + wordShift] = words[5] << remainingBits | words[4] >>> oppositeShift;
            words[4 + wordShift] = words[4] << remainingBits | words[3] >>> oppositeShift;
            words[3 + wordShift] = words[3] << remainingBits | words[2] >>> oppositeShift;
            words[2 + wordShift] = words[2] << remainingBits | words[1] >>> oppositeShift;
            words[1 + wordShift] = words[1] << remainingBits | words[0] >>> oppositeShift;
            words[wordShift] = words[0] << remainingBits;
        } else {
            words[18 + wordShift] = words[18];
            words[17 + wordShift] = words[17];
            words[16 + wordShift] = words[16];
            words[15 + wordShift] = words[15];
            words[14 + wordShift] = words[14];
            words[13 + wordShift] = words[13];
            words[12 + wordShift] = words[12];
            words[11 + wordShift] = words[11];
            words[10 + wordShift] = words[10];
            words[9 + wordShift] = words[9];
            words[8 + wordShift] = words[8];
            words[7 + wordShift] = words[7];
            words[6 + wordShift] = words[6];
            words[5 + wordShift] = words[5];
            words[4 + wordShift] = words[4];
            words[3 + wordShift] = words[3];
            words[2 + wordShift] = words[2];
            words[1 + wordShift] = words[1];
            words[0 + wordShift] = words[0];
        }
        // Zeroes the wordShift low words that the block moved away from; with wordShift 0 nothing
        // is cleared.
        for (int i = 0; i < wordShift; i++) {
            words[i] = 0;
        }
    }

    /**
     * Doubles words 0..18 of operand into words 0..19 of result as a one-bit left shift; operand
     * word 19 is not read. Words are written from the top down, as in shiftLeftInto, so result may
     * be operand.
     */
    private static void doubleInto(IntArrayFieldElement result, IntArrayFieldElement operand) {
        int[] resultWords = result.words;
        int[] operandWords = operand.words;
        // Example: word 18 = 0x80000001 gives word 19 = 1 and contributes 0x00000002 to word 18
        // before the bit from word 17 is ORed in.
        resultWords[19] = operandWords[18] >>> 31;
        resultWords[18] = operandWords[18] << 1 | operandWords[17] >>> 31;
        resultWords[17] = operandWords[17] << 1 | operandWords[16] >>> 31;
        resultWords[16] = operandWords[16] << 1 | operandWords[15] >>> 31;
        resultWords[15] = operandWords[15] << 1 | operandWords[14] >>> 31;
        resultWords[14] = operandWords[14] << 1 | operandWords[13] >>> 31;
        resultWords[13] = operandWords[13] << 1 | operandWords[12] >>> 31;
        resultWords[12] = operandWords[12] << 1 | operandWords[11] >>> 31;
        resultWords[11] = operandWords[11] << 1 | operandWords[10] >>> 31;
        resultWords[10] = operandWords[10] << 1 | operandWords[9] >>> 31;
        resultWords[9] = operandWords[9] << 1 | operandWords[8] >>> 31;
        resultWords[8] = operandWords[8] << 1 | operandWords[7] >>> 31;
        resultWords[7] = operandWords[7] << 1 | operandWords[6] >>> 31;
        resultWords[6] = operandWords[6] << 1 | operandWords[5] >>> 31;
        resultWords[5] = operandWords[5] << 1 | operandWords[4] >>> 31;
        resultWords[4] = operandWords[4] << 1 | operandWords[3] >>> 31;
        resultWords[3] = operandWords[3] << 1 | operandWords[2] >>> 31;
        resultWords[2] = operandWords[2] << 1 | operandWords[1] >>> 31;
        resultWords[1] = operandWords[1] << 1 | operandWords[0] >>> 31;
        resultWords[0] = operandWords[0] << 1;
    }

    @Override
    public void doubleInPlace() {
        IntArrayFieldElement arg1 = this;
        IntArrayFieldElement arg2 = this;
        doubleInto(arg1, arg2);
    }

    /**
     * Returns the doubled value in a new 20-word element and leaves this unchanged.
     */
    public IntArrayFieldElement doubledNew() {
        IntArrayFieldElement result = new IntArrayFieldElement(new int[20]);
        doubleInto(result, this);
        return result;
    }

    /**
     * Moves every word up one place, multiplying words 0..18 by 2^32; the old word 19 is
     * overwritten and word 0 becomes 0. The top-down order copies each word before its own slot is
     * reused.
     */
    @Override
    public void halveInPlace() {
        words[19] = words[18];
        words[18] = words[17];
        words[17] = words[16];
        words[16] = words[15];
        words[15] = words[14];
        words[14] = words[13];
        words[13] = words[12];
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
     * Shifts all 20 words right; for shift 1..31, each word takes its own bits shifted down plus
     * the low bits of the word above, moved to the top.
     */
    @Override
    public void shiftRightBitsInPlace(int shift) {
        int oppositeShift = 32 - (shift & BIT_INDEX_MASK);
        // Words are updated bottom up: word i reads word i + 1, which has not changed yet, so no
        // temporary is needed.
        words[0] = (words[0] >>> shift) | (words[1] << oppositeShift);
        words[1] = (words[1] >>> shift) | (words[2] << oppositeShift);
        words[2] = (words[2] >>> shift) | (words[3] << oppositeShift);
        words[3] = (words[3] >>> shift) | (words[4] << oppositeShift);
        words[4] = (words[4] >>> shift) | (words[5] << oppositeShift);
        words[5] = (words[5] >>> shift) | (words[6] << oppositeShift);
        words[6] = (words[6] >>> shift) | (words[7] << oppositeShift);
        words[7] = (words[7] >>> shift) | (words[8] << oppositeShift);
        words[8] = (words[8] >>> shift) | (words[9] << oppositeShift);
        words[9] = (words[9] >>> shift) | (words[10] << oppositeShift);
        words[10] = (words[10] >>> shift) | (words[11] << oppositeShift);
        words[11] = (words[11] >>> shift) | (words[12] << oppositeShift);
        words[12] = (words[12] >>> shift) | (words[13] << oppositeShift);
        words[13] = (words[13] >>> shift) | (words[14] << oppositeShift);
        words[14] = (words[14] >>> shift) | (words[15] << oppositeShift);
        words[15] = (words[15] >>> shift) | (words[16] << oppositeShift);
        words[16] = (words[16] >>> shift) | (words[17] << oppositeShift);
        words[17] = (words[17] >>> shift) | (words[18] << oppositeShift);
        words[18] = (words[18] >>> shift) | (words[19] << oppositeShift);
        // The top word has no upper neighbour, so zeros enter from above.
        words[19] = (int) (words[19] >>> shift);
    }

    /**
     * Shifts right by one bit over all 20 words, bottom up for the same reason as
     * shiftRightBitsInPlace, and the lowest bit is lost. Example: word 1 = 1 and word 0 = 0 give
     * word 0 = 0x80000000 and word 1 = 0.
     */
    @Override
    public void shiftRightInPlace() {
        words[0] = (words[0] >>> 1) | (words[1] << 31);
        words[1] = (words[1] >>> 1) | (words[2] << 31);
        words[2] = (words[2] >>> 1) | (words[3] << 31);
        words[3] = (words[3] >>> 1) | (words[4] << 31);
        words[4] = (words[4] >>> 1) | (words[5] << 31);
        words[5] = (words[5] >>> 1) | (words[6] << 31);
        words[6] = (words[6] >>> 1) | (words[7] << 31);
        words[7] = (words[7] >>> 1) | (words[8] << 31);
        words[8] = (words[8] >>> 1) | (words[9] << 31);
        words[9] = (words[9] >>> 1) | (words[10] << 31);
        words[10] = (words[10] >>> 1) | (words[11] << 31);
        words[11] = (words[11] >>> 1) | (words[12] << 31);
        words[12] = (words[12] >>> 1) | (words[13] << 31);
        words[13] = (words[13] >>> 1) | (words[14] << 31);
        words[14] = (words[14] >>> 1) | (words[15] << 31);
        words[15] = (words[15] >>> 1) | (words[16] << 31);
        words[16] = (words[16] >>> 1) | (words[17] << 31);
        words[17] = (words[17] >>> 1) | (words[18] << 31);
        words[18] = (words[18] >>> 1) | (words[19] << 31);
        words[19] = (int) (words[19] >>> 1);
    }

    /**
     * Returns a new element built from words 19..37 of this, which is the value divided by 2^608
     * when this holds a 38-word product; its word 19 is 0, and this needs at least 38 words.
     */
    public IntArrayFieldElement upperWords2() {
        int[] dest = new int[20];
        System.arraycopy(words, 19, dest, 0, 19);
        return new IntArrayFieldElement(dest);
    }

    /**
     * Returns a new element whose word 0 is this element's word 19 (bits 608..639) and whose other
     * words are 0.
     */
    public IntArrayFieldElement topWord2() {
        int[] dest = new int[20];
        dest[0] = words[19];
        return new IntArrayFieldElement(dest);
    }

    /**
     * Moves words 1..18 down one place, dividing words 0..18 by 2^32 and dropping word 0; words 18
     * and 19 are set to 0, so the old word 19 is not moved into word 18.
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
        words[11] = words[12];
        words[12] = words[13];
        words[13] = words[14];
        words[14] = words[15];
        words[15] = words[16];
        words[16] = words[17];
        words[17] = words[18];
        words[18] = 0;
        words[19] = 0;
    }

    /**
     * Compares words 0..18 only, so values that differ just in word 19 are equal. The unchecked
     * cast throws ClassCastException for other types, and a null argument fails with
     * NullPointerException on .words.
     */
    @Override
    public boolean equals(Object element) {
        int[] leftOperand = words;
        int[] rightOperand = ((IntArrayFieldElement) element).words;
        return leftOperand[0] == rightOperand[0] && leftOperand[1] == rightOperand[1]
                && leftOperand[2] == rightOperand[2] && leftOperand[3] == rightOperand[3]
                && leftOperand[4] == rightOperand[4] && leftOperand[5] == rightOperand[5]
                && leftOperand[6] == rightOperand[6] && leftOperand[7] == rightOperand[7]
                && leftOperand[8] == rightOperand[8] && leftOperand[9] == rightOperand[9]
                && leftOperand[10] == rightOperand[10] && leftOperand[11] == rightOperand[11]
                && leftOperand[12] == rightOperand[12] && leftOperand[13] == rightOperand[13]
                && leftOperand[14] == rightOperand[14] && leftOperand[15] == rightOperand[15]
                && leftOperand[16] == rightOperand[16] && leftOperand[17] == rightOperand[17]
                && leftOperand[18] == rightOperand[18];
    }

    /**
     * When v falls in word 18 (bits 576..607), returns the 32 bits starting at bit v, joining the
     * top of word 18 with the bottom of word 19; for any other v it returns word 19 unchanged.
     * Example: v = 580 gives v >>> 5 = 18 and v & 31 = 4, so the result is word 19 << 28 | word 18
     * >>> 4.
     */
    @Override
    int trailingZeroCount(int v) {
        if (v >>> 5 == 18) {
            v = v & 31;
            return words[19] << 32 - v | words[18] >>> v;
        }
        return words[19];
    }

    /**
     * Returns a new 20-word element with words 0..18 copied and word 19 set to 0, which is this
     * value modulo 2^608; the two arrays are independent.
     */
    public IntArrayFieldElement lowWords2() {
        int[] dest = new int[20];
        System.arraycopy(words, 0, dest, 0, 19);
        return new IntArrayFieldElement(dest);
    }

    /**
     * Compares as unsigned from word 19 down to word 0 and returns -1 or 1 at the first differing
     * word. XOR with 0x80000000 maps unsigned order onto signed int order: 0xFFFFFFFF becomes
     * 0x7FFFFFFF, the largest int, while 1 becomes 0x80000001, a negative int, so 0xFFFFFFFF ranks
     * above 1.
     */
    @Override
    public int compareWith(FieldInteger w) {
        int a = words[19] ^ 0x80000000;
        int b = w.words[19] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[18] ^ 0x80000000;
        b = w.words[18] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[17] ^ 0x80000000;
        b = w.words[17] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[16] ^ 0x80000000;
        b = w.words[16] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[15] ^ 0x80000000;
        b = w.words[15] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[14] ^ 0x80000000;
        b = w.words[14] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[13] ^ 0x80000000;
        b = w.words[13] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[12] ^ 0x80000000;
        b = w.words[12] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[11] ^ 0x80000000;
        b = w.words[11] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[10] ^ 0x80000000;
        b = w.words[10] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[9] ^ 0x80000000;
        b = w.words[9] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[8] ^ 0x80000000;
        b = w.words[8] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[7] ^ 0x80000000;
        b = w.words[7] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[6] ^ 0x80000000;
        b = w.words[6] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[5] ^ 0x80000000;
        b = w.words[5] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[4] ^ 0x80000000;
        b = w.words[4] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[3] ^ 0x80000000;
        b = w.words[3] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[2] ^ 0x80000000;
        b = w.words[2] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[1] ^ 0x80000000;
        b = w.words[1] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        a = words[0] ^ 0x80000000;
        b = w.words[0] ^ 0x80000000;
        if (a < b) {
            return -1;
        }
        if (a > b) {
            return 1;
        }
        // All 20 words match; words above index 19 are not compared.
        return 0;
    }

    /**
     * Returns a new element with words 0..18 of this and word 19 cleared, as lowWords2 builds it.
     */
    @Override
    public FieldInteger copy() {
        return lowWords2();
    }

    /**
     * Returns words 19..37 as a new element through upperWords2, so this needs the 38-word width.
     */
    @Override
    public FieldInteger halveCopy() {
        return upperWords2();
    }

    /**
     * Returns word 19 alone as a new element through topWord2.
     */
    @Override
    public FieldInteger negateCopy() {
        return topWord2();
    }

    /**
     * Returns a new element holding words 0..18 shifted left by one bit.
     */
    @Override
    public FieldInteger doubleCopy() {
        return doubledNew();
    }

    /**
     * Returns a new element holding words 0..18 shifted left by count bits, with count in 1..31 as
     * shiftLeftInto requires.
     */
    @Override
    public FieldInteger shiftLeftCopy(int count) {
        return shiftLeftNew(count);
    }

    /**
     * Returns a new element with the 38-word square and leaves this unchanged.
     */
    @Override
    public FieldInteger squareCopy() {
        return squareNew();
    }

    /**
     * Squares in place and returns this, unlike squareCopy.
     */
    @Override
    public FieldInteger square() {
        return squareAssign();
    }

    /**
     * operand must be an IntArrayFieldElement; the product is a new element 38 words wide.
     */
    @Override
    public FieldInteger multiplyByOperand(FieldOperand operand) {
        return multiplyNew(operand);
    }

    /**
     * Returns a new element with the 20-word difference and its borrow flag.
     */
    @Override
    public FieldInteger subtractCopy(FieldInteger operand) {
        return subtractNew(operand);
    }

    /**
     * Returns a new element with the sum modulo 2^640.
     */
    @Override
    public FieldInteger addCopy(FieldInteger operand) {
        return addNew(operand);
    }

    /**
     * Delegates to addInPlace4, so this is changed to hold (this + parameter2) / 2^608 over the
     * 38-word arrays and is itself returned, not a copy.
     */
    @Override
    public FieldInteger multiplyCopy(FieldInteger parameter2) {
        return addInPlace4(parameter2);
    }

    /**
     * Casts to FieldInteger, so other types throw ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareWith((FieldInteger) o);
    }

    /**
     * Does not call Object.clone; it returns lowWords2, a new element with words 0..18 copied and
     * word 19 zero, so the declared CloneNotSupportedException is never thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return lowWords2();
    }

}
