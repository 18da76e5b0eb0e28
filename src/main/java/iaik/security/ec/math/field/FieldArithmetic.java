package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Chooses the {@link FieldInteger} class for a field size.
 */
final class FieldArithmetic {

  private FieldArithmetic() {
  }

  /**
   * Creates the factory for the field integers of a field of the given bit length. They hold
   * ceil(bitLength / 32) value words.
   *
   * @param bitLength the bit length of the field prime
   * @param general whether to take {@link GeneralFieldInteger} at every word count, as the
   *     special-modulus reduction needs: only it implements multiplyAddCopy
   * @return the factory
   */
  static FieldElementFactory createElementFactory(final int bitLength, final boolean general) {
    return new FieldElementFactory((bitLength + 31) >>> 5, general);
  }

  /**
   * Creates the field integers of one word count n, in the unrolled class for n = 12, 16, 17, 19
   * and 20 unless general is asked for, and in {@link GeneralFieldInteger} otherwise.
   */
  static final class FieldElementFactory {

    /** The number of value words. */
    private final int n;

    /** Whether every word count takes {@link GeneralFieldInteger}. */
    private final boolean general;

    private FieldElementFactory(final int n, final boolean general) {
      this.n = n;
      this.general = general;
    }

    /**
     * @return the exponent of the Montgomery radix, 32n
     */
    int getWordCount() {
      return n << 5;
    }

    /**
     * @param value a non-negative value below 2<sup>32n</sup>
     * @return a new field integer holding value
     */
    FieldInteger fromBigInteger(final BigInteger value) {
      return fromBytes(value.toByteArray());
    }

    /**
     * @param bytes an unsigned big-endian value below 2<sup>32n</sup>
     * @return a new field integer holding the value
     */
    FieldInteger fromBytes(final byte[] bytes) {
      switch (general ? 0 : n) {
        case 12:
          return new Field416Element(bytes);
        case 16:
          return new P521FieldElement(bytes);
        case 17:
          return new WideFieldElement(bytes);
        case 19:
          return new IntArrayFieldElement(bytes);
        case 20:
          return new FieldInteger640(bytes);
        default:
          return new GeneralFieldInteger(n, bytes);
      }
    }

    /**
     * @return a new field integer holding one
     */
    FieldInteger getOne() {
      return fromBigInteger(BigInteger.ONE);
    }

    /**
     * @return a new field integer holding zero
     */
    FieldInteger getZero() {
      return fromBigInteger(BigInteger.ZERO);
    }

  }

}
