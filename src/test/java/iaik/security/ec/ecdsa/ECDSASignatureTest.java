/*
 * Exercises ECDSA through the provider's Signature names. It checks interoperation with SunEC and
 * BouncyCastle, the DER and plain signature forms on prime and binary curves, tampered and
 * malformed signatures, and two global flags. Small helpers get a key pair, a Signature and a sign
 * or verify call, so every test follows one path. The flags for side-channel protection and SP
 * 800-57 enforcement are static, and resetFlags turns both off after every test.
 */
package iaik.security.ec.ecdsa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ec.provider.ECCelerate;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import org.bouncycastle.asn1.sec.SECNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * ECDSA through the provider: against the JDK and BouncyCastle, both signature forms on prime and
 * binary curves, the error paths, and the global side-channel and SP 800-57 flags.
 */
class ECDSASignatureTest {

  private static final byte[] MESSAGE = "ECDSA message".getBytes(StandardCharsets.UTF_8);

  /**
   * Runs after each test so that a flag turned on by one test, even one that fails, does not
   * change later tests.
   */
  @AfterEach
  void resetFlags() {
    ECCelerate.enableSideChannelProtection(false);
    ECCelerate.enforceSP80057Recommendations(false);
  }

  private static KeyPair keyPair(final String curve) throws Exception {
    final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", ECCelerate.getInstance());
    kpg.initialize(new ECGenParameterSpec(curve));
    return kpg.generateKeyPair();
  }

  private static Signature signature(final String name) throws Exception {
    return Signature.getInstance(name, ECCelerate.getInstance());
  }

  /**
   * initSign resets the Signature, so one instance can be reused for sign and verify calls in
   * turn.
   */
  private static byte[] sign(final Signature s, final PrivateKey key, final byte[] msg)
      throws Exception {
    s.initSign(key);
    s.update(msg);
    return s.sign();
  }

  private static boolean verify(final Signature s, final PublicKey key, final byte[] msg,
      final byte[] sig) throws Exception {
    s.initVerify(key);
    s.update(msg);
    return s.verify(sig);
  }

  @Test
  void signaturesInteroperateWithTheJdkOnP256() throws Exception {
    final KeyPair kp = keyPair("secp256r1");
    final KeyFactory jdkKeys = KeyFactory.getInstance("EC", "SunEC");
    // The provider's keys are re-imported into SunEC through their standard encodings, so each
    // side signs with its own key objects.
    final PublicKey jdkPublic = jdkKeys.generatePublic(new X509EncodedKeySpec(kp.getPublic().getEncoded()));
    final PrivateKey jdkPrivate = jdkKeys.generatePrivate(new PKCS8EncodedKeySpec(kp.getPrivate().getEncoded()));
    // SHA-512 is longer than n, so its leftmost 256 bits are taken on both sides
    for (final String alg : new String[] { "SHA256withECDSA", "SHA512withECDSA" }) {
      final Signature jdk = Signature.getInstance(alg, "SunEC");
      // Each direction is tested: provider signs and JDK verifies, then JDK signs and provider
      // verifies.
      assertTrue(verify(jdk, jdkPublic, MESSAGE, sign(signature(alg), kp.getPrivate(), MESSAGE)), alg);
      assertTrue(verify(signature(alg), kp.getPublic(), MESSAGE, sign(jdk, jdkPrivate, MESSAGE)), alg);
    }
  }

  @ParameterizedTest
  @ValueSource(strings = { "secp256r1", "secp256k1", "brainpoolP256r1", "sect233r1", "sect163k1" })
  void bothFormsRoundTripAndRejectChanges(final String curve) throws Exception {
    final KeyPair kp = keyPair(curve);
    for (final String alg : new String[] { "SHA256withECDSA", "SHA256withECDSAPlain" }) {
      // several signatures, so that on the binary curves x(R) >= n comes up too
      for (int i = 0; i < 4; i++) {
        final byte[] sig = sign(signature(alg), kp.getPrivate(), MESSAGE);
        assertTrue(verify(signature(alg), kp.getPublic(), MESSAGE, sig), curve + " " + alg);
        final byte[] otherMessage = MESSAGE.clone();
        otherMessage[0] ^= 1;
        assertFalse(verify(signature(alg), kp.getPublic(), otherMessage, sig), curve + " " + alg);
        final byte[] otherSig = sig.clone();
        otherSig[otherSig.length - 1] ^= 1;
        assertFalse(verify(signature(alg), kp.getPublic(), MESSAGE, otherSig), curve + " " + alg);
      }
    }
  }

  @Test
  void everyRegisteredNameSignsAndVerifies() throws Exception {
    final KeyPair kp = keyPair("secp256r1");
    // NONE is included, so the raw message is signed as given for that name too.
    for (final String digest : new String[] { "SHA1", "SHA224", "SHA256", "SHA384", "SHA512",
        "RIPEMD160", "WHIRLPOOL", "NONE" }) {
      for (final String alg : new String[] { digest + "withECDSA", digest + "withECDSAPlain" }) {
        final byte[] sig = sign(signature(alg), kp.getPrivate(), MESSAGE);
        assertTrue(verify(signature(alg), kp.getPublic(), MESSAGE, sig), alg);
      }
    }
    for (final String alg : new String[] { "SHA3-224withECDSA", "SHA3-256withECDSA",
        "SHA3-384withECDSA", "SHA3-512withECDSA" }) {
      assertTrue(verify(signature(alg), kp.getPublic(), MESSAGE,
          sign(signature(alg), kp.getPrivate(), MESSAGE)), alg);
    }
    // NONE signs the given hash as it is
    final byte[] hash = MessageDigest.getInstance("SHA-256").digest(MESSAGE);
    // A NONEwithECDSA signature over the SHA-256 hash must verify as SHA256withECDSA over the
    // message, showing that both names sign the same value.
    assertTrue(verify(signature("SHA256withECDSA"), kp.getPublic(), MESSAGE,
        sign(signature("NONEwithECDSA"), kp.getPrivate(), hash)));
  }

  @Test
  void malformedSignaturesAreRefused() throws Exception {
    final KeyPair kp = keyPair("secp256r1");
    final byte[] plain = sign(signature("SHA256withECDSAPlain"), kp.getPrivate(), MESSAGE);
    // The plain form is r and s concatenated, each 32 bytes on P-256, giving 64 bytes.
    assertEquals(64, plain.length);
    assertThrows(SignatureException.class, () -> verify(signature("SHA256withECDSAPlain"),
        kp.getPublic(), MESSAGE, Arrays.copyOf(plain, 63)));
    assertThrows(SignatureException.class, () -> verify(signature("SHA256withECDSA"),
        kp.getPublic(), MESSAGE, plain));
    // r = 0 is out of range
    final byte[] zeroR = plain.clone();
    // Zeroing the first 32 bytes sets r to zero. That input is well-formed but out of range, so
    // verification returns false instead of throwing.
    Arrays.fill(zeroR, 0, 32, (byte) 0);
    assertFalse(verify(signature("SHA256withECDSAPlain"), kp.getPublic(), MESSAGE, zeroR));
  }

  @Test
  void sha3Oid10IsSha3256WithEcdsa() throws Exception {
    final KeyPair kp = keyPair("secp256r1");
    // The signature made under the OID name must verify under the SHA3-256withECDSA name.
    final byte[] sig = sign(signature("2.16.840.1.101.3.4.3.10"), kp.getPrivate(), MESSAGE);
    assertTrue(verify(signature("SHA3-256withECDSA"), kp.getPublic(), MESSAGE, sig));
  }

  @Test
  void sideChannelProtectionAndSp80057Enforcement() throws Exception {
    final KeyPair kp = keyPair("secp256r1");
    // Signing with side-channel protection on must still give a signature that verifies normally.
    ECCelerate.enableSideChannelProtection(true);
    assertTrue(verify(signature("SHA256withECDSA"), kp.getPublic(), MESSAGE,
        sign(signature("SHA256withECDSA"), kp.getPrivate(), MESSAGE)));

    final SecureRandom weak = SecureRandom.getInstance("SHA1PRNG", "SUN");
    final SecureRandom strong = SecureRandom.getInstance("SHA256PRNG-SP80090",
        iaik.security.provider.IAIK.getInstance());
    final Signature s = signature("SHA256withECDSA");
    s.initSign(kp.getPrivate(), weak);
    ECCelerate.enforceSP80057Recommendations(true);
    assertThrows(IllegalArgumentException.class, () -> s.initSign(kp.getPrivate(), weak));
    s.initSign(kp.getPrivate(), strong);
    s.update(MESSAGE);
    assertTrue(verify(signature("SHA256withECDSA"), kp.getPublic(), MESSAGE, s.sign()));
  }

  @Test
  void binaryCurveAgreesWithBouncyCastle() throws Exception {
    final KeyPair kp = keyPair("sect233k1");
    // The same named curve is built in BouncyCastle, and the provider's key pair is moved into it
    // as raw coordinates and scalar.
    final X9ECParameters x9 = SECNamedCurves.getByName("sect233k1");
    final ECDomainParameters domain = new ECDomainParameters(x9);
    final BigInteger n = domain.getN();
    final java.security.spec.ECPoint w = ((ECPublicKey) kp.getPublic()).getW();
    final ECPublicKeyParameters bcPublic = new ECPublicKeyParameters(
        domain.getCurve().createPoint(w.getAffineX(), w.getAffineY()), domain);
    final ECPrivateKeyParameters bcPrivate = new ECPrivateKeyParameters(
        ((ECPrivateKey) kp.getPrivate()).getS(), domain);
    final byte[] hash = MessageDigest.getInstance("SHA-256").digest(MESSAGE);
    // Length in bytes of the order n, rounding up, so 233 bits would give 30. Both halves of the
    // plain signature are padded to it.
    final int len = (n.bitLength() + 7) / 8;
    int xAboveN = 0;
    for (int i = 0; i < 8; i++) {
      final ECDSASigner bc = new ECDSASigner();
      bc.init(true, new ParametersWithRandom(bcPrivate, new SecureRandom()));
      final BigInteger[] rs = bc.generateSignature(hash);
      final byte[] plain = new byte[2 * len];
      // BouncyCastle's r and s are each written as fixed-length octet strings and joined to form
      // the plain signature the provider verifies.
      System.arraycopy(iaik.security.ec.common.Util.intToOctetString(rs[0], len), 0, plain, 0, len);
      System.arraycopy(iaik.security.ec.common.Util.intToOctetString(rs[1], len), 0, plain, len, len);
      assertTrue(verify(signature("SHA256withECDSAPlain"), kp.getPublic(), MESSAGE, plain));

      // x(R) of this signature, as the verifier sees it
      final BigInteger e = new BigInteger(1, hash).shiftRight(hash.length * 8 - n.bitLength());
      final BigInteger sInv = rs[1].modInverse(n);
      // Computes R = u1 * G + u2 * Q with u1 = e / s and u2 = r / s mod n. The x-coordinate of R
      // is read as an integer and may exceed n before reduction.
      final BigInteger x = ECAlgorithms.sumOfTwoMultiplies(domain.getG(), e.multiply(sInv).mod(n),
          bcPublic.getQ(), rs[0].multiply(sInv).mod(n)).normalize().getAffineXCoord().toBigInteger();
      // Counts the signatures where x(R) >= n, the case in which a verifier must reduce x(R) mod n
      // before comparing it with r.
      xAboveN += (x.compareTo(n) >= 0) ? 1 : 0;

      final byte[] own = sign(signature("SHA256withECDSAPlain"), kp.getPrivate(), MESSAGE);
      bc.init(false, bcPublic);
      // The provider's plain signature is split at len into r and s, and BouncyCastle must accept
      // it.
      assertTrue(bc.verifySignature(hash, new BigInteger(1, Arrays.copyOf(own, len)),
          new BigInteger(1, Arrays.copyOfRange(own, len, 2 * len))));
    }
    // with cofactor 4, about three in four have x(R) >= n
    assertTrue(xAboveN > 0);
  }
}
