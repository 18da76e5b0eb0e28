/*
 * Checks EC key pairs from the provider under test end to end: keys made by curve name, key size
 * or explicit JDK parameters are pushed through X.509, PKCS#8 and JDK key specs, both here and
 * through the JDK's SunEC, and must come back equal. Other tests expect bad curve names, points
 * off the curve and weak random sources to be refused. Two tests flip process-wide provider
 * switches (SP 800-57 enforcement, SP 800-56A full check) and reset them in finally blocks so
 * later tests run with the defaults.
 */
package iaik.security.ec.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ec.provider.ECCelerate;
import iaik.security.provider.IAIK;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.junit.jupiter.api.Test;

/** EC key pairs: generation, KeyFactory "EC" conversions, public key checks. */
class ECKeyTest {

  private static final Provider PROVIDER = ECCelerate.getInstance();

  /**
   * Each call draws a new random pair, so the tests compare keys with each other rather than with
   * fixed values.
   */
  private static KeyPair generate(final String curve) throws Exception {
    final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", PROVIDER);
    kpg.initialize(new ECGenParameterSpec(curve));
    return kpg.generateKeyPair();
  }

  /** A prime, a binary Koblitz and a Brainpool curve: keys survive X.509, PKCS#8 and the key specs. */
  @Test
  void keyPairsRoundTripThroughEncodingsAndSpecs() throws Exception {
    final KeyFactory kf = KeyFactory.getInstance("EC", PROVIDER);
    for (final String curve : new String[] { "P-256", "sect233k1", "brainpoolP384r1" }) {
      final KeyPair kp = generate(curve);
      final ECPublicKey pub = (ECPublicKey) kp.getPublic();
      final ECPrivateKey priv = (ECPrivateKey) kp.getPrivate();
      final ECParameterSpec params = pub.getParams();
      // Ties the halves of the pair together before any encoding is tried: the public point must
      // be the private scalar times the generator.
      assertEquals(params.getCurve().multiplyGenerator(priv.getS()), pub.getW(), curve);
      assertTrue(pub.isValid(), curve);

      // The X.509 round trip must give an equal key that re-encodes to the same bytes, so the
      // encoding is deterministic; parse is a second decoding path that must agree.
      final ECPublicKey pub2 = (ECPublicKey) kf.generatePublic(new X509EncodedKeySpec(pub.getEncoded()));
      assertEquals(pub, pub2, curve);
      assertArrayEquals(pub.getEncoded(), pub2.getEncoded(), curve);
      assertEquals(pub, ECPublicKey.parse(pub.getEncoded()), curve);
      // The PKCS#8 round trip must also yield a public key equal to the generated one, so the
      // decoded private key carries or recomputes its point.
      final ECPrivateKey priv2 = (ECPrivateKey) kf.generatePrivate(new PKCS8EncodedKeySpec(priv.getEncoded()));
      assertEquals(priv, priv2, curve);
      assertEquals(pub, priv2.getPublicKey(), curve);

      // JDK key specs hold only the point or scalar plus parameters; rebuilding from them must
      // still give equal keys.
      final java.security.spec.ECPublicKeySpec pubSpec =
          kf.getKeySpec(pub, java.security.spec.ECPublicKeySpec.class);
      assertEquals(pub, kf.generatePublic(pubSpec), curve);
      final java.security.spec.ECPrivateKeySpec privSpec =
          kf.getKeySpec(priv, java.security.spec.ECPrivateKeySpec.class);
      assertEquals(priv, kf.generatePrivate(privSpec), curve);
      // equal keys, with and without the public point
      assertEquals(priv.hashCode(), new ECPrivateKey(params, priv.getS()).hashCode(), curve);
      // The rebuilt key must report the library's own parameter object, equal to the original, not
      // just the JDK view of it.
      assertEquals(params, ((ECPrivateKey) kf.generatePrivate(privSpec)).getParams(), curve);
    }
  }

  /** The JDK's own provider reads the encodings of a P-256 pair made here and finds the same values. */
  @Test
  void sunEcAcceptsGeneratedP256Keys() throws Exception {
    final KeyPair kp = generate("secp256r1");
    // getInstance with a provider name throws NoSuchProviderException if SunEC is not installed,
    // so this test needs it present.
    final KeyFactory sun = KeyFactory.getInstance("EC", "SunEC");
    final java.security.interfaces.ECPublicKey pub = (java.security.interfaces.ECPublicKey) sun
        .generatePublic(new X509EncodedKeySpec(kp.getPublic().getEncoded()));
    final java.security.interfaces.ECPrivateKey priv = (java.security.interfaces.ECPrivateKey) sun
        .generatePrivate(new PKCS8EncodedKeySpec(kp.getPrivate().getEncoded()));
    assertEquals(((ECPublicKey) kp.getPublic()).getW(), pub.getW());
    assertEquals(((ECPrivateKey) kp.getPrivate()).getS(), priv.getS());
    // and back: the JDK keys translate to equal keys here
    final KeyFactory kf = KeyFactory.getInstance("EC", PROVIDER);
    // translateKey must turn the JDK's key objects back into keys of this provider that equal the
    // generated ones.
    assertEquals(kp.getPublic(), kf.translateKey(pub));
    assertEquals(kp.getPrivate(), kf.translateKey(priv));
  }

  /** By key size the default curve of that size is taken; explicit JDK parameters are validated and used. */
  @Test
  void generatesByKeySizeAndByExplicitParameters() throws Exception {
    final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", PROVIDER);
    // A size of 233 selects the binary Koblitz curve sect233k1, as the next assertion requires,
    // not a prime curve.
    kpg.initialize(233);
    final ECPublicKey pub = (ECPublicKey) kpg.generateKeyPair().getPublic();
    assertEquals(ECStandardizedParameterFactory.getParametersByName("sect233k1"), pub.getParams());

    final ECParameterSpec p384 = ECStandardizedParameterFactory.getParametersByName("P-384");
    // A plain JDK spec built from the P-384 parts must be recognised and yield the library's named
    // P-384 parameters.
    kpg.initialize(new java.security.spec.ECParameterSpec(p384.getCurve(), p384.getGenerator(),
        p384.getOrder(), p384.getCofactor()));
    final ECPublicKey pub2 = (ECPublicKey) kpg.generateKeyPair().getPublic();
    assertEquals(p384, pub2.getParams());
    assertTrue(pub2.isValid());
    // without an OID the key carries its parameters explicitly
    assertEquals(pub2, KeyFactory.getInstance("EC", PROVIDER).generatePublic(new X509EncodedKeySpec(pub2.getEncoded())));
    // 255 is not an accepted key size for this generator, so initialize throws instead of picking
    // a curve.
    assertThrows(IllegalArgumentException.class, () -> kpg.initialize(255));
  }

  /** Under SP 800-57 enforcement a caller's random must be an SP 800-90 DRBG of enough strength. */
  @Test
  void weakCallerRandomIsRefusedUnderSp80057() throws Exception {
    final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", PROVIDER);
    final ECGenParameterSpec p256 = new ECGenParameterSpec("P-256");
    final SecureRandom sha1Drbg = SecureRandom.getInstance("SHA1PRNG-SP80090", IAIK.getInstance());
    // The switch is global to the provider; the finally block turns it off again even when an
    // assertion fails.
    ECCelerate.enforceSP80057Recommendations(true);
    try {
      // With enforcement on, the test expects a SHA-1 DRBG to be too weak for P-256, a default
      // SecureRandom to be refused as not being such a DRBG, and the size-based initialize to
      // check the random too.
      assertThrows(IllegalArgumentException.class, () -> kpg.initialize(p256, sha1Drbg));
      assertThrows(IllegalArgumentException.class, () -> kpg.initialize(p256, new SecureRandom()));
      assertThrows(IllegalArgumentException.class, () -> kpg.initialize(256, sha1Drbg));
      // A SHA-256 DRBG is strong enough for P-256 and is accepted.
      kpg.initialize(p256, SecureRandom.getInstance("SHA256PRNG-SP80090", IAIK.getInstance()));
      // The same SHA-1 DRBG passes for the smaller P-192, so the check depends on the curve size.
      kpg.initialize(new ECGenParameterSpec("P-192"), sha1Drbg);
    } finally {
      ECCelerate.enforceSP80057Recommendations(false);
    }
    // With enforcement off the earlier refused combination is accepted, showing the refusal came
    // from the switch.
    kpg.initialize(p256, sha1Drbg);
  }

  @Test
  void unknownCurveAndPointOffTheCurveAreRefused() throws Exception {
    final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", PROVIDER);
    // Unknown names, the empty one included, fail with the checked
    // InvalidAlgorithmParameterException.
    assertThrows(InvalidAlgorithmParameterException.class,
        () -> kpg.initialize(new ECGenParameterSpec("secp256r2")));
    assertThrows(InvalidAlgorithmParameterException.class,
        () -> kpg.initialize(new ECGenParameterSpec("")));

    final KeyFactory kf = KeyFactory.getInstance("EC", PROVIDER);
    final ECPublicKey pub = (ECPublicKey) generate("P-256").getPublic();
    final ECPoint w = pub.getW();
    // For a fixed x only y and -y mod p satisfy a prime curve's equation, so y + 1 is on the curve
    // only if it equals -y; for a random key the point is off the curve.
    final ECPoint off = new ECPoint(w.getAffineX(), w.getAffineY().add(BigInteger.ONE));
    assertThrows(InvalidKeySpecException.class,
        () -> kf.generatePublic(new java.security.spec.ECPublicKeySpec(off, pub.getParams())));

    // the same X.509 encoding with a changed y coordinate
    final byte[] encoded = pub.getEncoded();
    // Flipping the lowest bit of the last byte changes y by one, off the curve by the reasoning
    // above; decoding must check the point, not just parse it.
    encoded[encoded.length - 1] ^= 1;
    assertThrows(InvalidKeySpecException.class, () -> kf.generatePublic(new X509EncodedKeySpec(encoded)));
  }

  /** With the SP 800-56A full check on, isValid also refuses a point outside the subgroup of order n. */
  @Test
  void publicKeyValidation() throws Exception {
    final ECParameterSpec p256 = ECStandardizedParameterFactory.getParametersByName("P-256");
    final ECPoint g = p256.getGenerator();
    assertTrue(new ECPublicKey(p256, g, false).isValid());

    // (0, 1) lies on sect233k1 (cofactor 4) but has order 2
    final ECPublicKey small = new ECPublicKey(
        ECStandardizedParameterFactory.getParametersByName("sect233k1"), new ECPoint(BigInteger.ZERO, BigInteger.ONE));
    // The full-check switch is process-wide, so its old value is kept and restored in finally.
    final boolean full = ECCelerate.isNISTSP56AFullCheckEnabled();
    try {
      ECCelerate.setNISTSP56AFullCheckEnabled(false);
      // With the switch off only curve membership is checked, so the order-2 point is accepted.
      assertTrue(small.isValid());
      ECCelerate.setNISTSP56AFullCheckEnabled(true);
      // With the switch on the point must also have order n; this one has order 2 and is refused.
      assertFalse(small.isValid());
      // A genuine point of order n still passes the full check.
      assertTrue(new ECPublicKey(p256, g, false).isValid());
    } finally {
      ECCelerate.setNISTSP56AFullCheckEnabled(full);
    }
  }
}
