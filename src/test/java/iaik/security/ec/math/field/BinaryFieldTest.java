/*
 * Compares binary field arithmetic with a reference built from BigIntegers, where bit i is the
 * coefficient of x^i: poly builds polynomials, mulMod multiplies and reduces, and trace adds up
 * the repeated squares. The tests cover the factories' caching and polynomial checks, element
 * operations on a 163-bit and a 192-bit field, the trace on small fields of each reduction shape,
 * and byte encoding. The Random has a fixed seed, so runs repeat.
 */
package iaik.security.ec.math.field;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.util.Random;

import org.junit.jupiter.api.Test;

/** Binary fields against a plain computation with polynomials over GF(2) held in BigIntegers. */
class BinaryFieldTest {

  /**
   * x^163 + x^7 + x^6 + x^3 + 1; the first test expects the 163-bit default field to use this
   * polynomial.
   */
  private static final BigInteger SEC2_163 = poly(163, 7, 6, 3, 0);

  private final Random random = new Random(5);

  /** x^e1 + x^e2 + ... as an integer. */
  private static BigInteger poly(final int... exponents) {
    BigInteger f = BigInteger.ZERO;
    for (final int e : exponents) {
      f = f.setBit(e);
    }
    return f;
  }

  /** a*b mod f, by shift-and-add and long division over GF(2). */
  private static BigInteger mulMod(final BigInteger a, final BigInteger b, final BigInteger f) {
    BigInteger r = BigInteger.ZERO;
    // Carry-less product: xor stands in for addition, because coefficients live in GF(2).
    for (int i = 0; i < b.bitLength(); i++) {
      if (b.testBit(i)) {
        r = r.xor(a.shiftLeft(i));
      }
    }
    // Long division: each step clears the top bit. For example, f = x^3 + x + 1 (1011) and r = x^4
    // (10000) give a shift of 1 and r = 10000 xor 10110 = 110, that is x^2 + x.
    final int m = f.bitLength() - 1;
    while (r.bitLength() > m) {
      r = r.xor(f.shiftLeft(r.bitLength() - 1 - m));
    }
    return r;
  }

  /** Tr(a) = a + a^2 + ... + a^(2^(m-1)) mod f. */
  private static int trace(final BigInteger a, final BigInteger f) {
    BigInteger t = a;
    BigInteger s = a;
    // Runs m - 1 times and adds a^(2^i) for i = 1 to m - 1. The sum lies in GF(2), so t ends as 0
    // or 1 and intValueExact returns it.
    for (int i = 1; i < f.bitLength() - 1; i++) {
      s = mulMod(s, s, f);
      t = t.xor(s);
    }
    return t.intValueExact();
  }

  @Test
  void arithmeticAgreesWithPlainPolynomials() {
    final BinaryField f163 = BinaryFieldByBitLengthFactory.getField(163);
    // The factories share their fields: the bit length, the polynomial and the ASN.1 form must all
    // yield the same instance.
    assertSame(f163, BinaryFieldByIrreducibleFactory.getField(SEC2_163));
    assertSame(f163, BinaryFieldByIrreducibleFactory.getField(f163.toASN1Object()));
    // an even degree: no trinomial of degree 8n is irreducible, so the default is a pentanomial
    final BinaryField f192 = BinaryFieldByBitLengthFactory.getField(192);
    for (final BinaryField field : new BinaryField[] {f163, f192}) {
      final int m = field.getM();
      final BigInteger f = field.getReductionPolynomial();
      assertEquals(m, f.bitLength() - 1);
      for (int n = 0; n < 20; n++) {
        final BigInteger a = new BigInteger(m, random);
        // a may be zero, but setting bit 0 keeps b non-zero, so invert and divide are defined.
        final BigInteger b = new BigInteger(m, random).setBit(0);
        final BinaryFieldElement x = field.newElement(a);
        final BinaryFieldElement y = field.newElement(b);
        final BigInteger ab = mulMod(a, b, f);
        assertEquals(ab, x.multiplyOutOfPlace(y).toBigInteger());
        // Multiplying by either form of y's precomputation data must give the same product as
        // multiplying by y.
        assertEquals(ab, x.multiplyOutOfPlace(y.getPrecomputationData()).toBigInteger());
        assertEquals(ab, x.clone().multiply(y.getExtendedPrecomputationData()).toBigInteger());
        assertEquals(mulMod(a, a, f), x.squareOutOfPlace().toBigInteger());
        assertEquals(BigInteger.ONE, mulMod(b, y.clone().invert().toBigInteger(), f));
        assertEquals(a, mulMod(x.clone().divide(y).toBigInteger(), b, f));
        // -x = x, as a new element
        x.negateOutOfPlace().add(y);
        assertEquals(a, x.toBigInteger());
        field.negateOutOfPlace(x).add(y);
        assertEquals(a, x.toBigInteger());
        // The square root is checked by squaring it back.
        final BigInteger r = x.squareRoot().toBigInteger();
        assertEquals(a, mulMod(r, r, f));
        // b^2 · a equals (ab) · b, so both sides reuse the reference product.
        assertEquals(mulMod(ab, b, f), y.exponentiateOutOfPlace(2).multiply(x).toBigInteger());
        final BinaryFieldElement c = field.newElement(a);
        assertEquals(trace(a, f), c.getTrace());
        // solveEquation solves z^2 + z = a, which has roots only when the trace of a is 0;
        // otherwise it returns null.
        final BinaryFieldElement[] z = field.solveEquation(c);
        if (trace(a, f) == 1) {
          assertNull(z);
        } else {
          for (final BinaryFieldElement s : z) {
            final BigInteger v = s.toBigInteger();
            assertEquals(a, mulMod(v, v, f).xor(v));
          }
        }
        assertEquals(x, field.newElement(x.toByteArray()));
      }
      assertEquals(1, field.getTraceOneElement().getTrace());
    }
    assertThrows(IllegalArgumentException.class,
        () -> BinaryFieldByIrreducibleFactory.getField(poly(163, 7, 6, 2, 0)));
    // no trinomial of degree 163 is irreducible, though its term is one of the default's
    assertThrows(IllegalArgumentException.class,
        () -> BinaryFieldByIrreducibleFactory.getField(poly(163, 7, 0)));
  }

  @Test
  void traceAgreesWithItsDefinitionOnEveryShortcut() {
    final BigInteger[] polynomials = {
      poly(7, 3, 2, 1, 0), // odd m, pentanomial, largest middle term (m-1)/2
      poly(7, 6, 0), // odd m, trinomial, m-k = 1
      poly(6, 5, 0), // even m, trinomial, m-k = 1
      poly(5, 3, 0), // trinomial, m-k even
      poly(7, 4, 0), // trinomial, m-k odd
      poly(8, 4, 3, 1, 0), // even m, pentanomial, k <= m/2
      poly(8, 7, 5, 4, 0), // pentanomial, k > m/2
    };
    for (final BigInteger f : polynomials) {
      final BinaryField field = BinaryFieldByIrreducibleFactory.getField(f);
      // Tries all 2^m elements, at most 256 because m is at most 8 here; the message names the
      // polynomial in binary and the element.
      for (int a = 0; a < 1 << field.getM(); a++) {
        final BigInteger v = BigInteger.valueOf(a);
        assertEquals(trace(v, f), field.newElement(v).getTrace(), f.toString(2) + ": " + a);
      }
    }
  }

  @Test
  void encodingIsBigEndianAndDecodingReduces() {
    final BinaryField field = BinaryFieldByBitLengthFactory.getField(163);
    // 163 bits take (163 + 7) / 8 = 21 bytes; the encoding is big-endian, so one sits in the last
    // byte.
    final byte[] one = new byte[21];
    one[20] = 1;
    assertArrayEquals(one, field.getOne().toByteArray());
    final byte[] x163 = new byte[21];
    // Byte 0 holds bits 160 to 167, and 8 sets bit 163, the element x^163, which lies outside the
    // field. newElement refuses it, while toElement reduces it to x^7 + x^6 + x^3 + 1.
    x163[0] = 8;
    assertThrows(IllegalArgumentException.class, () -> field.newElement(x163));
    assertEquals(poly(7, 6, 3, 0), field.toElement(x163).toBigInteger());
  }
}
