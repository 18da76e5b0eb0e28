/*
 * Checks prime Weierstrass curves from PrimeWeierstrassCurveFactory against BouncyCastle for each
 * curve, coordinate type and expected class listed in curves(). Each parameterized test rebuilds
 * the curve from BouncyCastle's named parameters through curve(), carries the generator over with
 * jdk(), and compares scalar products, group-law identities, point recovery and SEC encodings with
 * BouncyCastle's results. Scalars come from one seeded Random shared by all tests.
 * rejectsSingularCurves adds a factory check on a tiny field.
 */
package iaik.security.ec.math.curve;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ec.common.PointEncoders;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.errorhandling.InvalidCurveException;
import iaik.security.ec.math.curve.EllipticCurve.MultiplicationMethod;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeFieldByPrimeFactory;

import java.math.BigInteger;
import java.util.Random;
import java.util.stream.Stream;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Prime Weierstrass curves from PrimeWeierstrassCurveFactory in every coordinate type and special
 * form (P-256: a = -3, secp256k1: a = 0, brainpoolP256r1: general a), checked against
 * BouncyCastle's curve arithmetic and encodings.
 */
class PrimeWeierstrassCurveTest {

  /**
   * Shared by every test, so the values a test draws depend on how many draws ran before it.
   */
  private static final Random RANDOM = new Random(7);

  /**
   * Each row gives the BouncyCastle curve name, the coordinate type and the simple class name that
   * multipliesByScalars requires the factory to return.
   */
  static Stream<Arguments> curves() {
    return Stream.of(
        Arguments.of("secp256r1", PrimeCurveCoordinateTypes.AFFINE, "AffineWeierstrassCurve"),
        Arguments.of("secp256r1", PrimeCurveCoordinateTypes.PROJECTIVE,
            "ProjectiveWeierstrassCurve"),
        Arguments.of("secp256r1", PrimeCurveCoordinateTypes.JACOBIAN, "JacobianWeierstrassCurve"),
        Arguments.of("secp256r1", PrimeCurveCoordinateTypes.EXTENDED_JACOBIAN,
            "ExtendedJacobianWeierstrassCurveMinus3"),
        Arguments.of("secp256k1", PrimeCurveCoordinateTypes.JACOBIAN,
            "JacobianWeierstrassCurveZeroA"),
        Arguments.of("secp256k1", PrimeCurveCoordinateTypes.EXTENDED_JACOBIAN,
            "ExtendedJacobianWeierstrassCurveZeroA"),
        Arguments.of("brainpoolP256r1", PrimeCurveCoordinateTypes.EXTENDED_JACOBIAN,
            "ExtendedJacobianWeierstrassCurve"));
  }

  /**
   * p comes from BouncyCastle's field characteristic, a and b from its curve, n as the order; the
   * last two arguments are passed as null.
   */
  private static EllipticCurve curve(final X9ECParameters bc, final PrimeCurveCoordinateTypes type)
      throws InvalidCurveException {
    final AbstractPrimeField field =
        PrimeFieldByPrimeFactory.getField(bc.getCurve().getField().getCharacteristic());
    return PrimeWeierstrassCurveFactory.getCurve(type, field, bc.getCurve().getA().toBigInteger(),
        bc.getCurve().getB().toBigInteger(), bc.getN(), null, null);
  }

  /**
   * BouncyCastle may hold points in projective form, so normalize is needed before the affine
   * coordinates can be read and copied into the JDK point type that newPoint and toJDKECPoint use.
   */
  private static java.security.spec.ECPoint jdk(final org.bouncycastle.math.ec.ECPoint p) {
    final org.bouncycastle.math.ec.ECPoint q = p.normalize();
    return new java.security.spec.ECPoint(q.getAffineXCoord().toBigInteger(),
        q.getAffineYCoord().toBigInteger());
  }

  @ParameterizedTest(name = "{0} {1}")
  @MethodSource("curves")
  void multipliesByScalars(final String name, final PrimeCurveCoordinateTypes type,
      final String className) throws Exception {
    final X9ECParameters bc = ECNamedCurveTable.getByName(name);
    final EllipticCurve curve = curve(bc, type);
    assertEquals(className, curve.getClass().getSimpleName());
    final ECPoint g = curve.newPoint(jdk(bc.getG()));
    // nG must be neutral, which confirms that the generator and the order were carried over
    // consistently.
    assertTrue(curve.multiplyPoint(g, bc.getN()).isNeutralPoint());

    final BigInteger a = new BigInteger(256, RANDOM);
    final BigInteger b = new BigInteger(256, RANDOM);
    // The sum is computed with NAF and checked against BouncyCastle; the parts are then computed
    // with WNAF, so the two methods must agree.
    curve.setMultiplicationMethod(MultiplicationMethod.NAF);
    final ECPoint sum = curve.multiplyPoint(g, a.add(b));
    assertEquals(jdk(bc.getG().multiply(a.add(b))), sum.clone().toJDKECPoint());
    curve.setMultiplicationMethod(MultiplicationMethod.WNAF);
    assertEquals(sum, curve.addPoint(curve.multiplyPoint(g, a), curve.multiplyPoint(g, b)));
    // The precomputed table is built from a clone of g and used for the combined scalar a + b.
    curve.precompute(g.clone());
    assertEquals(sum, curve.multiplyPrecomputedPoint(a.add(b)));

    // ECDSA verification: x(a G + b W) mod n against r, through the coordinates' denominators
    final ECPoint w = curve.multiplyPoint(g, b);
    // With g on both sides, aG + bG must equal the earlier sum.
    assertEquals(sum, curve.multiplySimultaneously(g, a, g.clone(), b));
    final ECDSAMultiplySimultaneouslyAndCompareHelper helper =
        new ECDSAMultiplySimultaneouslyAndCompareHelper(curve);
    helper.precomputeFirstPoint(g);
    helper.precomputeSecondPoint(w);
    // The helper forms aG + bW = aG + b·bG = (a + b^2)G, so r is the x-coordinate of that point
    // mod n, the value an ECDSA signature would carry.
    final BigInteger r = bc.getG().multiply(a.add(b.multiply(b))).normalize().getAffineXCoord()
        .toBigInteger().mod(bc.getN());
    assertTrue(helper.multiplyAndCompare(a, b, r));
    // r + 1 must be rejected, so multiplyAndCompare does not just return true.
    assertFalse(helper.multiplyAndCompare(a, b, r.add(BigInteger.ONE)));
  }

  @ParameterizedTest(name = "{0} {1}")
  @MethodSource("curves")
  void followsTheGroupLaw(final String name, final PrimeCurveCoordinateTypes type,
      final String className) throws Exception {
    final X9ECParameters bc = ECNamedCurveTable.getByName(name);
    final EllipticCurve curve = curve(bc, type);
    final ECPoint g = curve.newPoint(jdk(bc.getG()));
    // p is a random multiple of g with a scalar of up to 200 bits.
    final ECPoint p = curve.multiplyPoint(g, new BigInteger(200, RANDOM));
    // scaled is p in the scaled form that the mixed operations take as their second operand.
    final ECPoint scaled = curve.scalePoint(p.clone());

    final ECPoint twice = curve.doublePoint(p.clone());
    assertEquals(twice, curve.addPoint(p.clone(), p));
    assertEquals(twice, curve.mixedAddPoint(p.clone(), scaled));
    // (p + g) + (p - g) = 2p.
    assertEquals(twice, curve.addPoint(curve.addPoint(p.clone(), g), curve.subtractPoint(p.clone(), g)));
    assertTrue(curve.addPoint(p.clone(), curve.negatePoint(p.clone())).isNeutralPoint());
    assertTrue(curve.mixedSubtractPoint(p.clone(), scaled).isNeutralPoint());
    assertEquals(p, curve.addPoint(curve.getNeutralPoint(), p));
    assertTrue(curve.doublePoint(curve.getNeutralPoint()).isNeutralPoint());
  }

  @ParameterizedTest(name = "{0} {1}")
  @MethodSource("curves")
  void recoversAndEncodesPoints(final String name, final PrimeCurveCoordinateTypes type,
      final String className) throws Exception {
    final X9ECParameters bc = ECNamedCurveTable.getByName(name);
    final EllipticCurve curve = curve(bc, type);
    final BigInteger k = new BigInteger(256, RANDOM);
    final ECPoint p = curve.multiplyPoint(curve.newPoint(jdk(bc.getG())), k);
    final org.bouncycastle.math.ec.ECPoint q = bc.getG().multiply(k).normalize();

    // Parity comes from BouncyCastle's affine y; getPoint(x, parity) must rebuild p, and the other
    // parity must give -p.
    final GenericFieldElement x = curve.scalePoint(p.clone()).getCoordinate().getX();
    final int parity = q.getAffineYCoord().testBitZero() ? 1 : 0;
    assertEquals(p, curve.getPoint(x, parity));
    assertEquals(curve.negatePoint(p.clone()), curve.getPoint(x, 1 - parity));

    // Encoding both p and -p covers both y parities, and with them both compressed prefixes.
    final ECPoint[] points = { p, curve.negatePoint(p.clone()) };
    final org.bouncycastle.math.ec.ECPoint[] expected = { q, q.negate() };
    for (int i = 0; i < points.length; i++) {
      for (final boolean compressed : new boolean[] { false, true }) {
        final byte[] encoded = curve.encodePoint(points[i],
            compressed ? PointEncoders.COMPRESSED : PointEncoders.UNCOMPRESSED);
        // Both encodings must match BouncyCastle's byte for byte and decode back to the same
        // point.
        assertArrayEquals(expected[i].getEncoded(compressed), encoded);
        assertEquals(points[i], curve.decodePoint(encoded));
      }
    }
    // The neutral point must survive encoding with a null encoder and decoding.
    assertTrue(curve.decodePoint(curve.encodePoint(curve.getNeutralPoint(), null)).isNeutralPoint());

    // The last byte of an uncompressed encoding is y's low byte; flipping its low bit keeps x but
    // changes y by one, and the decoder must find the pair off the curve.
    final byte[] offCurve = q.getEncoded(false);
    offCurve[offCurve.length - 1] ^= 1;
    assertThrows(DecodingException.class, () -> curve.decodePoint(offCurve));
    final byte[] noPoint = q.getEncoded(true);
    // Bumps the last byte of the compressed x until BouncyCastle refuses to decode it, which
    // yields an x with no y on the curve; the loop always runs at least once.
    for (boolean onCurve = true; onCurve;) {
      noPoint[noPoint.length - 1]++;
      try {
        bc.getCurve().decodePoint(noPoint);
      } catch (final IllegalArgumentException e) {
        onCurve = false;
      }
    }
    assertThrows(DecodingException.class, () -> curve.decodePoint(noPoint));
  }

  @Test
  void rejectsSingularCurves() {
    // With p = 23, a = -3, b = 2, 4a^3 + 27b^2 = -108 + 108 = 0, so the discriminant vanishes and
    // the curve is singular.
    final AbstractPrimeField field = PrimeFieldByPrimeFactory.getField(BigInteger.valueOf(23));
    assertThrows(InvalidCurveException.class, () -> PrimeWeierstrassCurveFactory.getCurve(field,
        BigInteger.valueOf(-3), BigInteger.valueOf(2)));
  }
}
