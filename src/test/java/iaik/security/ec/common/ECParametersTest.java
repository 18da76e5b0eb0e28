/*
 * Checks the domain-parameter tables and the AlgorithmParameters "EC" and "Ed" services of the
 * provider under test: every standard name must give a generator of order n, lookups by name, OID
 * and bit length must agree, and named and explicit encodings must decode equal. Explicit JDK
 * specs go through validation that refuses a wrong seed, generator or cofactor. Tests that need
 * explicit encodings turn off the process-wide default OID encoding and restore it in finally
 * blocks, because other encodings in the same run depend on it.
 */
package iaik.security.ec.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.asn1.DerCoder;
import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.provider.ECCelerate;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.Provider;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.InvalidParameterSpecException;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/** Domain parameters: the standardized tables, validation, and AlgorithmParameters "EC"/"Ed". */
class ECParametersTest {

  private static final Provider PROVIDER = ECCelerate.getInstance();

  /**
   * Going through AlgorithmParameters rather than the factory directly exercises the provider's
   * init and spec conversion too.
   */
  private static ECParameterSpec named(final String name) throws Exception {
    final AlgorithmParameters ap = AlgorithmParameters.getInstance("EC", PROVIDER);
    ap.init(new ECGenParameterSpec(name));
    return ap.getParameterSpec(ECParameterSpec.class);
  }

  /**
   * Decodes DER parameter bytes, named or explicit, with a fresh instance each time so no state
   * carries over.
   */
  private static ECParameterSpec decoded(final byte[] encoding) throws Exception {
    final AlgorithmParameters ap = AlgorithmParameters.getInstance("EC", PROVIDER);
    ap.init(encoding);
    return ap.getParameterSpec(ECParameterSpec.class);
  }

  /**
   * Every name of the table gives a generator on the curve of order n, whatever the family
   * (prime and binary Weierstrass, twisted Edwards, Montgomery); the Weierstrass sets also pass
   * the full validation of an explicit encoding and decode equal.
   */
  @Test
  void everyStandardNameGivesGeneratorOfOrderN() throws Exception {
    int count = 0;
    for (final String name : Collections.list(ECStandardizedParameterFactory.getNames())) {
      final ECParameterSpec spec = named(name);
      final EllipticCurve curve = spec.getCurve();
      final ECPoint g = spec.getGenerator();
      final BigInteger n = spec.getOrder();
      // The generator must be on the curve; n·G must be the shared infinity instance (assertSame),
      // and (n + 1)·G must come back to G.
      assertTrue(curve.containsPoint(g), name);
      assertSame(ECPoint.POINT_INFINITY, curve.multiplyPoint(g, n), name);
      assertEquals(g, curve.multiplyPoint(g, n.add(BigInteger.ONE)), name);
      // k = floor(n/2) is a large scalar for which the generator-specific multiply must match the
      // generic point multiply.
      final BigInteger k = n.shiftRight(1);
      assertEquals(curve.multiplyPoint(g, k), curve.multiplyGenerator(k), name);
      if (curve.getCurveType() == CurveTypes.WEIERSTRASS) {
        // Turning off OID encoding makes toASN1Object write the curve explicitly, so the decode
        // below goes through full validation; only Weierstrass sets take this path.
        ECParameterSpec.setDefaultOIDEncoding(false);
        try {
          assertEquals(spec, decoded(DerCoder.encode(spec.toASN1Object())), name);
        } finally {
          ECParameterSpec.setDefaultOIDEncoding(true);
        }
      }
      count++;
    }
    // The table is expected to hold exactly 106 names; adding or removing a curve changes this
    // count.
    assertEquals(106, count);
  }

  @Test
  void lookupsByOidAndBitLengthAgreeWithNames() {
    // The test expects this OID to name P-256 and bit length 384 to choose secp384r1, so each
    // lookup must give an equal spec.
    assertEquals(ECStandardizedParameterFactory.getParametersByName("P-256"),
        ECStandardizedParameterFactory.getParametersByOID("1.2.840.10045.3.1.7"));
    assertEquals(ECStandardizedParameterFactory.getParametersByName("secp384r1"),
        ECStandardizedParameterFactory.getParametersByBitLength(384));
    assertEquals(ECStandardizedParameterFactory.getParametersByName("sect233k1"),
        ECStandardizedParameterFactory.getBinaryCurveParametersByBitLength(233));
    // the alias asked for is kept, the standard name is found for display
    final ECParameterSpec spec = ECStandardizedParameterFactory
        .getParameters(new ECGenParameterSpec("1.3.36.3.3.2.8.1.1.11"));
    assertEquals("brainpoolP384r1", spec.toString());
    assertEquals("1.3.36.3.3.2.8.1.1.11", spec.getSpecName());
    // An unknown name gives null rather than an exception.
    assertEquals(null, ECStandardizedParameterFactory.getParametersByName("P-255"));
  }

  @Test
  void namedAndExplicitEncodingsDecodeEqual() throws Exception {
    final AlgorithmParameters ap = AlgorithmParameters.getInstance("EC", PROVIDER);
    ap.init(new ECGenParameterSpec("brainpoolP256r1"));
    final byte[] named = ap.getEncoded();
    assertEquals(0x06, named[0]); // a bare OID
    assertEquals(named("brainpoolP256r1"), decoded(named));
    // Decoding a bare OID encoding reports the OID string itself as the curve name.
    assertEquals("1.3.36.3.3.2.8.1.1.7", decodedName(named));

    // The default is global; the finally block restores OID encoding even if getEncoded throws.
    ECParameterSpec.setDefaultOIDEncoding(false);
    final byte[] explicit;
    try {
      explicit = ap.getEncoded();
    } finally {
      ECParameterSpec.setDefaultOIDEncoding(true);
    }
    assertEquals(0x30, explicit[0]); // the SEC 1 SEQUENCE
    final ECParameterSpec spec = decoded(explicit);
    assertEquals(named("brainpoolP256r1"), spec);
    // The explicit decoding has no OID yet must still equal the named spec.
    assertEquals(null, spec.getOID());
    // the same with cofactor 0 is refused
    explicit[explicit.length - 1] ^= 1;
    // init(byte[]) declares IOException, but a bad cofactor is expected to surface as an unchecked
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> decoded(explicit));
  }

  private static String decodedName(final byte[] encoding) throws Exception {
    final AlgorithmParameters ap = AlgorithmParameters.getInstance("EC", PROVIDER);
    ap.init(encoding);
    return ap.getParameterSpec(ECGenParameterSpec.class).getName();
  }

  /**
   * Wraps the JDK spec in AlgorithmParameters so the provider validates it during init.
   */
  private static ECParameterSpec explicit(final java.security.spec.EllipticCurve curve, final ECPoint g,
      final BigInteger n, final int h) throws Exception {
    final AlgorithmParameters ap = AlgorithmParameters.getInstance("EC", PROVIDER);
    ap.init(new java.security.spec.ECParameterSpec(curve, g, n, h));
    return ap.getParameterSpec(ECParameterSpec.class);
  }

  /**
   * A JDK spec is validated: the X9.62 seed of P-256 checks b, while a changed seed, a generator
   * off the curve or a wrong cofactor is refused.
   */
  @Test
  void explicitParametersAreValidated() throws Exception {
    final ECParameterSpec p256 = named("P-256");
    final java.security.spec.EllipticCurve c = p256.getCurve();
    final ECPoint g = p256.getGenerator();
    final BigInteger n = p256.getOrder();
    final byte[] seed = iaik.utils.Util.toByteArray("c49d360886e704936a6678e1139d26b7819f7e90");
    // With the seed present, validation checks b against it, and the result must equal the named
    // P-256 spec.
    assertEquals(p256, explicit(new java.security.spec.EllipticCurve(c.getField(), c.getA(), c.getB(), seed), g, n, 1));

    // One flipped bit in the seed no longer matches b, so the same curve is refused.
    seed[5] ^= 1;
    assertThrows(InvalidParameterSpecException.class,
        () -> explicit(new java.security.spec.EllipticCurve(c.getField(), c.getA(), c.getB(), seed), g, n, 1));
    // Without a seed the later refusals come only from the generator and the cofactor.
    final java.security.spec.EllipticCurve plain =
        new java.security.spec.EllipticCurve(c.getField(), c.getA(), c.getB());
    assertThrows(InvalidParameterSpecException.class,
        () -> explicit(plain, new ECPoint(g.getAffineX(), BigInteger.ONE), n, 1));
    // P-256 has cofactor 1, so a declared cofactor of 2 is refused.
    assertThrows(InvalidParameterSpecException.class, () -> explicit(plain, g, n, 2));
  }

  @Test
  void unknownCurveNameIsRefused() throws Exception {
    final AlgorithmParameters ec = AlgorithmParameters.getInstance("EC", PROVIDER);
    // Both services refuse names missing from their table with the checked
    // InvalidParameterSpecException.
    assertThrows(InvalidParameterSpecException.class, () -> ec.init(new ECGenParameterSpec("P-257")));
    final AlgorithmParameters ed = AlgorithmParameters.getInstance("Ed", PROVIDER);
    assertThrows(InvalidParameterSpecException.class, () -> ed.init(new ECGenParameterSpec("X449")));
  }

  /** AlgorithmParameters "Ed": every name of the Ed table encodes as its AlgorithmIdentifier and decodes back. */
  @Test
  void edParametersRoundTrip() throws Exception {
    int count = 0;
    for (final String name : Collections.list(EdStandardizedParameterFactory.getNames())) {
      final AlgorithmParameters ap = AlgorithmParameters.getInstance("Ed", PROVIDER);
      ap.init(new ECGenParameterSpec(name));
      final EdParameterSpec spec = ap.getParameterSpec(EdParameterSpec.class);
      // For each Ed name the generator times the order must be the shared infinity instance.
      assertSame(ECPoint.POINT_INFINITY, spec.getCurve().multiplyGenerator(spec.getOrder()), name);
      final byte[] encoded = ap.getEncoded();
      final AlgorithmParameters back = AlgorithmParameters.getInstance("Ed", PROVIDER);
      back.init(encoded);
      assertEquals(spec, back.getParameterSpec(EdParameterSpec.class), name);
      // The decoded parameters must also report the same algorithm name as the original spec.
      assertEquals(spec.getAlgorithmName(), back.getParameterSpec(ECGenParameterSpec.class).getName());
      count++;
    }
    // The Ed table is expected to hold exactly six names.
    assertEquals(6, count);
    final AlgorithmParameters x448 = AlgorithmParameters.getInstance("Ed", PROVIDER);
    x448.init(new ECGenParameterSpec("X448"));
    // The X448 encoding is pinned to an exact byte string, so any change to its identifier
    // encoding shows up here.
    assertArrayEquals(new byte[] { 0x30, 0x05, 0x06, 0x03, 0x2b, 0x65, 0x6f }, x448.getEncoded());
    // The Montgomery X448 set and the Edwards Ed448 set must compare unequal.
    assertNotEquals(EdStandardizedParameterFactory.getParametersByName("X448"),
        EdStandardizedParameterFactory.getParametersByName("Ed448"));
  }
}
