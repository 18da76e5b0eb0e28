/*
 * Exercises special cases of the curve classes and their factories: Curve25519 doubled three ways,
 * a Montgomery curve with B = 4, Lopez-Dahab addition of one point held under two different Z, a
 * binary curve built with a seed in place of an order, inputs the factories must refuse, and
 * scalar multiplication under every optimization level. Curve constants and the sect233r1 case
 * come from CurveFamilyTest, and each test builds its own curve. The test that changes the global
 * optimization level puts the old level back in a finally block.
 */
package iaik.security.ec.math.curve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ec.errorhandling.InvalidCurveException;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldByIrreducibleFactory;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeFieldByPrimeFactory;
import iaik.security.ec.provider.ECCelerate;
import iaik.security.ec.provider.OptimizationLevel;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

/**
 * Special cases of the curve classes and the factories' rules.
 */
class CurveRulesTest {

  /**
   * Shared prime field for the Curve25519 tests; point() builds its coordinates in this field, so
   * it only serves curves over it.
   */
  private static final AbstractPrimeField F25519 =
      PrimeFieldByPrimeFactory.getField(CurveFamilyTest.P25519);
  /**
   * Parsed from hex, it is passed to the factories as the curve order and also used as a scalar
   * that must send the generator to the neutral point.
   */
  private static final BigInteger N25519 = new BigInteger(CurveFamilyTest.N25519, 16);

  /**
   * Wraps two integers as elements of F25519 and asks the curve for the point with those affine
   * coordinates.
   */
  private static ECPoint point(final EllipticCurve curve, final BigInteger x, final BigInteger y) {
    return curve.newPoint(F25519.newElement(x), F25519.newElement(y));
  }

  @Test
  void montgomeryDoublingMatchesTheLadder() throws InvalidCurveException {
    final EllipticCurve curve = PrimeMontgomeryCurveFactory.getCurve(null, F25519,
        BigInteger.valueOf(486662), BigInteger.ONE, N25519);
    final ECPoint g = point(curve, BigInteger.valueOf(9),
        new BigInteger(CurveFamilyTest.CURVE25519_Y, 16));
    // 2G from scalar multiplication is the reference; doublePoint and scaledDoublePoint each get
    // their own clone, so g is the same point for both calls.
    final ECPoint twice = curve.multiplyPoint(g, BigInteger.valueOf(2));
    assertEquals(twice, curve.doublePoint(g.clone()));
    assertEquals(twice, curve.scaledDoublePoint(g.clone()));
  }

  /** Curve25519 as 4y^2 = x^3 + Ax^2 + x holds (9, y/2). */
  @Test
  void montgomeryCurveWithBOtherThanOne() throws InvalidCurveException {
    final BigInteger p = CurveFamilyTest.P25519;
    final EllipticCurve curve = PrimeMontgomeryCurveFactory.getCurve(
        PrimeCurveCoordinateTypes.XZ, F25519, BigInteger.valueOf(486662), BigInteger.valueOf(4),
        N25519);
    // y/2 is y times the inverse of 2 mod p, so 4(y/2)^2 = y^2 = 9^3 + 486662·81 + 9 and (9, y/2)
    // satisfies the curve with B = 4.
    final ECPoint g = point(curve, BigInteger.valueOf(9), new BigInteger(
        CurveFamilyTest.CURVE25519_Y, 16).multiply(BigInteger.valueOf(2).modInverse(p)).mod(p));
    assertTrue(curve.multiplyPoint(g, N25519).isNeutralPoint());
    // 12345 = 15 · 823, so 823 · (15G) must give the same point as 12345G from a single
    // multiplication.
    final ECPoint q = curve.multiplyPoint(g, BigInteger.valueOf(12345));
    assertEquals(q, curve.multiplyPoint(curve.multiplyPoint(g, BigInteger.valueOf(15)),
        BigInteger.valueOf(823)));
  }

  /** P + P where the two copies of P have different Z doubles P. */
  @Test
  void lopezDahabAdditionOfEqualPoints() throws Exception {
    final CurveFamilyTest.Case c = CurveFamilyTest.curves().stream()
        .filter(k -> k.name.equals("sect233r1 LOPEZ_DAHAB")).findFirst().get();
    final EllipticCurve curve = c.curve;
    // p is 2G, and q starts as a copy of it before its coordinates are rescaled below.
    final ECPoint p = curve.doublePoint(c.g.clone());
    final ECPoint q = p.clone();
    // Lopez-Dahab coordinates stand for (X/Z, Y/Z^2), so scaling X and Z by lambda and Y by
    // lambda^2 keeps the affine point and only changes the representation; lambda = 1 + X is read
    // before X is scaled.
    final BinaryProjectiveCoordinate qc = (BinaryProjectiveCoordinate) q.coordinate;
    final GenericFieldElement lambda = curve.getField().getOne().add(qc.x);
    qc.x.multiply(lambda);
    qc.y.multiply(lambda.squareOutOfPlace());
    qc.z.multiply(lambda);
    assertEquals(p, q);
    // addPoint must see that p and q are the same point despite different Z and double it, which
    // gives 2 · 2G = 4G.
    assertEquals(curve.multiplyPoint(c.g, BigInteger.valueOf(4)), curve.addPoint(p, q));
  }

  /** The seed is no order: a curve from the seed overload multiplies like one with no order. */
  @Test
  void binaryCurveFromTheSeedOverload() throws InvalidCurveException {
    final BinaryField field = BinaryFieldByIrreducibleFactory.getField(
        new BigInteger("020000000000000000000000000000000000000004000000000000000001", 16));
    final BigInteger b =
        new BigInteger("0066647EDE6C332C7F8C0923BB58213B333B20E9CE4281FE115F7D8F90AD", 16);
    // The last argument is the seed, not an order.
    final EllipticCurve curve = BinaryWeierstrassCurveFactory.getCurve(
        BinaryCurveCoordinateTypes.LOPEZ_DAHAB, field, BigInteger.ONE, b,
        new BigInteger("74D59FF07F6B413D0EA14B344B20A2DB049B50C3", 16));
    final ECPoint g = curve.newPoint(
        field.newElement(new BigInteger("00FAC9DFCBAC8313BB2139F1BB755FEF65BC391F8B36F8F8EB7371FD558B", 16)),
        field.newElement(new BigInteger("01006A08A41903350678E58528BEBF8A0BEFF867A7CA36716F7E01F81052", 16)));
    // k = 2^200 + 77, a 201-bit scalar with both high and low bits set.
    final BigInteger k = BigInteger.ONE.shiftLeft(200).add(BigInteger.valueOf(77));
    // The table is built from a clone of g; multiplyPrecomputedPoint takes only the scalar and
    // must reach the same point as plain multiplication.
    curve.precompute(g.clone());
    assertEquals(curve.multiplyPoint(g, k), curve.multiplyPrecomputedPoint(k));
  }

  @Test
  void factoriesRejectSingularCurvesAndForeignCoordinates() {
    final BinaryField field = BinaryFieldByIrreducibleFactory.getField(
        new BigInteger("0800000000000000000000000000000000000000C9", 16));
    // For y^2 + xy = x^3 + ax^2 + b the discriminant is b, so b = 0 is singular and refused.
    assertThrows(InvalidCurveException.class, () -> BinaryWeierstrassCurveFactory.getCurve(field,
        BigInteger.ONE, BigInteger.ZERO));
    // A = 2 makes A^2 - 4 zero, a singular Montgomery curve.
    assertThrows(InvalidCurveException.class, () -> PrimeMontgomeryCurveFactory.getCurve(null,
        F25519, BigInteger.valueOf(2), BigInteger.ONE, null));
    // B = 0 turns the Montgomery equation into 0 = x^3 + Ax^2 + x, no curve at all.
    assertThrows(InvalidCurveException.class, () -> PrimeMontgomeryCurveFactory.getCurve(null,
        F25519, BigInteger.valueOf(486662), BigInteger.ZERO, null));
    // A coordinate type the Montgomery factory does not offer is refused with
    // IllegalArgumentException, not InvalidCurveException; the affine case for twisted Edwards
    // below is refused the same way.
    assertThrows(IllegalArgumentException.class, () -> PrimeMontgomeryCurveFactory.getCurve(
        PrimeCurveCoordinateTypes.JACOBIAN, F25519, BigInteger.valueOf(486662), BigInteger.ONE,
        null));
    assertThrows(IllegalArgumentException.class, () -> PrimeTwistedEdwardsCurveFactory.getCurve(
        PrimeCurveCoordinateTypes.AFFINE, F25519, BigInteger.ONE, BigInteger.TEN));
  }

  /** Each optimization level picks its own methods and window widths; all give the same point. */
  @Test
  void everyOptimizationLevelMultipliesAlike() throws Exception {
    // Restored in the finally block so later tests run under the level they started with.
    final OptimizationLevel saved = ECCelerate.getOptimizationLevel();
    // k is the order shifted right by three, about an eighth of it.
    final BigInteger k = new BigInteger(CurveFamilyTest.N25519, 16).shiftRight(3);
    try {
      ECPoint expected = null;
      for (final OptimizationLevel level : OptimizationLevel.values()) {
        ECCelerate.setOptimizationLevel(level);
        // The case is fetched and precomputed after the level is set, so the table is built under
        // the level being tested.
        final CurveFamilyTest.Case c = CurveFamilyTest.curves().get(0);
        c.curve.precompute(c.g.clone());
        final ECPoint product = c.curve.multiplyPrecomputedPoint(k);
        assertEquals(product, c.curve.multiplyPoint(c.g, k), level.toString());
        // The first level's product becomes the reference that every later level must reach.
        expected = (expected == null) ? product : expected;
        assertEquals(expected, product, level.toString());
      }
    } finally {
      ECCelerate.setOptimizationLevel(saved);
    }
  }
}
