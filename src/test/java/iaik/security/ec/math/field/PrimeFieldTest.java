/*
 * Checks prime field elements from three factories (by prime, by bit length, and from a and b)
 * against BigInteger arithmetic mod p. fields() supplies named fields, and
 * operationsAgreeWithBigInteger runs on each one. It tries five edge values and then random ones
 * through in-place and out-of-place operations, predicates, encodings, residue tests and
 * inversion. It then checks zero inversion, the range check, random elements, the ASN.1 FieldID
 * round trip and the factory cache. same() compares an element with an expected integer.
 */
package iaik.security.ec.math.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ec.errorhandling.IllegalArithmeticalOperationException;

import java.math.BigInteger;
import java.util.Random;
import java.util.stream.Stream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Checks every prime field operation against BigInteger arithmetic, over fields from the three
 * factories: the seven standard primes, three primes of the secp k1 form (special-modulus
 * reduction, p = 5 mod 8 and p = 3 mod 4, at 7, 8 and 12 words), generic primes of every
 * unrolled word count and of odd bit length, and a Barreto-Naehrig prime.
 */
class PrimeFieldTest {

  /**
   * k1(bits, c) = 2^bits - 2^32 - c; for example, k1(256, 977) = 2^256 - 2^32 - 977.
   */
  private static BigInteger k1(final int bits, final long c) {
    return BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE.shiftLeft(32))
        .subtract(BigInteger.valueOf(c));
  }

  static Stream<Arguments> fields() {
    // One seeded Random draws the three random primes in row order (191, 512, then 637 bits), so
    // reordering rows changes which primes are drawn.
    final Random random = new Random(5);
    // BN254: a = 6z^2 + 3z + 1, b = z with z = -(2^62 + 2^55 + 1)
    final BigInteger z = BigInteger.ONE.shiftLeft(62).add(BigInteger.ONE.shiftLeft(55))
        .add(BigInteger.ONE).negate();
    // bnA is passed as a, with b = z.
    final BigInteger bnA = z.pow(2).multiply(BigInteger.valueOf(6))
        .add(z.multiply(BigInteger.valueOf(3))).add(BigInteger.ONE);
    return Stream.of(
        Arguments.of("P-192", PrimeFieldByPrimeFactory.getField(StandardPrimes.P192)),
        Arguments.of("P-224 (1 mod 8)", PrimeFieldByPrimeFactory.getField(StandardPrimes.P224)),
        Arguments.of("2^255-19 (5 mod 8)", PrimeFieldByBitLengthFactory.getField(255)),
        Arguments.of("P-256", PrimeFieldByPrimeFactory.getField(StandardPrimes.P256)),
        Arguments.of("P-384", PrimeFieldByPrimeFactory.getField(StandardPrimes.P384)),
        Arguments.of("2^448-2^224-1", PrimeFieldByBitLengthFactory.getField(448)),
        Arguments.of("P-521", PrimeFieldByPrimeFactory.getField(StandardPrimes.P521)),
        Arguments.of("secp224k1", PrimeFieldByPrimeFactory.getField(k1(224, 6803))),
        Arguments.of("secp256k1", PrimeFieldByPrimeFactory.getField(k1(256, 977))),
        // 12 words, which the unrolled field integers serve outside a special-modulus field
        Arguments.of("secp-form 2^384-2^32-157", PrimeFieldByPrimeFactory.getField(k1(384, 157))),
        Arguments.of("random 191 bits", PrimeFieldByBitLengthFactory.getField(191, random)),
        Arguments.of("random 512 bits", PrimeFieldByBitLengthFactory.getField(512, random)),
        Arguments.of("2^607-1", PrimeFieldByPrimeFactory.getField(
            BigInteger.ONE.shiftLeft(607).subtract(BigInteger.ONE))),
        Arguments.of("random 637 bits", PrimeFieldByBitLengthFactory.getField(637, random)),
        Arguments.of("BN254", PrimeFieldSumABFactory.getField(bnA, z)));
  }

  /**
   * Compares through toBigInteger, so the check does not depend on the element's internal form.
   */
  private static void same(final BigInteger expected, final PrimeFieldElement actual) {
    assertEquals(expected, actual.toBigInteger());
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("fields")
  void operationsAgreeWithBigInteger(final String name, final AbstractPrimeField field) {
    final BigInteger p = field.getP();
    // The secp-form rows must be served by the special-modulus class.
    if (name.startsWith("secp")) {
      assertInstanceOf(SpecialModulusPrimeField.class, field);
    }
    // String.hashCode is fixed by the language specification, so each field gets the same values
    // on every run.
    final Random random = new Random(name.hashCode());
    // Edge values are zero, one, p - 1, (p - 1)/2 (p is odd, so the shift drops the one) and
    // 2^(L-1). Iterations 0 to 4 pair edge[i] with edge[4 - i], so i = 0 gives x = 0 and y =
    // 2^(L-1); iterations 5 to 11 use random values.
    final BigInteger[] edge = {BigInteger.ZERO, BigInteger.ONE, p.subtract(BigInteger.ONE),
        p.shiftRight(1), BigInteger.ONE.shiftLeft(p.bitLength() - 1)};
    for (int i = 0; i < 12; i++) {
      // Drawing eight bits more than p before reducing keeps the bias of mod p small.
      final BigInteger x = i < edge.length ? edge[i] : new BigInteger(p.bitLength() + 8, random).mod(p);
      final BigInteger y = i < edge.length ? edge[edge.length - 1 - i]
          : new BigInteger(p.bitLength() + 8, random).mod(p);
      final PrimeFieldElement a = field.newElement(x);
      final PrimeFieldElement b = field.newElement(y);

      same(x.add(y).mod(p), a.addOutOfPlace(b));
      same(x.subtract(y).mod(p), a.subtractOutOfPlace(b));
      same(x.negate().mod(p), a.negateOutOfPlace());
      same(x.multiply(y).mod(p), a.multiplyOutOfPlace(b));
      same(x.multiply(y).mod(p), a.multiplyOutOfPlace(y));
      same(x.multiply(x).mod(p), a.squareOutOfPlace());
      same(x.shiftLeft(1).mod(p), a.multiplyBy2OutOfPlace());
      same(x.multiply(BigInteger.valueOf(3)).mod(p), a.multiplyBy3OutOfPlace());
      same(x.shiftLeft(2).mod(p), a.multiplyByPowerOf2OutOfPlace(2));
      same(y.pow(5).mod(p), b.exponentiateOutOfPlace(5));
      same(x.modPow(y, p), a.exponentiateOutOfPlace(y));
      a.negateOutOfPlace().add(b);
      // the out-of-place operations left both operands unchanged, negation also for zero
      same(x, a);
      same(y, b);

      same(x.add(y).mod(p), a.clone().add(b));
      same(x.subtract(y).mod(p), a.clone().subtract(b));
      same(x.negate().mod(p), a.clone().negate());
      same(x.multiply(y).mod(p), a.clone().multiply(b));
      same(x.multiply(y).mod(p), a.clone().multiply(y));
      same(x.multiply(x).mod(p), a.clone().square());
      same(x.shiftLeft(1).mod(p), a.clone().multiplyBy2());
      same(x.multiply(BigInteger.valueOf(3)).mod(p), a.clone().multiplyBy3());
      same(x.shiftLeft(2).mod(p), a.clone().multiplyByPowerOf2(2));
      same(x.shiftLeft(13).mod(p), a.clone().multiplyByPowerOf2(13));
      // (p + 1)/2 is the inverse of 2 mod p; for p = 7 it is 4, and 4 · 2 = 8 ≡ 1, so the product
      // is x/2.
      same(x.multiply(p.add(BigInteger.ONE).shiftRight(1)).mod(p), a.clone().divideBy2());
      same(x.modPow(y, p), a.clone().exponentiate(y));
      // 1 << 7 = 128, so seven squarings must give x^128.
      same(x.modPow(BigInteger.valueOf(1 << 7), p), a.clone().exponentiateByPowerOf2(7));

      assertEquals(x.signum() == 0, a.isZero());
      assertEquals(x.equals(BigInteger.ONE), a.isOne());
      assertEquals(a, field.newElement(x));
      assertEquals(a.hashCode(), field.newElement(x).hashCode());
      final int bit = random.nextInt(p.bitLength());
      assertEquals(x.testBit(bit), a.testBit(bit));
      assertEquals(x.testBit(bit) ? 1 : 0, a.getBit(bit));

      // encodings
      final byte[] be = a.toByteArray();
      // The encoding is ceil(L/8) bytes with leading zeros kept; P-521 gives 66 bytes.
      assertEquals((p.bitLength() + 7) / 8, be.length);
      assertEquals(x, new BigInteger(1, be));
      final byte[] le = a.toLEByteArray();
      // The little-endian form is the big-endian bytes reversed.
      for (int j = 0; j < le.length; j++) {
        assertEquals(be[be.length - 1 - j], le[j]);
      }
      same(x, field.newElement(be));
      // x + p lies above the field; toElement must reduce it. BigInteger.toByteArray may add a
      // sign byte, so this array can be longer than the field's encoding.
      same(x.add(p).mod(p), field.toElement(x.add(p).toByteArray()));

      // residues
      final int legendre = x.signum() == 0 ? 0 : x.modPow(p.shiftRight(1), p).equals(BigInteger.ONE) ? 1 : -1;
      assertEquals(legendre, a.getQuadraticCharacter());
      // Zero counts as a square here, so only character -1 is a non-residue.
      assertEquals(legendre != -1, a.isQthResidue(2));
      // When p is not 1 mod 3, cubing maps the field onto itself, so every element is a cube;
      // otherwise x^((p-1)/3) = 1 decides.
      final boolean cube = x.signum() == 0 || p.mod(BigInteger.valueOf(3)).intValue() != 1
          || x.modPow(p.subtract(BigInteger.ONE).divide(BigInteger.valueOf(3)), p).equals(BigInteger.ONE);
      assertEquals(cube, a.isQthResidue(3));
      // The residue tests must leave a unchanged.
      same(x, a);
      final PrimeFieldElement root = a.clone().squareRoot();
      if (legendre == -1) {
        assertNull(root);
      } else {
        same(x, root.squareOutOfPlace());
      }

      // inversion
      if (x.signum() != 0) {
        same(x.modInverse(p), a.clone().invert());
        if (y.signum() != 0) {
          same(y.multiply(x.modInverse(p)).mod(p), b.clone().divide(a.clone()));
          // Batch inversion must match the single inverses and leave a untouched.
          final GenericFieldElement[] inverses = field.invertElements(new GenericFieldElement[] {a, b});
          same(x.modInverse(p), (PrimeFieldElement) inverses[0]);
          same(y.modInverse(p), (PrimeFieldElement) inverses[1]);
          same(x, a);
        }
      }
    }

    // inverting zero, alone or in a batch, has no result
    assertThrows(IllegalArithmeticalOperationException.class, () -> field.getZero().invert());
    // A single zero in the batch makes the whole batch fail.
    assertThrows(IllegalArithmeticalOperationException.class,
        () -> field.invertElements(new GenericFieldElement[] {field.getOne(), field.getZero()}));
    // values outside [0, p) are no elements
    assertThrows(IllegalArgumentException.class, () -> field.newElement(p));
    same(BigInteger.ONE, field.getOne());
    same(BigInteger.ZERO, field.getZero());
    // A random non-zero element must be non-zero and below p.
    final PrimeFieldElement r = field.getUniformlyRandomNonZeroElement();
    assertTrue(!r.isZero() && r.toBigInteger().compareTo(p) < 0);
    // uniform over [0, p): with p >= 1.5 * 2^(L-1), a third of the draws or more have bit L-1 set
    if (p.testBit(p.bitLength() - 2)) {
      // The share of [0, p) with bit L-1 set is (p - 2^(L-1))/p, at least 1/3, so 100 draws all
      // without it happen with probability at most (2/3)^100.
      assertTrue(Stream.generate(field::getUniformlyRandomElement).limit(100)
          .anyMatch(e -> e.toBigInteger().testBit(p.bitLength() - 1)));
    }

    // the X9.62 FieldID gives back the field of the same prime
    assertEquals(p, PrimeFieldByPrimeFactory.getField(field.toASN1Object()).getP());
    // The random-prime and BN254 fields are left out of this identity check.
    if (!name.startsWith("random") && !name.equals("BN254")) {
      // standard primes give the standard field, and every field is cached
      assertSame(field, PrimeFieldByPrimeFactory.getField(p));
    }
  }

}
