/*
 * Checks ECDH, cofactor ECDH, ECDH with an X9.63 KDF, and X25519/X448 agreement on the provider
 * against other sources. Those sources are the JDK's SunEC, BouncyCastle, a direct point
 * multiplication, a hand-computed SEC 1 KDF and the published test vectors. The helpers generate,
 * agree and agreeElsewhere make up a pipeline, keys to one-shot agreement, and keys moved to
 * another provider through their encodings. The last test switches on a global full public-key
 * check and restores it in a finally block.
 */
package iaik.security.ec.ecdh;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.common.ECParameterSpec;
import iaik.security.ec.common.ECPrivateKey;
import iaik.security.ec.common.ECPublicKey;
import iaik.security.ec.common.EdParameterSpec;
import iaik.security.ec.common.EdPrivateKey;
import iaik.security.ec.common.EdPublicKey;
import iaik.security.ec.common.EdStandardizedParameterFactory;
import iaik.security.ec.common.X963KDFParameterSpec;
import iaik.security.ec.provider.ECCelerate;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

import org.bouncycastle.asn1.x9.ECNamedCurveTable;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class KeyAgreementTest {

  private static final Provider PROVIDER = ECCelerate.getInstance();

  /**
   * Named-curve EC key pairs from the provider under test, used by all the ECDH tests.
   */
  private static KeyPair generate(final String curve) throws Exception {
    final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", PROVIDER);
    kpg.initialize(new ECGenParameterSpec(curve));
    return kpg.generateKeyPair();
  }

  private static byte[] agree(final String alg, final Key priv, final AlgorithmParameterSpec spec,
      final Key pub) throws Exception {
    // A single-phase agreement: init with the own private key and optional spec, one final doPhase
    // with the peer public key, then the secret.
    final KeyAgreement ka = KeyAgreement.getInstance(alg, PROVIDER);
    ka.init(priv, spec);
    ka.doPhase(pub, true);
    return ka.generateSecret();
  }

  /** Agrees with the keys moved to another provider through their X.509 and PKCS#8 encodings. */
  private static byte[] agreeElsewhere(final String alg, final Provider p, final KeyPair a,
      final KeyPair b) throws Exception {
    // The keys are moved through their X.509 and PKCS#8 encodings into the other provider's
    // KeyFactory, so a mismatch would also expose encoding differences.
    final KeyFactory kf = KeyFactory.getInstance("EC", p);
    final KeyAgreement ka = KeyAgreement.getInstance(alg, p);
    ka.init(kf.generatePrivate(new PKCS8EncodedKeySpec(a.getPrivate().getEncoded())));
    ka.doPhase(kf.generatePublic(new X509EncodedKeySpec(b.getPublic().getEncoded())), true);
    return ka.generateSecret();
  }

  @Test
  void twoPartiesAgreeAsTheJdkDoes() throws Exception {
    for (final String curve : new String[] { "secp256r1", "sect233r1" }) {
      final KeyPair a = generate(curve), b = generate(curve);
      final byte[] z = agree("ECDH", a.getPrivate(), null, b.getPublic());
      // Both directions must give the same secret, which holds only if each side multiplies the
      // other's point correctly.
      assertArrayEquals(z, agree("ECDH", b.getPrivate(), null, a.getPublic()), curve);
      // The secret is the x-coordinate in field-size bytes: (256 + 7) / 8 = 32 for secp256r1 and
      // (233 + 7) / 8 = 30 for sect233r1.
      assertEquals(curve.equals("secp256r1") ? 32 : 30, z.length, curve);
      // Only the prime curve is compared with SunEC.
      if (curve.equals("secp256r1")) {
        assertArrayEquals(agreeElsewhere("ECDH", KeyAgreement.getInstance("ECDH", "SunEC")
            .getProvider(), a, b), z);
      }
    }
  }

  @Test
  void cofactorVariantMultipliesByTheCofactor() throws Exception {
    // sect163k1 has h = 2 (SEC 1 3.3.2: x of (h * d_A) * Q_B)
    final KeyPair a = generate("sect163k1"), b = generate("sect163k1");
    final ECParameterSpec params = ((ECPrivateKey) a.getPrivate()).getParams();
    // The check on the cofactor guards the rest of the test, which relies on h = 2.
    assertEquals(2, params.getCofactor());
    final byte[] zc = agree("ECDHC", a.getPrivate(), null, b.getPublic());
    assertArrayEquals(zc, agree("ECDHwithCofactor", b.getPrivate(), null, a.getPublic()));
    assertArrayEquals(agreeElsewhere("ECCDH", new BouncyCastleProvider(), a, b), zc);
    // Recomputes the secret directly: shifting the scalar d_A left by one doubles it, giving (2 *
    // d_A) * Q_B, and its affine x must equal the secret read as an unsigned integer.
    final ECPoint p = params.getCurve().multiplyPoint(((ECPublicKey) b.getPublic()).getW(),
        ((ECPrivateKey) a.getPrivate()).getS().shiftLeft(1));
    assertEquals(p.getAffineX(), new BigInteger(1, zc));
    // Plain ECDH on the same keys must differ, showing that the cofactor variant really applies h.
    assertFalse(MessageDigest.isEqual(zc, agree("ECDH", a.getPrivate(), null, b.getPublic())));
  }

  @Test
  void kdfParametersDeriveFromTheRawSecret() throws Exception {
    final KeyPair a = generate("secp256r1"), b = generate("secp256r1");
    final byte[] z = agree("ECDH", a.getPrivate(), null, b.getPublic());
    final byte[] info = { 7, 7, 7 };
    // The spec requests 384 bits from SHA-256, so two hash blocks are needed and the second is cut
    // in half.
    final ECDHParameterSpec spec = new ECDHParameterSpec(((ECPrivateKey) a.getPrivate()).getParams(),
        new X963KDFParameterSpec(AlgorithmID.sha256, 384, info));
    // SEC 1 3.6.1: Hash(Z || 00000001 || info) || Hash(Z || 00000002 || info), cut to 48 bytes
    final MessageDigest md = MessageDigest.getInstance("SHA-256");
    final byte[] expected = new byte[48];
    for (int i = 0; i < 2; i++) {
      md.update(z);
      md.update(new byte[] { 0, 0, 0, (byte) (i + 1) });
      // For i = 0, all 32 bytes go to offset 0, since 16 * (2 - 0) = 32. For i = 1, only 16 bytes
      // go to offset 32, giving 48 bytes in all.
      System.arraycopy(md.digest(info), 0, expected, 32 * i, 16 * (2 - i));
    }
    final KeyAgreement ka = KeyAgreement.getInstance("ECDH", PROVIDER);
    ka.init(a.getPrivate(), spec);
    // The same KeyAgreement is reused without a new init, so the second run checks that no KDF
    // state carries over between agreements.
    for (int run = 0; run < 2; run++) {
      // each agreement derives afresh, the KDF counter starting at 1
      ka.doPhase(b.getPublic(), true);
      assertArrayEquals(expected, ka.generateSecret(), "run " + run);
    }
  }

  @Test
  void rfc7748VectorsGiveThePublishedSecrets() throws Exception {
    final String[][] vectors = { { "X25519",
        "77076d0a7318a57d3c16c17251b26645df4c2f87ebc0992ab177fba51db92c2a",
        "8520f0098930a754748b7ddcb43ef75a0dbf3a0d26381af4eba4a98eaa9b4e6a",
        "5dab087e624a8a4b79e17f8b83800ee66f3bb1292618b6fd1c2f8b27ff88e0eb",
        "de9edb7d7b7dc1b4d35b61c2ece435373f8343c85b78674dadfc7e146f882b4f",
        "4a5d9d5ba4ce2de1728e3bf480350f25e07e21c947d19e3376f09b3c1e161742" }, { "X448",
        "9a8f4925d1519f5775cf46b04b5800d4ee9ee8bae8bc5565d498c28dd9c9baf5"
            + "74a9419744897391006382a6f127ab1d9ac2d8c0a598726b",
        "9b08f7cc31b7e3e67d22d5aea121074a273bd2b83de09c63faa73d2c22c5d9bb"
            + "c836647241d953d40c5b12da88120d53177f80e532c41fa0",
        "1c306a7ac2a0e2e0990b294470cba339e6453772b075811d8fad0d1d6927c120"
            + "bb5ee8972b0d3e21374c9c921b09d1b0366f10b65173992d",
        "3eb7a829b0cd20f5bcfc0b599b6feccf6da4627107bdb0d4f345b43027d8b972"
            + "fc3e34fb4232a13ca706dcb57aec3dae07bdc1c67bf33609",
        "07fff4181ac6cc95ec1c16a94a0f74d12da232ce40a77552281d282bb60c0b56"
            + "fd2464c335543936521c24403085d59a449a5037514a879d" } };
    // For each vector, the entries are the name, Alice's private and public keys, Bob's private
    // and public keys, and the shared secret, all in hex.
    for (final String[] v : vectors) {
      final EdParameterSpec params = EdStandardizedParameterFactory.getParametersByName(v[0]);
      final EdPrivateKey alice = new EdPrivateKey(params, Hex.decode(v[1]));
      final EdPrivateKey bob = new EdPrivateKey(params, Hex.decode(v[3]));
      assertArrayEquals(Hex.decode(v[2]), alice.getPublicKey().getWBytes(), v[0]);
      final byte[] k = Hex.decode(v[5]);
      // Alice's agreement with Bob's published public key must give the published secret.
      assertArrayEquals(k, agree(v[0], alice, null, new EdPublicKey(params, Hex.decode(v[4]))), v[0]);
      assertArrayEquals(k, agree("X25519", bob, null, new EdPublicKey(params, Hex.decode(v[2]))), v[0]);
    }
  }

  @Test
  void foreignAndLowOrderPeerKeysAreRefused() throws Exception {
    final KeyAgreement ka = KeyAgreement.getInstance("ECDH", PROVIDER);
    // The own key is on secp256r1, so a secp384r1 peer key is refused at doPhase with
    // InvalidKeyException.
    ka.init(generate("secp256r1").getPrivate());
    assertThrows(InvalidKeyException.class,
        () -> ka.doPhase(generate("secp384r1").getPublic(), true));

    final EdParameterSpec x25519 = EdStandardizedParameterFactory.getParametersByName("X25519");
    final KeyAgreement x = KeyAgreement.getInstance("X25519", PROVIDER);
    // An all-zero 32-byte private key is valid input here, because the agreement clamps the
    // scalar. The low-order peer point makes the result all zero regardless.
    x.init(new EdPrivateKey(x25519, new byte[32]));
    // u = 0 has order 2, so the clamped scalar gives the all-zero secret
    assertThrows(InvalidKeyException.class, () -> x.doPhase(new EdPublicKey(x25519, new byte[32]), true));
    final EdParameterSpec x448 = EdStandardizedParameterFactory.getParametersByName("X448");
    // An X448 public key given to the X25519 agreement is refused as a key of the wrong curve.
    assertThrows(InvalidKeyException.class,
        () -> x.doPhase(new EdPrivateKey(x448, new byte[56]).getPublicKey(), true));
  }

  @Test
  void fullCheckRefusesAPointOutsideTheSubgroup() throws Exception {
    final KeyPair a = generate("sect233r1");
    final ECParameterSpec params = ((ECPrivateKey) a.getPrivate()).getParams();
    // T = (0, sqrt(b)) has order 2, so G + T is on the curve but of order 2n
    final BigInteger sqrtB = ECNamedCurveTable.getByName("sect233r1").getCurve()
        .fromBigInteger(params.getCurve().getB()).sqrt().toBigInteger();
    // Adding the order-2 point T to the generator gives a point on the curve whose order is not n.
    final ECPoint q = params.getCurve().addPoint(params.getGenerator(),
        new ECPoint(BigInteger.ZERO, sqrtB));
    final ECPublicKey pub = new ECPublicKey(params, q);
    // With the full check off, this agreement completes without an exception, so the refusal below
    // comes from the flag alone.
    agree("ECDH", a.getPrivate(), null, pub);
    // The full-check flag is global, so the finally block turns it off even when an assertion
    // fails.
    ECCelerate.setNISTSP56AFullCheckEnabled(true);
    try {
      assertThrows(InvalidKeyException.class, () -> agree("ECDH", a.getPrivate(), null, pub));
      // With the flag on, a properly generated peer key is still accepted.
      agree("ECDH", a.getPrivate(), null, generate("sect233r1").getPublic());
    } finally {
      ECCelerate.setNISTSP56AFullCheckEnabled(false);
    }
  }
}
