package iaik.security.ec.common;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.spec.ECPoint;
import java.util.regex.Pattern;

/**
 * The class <code>Util</code> is a util class that holds some methods for conversion and such... <br>
 */
public final class Util {

  /**
   * Splitting pattern used for splitting an algorithm name into components
   */
  private static final Pattern SPLIT_PATTERN = Pattern.compile("\\|");

  /**
   * Create a reverted copy of the given array.
   * <p>
   * In contrast to clone() the length of the output array is at most the length of the input array. Thus if more bytes
   * are contained in bs, only outputLen bytes of the reverted input byte array are returned in the result.
   * </p>
   *
   * @param bs
   *          the input bytes
   * @return a reverted copy of bs
   *
   * @throws NullPointerException
   *           if bs is <code>null</code>
   */
  public static byte[] revertBytes(byte[] bs) {
    // The output is as long as the input, so every byte is kept in reverse order. A null array
    // fails here on bs.length.
    return revertBytes(bs, bs.length);
  }

  /**
   * Create a reverted copy of the given array.
   * <p>
   * In contrast to clone() the length of the output array is at most the length of the input array. Thus if more bytes
   * are contained in bs, only outputLen bytes of the reverted input byte array are returned in the result.
   * </p>
   *
   * @param bs
   *          the input bytes
   * @param outputLen
   *          the desired length of the output byte array
   * @return a reverted copy of bs
   *
   * @throws NullPointerException
   *           if bs is <code>null</code>
   */
  public static byte[] revertBytes(byte[] bs, final int outputLen) {
    // A negative outputLen fails here with NegativeArraySizeException. If outputLen exceeds
    // bs.length, the extra tail stays zero. If it is shorter, only the last outputLen input bytes
    // are used. Example: {1, 2, 3} with outputLen 5 gives {3, 2, 1, 0, 0}, and with outputLen 2
    // gives {3, 2}.
    byte[] _bs = new byte[outputLen];

    // if bs is longer than the output array only copy outputLen bytes
    int minlen = Math.min(outputLen, bs.length);

    for (int i = 0; i < minlen; i++) {
      // Output index i takes input index length-1-i, so the last input byte comes first.
      _bs[i] = bs[(bs.length - 1) - i];
    }
    return _bs;
  }

  /**
   * Converts a given integer into a byte array in little-endian order. The output array has exactly Length entries. If
   * value cannot be encoded in the given length, it is truncated. If the integer value consists of less than Length
   * bytes, the array will be filled up with zero bytes.
   *
   * @param value
   *          the integer to be converted
   * @param outputLen
   *          the desired length of the output array
   * @return the little endian byte array
   */
  public static byte[] intToLEBytes(BigInteger value, final int outputLen) {
    // toByteArray is big-endian two's complement and may start with a 0x00 sign byte. After
    // reversal that byte sits at the high end, where it is either kept as padding or cut by
    // truncation. Example: 255 gives {0x00, 0xFF}, and outputLen 4 then yields {0xFF, 0x00, 0x00,
    // 0x00}.
    byte[] bs = value.toByteArray();
    return revertBytes(bs, outputLen);
  }

  /**
   * Converts a given little-endian encoded byte array <code>in</code> to its integer representation.
   *
   * @param in
   *          the byte array to convert
   * @return the integer representation of <code>in</code>.
   *
   * @throws NullPointerException
   *           if <code>in</code> is <code>null</code>
   */
  public static BigInteger bytesInLEToInt(byte[] in) {
    return bytesInLEToInt(in, 0);
  }

  /**
   * Converts a given little-endian encoded byte array <code>in</code> to its integer representation starting from the
   * <code>offset</code>.
   *
   * @param in
   *          the byte array to convert
   * @param offset
   *          the offset indicating the start from where to convert to integer from
   * @return the integer representation of <code>in</code>, starting from the <code>offset</code>
   *
   * @throws NullPointerException
   *           if <code>in</code> is <code>null</code>
   */
  public static BigInteger bytesInLEToInt(byte[] in, int offset) {
    // The third argument is an exclusive end index, not a count, so in.length means up to the end
    // of the array.
    return bytesInLEToInt(in, offset, in.length);
  }

  /**
   * Converts a given little-endian encoded byte array <code>in</code> to its integer representation starting from the
   * <code>offset</code> and up to the given <code>len</code>.
   *
   * @param in
   *          the byte array to convert
   * @param offset
   *          the offset indicating the start from where to convert to integer from
   * @param len
   *          the final length index of the integer representation of <code>in</code>
   * @return the integer representation of <code>in</code>, starting from the <code>offset</code>
   *
   * @throws NullPointerException
   *           if <code>in</code> is <code>null</code>
   */
  public static BigInteger bytesInLEToInt(byte[] in, final int offset, final int len) {
    // The size is end minus offset. Example: offset 1 and len 4 read in[1..3], and in[3] becomes
    // the most significant byte. A len below offset fails here, and an offset equal to len gives
    // zero.
    byte[] bytes = new byte[len - offset];

    // create the big-endian byte representation of the input bytes
    for (int i = offset, j = (len - offset) - 1; i < len; i++, j--) {
      bytes[j] = in[i];
    }

    // Signum 1 keeps the result non-negative even when the top byte has its high bit set.
    return new BigInteger(1, bytes);
  }

  /**
   * Converts a given integer into a big-endian byte array (octet string) of at least the given length. If the encoded
   * integer is shorter than length, the array is filled up with leading zeros.
   *
   * @param value
   *          the integer to be converted
   * @param length
   *          the desired length of the output array
   * @return the big endian byte array
   */
  public static byte[] intToOctetString(BigInteger value, int length) {
    // The byte-array overload removes any leading sign byte that toByteArray produced.
    byte[] bs = value.toByteArray();
    return intToOctetString(bs, length);
  }

  /**
   * Converts a given byte array (octet string) <code>in</code> to an octet string of at least length <code>len</code>.
   * A leading zero sign byte of <code>in</code> is skipped; if the remaining bytes are shorter than <code>len</code>,
   * the array is filled up with leading zeros.
   *
   * @param in
   *          the integer to be converted
   * @param len
   *          the desired length of the output array
   * @return the big endian byte array
   */
  public static byte[] intToOctetString(byte[] in, int len) {
    if (in == null) {
      throw new NullPointerException("elem is null");
    }

    // account for the leading sign byte ...
    int outLen = in.length;
    int inPos = 0;

    // An empty array fails here with ArrayIndexOutOfBoundsException. Only one leading zero byte is
    // dropped, which is the most toByteArray emits.
    if (in[0] == 0x00) {
      // ... which we skip
      outLen--;
      inPos++;
    }

    // check if the encoded integer is larger than len
    if (outLen < len) {
      // len only pads. A value longer than len is returned whole and never truncated.
      outLen = len;
    }

    byte[] out = new byte[outLen];

    // shift in the integer
    int outPos = outLen - in.length + inPos;
    // outPos is the number of padding bytes. Example: in {0x00, 0x80, 0x01} with len 4 gives
    // outLen 4, outPos 4 - 3 + 1 = 2, and out {0x00, 0x00, 0x80, 0x01}.
    System.arraycopy(in, inPos, out, outPos, in.length - inPos);

    // set the remaining bytes to zero
    for (int i = 0; i < outPos; i++) {
      out[i] = 0;
    }

    return out;
  }

  /**
   * Check whether the provided secure random has <em>at least</em> the security strength indicated by the given
   * parameter.
   *
   * @param random
   *          the random to check
   * @param securityStrength
   *          the minimum security strength
   *
   * @throws IllegalArgumentException
   *           if random is <b>not</b> a NIST SP800-90 compliant PRNG or if its security strength is not as required
   * @throws NullPointerException
   *           if one of random or securityStrength is <code>null</code>
   */
  public static void checkSecureRandom(SecureRandom random, SecurityStrength securityStrength)
                                                                                              throws IllegalArgumentException {
    if (random == null || securityStrength == null) {
      throw new NullPointerException("At least one of random, securityStrength is null!");
    }

    // The name test comes first, so a PRNG whose algorithm name does not end in "SP80090" is
    // rejected whatever its strength.
    if (!random.getAlgorithm().endsWith("SP80090")) {
      throw new IllegalArgumentException("The PRNG is not a NIST SP800-90 PRNG!");
    }

    if (!SecurityStrength.isStrengthSupported(random, securityStrength)) {
      throw new IllegalArgumentException("The PRNG does not have the required security strength of at least "
                                         + securityStrength + " bits!");
    }
  }

  /**
   * Check whether the PRNG with the given algorithm name has <em>at least</em> the security strength indicated by the
   * given parameter.
   *
   * @param random
   *          the algorithm name of the PRNG to check
   * @param securityStrength
   *          the minimum security strength
   *
   * @throws IllegalArgumentException
   *           if random is <b>not</b> a NIST SP800-90 compliant PRNG or if its security strength is not as required
   * @throws NullPointerException
   *           if one of random or securityStrength is <code>null</code>
   */
  public static void checkSecureRandom(String random, SecurityStrength securityStrength) throws IllegalArgumentException {
    if (random == null || securityStrength == null) {
      throw new NullPointerException("At least one of random, securityStrength is null!");
    }

    // The same rules as the SecureRandom variant, applied to the algorithm name directly.
    if (!random.endsWith("SP80090")) {
      throw new IllegalArgumentException("The PRNG is not a NIST SP800-90 PRNG!");
    }

    if (!SecurityStrength.isStrengthSupported(random, securityStrength)) {
      throw new IllegalArgumentException("The PRNG (" + random
                                         + ") does not have the required security strength of at least "
                                         + securityStrength + " bits!");
    }
  }

  /**
   * Coordinates are printed as lowercase hex with no prefix and no leading zeros.
   * ECPoint.POINT_INFINITY has no affine coordinates, so it fails with NullPointerException on
   * toString(16).
   */
  public static String toString(ECPoint p) {
    if (p == null) {
      throw new NullPointerException("p is null!");
    }

    return "(" + p.getAffineX().toString(16) + ", " + p.getAffineY().toString(16) + ")";
  }

  /**
   * Generate a hex encoded string representation of the given byte array.
   *
   * @param bytes
   *          the bytes to convert
   * @return the hex String representation of the bytes
   */
  public static String toString(final byte[] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      // Each byte yields exactly two lowercase digits. Formatter treats negative bytes as
      // unsigned, so -1 gives "ff".
      sb.append(String.format("%02x", b));
    }

    return sb.toString();
  }

  /**
   * Returns a power of two derived from the bit length of <i>n</i>, used as initial value for the square root
   * iteration.
   *
   * @param n
   *          a positive integer
   * @return the initial guess for the square root of <i>n</i>
   */
  private static BigInteger initialGuess(final BigInteger n) {
    // For odd bit length L the guess is 2^((L-1)/2), and for even L it is 2^((L-2)/2). Example: n
    // = 100 has L = 7 and gives 8. n = 255 has L = 8, reduced to 7, which also gives 8.
    int L = n.bitLength();

    if ((L & 1) == 0) {
      L -= 1;
    }

    return Constants.BIG_0.setBit(L >>> 1);
  }

  /**
   * Computes the square root of <i>n</i> by Newton-Raphson iteration, starting from a power of two derived from the
   * bit length of <i>n</i>. The iteration stops after at most 100 steps or when the exact root has been found.
   *
   * @param n
   *          a BigInteger not negative.
   * @return the BigDecimal value of the square root of <i>n</i>, with 40 decimal places.
   *
   * @throws IllegalArgumentException
   *           if <i>n</i> is negative
   */
  public static BigDecimal sqrt(final BigInteger n) {
    // Negative input is rejected before any BigDecimal work, and the exception carries no message.
    if (n.signum() < 0) {
      throw new IllegalArgumentException();
    }

    if (n.signum() == 0) {
      return Constants.DECIMAL_0.setScale(40);
    }

    BigDecimal BigDec_a = new BigDecimal(n);
    BigDecimal BigDec_b = Constants.DECIMAL_0;

    // get the initial value
    BigDecimal BigDec_x = new BigDecimal(initialGuess(n));

    // implements the Newton-Raphson iteration
    BigDecimal BigDec_tmp;
    int k = 0;
    // If n is not a perfect square, no 40-place decimal squares to n exactly. The residual then
    // never reaches zero and all 100 steps run.
    do {

      // Calculate Xk+1 = Xk/2 + a/2Xk
      BigDec_x = BigDec_a.divide(BigDec_x, 40, BigDecimal.ROUND_HALF_UP).add(BigDec_x).divide(Constants.DECIMAL_2, 40, BigDecimal.ROUND_HALF_UP);

      // tmp = a - (xn * xn), we get the error interval in this run
      BigDec_tmp = BigDec_a.subtract(BigDec_x.multiply(BigDec_x));
    } while (++k < 100 && BigDec_tmp.abs().signum() > 0);

    // The result keeps scale 40 from the HALF_UP divisions and is not rounded to an integer.
    return BigDec_x;
  }

  /**
   * Splits the given algorithm or domain parameter specification name into separated names.
   * <p>
   * This function splits the algorithm or domain parameter name <code>algName</code> into its component algorithm and
   * domain parameter names. This method assumes that the names are separated by a '|' character, like in
   * {@code SHA-256|NIST-P256}.
   * </p>
   *
   * @param algName
   *          the name of the algorithm or the domain parameters
   * @return the algorithm or domain parameter names separated into an array. If <code>algName</code> did not contain any
   *         separator, the returned array is only of size 1 and contains the given name <code>algName</code>.
   */
  public static String[] splitName(final String algName) {
    // A name without '|' gives a one-element array. Pattern.split drops trailing empty pieces, so
    // "A|" yields {"A"} while "A||B" yields {"A", "", "B"}.
    return SPLIT_PATTERN.split(algName);
  }

  /**
   * The class has only static members, so no instances are created.
   */
  private Util() {}
}
