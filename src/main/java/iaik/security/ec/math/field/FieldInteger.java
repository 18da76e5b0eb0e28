package iaik.security.ec.math.field;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * The {@link FieldInteger} is an internal representation of a multi-precision
 * integer used for field arithmetic.
 * <BR>
 * This class has direct access to its inner <code>words</code> array which 
 * represents the integer. The words are stored in little-endian word-order
 * (lsw, ..., msw), i.e. least significant word first.
 */
abstract class FieldInteger implements Operand, Comparable {
	
    /**
     * Mask for the bit index within a 32-bit word.
     */
    static final int BIT_INDEX_MASK = WordConstants.masks[5];

    /**
     * Applied to every byte read into a word and every byte taken out of a word in the conversions
     * below.
     */
    static final int BYTE_MASK = WordConstants.masks[8];

    /**
     * The field integer's internal multi precision value representation.
     */
    int[] words;

    /**
     * Set when a subtraction required a borrow.
     */
    boolean borrow;

    /**
     * Indicate whether a subtraction required a borrow.
     * 
     * @return <code>true</code> if a borrow occurred; <code>false</code>
     * otherwise
     */
    public boolean hasBorrow() {
        return borrow;
    }

    /**
     * Reset the borrow flag to false.
     */
    public void clearBorrow() {
        borrow = false;
    }

    /**
     * Builds a new array of wordCount words from big-endian bytes. Null or empty input gives
     * all-zero words.
     */
    final int[] fromBytes(byte[] bytes) {
    	int[] resl= new int[computeWordCount()];

        if (bytes == null || bytes.length == 0) {
            return resl;
        }

        int outInd = 0;
        int tempWord = 0;

        // skip leading zero bytes
        int bIndx = 0;
        // Because leading zeros are skipped, arrays longer than wordCount * 4 bytes pass as long
        // as their significant bytes fit. Otherwise resl overflows with an
        // ArrayIndexOutOfBoundsException.
        for (; bIndx < bytes.length; bIndx++) {
            if (bytes[bIndx] != 0) {
                break;
            }
        }

        // Bytes are consumed from the end, four per word, lowest word first. Example: {01, 02, 03,
        // 04, 05} gives words[0] = 0x02030405 and words[1] = 0x01.
        int srcIndx = bytes.length - 1;

        while (srcIndx >= bIndx) {
            tempWord = bytes[srcIndx--] & BYTE_MASK;

            // Each early exit stores a partial top word once the significant bytes run out.
            if (srcIndx < bIndx) {
                resl[outInd] = tempWord;
                break;
            }

            tempWord |= (bytes[srcIndx--] & BYTE_MASK) << 8;

            if (srcIndx < bIndx) {
                resl[outInd] = tempWord;
                break;
            }

            tempWord |= (bytes[srcIndx--] & BYTE_MASK) << 16;

            if (srcIndx < bIndx) {
                resl[outInd] = tempWord;
                break;
            }

            tempWord |= (bytes[srcIndx--] & BYTE_MASK) << 24;

            resl[outInd++] = tempWord;
        }
        return resl;
    }

    /**
     * Clear the most significant word of this field integer.
     */
    final void clearTopWord() {
        // Requires wordCount >= 1. Only the top word changes.
        words[computeWordCount() - 1] = 0;
    }

    public abstract FieldInteger multiplyCopy(FieldInteger operand);

    public abstract void reverseSubtractInPlace(FieldInteger subtrahend);

    /**
     * Compute and return this field integer plus addend.
     * This method will not change this field integer, but return a new one
     * containing <code>this + addend</code>.
     * 
     * @param addend   the addend to add
     * @return   a new {@link FieldInteger} with result = this + addend.
     */
    public abstract FieldInteger addCopy(FieldInteger addend);
    
    /**
     * Add the <code>addend</code> to this field integer.
     * 
     * @param addend   a FieldInteger to add
     */
    public abstract void addInPlace(FieldInteger addend);

    /**
     * Subtract subtrahend from this FieldInteger.
     * 
     * @param subtrahend the field integer to be subtracted
     */
    public abstract void subtractInPlace(FieldInteger subtrahend);
    
    /**
     * Subtract the specified subtrahend from a copy of this one and return the 
     * result. This element and the subtrahend are left unchanged.
     *
     * @param subtrahend the field integer to be subtracted
     * @return <code>this - subtrahend</code> in a new element
     */   
    public abstract FieldInteger subtractCopy(FieldInteger subtrahend);
    
    public abstract void setSmallValue(int small);

	/**
	 * Multiply this element by the given factor and store the result in this
	 * element.
	 * 
	 * @param factor   the factor with whom this elements shall be multiplied
	 */
	public abstract void multiplyInPlace(FieldInteger factor);
	
   /**
    * Return a <code>new</code> field integer instance representing the product
    * of this <code>FieldInteger</code> and the specified <code>other</code>
    * operand.
    *
    * @param other  the operand.
    * @return a new element holding the product
    */
   public abstract FieldInteger multiplyByOperand(final FieldOperand other);

    /**
     * Square this field integer and <em>do not</em> reduce the result.
     * 
     * @return the unreduced square
     */
    public abstract FieldInteger square();

	public abstract FieldInteger multiplyAddCopy(long multiplier, final FieldInteger addend);

   /**
    * Square this field integer without reduction and return the result in a
    * new element.
    *
    * @return <code>this^2</code>.
    */
	public abstract FieldInteger squareCopy();

  /**
   * Return the number of 32-bit words of the <code>words</code> array.
   *
   * @return   the number of words
   */
  public abstract int computeWordCount();
  
    public abstract boolean isOne();

	public abstract boolean isZero();
	
    /**
     * Test whether the bit at the specified index i is set.
     * 
     * @param i   the bit index
     * @return    true if the bit at position i within this FieldInteger is set,
     *            false otherwise
     */
	final boolean testBit(int i) {
		// Bit n is read from words[n >>> 5] at position n & 31; for example, n = 37 is bit 5 of
		// words[1]. An index beyond the array throws.
		return bitAt(i) != 0;
	}

	 /**
	  * Returns the value of the specified bit n.
	  *
	  * @param n  the number of the bit to test
	  *
	  * @return an <tt>int</tt> with value 1 if bit n is set, 0 otherwise.
	  */
	 final int bitAt(final int n) {
		 // disregard sign extension:
		 return (words[n>>>5] >>> (n & BIT_INDEX_MASK)) & 1;
	 }

    /**
     * Indicates whether this field integer is even, i.e. whether
     * <code>this.words[0] % 2 == 0</code>.
     *
     * @return      whether the least significant bit is zero.
     */
    final boolean isEven() { 
    	// Parity depends only on the lowest word.
    	return (this.words[0] & 1) == 0;
    }

    final boolean isOdd() { 
    	return (this.words[0] & 1) == 1;
    }


	/**
	 * Shift this <tt>FieldInteger</tt> to the left by <tt>s</tt> bit positions
	 * and store the result in this element. No reduction is done.
	 *
	 * @param s  the number of bit positions to shift left.
	 */
	public abstract void shiftLeftInPlace(int s);

   /**
    * Shift this <tt>FieldInteger</tt> to the left by <tt>s</tt> bit positions
    * and return the result in a new element. No reduction is done.
    *
    * @param s  the number of bit positions to shift left.
    *
    * @return the shifted value
    */
	public abstract FieldInteger shiftLeftCopy(int s);

	/**
	 * Double this <tt>FieldInteger</tt> and store the result in this element.
	 * <p>
	 * Note that no reduction is done.
	 */
	public abstract void doubleInPlace();

	/**
	 * Double this <tt>FieldInteger</tt> and return the result in a new element.
	 * <p>
	 * Note that no reduction is done.
	 *
	 * @return new element with <code>2*this</code>.
	 */
	public abstract FieldInteger doubleCopy();

   public abstract void halveInPlace();

	/**
	 * Shift this <tt>FieldInteger</tt> to the right by <tt>s</tt> bit
	 * positions, with <tt>s</tt> less than 32. The result is stored
	 * <em>in place</em>.
	 *
	 * @param s  the number of bit positions to shift right.
	 */
	public abstract void shiftRightBitsInPlace(int s);

	public abstract void shiftRightInPlace();

	/**
	 * Shift this <tt>FieldInteger</tt> one word (32 bits) to the right and
	 * store the result <em>in place</em>.
	 */
	public abstract void shiftRightWordInPlace();
	
	public abstract FieldInteger negateCopy();
		
	public abstract FieldInteger halveCopy();

  abstract int trailingZeroCount(int startingBitIndex);

  /**
   * Convert this field integer to a BigInteger.
   *
   * @return the {@linkplain BigInteger} representative of this <tt>FieldInteger</tt>.
   */
  final BigInteger toBigInteger() {
	  // words.length * 4 bytes cover the whole array, and signum 1 keeps the result non-negative
	  // even when the top bit is set.
	  return new BigInteger(1, toBytes(words.length << 2));
  }

   /**
    * Convert this field integer's value to a byte array.
    *
    * @param byteLength   the length of the output array
    * @return an array of length <code>byteLength</code> containing this field
    * integer's value in big endian byte order.
    */
   public final byte[] toBytes(int byteLength) {

      // Output bytes beyond the words stay zero, so short values are left-padded. A byteLength
      // smaller than the value drops the high bytes. Example: words {0x0A0B0C0D} with byteLength 6
      // gives 00 00 0A 0B 0C 0D.
      byte[] resl = new byte[byteLength];
      boolean done = false;
      int i = 0;

      do {
         for (int j = 0; j < 4; j++) {
            // Both bounds are checked for every byte, so neither the output nor words is overrun.
            if ( ((i << 2) + j) < byteLength && i < computeWordCount()) {
               resl[byteLength - 1 - (i << 2) - j] = (byte) ( (words[i] >>> (j << 3))
                  &  BYTE_MASK);
            } else {
               done = true;
            }
         }
      } while (!done && i++ < computeWordCount());

      return resl;
   }

   final byte[] toLittleEndianBytes(int byteLength) {
      // Same loop as toBytes, but writes the least significant byte first and pads at the end.
      byte[] resl = new byte[byteLength];
      boolean done = false;
      int i = 0;

      do {
         for (int j = 0; j < 4; j++) {
            if ( ((i << 2) + j) < byteLength && i < computeWordCount()) {
               resl[(i << 2) + j] = (byte) ( (words[i] >>> (j << 3)) &  BYTE_MASK);
            } else {
               done = true;
            }
         }
      } while (!done && i++ < computeWordCount());

      return resl;
   }

	@Override
	public abstract boolean equals(Object obj);

    @Override
    public final int hashCode() {
        // Requires wordCount >= 1. The top word is left out, so integers that differ only there
        // share a hash code.
        int[] newWords = new int[computeWordCount() - 1];
        
        // the most significant word is not included
        System.arraycopy(words, 0, newWords, 0, computeWordCount() - 1);

        return Arrays.hashCode(newWords);
    }

	/**
	 * Return a deep copy of this element.
	 * 
	 * @return a deep copy of this element containing the same word
	 *           information
	 */
	public abstract FieldInteger copy();

    /**
     * Compare this <code>FieldInteger</code> with the specified
     * <code>other</code>.
     *
     * @param other  the <code>FieldInteger</code> to compare with
     * @return a negative value, zero or a positive value if this is less
     *         than, equal to or greater than <code>other</code>
     */
    public abstract int compareWith(FieldInteger other);

    /**
	 * Return a hexadecimal String representation of this field integer,
	 * 8 digits per word without leading zero words.
	 * 
	 * @return a string representing this <code>FieldInteger</code>.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder(computeWordCount() << 3);
		
		boolean first = true; 
		for (int i = computeWordCount()-1; i >= 0; i--) {
	        // Leading zero words are skipped, but word 0 is always printed, so zero shows as eight
	        // zero digits.
	        if (first && i > 0 && words[i] == 0) {
	            // skip leading zero words but not the last one
	            continue;
	        }
	        first = false;
			sb.append(String.format("%08x", words[i]));
		}
		return sb.toString();
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
	    // Delegates to copy, so the clone is deep.
	    return copy();
	}
	
	@Override
	public int compareTo(Object o) {
	    // A non-FieldInteger argument throws ClassCastException.
	    return compareWith((FieldInteger) o);
	}

}
