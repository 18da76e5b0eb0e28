/*
 * Runs each parameterized test once for every Case returned by curves(): twisted Edwards curves (a
 * = -1, a scaled copy with a general a, and a = 1), Montgomery curves (Curve25519 and Curve448 in
 * XZ coordinates), and sect163k1 and sect233r1 once per BinaryCurveCoordinateTypes value. Each
 * Case bundles a curve, its generator G and order n, and scalar() draws seeded scalars below n so
 * that runs repeat. Tests change the multiplication method, the precomputation method and the
 * precomputed point on the curve object they are given, so later steps in a test run on that
 * setting. Points are cloned before calls that take them, so that c.g and p stay unchanged
 * whatever the call does to its argument.
 */
package iaik.security.ec.math.curve;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ec.common.PointEncoders;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldByIrreducibleFactory;
import iaik.security.ec.math.field.GenericField;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeFieldByPrimeFactory;
import iaik.security.ec.math.field.PrimeFieldElement;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The group law, every multiplication method and the point encodings of each curve family, on
 * curves built by the factories from the public parameters of RFC 7748, RFC 8032 and SEC 2.
 */
class CurveFamilyTest {

  /** A curve with its generator G of order n. */
  static final class Case {
    final String name;
    final EllipticCurve curve;
    final ECPoint g;
    final BigInteger n;

    /**
     * Parses x, y and n as hex; element() picks the binary or prime field constructor to match the
     * curve's field before newPoint builds G.
     */
    Case(final String name, final EllipticCurve curve, final String x, final String y,
        final String n) {
      this.name = name;
      this.curve = curve;
      final GenericField f = curve.getField();
      this.g = curve.newPoint(element(f, new BigInteger(x, 16)), element(f, new BigInteger(y, 16)));
      this.n = new BigInteger(n, 16);
    }

    @Override
    public String toString() {
      return name;
    }
  }

  static final BigInteger P25519 = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
  static final BigInteger P448 = BigInteger.ONE.shiftLeft(448)
      .subtract(BigInteger.ONE.shiftLeft(224)).subtract(BigInteger.ONE);
  static final String N25519 = "1000000000000000000000000000000014DEF9DEA2F79CD65812631A5CF5D3ED";
  static final String N448 = "3FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF7CCA23E9C44EDB49AED63690216CC2728DC58F552378C292AB5844F3";
  static final BigInteger D25519 = new BigInteger(
      "52036CEE2B6FFE738CC740797779E89800700A4D4141D8AB75EB4DCA135978A3", 16);
  static final String ED25519_X = "216936D3CD6E53FEC0A4E231FDD6DC5C692CC7609525A7B2C9562D608F25D51A";
  static final String ED25519_Y = "6666666666666666666666666666666666666666666666666666666666666658";
  static final String CURVE25519_Y = "20ae19a1b8a086b4e01edd2c7748d14c923d4d7e6d7c61b229e9c5a27eced3d9";

  /**
   * Any field that is not a BinaryField is cast to AbstractPrimeField, so another kind of field
   * would throw ClassCastException.
   */
  static GenericFieldElement element(final GenericField field, final BigInteger value) {
    return (field instanceof BinaryField) ? ((BinaryField) field).newElement(value)
        : ((AbstractPrimeField) field).newElement(value);
  }

  /**
   * The binary fields are rebuilt on each loop pass, so every coordinate type gets its own field
   * and curve objects.
   */
  static List<Case> curves() throws Exception {
    final List<Case> cases = new ArrayList<>();
    final AbstractPrimeField f25519 = PrimeFieldByPrimeFactory.getField(P25519);
    final AbstractPrimeField f448 = PrimeFieldByPrimeFactory.getField(P448);
    final BigInteger two = BigInteger.valueOf(2);
    // a is p - 1, that is -1 mod p; this overload also receives the order n.
    cases.add(new Case("Edwards25519 (a = -1)", PrimeTwistedEdwardsCurveFactory.getCurve(f25519,
        P25519.subtract(BigInteger.ONE), D25519, new BigInteger(N25519, 16)), ED25519_X, ED25519_Y,
        N25519));
    // the same group on -4x^2 + y^2 = 1 + 4d x^2 y^2, through (x, y) -> (x / 2, y)
    cases.add(new Case("Edwards25519 scaled (general a)", PrimeTwistedEdwardsCurveFactory.getCurve(
        f25519, P25519.subtract(BigInteger.valueOf(4)), D25519.shiftLeft(2).mod(P25519)),
        new BigInteger(ED25519_X, 16).multiply(two.modInverse(P25519)).mod(P25519).toString(16),
        ED25519_Y, N25519));
    // a = 1 and d = p - 39081, that is -39081 mod p.
    cases.add(new Case("Edwards448 (a = 1)", PrimeTwistedEdwardsCurveFactory.getCurve(f448,
        BigInteger.ONE, P448.subtract(BigInteger.valueOf(39081)), new BigInteger(N448, 16)),
        "4F1970C66BED0DED221D15A622BF36DA9E146570470F1767EA6DE324A3D3A46412AE1AF72AB66511433B80E18B00938E2626A82BC70CC05E",
        "693F46716EB6BC248876203756C9C7624BEA73736CA3984087789C1E05A0C2D73AD3FF1CE67C39C4FDBD132C4ED7C8AD9808795BF230FA14",
        N448));
    // Montgomery coefficients 486662 and 1 with base x = 9; no coordinate type is passed here,
    // while Curve448 below asks for XZ.
    cases.add(new Case("Curve25519", PrimeMontgomeryCurveFactory.getCurve(null, f25519,
        BigInteger.valueOf(486662), BigInteger.ONE, new BigInteger(N25519, 16)), "9", CURVE25519_Y,
        N25519));
    cases.add(new Case("Curve448", PrimeMontgomeryCurveFactory.getCurve(
        PrimeCurveCoordinateTypes.XZ, f448, BigInteger.valueOf(156326), BigInteger.ONE,
        new BigInteger(N448, 16)), "5",
        "7D235D1295F5B1F66C98AB6E58326FCECBAE5D34F55545D060F75DC28DF3F6EDB8027E2346430D211312C4B150677AF76FD7223D457B5B1A",
        N448));
    for (final BinaryCurveCoordinateTypes type : BinaryCurveCoordinateTypes.values()) {
      final BinaryField f163 = BinaryFieldByIrreducibleFactory.getField(
          new BigInteger("0800000000000000000000000000000000000000C9", 16));
      final String n163 = "04000000000000000000020108A2E0CC0D99F8A5EF";
      cases.add(new Case("sect163k1 " + type, BinaryWeierstrassCurveFactory.getCurve(type, f163,
          BigInteger.ONE, BigInteger.ONE, new BigInteger(n163, 16), null, null),
          "02FE13C0537BBC11ACAA07D793DE4E6D5E5C94EEE8", "0289070FB05D38FF58321F2E800536D538CCDAA3D9",
          n163));
      final BinaryField f233 = BinaryFieldByIrreducibleFactory.getField(
          new BigInteger("020000000000000000000000000000000000000004000000000000000001", 16));
      final String n233 = "01000000000000000000000000000013E974E72F8A6922031D2603CFE0D7";
      cases.add(new Case("sect233r1 " + type, BinaryWeierstrassCurveFactory.getCurve(type, f233,
          BigInteger.ONE,
          new BigInteger("0066647EDE6C332C7F8C0923BB58213B333B20E9CE4281FE115F7D8F90AD", 16),
          new BigInteger(n233, 16), null, null),
          "00FAC9DFCBAC8313BB2139F1BB755FEF65BC391F8B36F8F8EB7371FD558B",
          "01006A08A41903350678E58528BEBF8A0BEFF867A7CA36716F7E01F81052", n233));
    }
    return cases;
  }

  /**
   * Returns a seeded random value below 2^(bitLength(n) - 1), hence below n; for Curve25519's
   * 253-bit n the scalars are below 2^252.
   */
  private static BigInteger scalar(final Case c, final int seed) {
    return new BigInteger(c.n.bitLength() - 1, new Random(seed));
  }

  /**
   * Hands addPoint a clone of p, so the caller's point stays unchanged whatever addPoint does to
   * its first argument.
   */
  private static ECPoint add(final EllipticCurve curve, final ECPoint p, final ECPoint q) {
    return curve.addPoint(p.clone(), q);
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("curves")
  void orderTimesGeneratorIsNeutral(final Case c) {
    // nG must be neutral while (n - 1)G must not be, which rules out a multiplyPoint that gives
    // the neutral point for every scalar.
    assertTrue(c.curve.multiplyPoint(c.g, c.n).isNeutralPoint());
    assertTrue(!c.curve.multiplyPoint(c.g, c.n.subtract(BigInteger.ONE)).isNeutralPoint());
  }

  /**
   * (a + b)G = aG + bG with every multiplication method against every other; on Montgomery
   * curves, which cannot add, (ab)G = a(bG). Each precomputation method agrees with them.
   */
  @ParameterizedTest(name = "{0}")
  @MethodSource("curves")
  void multiplicationMethodsAgree(final Case c) {
    final EllipticCurve curve = c.curve;
    final BigInteger a = scalar(c, 1);
    final BigInteger b = scalar(c, 2);
    final boolean montgomery = curve instanceof MontgomeryCurve;
    // Montgomery curves split k as a * b and check a(bG), because they cannot add two points; the
    // other curves split k as a + b.
    final BigInteger k = montgomery ? a.multiply(b) : a.add(b);
    // expected is computed once with the method the curve starts with; each method set below must
    // reproduce it both directly and through a split of k.
    final ECPoint expected = curve.multiplyPoint(c.g, k);
    for (final EllipticCurve.MultiplicationMethod m : curve.getSupportedMultiplicationMethods()) {
      curve.setMultiplicationMethod(m);
      final ECPoint bG = curve.multiplyPoint(c.g, b);
      assertEquals(expected, curve.multiplyPoint(c.g, k), m.toString());
      assertEquals(expected, montgomery ? curve.multiplyPoint(bG, a)
          : add(curve, curve.multiplyPoint(c.g, a), bG), m.toString());
    }
    for (final EllipticCurve.PrecomputationMethod m : curve.getSupportedPrecomputationMethods()) {
      curve.setPrecomputationMethod(m);
      // precompute gets a clone of G, and each precomputation method must give kG and a neutral nG
      // from the stored point.
      curve.precompute(c.g.clone());
      assertEquals(expected, curve.multiplyPrecomputedPoint(k), m.toString());
      assertTrue(curve.multiplyPrecomputedPoint(c.n).isNeutralPoint(), m.toString());
    }
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("curves")
  void simultaneousMultiplicationIsTheSumOfSingleOnes(final Case c) {
    final EllipticCurve curve = c.curve;
    // Montgomery curves are skipped because every check here adds points.
    if (curve instanceof MontgomeryCurve) {
      return;
    }
    final BigInteger k = scalar(c, 3);
    final BigInteger l = scalar(c, 4);
    final ECPoint q = curve.multiplyPoint(c.g, scalar(c, 5));
    final ECPoint expected = add(curve, curve.multiplyPoint(c.g, k), curve.multiplyPoint(q, l));
    // kG + lQ must come out the same from the two-point call, from the call that uses G
    // precomputed, and from a PointMultiplier set to G and Q.
    assertEquals(expected, curve.multiplySimultaneously(c.g, k, q, l));
    curve.precompute(c.g.clone());
    assertEquals(expected, curve.multiplySimultaneouslyWithPrecomputedPoint(k, q, l));
    final PointMultiplier multiplier = curve.getPointMultiplier();
    multiplier.setFirstPoint(c.g);
    multiplier.setSecondPoint(q);
    assertEquals(expected, multiplier.multiplyAndAdd(k, l));
    final ECPoint r = curve.multiplyPoint(c.g, BigInteger.TEN);
    // The array form with a third term 1 * r, where r = 10G, must give expected + r.
    assertEquals(add(curve, expected, r), curve.multiplySimultaneously(
        new BigInteger[] {k, l, BigInteger.ONE}, new ECPoint[] {c.g, q, r}));
  }

  /**
   * Points from x and a bit, encodings of points and of the neutral point decode to the same
   * point; Edwards curves encode as RFC 8032 does.
   */
  @ParameterizedTest(name = "{0}")
  @MethodSource("curves")
  void encodedPointsDecodeToTheSamePoint(final Case c) throws DecodingException {
    final EllipticCurve curve = c.curve;
    final ECPoint p = curve.multiplyPoint(c.g, scalar(c, 6));
    // x is read from a scaled clone; exactly one of the two sign bits 0 and 1 must give back p,
    // which the != between the two equals results checks.
    final GenericFieldElement x = p.clone().scalePoint().getCoordinate().getX();
    assertTrue(p.equals(curve.getPoint(x, 0)) != p.equals(curve.getPoint(x, 1)));
    assertEquals(p, curve.decodePoint(curve.encodePoint(p)));
    if (curve instanceof TwistedEdwardsCurve) {
      // A bit length of n over 300 selects the Ed448 encoding of G, otherwise the Ed25519 one; the
      // scaled case is skipped because its G has a different x.
      final String expected = (c.n.bitLength() > 300)
          ? "14fa30f25b790898adc8d74e2c13bdfdc4397ce61cffd33ad7c2a0051e9c78874098a36c7373ea4b62c7c9563720768824bcb66e71463f6900"
          : "5866666666666666666666666666666666666666666666666666666666666666";
      if (!c.name.contains("scaled")) {
        assertEquals(expected, new BigInteger(1, curve.encodePoint(c.g.clone())).toString(16));
      }
      // Edwards curves stop here, so the checks for the neutral point and for compressed encodings
      // run only on Montgomery and binary curves.
      return;
    }
    assertTrue(curve.decodePoint(curve.encodePoint(curve.getNeutralPoint())).isNeutralPoint());
    if (curve instanceof AbstractBinaryCurve) {
      final byte[] compressed = curve.encodePoint(p, PointEncoders.COMPRESSED);
      // A default encoding of 1 + 2m bytes compresses to 1 + m bytes: for sect163k1 with 21-byte
      // coordinates, (43 + 1) / 2 = 22.
      assertEquals(compressed.length, (curve.encodePoint(p).length + 1) / 2);
      assertEquals(p, curve.decodePoint(compressed));
      // -p has the same x as p, so this checks that the compressed y bit selects between p and -p.
      assertEquals(curve.negatePoint(p.clone()),
          curve.decodePoint(curve.encodePoint(curve.negatePoint(p.clone()), PointEncoders.COMPRESSED)));
    }
  }

  @ParameterizedTest(name = "{0}")
  @MethodSource("curves")
  void decodingAPointOffTheCurveFails(final Case c) {
    final EllipticCurve curve = c.curve;
    final byte[] encoded = curve.encodePoint(c.g.clone());
    // An encoding one byte short must be refused on every curve.
    assertThrows(DecodingException.class, () -> curve.decodePoint(encoded, encoded.length - 1));
    if (curve instanceof TwistedEdwardsCurve) {
      // a y for which x^2 = (y^2 - 1) / (d y^2 - a) is no square; a = (1 + d x^2 y^2 - y^2) / x^2
      final BigInteger p = curve.getField().getCardinality();
      // a is recomputed from G through a = (1 + d x^2 y^2 - y^2) / x^2, so the same search works
      // for a = -1, for the general a and for a = 1.
      final BigInteger d = ((TwistedEdwardsCurve) curve).curveD.toBigInteger();
      final ECPoint g = c.g.clone().scalePoint();
      final BigInteger gx2 = ((PrimeFieldElement) g.coordinate.getX()).toBigInteger().pow(2);
      final BigInteger gy2 = ((PrimeFieldElement) g.coordinate.getY()).toBigInteger().pow(2);
      final BigInteger a = d.multiply(gx2).multiply(gy2).add(BigInteger.ONE).subtract(gy2)
          .multiply(gx2.modInverse(p)).mod(p);
      BigInteger y = BigInteger.ONE;
      BigInteger x2;
      // Tries y = 2, 3, ... until x^2 = (y^2 - 1) / (d y^2 - a) is not a square, as shown by
      // Euler's criterion x2^((p-1)/2) != 1 with p >> 1 = (p - 1) / 2.
      do {
        y = y.add(BigInteger.ONE);
        x2 = y.pow(2).subtract(BigInteger.ONE)
            .multiply(d.multiply(y.pow(2)).subtract(a).modInverse(p)).mod(p);
      } while (x2.modPow(p.shiftRight(1), p).equals(BigInteger.ONE));
      // Writes that y little-endian into the zeroed encoding with sign bit 0; no x exists for it,
      // so decoding must fail.
      final byte[] yBytes = y.toByteArray();
      java.util.Arrays.fill(encoded, (byte) 0);
      for (int i = 0; i < yBytes.length; i++) {
        encoded[i] = yBytes[yBytes.length - 1 - i];
      }
      assertThrows(DecodingException.class, () -> curve.decodePoint(encoded));
      return;
    }
    // On the remaining curves, a bit flipped in the middle byte of the encoding of G must be
    // refused by decodePoint.
    encoded[encoded.length / 2] ^= 1;
    assertThrows(DecodingException.class, () -> curve.decodePoint(encoded));
    if (curve instanceof AbstractBinaryCurve) {
      // an x with no point: y^2 + xy = x^3 + ax^2 + b has no solution for half of all x
      BigInteger x = BigInteger.ONE;
      // Steps x upward from 1 until getPoint finds no point with that x.
      while (curve.getPoint(element(curve.getField(), x)) != null) {
        x = x.add(BigInteger.ONE);
      }
      final byte[] compressed = curve.encodePoint(c.g.clone(), PointEncoders.COMPRESSED);
      final byte[] xBytes = x.toByteArray();
      // Keeps the leading byte of the compressed encoding of G, zeroes the rest and writes x
      // big-endian right-aligned, so the encoding names an x with no point.
      java.util.Arrays.fill(compressed, 1, compressed.length, (byte) 0);
      System.arraycopy(xBytes, 0, compressed, compressed.length - xBytes.length, xBytes.length);
      assertThrows(DecodingException.class, () -> curve.decodePoint(compressed));
    }
  }
}
