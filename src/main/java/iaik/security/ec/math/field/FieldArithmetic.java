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
   * @return the factory
   */
  static FieldElementFactory createElementFactory(final int bitLength) {
    return new FieldElementFactory((bitLength + 31) >>> 5);
  }

  /**
   * Creates the field integers of one word count n, in the unrolled class for n = 12, 16, 17, 19
   * and 20 and in {@link GeneralFieldInteger} otherwise.
   */
  static final class FieldElementFactory {

    /** The number of value words. */
    private final int n;

    private FieldElementFactory(final int n) {
      this.n = n;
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
      switch (n) {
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
