package iaik.security.ec.math.field;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/** F_p^2 over BN254 and two primes with other non-residues, and the sextic tower F_p^12 over BN254. */
class ExtensionFieldTest {

  private static final AbstractPrimeField FP;

  static {
    // p = a^2 + 3b^2 with a = 6z^2 + 3z + 1, b = z and z = -(2^62 + 2^55 + 1)
    final BigInteger z = BigInteger.ONE.shiftLeft(62).add(BigInteger.ONE.shiftLeft(55))
        .add(BigInteger.ONE).negate();
    FP = PrimeFieldSumABFactory.getField(z.pow(2).multiply(BigInteger.valueOf(6))
        .add(z.multiply(BigInteger.valueOf(3))).add(BigInteger.ONE), z);
  }

  /** The field axioms and maps that hold in every extension field; a, b, c are non-zero. */
  private static void checkArithmetic(final ExtensionField field, final ExtensionFieldElement a,
      final ExtensionFieldElement b, final ExtensionFieldElement c) {
    final BigInteger p = field.getBaseField().getP();
    assertTrue(a.multiplyOutOfPlace(a.clone().invert()).isOne());
    assertEquals(a.multiplyOutOfPlace(b).multiply(c), a.multiplyOutOfPlace(b.multiplyOutOfPlace(c)));
    assertEquals(a, a.clone().divide(b).multiply(b));
    assertEquals(a.multiplyOutOfPlace(b).add(a.multiplyOutOfPlace(c)),
        a.multiplyOutOfPlace(b.addOutOfPlace(c)));
    assertEquals(a.squareOutOfPlace(), a.multiplyOutOfPlace(a.clone()));
    assertEquals(a, a.multiplyOutOfPlace(p.add(BigInteger.ONE)));
    assertEquals(a.negateOutOfPlace(), a.clone().multiply(BigInteger.ONE.negate()));
    assertEquals(a, field.newElement(a.toByteArray()));
    // a^(p^k) is the k-th Frobenius; after degree-over-F_p steps it is the identity
    final int n = field.getDegreeOverBaseField();
    ExtensionFieldElement power = a.clone();
    for (int k = 1; k <= n; k++) {
      power = power.exponentiateOutOfPlace(p);
      assertEquals(power, a.clone().applyFrobenius(k), "Frobenius " + k);
    }
    assertEquals(a, power);
  }

  @Test
  void quadraticExtension() {
    final QuadraticExtensionField fp2 = QuadraticExtensionFieldByPrimeFactory.getField(FP);
    assertSame(fp2, ExtensionFieldFactory.getField(FP, 2));
    assertSame(fp2, QuadraticExtensionFieldByPrimeFactory.getField(FP, BigInteger.ONE.negate()));
    // non-residue -1 (p = 3 mod 4), -2 (p = 5 mod 8) and a searched one (p = 1 mod 8)
    for (final QuadraticExtensionField field : new QuadraticExtensionField[] {fp2,
        QuadraticExtensionFieldByPrimeFactory.getField(BigInteger.ONE.shiftLeft(255)
            .subtract(BigInteger.valueOf(19))),
        QuadraticExtensionFieldByPrimeFactory.getField(BigInteger.ONE.shiftLeft(224)
            .subtract(BigInteger.ONE.shiftLeft(96)).add(BigInteger.ONE))}) {
      final BigInteger p = field.getBaseField().getP();
      for (int i = 0; i < 10; i++) {
        final QuadraticExtensionFieldElement a = field.getUniformlyRandomNonZeroElement();
        checkArithmetic(field, a, field.getUniformlyRandomNonZeroElement(),
            field.getUniformlyRandomNonZeroElement());
        assertEquals(a.getNorm(), a.multiplyOutOfPlace(a.clone().conjugate()).getValue(0));
        // Euler's criterion decides the character; squares have a root that squares back
        final boolean square = a.exponentiateOutOfPlace(p.pow(2).shiftRight(1)).isOne();
        assertEquals(square ? 1 : -1, a.getQuadraticCharacter());
        final QuadraticExtensionFieldElement root = a.clone().squareRoot();
        if (square) {
          assertEquals(a, root.squareOutOfPlace());
        } else {
          assertNull(root);
        }
      }
    }
  }

  @Test
  void sexticTower() {
    final SexticOverQuadraticTowerExtensionField fp12 =
        (SexticOverQuadraticTowerExtensionField) ExtensionFieldFactory.getField(FP, 12);
    final QuadraticExtensionField fp2 = QuadraticExtensionFieldByPrimeFactory.getField(FP);
    assertSame(fp12, ExtensionFieldFactory.getField(fp2, 6));
    assertSame(fp12, ExtensionFieldFactory.getField(fp2, fp12.getNonResidue(), 6));
    assertEquals(12, fp12.getDegreeOverBaseField());
    final SexticExtensionFieldElement f = fp12.getUniformlyRandomNonZeroElement();
    checkArithmetic(fp12, f, fp12.getUniformlyRandomNonZeroElement(),
        fp12.getUniformlyRandomNonZeroElement());

    // g = f^((p^6 - 1)(p^2 + 1)) lies in the cyclotomic subgroup, where the compressed squaring
    // and exponentiation apply
    SexticExtensionFieldElement g = f.clone().applyFrobenius(6).multiply(f.clone().invert());
    g = g.clone().applyFrobenius(2).multiply(g);
    assertEquals(g.squareOutOfPlace(), g.clone().squareUni());
    for (final BigInteger e : new BigInteger[] {BigInteger.valueOf(6), BigInteger.valueOf(13), FP.getP()}) {
      assertEquals(g.exponentiateOutOfPlace(e), g.clone().exponentiateUni(e), "exponent " + e);
    }
  }
}
