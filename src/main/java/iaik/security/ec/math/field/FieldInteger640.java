/*
 * Implements unsigned 640-bit integer arithmetic on 32-bit words stored least significant first in
 * an int array, where words 0 to 19 hold the value and word 20 catches a carry or the bits shifted
 * out of word 19. Most per-word loops are written out in full. Addition, subtraction,
 * multiplication, squaring, left shift and doubling each go through a private static helper that
 * takes a result and its operands; the in-place method passes this as the result, and the copy
 * method passes a new object. Multiplication and squaring build a 40-word product in a new array
 * and make it the words array, so the object holds a double-length value until another call reads
 * it. addSelf, reverseSubtractInPlace and getHighPart fold the upper 20 words of that form back
 * into words 0 to 20, and setSmallValue needs its 40 entries to shift into. equals, isZero and
 * isOne look only at words 0 to 19, while compareWith also weighs word 20.
 */
package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Word k of the words array carries bits 32k to 32k+31, and the methods index it directly without
 * length checks. The array therefore needs at least 21 entries, and 40 for the methods that read
 * or write the product half.
 */
final class FieldInteger640 extends FieldInteger {

    /**
     * Leaves words unset. Only multiplyCopy2 and squareCopy2 use this constructor, and the helpers
     * they call assign a fresh 40-word array before anything reads words.
     */
    private FieldInteger640() {
    }


    /**
     * Adopts the caller's array as the backing store, so in-place operations on this object change
     * that array, and the caller must size it for the methods it will call.
     */
    FieldInteger640(int[] elementValue) {
        this.words = elementValue;
    }


    /**
     * A zero value skips fromBytes and gets a zeroed 21-word array. Any other value is passed on
     * as the big-endian two's-complement bytes from BigInteger.toByteArray, which for a positive
     * value may begin with a zero sign byte.
     */
    FieldInteger640(BigInteger v) {
        this.words = ((v.signum() != 0) ? fromBytes(v.toByteArray()) : new int[21]);
    }


    /**
     * Decoding is left to the inherited fromBytes, so the array length is whatever that method
     * produces.
     */
    FieldInteger640(byte[] encoded) {
        this.words = fromBytes(encoded);
    }


    @Override
    public int computeWordCount() {
        // Reports 21 words, the 20 value words plus the carry word, even while words holds a
        // 40-word product after a multiply or a square.
        return 21;
    }


    // Keeps only the part from word 20 upward of the sum of both 40-word values.
    public FieldInteger640 addSelf(FieldInteger summand3) {
        // Both arrays are read at indices 0 to 39, so this and the argument must hold 40-word
        // values, such as those left by multiplyInPlace or squareSelf.
        int i = 0;
        int[] other = summand3.words;
        // The first 20 sums only feed the carry. Each step adds the previous carry (0 or 1) to two
        // words, which stays below 2^33, and the unsigned shift keeps just the carry bit. Example:
        // if words 0 to 19 of this are all 0xFFFFFFFF and the argument has 1 in word 0 and zeros
        // elsewhere, every step yields 2^32, so a carry of 1 enters the sum at word 20.
        long carry = ((this.words[i] & 4294967295L) + (other[i++] & 4294967295L)) >>> 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        // From here each sum of word i of both values lands 20 places lower. Word k is overwritten
        // only after words k and k + 20 have both been read, which is what lets the result share
        // the array it reads from.
        this.words[0] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[1] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[2] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[3] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[4] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[5] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[6] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[7] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[8] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[9] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[10] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[11] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[12] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[13] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[14] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[15] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[16] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[17] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[18] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (other[i++] & 4294967295L);
        this.words[19] = (int)carry;
        carry >>>= 32;
        // The last carry, 0 or 1, goes into word 20; words 21 to 39 of this keep their old
        // contents.
        this.words[20] = (int)carry;

        // Returns this, not a copy, and multiplyCopy hands this same object to its caller.
        return this;
    }


    // Keeps the part from word 20 upward of this 40-word value plus the low 20 words of the argument.
    @Override
    public void reverseSubtractInPlace(FieldInteger left) {
        // Only words 0 to 19 of the argument are read, so a 21-word value works there, while this
        // must hold 40 words. Every step adds; the low 20 words of the argument only decide the
        // carry into word 20.
        int i = 0;
        // Example: if the low 20 words of this and of the argument add up to at least 2^640, a
        // carry of 1 is added to word 20 of this before that word moves to word 0. If the argument
        // is zero, the carry stays 0 and the result is just the upper half of this.
        long carry = ((this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L)) >>> 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        carry += (this.words[i] & 4294967295L) + (left.words[i++] & 4294967295L);
        carry >>>= 32;
        // From word 20 on only this contributes. The carry ripples up to word 39, and each word
        // moves 20 places down after it has been read and before its target is written.
        carry += (this.words[i++] & 4294967295L);
        this.words[0] = (int)carry;

        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[1] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[2] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[3] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[4] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[5] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[6] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[7] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[8] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[9] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[10] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[11] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[12] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[13] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[14] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[15] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[16] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[17] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[18] = (int)carry;
        carry >>>= 32;
        carry += (this.words[i++] & 4294967295L);
        this.words[19] = (int)carry;
        carry >>>= 32;
        // The final carry is 1 only if the low half produced a carry and words 20 to 39 of this
        // were all 0xFFFFFFFF. Words 21 to 39 are left unchanged.
        this.words[20] = (int)carry;
    }


    /**
     * Adds two 21-word values with a running carry and writes 21 result words; any carry out of
     * word 20 is dropped, so the sum is taken modulo 2^672. Each result word is written only after
     * both operand words at that index have been read, so result may be the same object as
     * summand1, as in addInPlace.
     */
    private static void addInto(FieldInteger640 result, FieldInteger summand1, FieldInteger summand2) {
        int i = 0;
        int[] resultArray = result.words;
        int[] word = summand1.words;
        int[] otherWord = summand2.words;
        // The unsigned sum of two words plus a carry of at most 1 is below 2^33, so the long never
        // overflows and the shift leaves 0 or 1. Example: 0xFFFFFFFF + 0x00000002 gives
        // 0x100000001, which stores 1 and carries 1.
        long carry = (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[0] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[1] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[2] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[3] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[4] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[5] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[6] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[7] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[8] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[9] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[10] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[11] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[12] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[13] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[14] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[15] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[16] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[17] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[18] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        resultArray[19] = (int)carry;
        carry >>>= 32;
        carry += (word[i] & 4294967295L) + (otherWord[i++] & 4294967295L);
        // No shift follows, so the carry out of word 20 is discarded.
        resultArray[20] = (int)carry;
    }


    /**
     * Writes into a fresh 21-word array and leaves both operands unchanged.
     */
    public FieldInteger640 addCopy2(FieldInteger summand2) {
        FieldInteger640 resultArray = new FieldInteger640(new int[21]);
        addInto(resultArray, this, summand2);
        return resultArray;
    }

    @Override
    public void addInPlace(FieldInteger summand2) {
        // Uses this as both the result and the first summand; the read-before-write order in
        // addInto makes that overlap work.
        addInto(this, this, summand2);
    }


    /**
     * Subtracts 21-word values with a running borrow. When the minuend is the smaller value, it
     * sets the inherited borrow flag, and the stored words are then the difference plus 2^672.
     * Like addInto, it reads each index before writing it, so difference may be the minuend
     * itself.
     */
    private static void subtractInto(FieldInteger640 difference, FieldInteger minuend, FieldInteger subtrahend) {
        int i = 0;
        int[] resultArray = difference.words;
        int[] minuendArray = minuend.words;
        int[] subtrahendArray = subtrahend.words;

        // Each word difference lies between -(2^32 - 1) and 2^32 - 1, and with a borrow the lower
        // bound becomes -2^32. The int cast keeps the low 32 bits, which in two's complement is
        // the correct word. Example: 0 - 1 = -1 stores 0xFFFFFFFF.
        long carry = (minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L);
        resultArray[0] = (int)carry;
        // carry >> 63 is an arithmetic shift. It gives -1 when the previous step went negative and
        // 0 otherwise, so it acts as the borrow into this word.
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[1] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[2] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[3] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[4] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[5] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[6] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[7] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[8] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[9] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[10] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[11] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[12] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[13] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[14] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[15] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[16] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[17] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[18] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[19] = (int)carry;
        carry = (carry >> 63) + ((minuendArray[i] & 4294967295L) - (subtrahendArray[i++] & 4294967295L));
        resultArray[20] = (int)carry;

        // The last step is negative exactly when a borrow leaves word 20, that is, when the
        // minuend is below the subtrahend over all 21 words.
        difference.borrow = (carry < 0L);
    }

    @Override
    public void subtractInPlace(FieldInteger subtrahend) {
        // Passes this as both difference and minuend, so the borrow flag on this reflects this
        // subtraction.
        subtractInto(this, this, subtrahend);
    }

    /**
     * The result is a new 21-word value; this and the subtrahend stay as they were, and the borrow
     * flag is set on the result, not on this.
     */
    public FieldInteger640 subtractCopy2(FieldInteger subtrahend) {
        FieldInteger640 result = new FieldInteger640(new int[21]);
        subtractInto(result, this, subtrahend);
        return result;
    }


    /**
     * Adds multiplierWord times words 0 to 19 of the multiplicand into result, starting at
     * startIndex. It then sets result[startIndex + 20] to the final carry rather than adding to
     * it. That assignment holds under the row order in multiplyInto: the row for limb k - 1 writes
     * no higher than index k + 19, so index k + 20 still holds the zero from allocation.
     */
    private static void multiplyAddLimb(int[] result, int[] multiplicandWords, long multiplierWord, int startIndex) {
        // Each step is at most (2^32 - 1) + (2^32 - 1)^2 + (2^32 - 1) = 2^64 - 1, which fits in 64
        // bits as an unsigned value. The long may look negative, so the carry is taken with the
        // unsigned >>> and not with >>.
        long carry = ((result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[0] & 4294967295L) + 0L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[1] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[2] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[3] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[4] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[5] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[6] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[7] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[8] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[9] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[10] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[11] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[12] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[13] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[14] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[15] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[16] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[17] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[18] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        carry += (result[startIndex] & 4294967295L) + multiplierWord * (multiplicandWords[19] & 4294967295L);

        result[startIndex++] = (int)carry;
        carry >>>= 32;
        // Assigned, not added, because no earlier row has written this index yet.
        result[startIndex] = (int)carry;
    }


    /**
     * Forms the schoolbook product of words 0 to 19 of each operand in a new 40-word array. Row k
     * adds aWord[k] times all of bWord at offset k, and the rows must run in order from 0 to 19
     * for the final assignment in multiplyAddLimb. Word 20 of either operand is ignored. The new
     * array is attached only at the end, so result may be one of the operands, and afterwards it
     * holds 40 words.
     */
    private static void multiplyInto(FieldInteger640 result, FieldInteger640 multiplicand1, FieldInteger640 multiplicand2) {
        int[] resultArray = new int[40];
        int[] aWord = multiplicand1.words;
        int[] bWord = multiplicand2.words;

        // Example: for both operands equal to 2^32 + 1 (words 0 and 1 set to 1), row 0 writes 1 at
        // index 0 and at index 1. Row 1 then adds 1 at index 1 and 1 at index 2, which leaves
        // words 1, 2, 1, that is 2^64 + 2·2^32 + 1.
        multiplyAddLimb(resultArray, bWord, aWord[0] & 4294967295L, 0);
        multiplyAddLimb(resultArray, bWord, aWord[1] & 4294967295L, 1);
        multiplyAddLimb(resultArray, bWord, aWord[2] & 4294967295L, 2);
        multiplyAddLimb(resultArray, bWord, aWord[3] & 4294967295L, 3);
        multiplyAddLimb(resultArray, bWord, aWord[4] & 4294967295L, 4);
        multiplyAddLimb(resultArray, bWord, aWord[5] & 4294967295L, 5);
        multiplyAddLimb(resultArray, bWord, aWord[6] & 4294967295L, 6);
        multiplyAddLimb(resultArray, bWord, aWord[7] & 4294967295L, 7);
        multiplyAddLimb(resultArray, bWord, aWord[8] & 4294967295L, 8);
        multiplyAddLimb(resultArray, bWord, aWord[9] & 4294967295L, 9);
        multiplyAddLimb(resultArray, bWord, aWord[10] & 4294967295L, 10);
        multiplyAddLimb(resultArray, bWord, aWord[11] & 4294967295L, 11);
        multiplyAddLimb(resultArray, bWord, aWord[12] & 4294967295L, 12);
        multiplyAddLimb(resultArray, bWord, aWord[13] & 4294967295L, 13);
        multiplyAddLimb(resultArray, bWord, aWord[14] & 4294967295L, 14);
        multiplyAddLimb(resultArray, bWord, aWord[15] & 4294967295L, 15);
        multiplyAddLimb(resultArray, bWord, aWord[16] & 4294967295L, 16);
        multiplyAddLimb(resultArray, bWord, aWord[17] & 4294967295L, 17);
        multiplyAddLimb(resultArray, bWord, aWord[18] & 4294967295L, 18);
        multiplyAddLimb(resultArray, bWord, aWord[19] & 4294967295L, 19);
        result.words = resultArray;
    }


    @Override
    public void multiplyInPlace(FieldInteger multiplicand2) {
        // Casts the argument, so any other FieldInteger subclass raises ClassCastException;
        // afterwards this holds a 40-word array.
        multiplyInto(this, this, (FieldInteger640)multiplicand2);
    }


    public FieldInteger640 multiplyCopy2(FieldOperand multiplicand2) {
        FieldInteger640 result = new FieldInteger640();
        // The new object starts without an array, and multiplyInto gives it the 40-word product.
        multiplyInto(result, this, (FieldInteger640)multiplicand2);
        return result;
    }


    /**
     * Adds multiplierWord, which is limb startIndex of the same value, times each higher limb i
     * into result[startIndex + i], then sets result[startIndex + 20] to the carry. Only pairs with
     * i above startIndex are formed, so each cross product a_j·a_i with j < i is added exactly
     * once.
     */
    private static void multiplyShortLimb(int[] result, int[] multiplicandWords, long multiplierWord, int startIndex) {
        long carry = 0L;

        // The loop runs from startIndex + 1 up to 19. squareInto calls this method for rows 0 to
        // 18 only, so word 39 stays at its allocated zero until the diagonal pass.
        for (int i = startIndex + 1; i < 20; i++) {
            // Same bound as multiplyAddLimb: the old word, the product and the carry sum to at
            // most 2^64 - 1, hence the unsigned shift below.
            carry += (result[startIndex + i] & 4294967295L) + multiplierWord * (multiplicandWords[i] & 4294967295L);

            result[startIndex + i] = (int)carry;
            carry >>>= 32;
        }
        // Assigned rather than added, because the row for startIndex - 1 wrote no higher than
        // index startIndex + 19.
        result[20 + startIndex] = (int)carry;
    }


    // Off-diagonal products are summed first, then doubled while each limb's square is added.
    private static void squareInto(FieldInteger640 result, FieldInteger640 multiplicand) {
        int[] aWord = multiplicand.words;
        int[] resultWord = new int[40];

        // previousCarry holds the odd-indexed word from the previous pass before it was doubled,
        // so its top bit can move into the next even word.
        int previousCarry = 0;

        // The first pass runs rows 0 to 18 and places every cross product a_i·a_j with i < j once,
        // at index i + j. Index 0 and index 39 stay zero after this pass.
        multiplyShortLimb(resultWord, aWord, aWord[0] & 4294967295L, 0);
        multiplyShortLimb(resultWord, aWord, aWord[1] & 4294967295L, 1);
        multiplyShortLimb(resultWord, aWord, aWord[2] & 4294967295L, 2);
        multiplyShortLimb(resultWord, aWord, aWord[3] & 4294967295L, 3);
        multiplyShortLimb(resultWord, aWord, aWord[4] & 4294967295L, 4);
        multiplyShortLimb(resultWord, aWord, aWord[5] & 4294967295L, 5);
        multiplyShortLimb(resultWord, aWord, aWord[6] & 4294967295L, 6);
        multiplyShortLimb(resultWord, aWord, aWord[7] & 4294967295L, 7);
        multiplyShortLimb(resultWord, aWord, aWord[8] & 4294967295L, 8);
        multiplyShortLimb(resultWord, aWord, aWord[9] & 4294967295L, 9);
        multiplyShortLimb(resultWord, aWord, aWord[10] & 4294967295L, 10);
        multiplyShortLimb(resultWord, aWord, aWord[11] & 4294967295L, 11);
        multiplyShortLimb(resultWord, aWord, aWord[12] & 4294967295L, 12);
        multiplyShortLimb(resultWord, aWord, aWord[13] & 4294967295L, 13);
        multiplyShortLimb(resultWord, aWord, aWord[14] & 4294967295L, 14);
        multiplyShortLimb(resultWord, aWord, aWord[15] & 4294967295L, 15);
        multiplyShortLimb(resultWord, aWord, aWord[16] & 4294967295L, 16);
        multiplyShortLimb(resultWord, aWord, aWord[17] & 4294967295L, 17);
        multiplyShortLimb(resultWord, aWord, aWord[18] & 4294967295L, 18);

        long carry = 0L;
        // The second pass works on word pairs 2i and 2i + 1. It doubles both words by shifting
        // them left one bit, carrying the top bit across, and adds a_i squared at index 2i with a
        // running carry. Example: for a = 2^32 + 1, the first pass leaves word 1 = 1. Then i = 0
        // stores 1 at word 0 and 2 at word 1, and i = 1 stores 1 at word 2, giving 2^64 + 2·2^32 +
        // 1.
        for (int i = 0; i < 20; i++) {
            long currentLimb = aWord[i] & 4294967295L;
            int currentWordIndex = i << 1;
            int lowShiftedBit = previousCarry >>> 31;
            int word = resultWord[currentWordIndex];

            // a_i squared is at most 2^64 - 2^33 + 1, and adding a 32-bit word and the carry still
            // fits in 64 unsigned bits. The & 4294967295L turns the shifted int into an unsigned
            // value; without it, a set top bit would sign-extend into the sum.
            carry += currentLimb * currentLimb + ((word << 1 | lowShiftedBit) & 4294967295L);
            resultWord[currentWordIndex] = (int)carry;
            carry >>>= 32;
            int highShiftedBit = word >>> 31;
            // Read before this index is overwritten below, because the next pass needs its top bit
            // from before doubling.
            previousCarry = resultWord[currentWordIndex + 1];

            carry += (previousCarry << 1 | highShiftedBit) & 4294967295L;
            resultWord[currentWordIndex + 1] = (int)carry;
            carry >>>= 32;
        }

        // The carry left after i = 19 is zero, because the square of a value below 2^640 is below
        // 2^1280. The 40-word array then replaces words.
        result.words = resultWord;
    }


    /**
     * Replaces the array of this object with the 40-word square and returns this.
     */
    public FieldInteger640 squareSelf() {
        squareInto(this, this);
        return this;
    }


    /**
     * The new object receives the square, and this keeps its own array.
     */
    public FieldInteger640 squareCopy2() {
        FieldInteger640 result = new FieldInteger640();
        squareInto(result, this);
        return result;
    }


    @Override
    public FieldInteger multiplyAddCopy(long multiplierWord, FieldInteger summand2) {
        // Not available for this size: any call throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }


    @Override
    public boolean isOne() {
        // Checks words 0 to 19 only, so a set carry word 20 does not stop the value from counting
        // as one.
        return ((this.words[0] == 1) && (this.words[1] == 0) && (this.words[2] == 0) && (this.words[3] == 0) && (this.words[4] == 0) && (this.words[5] == 0) && (this.words[6] == 0) && (this.words[7] == 0) && (this.words[8] == 0) && (this.words[9] == 0) && (this.words[10] == 0) && (this.words[11] == 0) && (this.words[12] == 0) && (this.words[13] == 0) && (this.words[14] == 0) && (this.words[15] == 0) && (this.words[16] == 0) && (this.words[17] == 0) && (this.words[18] == 0) && (this.words[19] == 0));
    }


    @Override
    public boolean isZero() {
        // Word 20 is not checked, so a value whose only nonzero bits sit in the carry word counts
        // as zero.
        return ((this.words[0] == 0) && (this.words[1] == 0) && (this.words[2] == 0) && (this.words[3] == 0) && (this.words[4] == 0) && (this.words[5] == 0) && (this.words[6] == 0) && (this.words[7] == 0) && (this.words[8] == 0) && (this.words[9] == 0) && (this.words[10] == 0) && (this.words[11] == 0) && (this.words[12] == 0) && (this.words[13] == 0) && (this.words[14] == 0) && (this.words[15] == 0) && (this.words[16] == 0) && (this.words[17] == 0) && (this.words[18] == 0) && (this.words[19] == 0));
    }



    /**
     * Shifts words 0 to 19 of originalValue left by bitCount bits into words 0 to 20 of value.
     * Word 20 receives the bits pushed out of word 19, and the old word 20 is dropped. Words are
     * written from the top down, and target index k reads only source indices k and k - 1, which
     * are not yet overwritten, so value and originalValue may be the same object.
     */
    private static void shiftLeftInto(FieldInteger640 value, FieldInteger640 originalValue, int bitCount) {
        int[] valueArray = value.words;
        int[] originalValueArray = originalValue.words;
        // bitCount is expected to be between 1 and 31. Java uses only the low five bits of an int
        // shift distance, so for 0 the right shift by 32 would act as a shift by 0 and merge whole
        // neighbouring words. Example: with bitCount 4 and word 19 = 0x80000001, word 20 becomes
        // 0x8, and word 19 becomes 0x00000010 before the top four bits of word 18 are ORed in.
        int shiftRightBitCount = 32 - bitCount;

        valueArray[20] = originalValueArray[19] >>> shiftRightBitCount;
        valueArray[19] = originalValueArray[19] << bitCount | originalValueArray[18] >>> shiftRightBitCount;
        valueArray[18] = originalValueArray[18] << bitCount | originalValueArray[17] >>> shiftRightBitCount;
        valueArray[17] = originalValueArray[17] << bitCount | originalValueArray[16] >>> shiftRightBitCount;
        valueArray[16] = originalValueArray[16] << bitCount | originalValueArray[15] >>> shiftRightBitCount;
        valueArray[15] = originalValueArray[15] << bitCount | originalValueArray[14] >>> shiftRightBitCount;
        valueArray[14] = originalValueArray[14] << bitCount | originalValueArray[13] >>> shiftRightBitCount;
        valueArray[13] = originalValueArray[13] << bitCount | originalValueArray[12] >>> shiftRightBitCount;
        valueArray[12] = originalValueArray[12] << bitCount | originalValueArray[11] >>> shiftRightBitCount;
        valueArray[11] = originalValueArray[11] << bitCount | originalValueArray[10] >>> shiftRightBitCount;
        valueArray[10] = originalValueArray[10] << bitCount | originalValueArray[9] >>> shiftRightBitCount;
        valueArray[9] = originalValueArray[9] << bitCount | originalValueArray[8] >>> shiftRightBitCount;
        valueArray[8] = originalValueArray[8] << bitCount | originalValueArray[7] >>> shiftRightBitCount;
        valueArray[7] = originalValueArray[7] << bitCount | originalValueArray[6] >>> shiftRightBitCount;
        valueArray[6] = originalValueArray[6] << bitCount | originalValueArray[5] >>> shiftRightBitCount;
        valueArray[5] = originalValueArray[5] << bitCount | originalValueArray[4] >>> shiftRightBitCount;
        valueArray[4] = originalValueArray[4] << bitCount | originalValueArray[3] >>> shiftRightBitCount;
        valueArray[3] = originalValueArray[3] << bitCount | originalValueArray[2] >>> shiftRightBitCount;
        valueArray[2] = originalValueArray[2] << bitCount | originalValueArray[1] >>> shiftRightBitCount;
        valueArray[1] = originalValueArray[1] << bitCount | originalValueArray[0] >>> shiftRightBitCount;
        valueArray[0] = originalValueArray[0] << bitCount;
    }


    @Override
    public void shiftLeftInPlace(int bitCount) {
        shiftLeftInto(this, this, bitCount);
    }


    public FieldInteger640 shiftLeftCopy3(int bitCount) {
        // Writes into a fresh 21-word array, and this is not changed.
        FieldInteger640 value = new FieldInteger640(new int[21]);
        shiftLeftInto(value, this, bitCount);
        return value;
    }


    // Shifts left by an arbitrary bit count; the word array must have room for 40 words.
    @Override
    public void setSmallValue(int bitPosition) {
        // wordOffset is the whole-word part of the shift, bitPosition / 32, and what remains after
        // the masking on the next line serves as the bit shift within a word. The highest index
        // written is 20 + wordOffset, so wordOffset must be at most 19 to stay inside 40 words.
        int wordOffset = bitPosition >>> 5;
        bitPosition &= BIT_INDEX_MASK;
        // Words 21 to 39 are cleared first, so no leftover product words survive above the shifted
        // value. With wordOffset 0 and no bit shift, word 20 keeps its old contents, because
        // neither branch writes it.
        this.words[39] = 0;
        this.words[38] = 0;
        this.words[37] = 0;
        this.words[36] = 0;
        this.words[35] = 0;
        this.words[34] = 0;
        this.words[33] = 0;
        this.words[32] = 0;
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

        // Both branches write from the highest target index down, and every target index is at
        // least its source index, so each source word is read before anything overwrites it.
        if (bitPosition > 0) {
            // A zero bit shift takes the else branch, so this right shift by 32 - bitPosition is
            // never a shift by 32, which Java would treat as 0.
            int shiftRightBitCount = 32 - bitPosition;

            this.words[20 + wordOffset] = this.words[19] >>> shiftRightBitCount;
            this.words[19 + wordOffset] = this.words[19] << bitPosition | this.words[18] >>> shiftRightBitCount;
            this.words[18 + wordOffset] = this.words[18] << bitPosition | this.words[17] >>> shiftRightBitCount;
            this.words[17 + wordOffset] = this.words[17] << bitPosition | this.words[16] >>> shiftRightBitCount;
            this.words[16 + wordOffset] = this.words[16] << bitPosition | this.words[15] >>> shiftRightBitCount;
            this.words[15 + wordOffset] = this.words[15] << bitPosition | this.words[14] >>> shiftRightBitCount;
            this.words[14 + wordOffset] = this.words[14] << bitPosition | this.words[13] >>> shiftRightBitCount;
            this.words[13 + wordOffset] = this.words[13] << bitPosition | this.words[12] >>> shiftRightBitCount;
            this.words[12 + wordOffset] = this.words[12] << bitPosition | this.words[11] >>> shiftRightBitCount;
            this.words[11 + wordOffset] = this.words[11] << bitPosition | this.words[10] >>> shiftRightBitCount;
            this.words[10 + wordOffset] = this.words[10] << bitPosition | this.words[9] >>> shiftRightBitCount;
            this.words[9 + wordOffset] = this.words[9] << bitPosition | this.words[8] >>> shiftRightBitCount;
            this.words[8 + wordOffset] = this.words[8] << bitPosition | this.words[7] >>> shiftRightBitCount;
            this.words[7 + wordOffset] = this.words[7] << bitPosition | this.words[6] >>> shiftRightBitCount;
            this.words[6 + wordOffset] = this.words[6] << bitPosition | this.words[5] >>> shiftRightBitCount;
            this.words[5 + wordOffset] = this.words[5] << bitPosition | this.words[4] >>> shiftRightBitCount;
            this.words[4 + wordOffset] = this.words[4] << bitPosition | this.words[3] >>> shiftRightBitCount;
            this.words[3 + wordOffset] = this.words[3] << bitPosition | this.words[2] >>> shiftRightBitCount;
            this.words[2 + wordOffset] = this.words[2] << bitPosition | this.words[1] >>> shiftRightBitCount;
            this.words[1 + wordOffset] = this.words[1] << bitPosition | this.words[0] >>> shiftRightBitCount;
            this.words[0 + wordOffset] = this.words[0] << bitPosition;
        } else {
            // Pure word move: word k goes to word k + wordOffset. Example: with wordOffset 2, word
            // 0 lands in word 2, and the loop below clears words 0 and 1.
            this.words[19 + wordOffset] = this.words[19];
            this.words[18 + wordOffset] = this.words[18];
            this.words[17 + wordOffset] = this.words[17];
            this.words[16 + wordOffset] = this.words[16];
            this.words[15 + wordOffset] = this.words[15];
            this.words[14 + wordOffset] = this.words[14];
            this.words[13 + wordOffset] = this.words[13];
            this.words[12 + wordOffset] = this.words[12];
            this.words[11 + wordOffset] = this.words[11];
            this.words[10 + wordOffset] = this.words[10];
            this.words[9 + wordOffset] = this.words[9];
            this.words[8 + wordOffset] = this.words[8];
            this.words[7 + wordOffset] = this.words[7];
            this.words[6 + wordOffset] = this.words[6];
            this.words[5 + wordOffset] = this.words[5];
            this.words[4 + wordOffset] = this.words[4];
            this.words[3 + wordOffset] = this.words[3];
            this.words[2 + wordOffset] = this.words[2];
            this.words[1 + wordOffset] = this.words[1];
            this.words[wordOffset] = this.words[0];
        }

        // Clears the words left empty below the shifted value; it does nothing when wordOffset is
        // 0.
        for (int i = 0; i < wordOffset; i++) {
            this.words[i] = 0;
        }
    }


    /**
     * Shifts words 0 to 19 left by one bit into words 0 to 20. The top bit of word 19 becomes word
     * 20, and the old word 20 is dropped. Words are written from the top down, so value and
     * originalValue may share an array. Example: word 0 = 0x80000000 gives word 0 = 0 and sets bit
     * 0 of word 1.
     */
    private static void doubleInto(FieldInteger640 value, FieldInteger640 originalValue) {
        int[] valueArray = value.words;
        int[] originalValueArray = originalValue.words;

        valueArray[20] = originalValueArray[19] >>> 31;
        valueArray[19] = originalValueArray[19] << 1 | originalValueArray[18] >>> 31;
        valueArray[18] = originalValueArray[18] << 1 | originalValueArray[17] >>> 31;
        valueArray[17] = originalValueArray[17] << 1 | originalValueArray[16] >>> 31;
        valueArray[16] = originalValueArray[16] << 1 | originalValueArray[15] >>> 31;
        valueArray[15] = originalValueArray[15] << 1 | originalValueArray[14] >>> 31;
        valueArray[14] = originalValueArray[14] << 1 | originalValueArray[13] >>> 31;
        valueArray[13] = originalValueArray[13] << 1 | originalValueArray[12] >>> 31;
        valueArray[12] = originalValueArray[12] << 1 | originalValueArray[11] >>> 31;
        valueArray[11] = originalValueArray[11] << 1 | originalValueArray[10] >>> 31;
        valueArray[10] = originalValueArray[10] << 1 | originalValueArray[9] >>> 31;
        valueArray[9] = originalValueArray[9] << 1 | originalValueArray[8] >>> 31;
        valueArray[8] = originalValueArray[8] << 1 | originalValueArray[7] >>> 31;
        valueArray[7] = originalValueArray[7] << 1 | originalValueArray[6] >>> 31;
        valueArray[6] = originalValueArray[6] << 1 | originalValueArray[5] >>> 31;
        valueArray[5] = originalValueArray[5] << 1 | originalValueArray[4] >>> 31;
        valueArray[4] = originalValueArray[4] << 1 | originalValueArray[3] >>> 31;
        valueArray[3] = originalValueArray[3] << 1 | originalValueArray[2] >>> 31;
        valueArray[2] = originalValueArray[2] << 1 | originalValueArray[1] >>> 31;
        valueArray[1] = originalValueArray[1] << 1 | originalValueArray[0] >>> 31;
        valueArray[0] = originalValueArray[0] << 1;
    }


    @Override
    public void doubleInPlace() {
        doubleInto(this, this);
    }


    public FieldInteger640 doubleCopy3() {
        // Writes into a fresh 21-word array, and this is unchanged.
        FieldInteger640 newValue = new FieldInteger640(new int[21]);
        doubleInto(newValue, this);
        return newValue;
    }


    @Override
    public void halveInPlace() {
        // Moves every word up one index and clears word 0, which multiplies words 0 to 19 by 2^32
        // and drops the old word 20. Going from the top down lets each word be read before it is
        // overwritten.
        this.words[20] = this.words[19];
        this.words[19] = this.words[18];
        this.words[18] = this.words[17];
        this.words[17] = this.words[16];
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


    @Override
    public void shiftRightBitsInPlace(int bitCount) {
        // Shifts all 21 words right by bitCount bits, with each word taking the low bits of its
        // upper neighbour. Going from word 0 upward reads each neighbour before it changes, and
        // word 20 fills with zeros at the top. For bitCount 0 the left shift by 32 acts as a shift
        // by 0 in Java and would OR in the whole neighbour, so bitCount must be between 1 and 31
        // for a plain shift.
        int leftShiftBitCount = 32 - (bitCount & BIT_INDEX_MASK);
        this.words[0] = this.words[0] >>> bitCount | this.words[1] << leftShiftBitCount;
        this.words[1] = this.words[1] >>> bitCount | this.words[2] << leftShiftBitCount;
        this.words[2] = this.words[2] >>> bitCount | this.words[3] << leftShiftBitCount;
        this.words[3] = this.words[3] >>> bitCount | this.words[4] << leftShiftBitCount;
        this.words[4] = this.words[4] >>> bitCount | this.words[5] << leftShiftBitCount;
        this.words[5] = this.words[5] >>> bitCount | this.words[6] << leftShiftBitCount;
        this.words[6] = this.words[6] >>> bitCount | this.words[7] << leftShiftBitCount;
        this.words[7] = this.words[7] >>> bitCount | this.words[8] << leftShiftBitCount;
        this.words[8] = this.words[8] >>> bitCount | this.words[9] << leftShiftBitCount;
        this.words[9] = this.words[9] >>> bitCount | this.words[10] << leftShiftBitCount;
        this.words[10] = this.words[10] >>> bitCount | this.words[11] << leftShiftBitCount;
        this.words[11] = this.words[11] >>> bitCount | this.words[12] << leftShiftBitCount;
        this.words[12] = this.words[12] >>> bitCount | this.words[13] << leftShiftBitCount;
        this.words[13] = this.words[13] >>> bitCount | this.words[14] << leftShiftBitCount;
        this.words[14] = this.words[14] >>> bitCount | this.words[15] << leftShiftBitCount;
        this.words[15] = this.words[15] >>> bitCount | this.words[16] << leftShiftBitCount;
        this.words[16] = this.words[16] >>> bitCount | this.words[17] << leftShiftBitCount;
        this.words[17] = this.words[17] >>> bitCount | this.words[18] << leftShiftBitCount;
        this.words[18] = this.words[18] >>> bitCount | this.words[19] << leftShiftBitCount;
        this.words[19] = this.words[19] >>> bitCount | this.words[20] << leftShiftBitCount;
        this.words[20] >>>= bitCount;
    }


    @Override
    public void shiftRightInPlace() {
        // One-bit form of the same shift: bit 0 of each higher word becomes bit 31 of the word
        // below, and word 20 shifts in a zero. Example: word 1 = 1 and word 0 = 0 give word 0 =
        // 0x80000000 and word 1 = 0.
        this.words[0] = this.words[0] >>> 1 | this.words[1] << 31;
        this.words[1] = this.words[1] >>> 1 | this.words[2] << 31;
        this.words[2] = this.words[2] >>> 1 | this.words[3] << 31;
        this.words[3] = this.words[3] >>> 1 | this.words[4] << 31;
        this.words[4] = this.words[4] >>> 1 | this.words[5] << 31;
        this.words[5] = this.words[5] >>> 1 | this.words[6] << 31;
        this.words[6] = this.words[6] >>> 1 | this.words[7] << 31;
        this.words[7] = this.words[7] >>> 1 | this.words[8] << 31;
        this.words[8] = this.words[8] >>> 1 | this.words[9] << 31;
        this.words[9] = this.words[9] >>> 1 | this.words[10] << 31;
        this.words[10] = this.words[10] >>> 1 | this.words[11] << 31;
        this.words[11] = this.words[11] >>> 1 | this.words[12] << 31;
        this.words[12] = this.words[12] >>> 1 | this.words[13] << 31;
        this.words[13] = this.words[13] >>> 1 | this.words[14] << 31;
        this.words[14] = this.words[14] >>> 1 | this.words[15] << 31;
        this.words[15] = this.words[15] >>> 1 | this.words[16] << 31;
        this.words[16] = this.words[16] >>> 1 | this.words[17] << 31;
        this.words[17] = this.words[17] >>> 1 | this.words[18] << 31;
        this.words[18] = this.words[18] >>> 1 | this.words[19] << 31;
        this.words[19] = this.words[19] >>> 1 | this.words[20] << 31;
        this.words[20] >>>= 1;
    }


    /**
     * Copies words 20 to 39 into words 0 to 19 of a new value whose word 20 is zero, which is the
     * 40-word product divided by 2^640. This object must hold at least 40 words, and halveCopy
     * returns this result.
     */
    public FieldInteger640 getHighPart() {
        int[] resultArray = new int[21];
        System.arraycopy(this.words, 20, resultArray, 0, 20);
        return new FieldInteger640(resultArray);
    }


    public FieldInteger640 getTopLimbElement() {
        // Creates a new value equal to word 20 of this, the carry word, with every other word
        // zero; negateCopy returns this result.
        int[] result = new int[21];
        result[0] = this.words[20];
        return new FieldInteger640(result);
    }


    @Override
    public void shiftRightWordInPlace() {
        // Divides words 0 to 19 by 2^32 and drops word 0. The old word 20 is not moved down,
        // because words 19 and 20 are both cleared.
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
        this.words[15] = this.words[16];
        this.words[16] = this.words[17];
        this.words[17] = this.words[18];
        this.words[18] = this.words[19];
        this.words[19] = 0;
        this.words[20] = 0;
    }


    @Override
    public boolean equals(Object fieldInteger) {
        // Casts without a type check, so an argument of another class raises ClassCastException
        // and null raises NullPointerException. Only words 0 to 19 are compared, so values that
        // differ only in word 20 count as equal.
        int[] otherWords = ((FieldInteger640)fieldInteger).words;
        return ((this.words[0] == otherWords[0]) && (this.words[1] == otherWords[1]) && (this.words[2] == otherWords[2]) && (this.words[3] == otherWords[3]) && (this.words[4] == otherWords[4]) && (this.words[5] == otherWords[5]) && (this.words[6] == otherWords[6]) && (this.words[7] == otherWords[7]) && (this.words[8] == otherWords[8]) && (this.words[9] == otherWords[9]) && (this.words[10] == otherWords[10]) && (this.words[11] == otherWords[11]) && (this.words[12] == otherWords[12]) && (this.words[13] == otherWords[13]) && (this.words[14] == otherWords[14]) && (this.words[15] == otherWords[15]) && (this.words[16] == otherWords[16]) && (this.words[17] == otherWords[17]) && (this.words[18] == otherWords[18]) && (this.words[19] == otherWords[19]));
    }


    @Override
    int trailingZeroCount(int i) {
        // Splits i into a word index, i / 32, and wordPos = 32 - (i mod 32). For word index 19,
        // the result combines the upper bits of word 19 at its low end with the low bits of word
        // 20 above them, giving the 32 bits of the value starting at bit i.
        int wordCount = i >>> 5;
        int wordPos = 32 - (i & 0x1F);
        // For a non-negative i outside 608 to 639, the word index is not 19, and word 20 is
        // returned as it is.
        if (wordCount != 19) {
            return this.words[20];
        }
        // Example: i = 612 gives word index 19 and wordPos 28, so the result is word 20 << 28 |
        // word 19 >>> 4.
        return this.words[20] << wordPos | this.words[19] >>> 32 - wordPos;
    }


    /**
     * Copies only words 0 to 19 into a new 21-word array, so the copy's word 20 is zero and any
     * words above 20 of a product are not carried over; copy and clone both return this result.
     */
    public FieldInteger640 copyValue() {
        int[] resultArray = new int[21];
        System.arraycopy(this.words, 0, resultArray, 0, 20);
        return new FieldInteger640(resultArray);
    }


    @Override
    public int compareWith(FieldInteger z) {
        // Compares as unsigned values from word 20 down to word 0 and returns at the first word
        // that differs. XOR with 0x80000000 flips the sign bit so that a signed int comparison
        // orders the words as unsigned. Example: 0xFFFFFFFF becomes 0x7FFFFFFF and 1 becomes
        // 0x80000001, so 0xFFFFFFFF ranks above 1.
        int operandB = z.words[20];
        int operandA = this.words[20];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[19];
        operandA = this.words[19];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[18];
        operandA = this.words[18];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[17];
        operandA = this.words[17];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[16];
        operandA = this.words[16];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[15];
        operandA = this.words[15];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[14];
        operandA = this.words[14];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[13];
        operandA = this.words[13];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[12];
        operandA = this.words[12];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[11];
        operandA = this.words[11];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[10];
        operandA = this.words[10];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[9];
        operandA = this.words[9];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[8];
        operandA = this.words[8];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[7];
        operandA = this.words[7];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[6];
        operandA = this.words[6];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[5];
        operandA = this.words[5];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[4];
        operandA = this.words[4];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[3];
        operandA = this.words[3];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[2];
        operandA = this.words[2];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[1];
        operandA = this.words[1];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }

        operandB = z.words[0];
        operandA = this.words[0];
        operandB ^= -2147483648;
        operandA ^= -2147483648;
        if (operandA < operandB) {
            return -1;
        }
        if (operandA > operandB) {
            return 1;
        }
        // Reached only when all 21 words match, which, unlike equals, includes word 20.
        return 0;
    }


    @Override
    public FieldInteger copy() {
        return copyValue();
    }


    @Override
    public FieldInteger halveCopy() {
        // Returns the result of getHighPart, words 20 to 39 moved down, which needs a 40-word
        // array in this object.
        return getHighPart();
    }


    @Override
    public FieldInteger negateCopy() {
        // Returns the result of getTopLimbElement, a new value holding only word 20 of this.
        return getTopLimbElement();
    }


    @Override
    public FieldInteger doubleCopy() {
        // Delegates to doubleCopy3, which gives a new 21-word value and leaves this unchanged.
        return doubleCopy3();
    }


    @Override
    public FieldInteger shiftLeftCopy(int i) {
        // Delegates to shiftLeftCopy3, so i must lie between 1 and 31 as in shiftLeftInto.
        return shiftLeftCopy3(i);
    }


    @Override
    public FieldInteger squareCopy() {
        return squareCopy2();
    }


    @Override
    public FieldInteger square() {
        // Squares in place and returns this, whose array then has 40 words.
        return squareSelf();
    }


    @Override
    public FieldInteger multiplyByOperand(FieldOperand multiplicand2) {
        // multiplyCopy2 casts the operand to FieldInteger640, so the operand must be of that
        // class.
        return multiplyCopy2(multiplicand2);
    }


    @Override
    public FieldInteger subtractCopy(FieldInteger subtrahend) {
        return subtractCopy2(subtrahend);
    }


    @Override
    public FieldInteger addCopy(FieldInteger summand2) {
        return addCopy2(summand2);
    }


    @Override
    public FieldInteger multiplyCopy(FieldInteger multiplicand2) {
        // Delegates to addSelf, which needs 40-word arrays in both objects, overwrites words 0 to
        // 20 of this and returns this itself rather than a new object.
        return addSelf(multiplicand2);
    }

    @Override
    public int compareTo(Object other) {
        // Casts to FieldInteger, so other types raise ClassCastException; the ordering is the
        // unsigned 21-word ordering of compareWith.
        return compareWith((FieldInteger)other);
    }


    @Override
    public Object clone()
            throws CloneNotSupportedException {
        // Returns the copy from copyValue without calling Object.clone, so this body never raises
        // the declared CloneNotSupportedException.
        return copyValue();
    }
}
