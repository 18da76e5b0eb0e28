/*
 * Checks the provider's EdDSA signatures (Ed25519 with its ctx and ph variants, Ed448 and Ed448ph)
 * against the RFC 8032 rows in VECTORS. It also checks that changed inputs are refused, that keys
 * survive a round trip through KeyFactory, and that signatures verify across the JDK's SunEC
 * provider. The sign and verify helpers build a new Signature for each call, set an EdDSAContext
 * only for a non-empty context, then run init, update and finish. Tests build their own keys and
 * share only the provider instance and the global SP 800-57 flag, which one test turns on and
 * turns off again in a finally block.
 */
package iaik.security.ec.eddsa;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import iaik.security.ec.common.EdParameterSpec;
import iaik.security.ec.common.EdPublicKey;
import iaik.security.ec.common.EdPublicKeySpec;
import iaik.security.ec.common.EdStandardizedParameterFactory;
import iaik.security.ec.provider.ECCelerate;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import org.bouncycastle.util.encoders.Hex;
import org.junit.jupiter.api.Test;

class EdDSATest {

  /**
   * Passed to every getInstance call, so each lookup is served by this provider alone and never by
   * another installed one.
   */
  private static final Provider P = ECCelerate.getInstance();

  /** RFC 8032 section 7: algorithm, secret key, public key, message, context, signature. */
  private static final String[][] VECTORS = {
    // 7.1 TEST 1 and TEST 2
    { "Ed25519", "9d61b19deffd5a60ba844af492ec2cc44449c5697b326919703bac031cae7f60",
      "d75a980182b10ab7d54bfed3c964073a0ee172f3daa62325af021a68f707511a", "", "",
      "e5564300c360ac729086e2cc806e828a84877f1eb8e5d974d873e065224901555fb8821590a33bacc61e39701cf9b46b"
          + "d25bf5f0595bbe24655141438e7a100b" },
    { "Ed25519", "4ccd089b28ff96da9db6c346ec114e0f5b8a319f35aba624da8cf6ed4fb8a6fb",
      "3d4017c3e843895a92b70aa74d1b7ebc9c982ccf2ec4968cc0cd55f12af4660c", "72", "",
      "92a009a9f0d4cab8720e820b5f642540a2b27b5416503f8fb3762223ebdb69da085ac1e43e15996e458f3613d0f11d8c"
          + "387b2eaeb4302aeeb00d291612bb0c00" },
    // 7.2, context "foo"
    { "Ed25519ctx", "0305334e381af78f141cb666f6199f57bc3495335a256a95bd2a55bf546663f6",
      "dfc9425e4f968f7f0c29f0259cf5f9aed6851c2bb4ad8bfb860cfee0ab248292",
      "f726936d19c800494e3fdaff20b276a8", "666f6f",
      "55a4cc2f70a54e04288c5f4cd1e45a7bb520b36292911876cada7323198dd87a8b36950b95130022907a7fb7c4e9b2d5"
          + "f6cca685a587b4b21f4b888e4e7edb0d" },
    // 7.3
    { "Ed25519ph", "833fe62409237b9d62ec77587520911e9a759cec1d19755b7da901b96dca3d42",
      "ec172b93ad5e563bf4932c70e1245034c35467ef2efd4d64ebf819683467e2bf", "616263", "",
      "98a70222f0b8121aa9d30f813d683f809e462b469c7ff87639499bb94e6dae4131f85042463c2a355a2003d062adf5aa"
          + "a10b8c61e636062aaad11c2a26083406" },
    // 7.4 blank message, and 1 octet with context "foo"
    { "Ed448", "6c82a562cb808d10d632be89c8513ebf6c929f34ddfa8c9f63c9960ef6e348a3528c8a3fcc2f044e39a3fc5b9449"
          + "2f8f032e7549a20098f95b",
      "5fd7449b59b461fd2ce787ec616ad46a1da1342485a70e1f8a0ea75d80e96778edf124769b46c7061bd6783df1e50f6c"
          + "d1fa1abeafe8256180", "", "",
      "533a37f6bbe457251f023c0d88f976ae2dfb504a843e34d2074fd823d41a591f2b233f034f628281f2fd7a22ddd47d78"
          + "28c59bd0a21bfd3980ff0d2028d4b18a9df63e006c5d1c2d345b925d8dc00b4104852db99ac5c7cdda8530a113a0f4"
          + "dbb61149f05a7363268c71d95808ff2e652600" },
    { "Ed448", "c4eab05d357007c632f3dbb48489924d552b08fe0c353a0d4a1f00acda2c463afbea67c5e8d2877c5e3bc397a659"
          + "949ef8021e954e0a12274e",
      "43ba28f430cdff456ae531545f7ecd0ac834a55d9358c0372bfa0c6c6798c0866aea01eb00742802b8438ea4cb82169c"
          + "235160627b4c3a9480", "03", "666f6f",
      "d4f8f6131770dd46f40867d6fd5d5055de43541f8c5e35abbcd001b32a89f7d2151f7647f11d8ca2ae279fb842d60721"
          + "7fce6e042f6815ea000c85741de5c8da1144a6a1aba7f96de42505d7a7298524fda538fccbbb754f578c1cad10d54d"
          + "0d5428407e85dcbc98a49155c13764e66c3c00" },
    // 7.5
    { "Ed448ph", "833fe62409237b9d62ec77587520911e9a759cec1d19755b7da901b96dca3d42ef7822e0d5104127dc05d6dbef"
          + "de69e3ab2cec7c867c6e2c49",
      "259b71c19f83ef77a7abd26524cbdb3161b590a48f7d17de3ee0ba9c52beb743c09428a131d6b1b57303d90d8132c276"
          + "d5ed3d5d01c0f53880", "616263", "",
      "822f6901f7480f3d5f562c592994d9693602875614483256505600bbc281ae381f54d6bce2ea911574932f52a4e6cadd"
          + "78769375ec3ffd1b801a0d9b3f4030cd433964b6457ea39476511214f97469b57dd32dbc560a9a94d00bff07620464"
          + "a3ad203df7dc7ce360c3cd3696d9d9fab90f00" },
  };

  /**
   * Chooses the parameter set by name prefix: names starting with "Ed448" get Ed448, and every
   * other name (Ed25519, Ed25519ctx, Ed25519ph) gets Ed25519.
   */
  private static EdParameterSpec params(final String alg) {
    return EdStandardizedParameterFactory.getParametersByName(alg.startsWith("Ed448") ? "Ed448" : "Ed25519");
  }

  /**
   * Signs with a new Signature object, so a context set for one row never carries over to the
   * next; the context is set before initSign.
   */
  private static byte[] sign(final String alg, final PrivateKey key, final byte[] ctx, final byte[] m)
      throws Exception {
    final Signature s = Signature.getInstance(alg, P);
    // An empty context sets no parameter, which matters because pure Ed25519 refuses any
    // EdDSAContext, so rows with a "" context would otherwise throw.
    if (ctx.length > 0) {
      s.setParameter(new EdDSAContext(ctx));
    }
    s.initSign(key);
    s.update(m);
    return s.sign();
  }

  /**
   * Mirrors sign with its own Signature object and returns the boolean from verify, so a bad
   * signature shows up as false in the tests below.
   */
  private static boolean verify(final String alg, final PublicKey key, final byte[] ctx, final byte[] m,
      final byte[] sig) throws Exception {
    final Signature s = Signature.getInstance(alg, P);
    if (ctx.length > 0) {
      s.setParameter(new EdDSAContext(ctx));
    }
    s.initVerify(key);
    s.update(m);
    return s.verify(sig);
  }

  @Test
  void rfc8032VectorsSignAndVerify() throws Exception {
    // EdDSA signing is deterministic, so for each row the signature from the rebuilt private key
    // must match column 5 exactly, and the public key derived from the secret key must match
    // column 2.
    for (final String[] v : VECTORS) {
      final String alg = v[0];
      final byte[] m = Hex.decode(v[3]);
      final byte[] ctx = Hex.decode(v[4]);
      // Keys are per curve, so the ctx and ph suffixes are dropped when choosing the KeyFactory,
      // while the Signature keeps the full variant name.
      final KeyFactory kf = KeyFactory.getInstance(alg.startsWith("Ed448") ? "Ed448" : "Ed25519", P);
      final PrivateKey priv = kf.generatePrivate(new EdDSAPrivateKeySpec(Hex.decode(v[1]), params(alg)));
      assertEquals(v[2], Hex.toHexString(((EdDSAPrivateKey) priv).getPublicKey().getWBytes()), alg);
      assertEquals(v[5], Hex.toHexString(sign(alg, priv, ctx, m)), alg);

      final PublicKey pub = kf.generatePublic(new EdPublicKeySpec(Hex.decode(v[2]), params(alg)));
      assertTrue(verify(alg, pub, ctx, m, Hex.decode(v[5])), alg);
    }
  }

  @Test
  void changedMessageOrSignatureFails() throws Exception {
    // Rows 2 (Ed25519ctx) and 5 (Ed448, context "foo") both have a non-empty message and context,
    // which the message bit flip and the context swap below need.
    for (final String[] v : new String[][] { VECTORS[2], VECTORS[5] }) {
      final String alg = v[0];
      final PublicKey pub = new EdPublicKey(params(alg), Hex.decode(v[2]));
      final byte[] m = Hex.decode(v[3]);
      final byte[] ctx = Hex.decode(v[4]);
      final byte[] sig = Hex.decode(v[5]);
      // Half the signature length: 32 for Ed25519 and 57 for Ed448; bytes [0, n) encode R and
      // bytes [n, 2n) hold S little-endian.
      final int n = sig.length / 2;

      assertFalse(verify(alg, pub, ctx, new byte[] { (byte) (m[0] ^ 1) }, sig), alg);
      // The same message and signature under another context must not verify, because the context
      // is bound into the hash.
      assertFalse(verify(alg, pub, new byte[] { 'b', 'a', 'r' }, m, sig), alg);
      // Flips the lowest bit of R's first byte (index 0) and of S's first byte (index n).
      for (final int i : new int[] { 0, n }) {
        final byte[] bad = sig.clone();
        bad[i] ^= 1;
        assertFalse(verify(alg, pub, ctx, m, bad), alg + " byte " + i);
      }
      // A signature one byte short must be refused rather than read as a shorter S.
      assertFalse(verify(alg, pub, ctx, m, Arrays.copyOf(sig, sig.length - 1)), alg);

      // S + L is the same residue, but S must be below L
      final byte[] sPlusL = sig.clone();
      // Reverses S into big-endian and reads it as unsigned, since BigInteger expects the most
      // significant byte first.
      final BigInteger s = new BigInteger(1, reverse(Arrays.copyOfRange(sig, n, 2 * n)));
      // S + L stays below 2^254 for Ed25519 and below 2^447 for Ed448, so it fits in n bytes; a
      // leading sign byte from toByteArray lands at the end after reversal and is cut off by the
      // min(n, ...) copy.
      final byte[] le = reverse(s.add(params(alg).getOrder()).toByteArray());
      System.arraycopy(le, 0, sPlusL, n, Math.min(n, le.length));
      assertFalse(verify(alg, pub, ctx, m, sPlusL), alg);
    }
  }

  @Test
  void signatureWithNeutralPointAsRVerifies() throws Exception {
    // R = (0, 1) with S = k * s mod L is valid: [S]B - [k]A is the neutral point
    final EdParameterSpec ps = params("Ed25519");
    // A key from 32 zero secret bytes; the scalar returned by getS is used below with A taken from
    // the same key.
    final EdDSAPrivateKey priv = new EdDSAPrivateKey(ps, new byte[32]);
    final byte[] a = priv.getPublicKey().getWBytes();
    final byte[] m = { 1, 2, 3 };
    final byte[] sig = new byte[64];
    // R is encoded as y = 1 little-endian with x sign bit 0, which is the neutral point (0, 1).
    sig[0] = 1;
    final MessageDigest sha512 = MessageDigest.getInstance("SHA-512");
    // k = SHA-512(R || A || M) read little-endian mod L, in the same order that Ed25519
    // verification hashes them.
    sha512.update(sig, 0, 32);
    sha512.update(a);
    final BigInteger k = new BigInteger(1, reverse(sha512.digest(m))).mod(ps.getOrder());
    final byte[] s = reverse(k.multiply(priv.getS()).mod(ps.getOrder()).toByteArray());
    // Writes S = k * s mod L little-endian into bytes 32..63; shorter values leave zero high
    // bytes, and a trailing sign byte from the reversal is cut off.
    System.arraycopy(s, 0, sig, 32, Math.min(32, s.length));
    assertTrue(verify("Ed25519", priv.getPublicKey(), new byte[0], m, sig));
  }

  /**
   * Returns a new array with the bytes in reverse order, converting between RFC 8032's
   * little-endian values and BigInteger's big-endian form without changing the input.
   */
  private static byte[] reverse(final byte[] b) {
    final byte[] r = new byte[b.length];
    for (int i = 0; i < b.length; i++) {
      r[i] = b[b.length - 1 - i];
    }
    return r;
  }

  @Test
  void contextOnPureEd25519AndKeyOfOtherCurveAreRefused() throws Exception {
    // Pure Ed25519 takes neither a context nor any other parameter spec such as
    // ECGenParameterSpec.
    final Signature s = Signature.getInstance("Ed25519", P);
    assertThrows(InvalidAlgorithmParameterException.class,
        () -> s.setParameter(new EdDSAContext("foo".getBytes(StandardCharsets.US_ASCII))));
    assertThrows(InvalidAlgorithmParameterException.class,
        () -> s.setParameter(new ECGenParameterSpec("Ed25519")));

    final KeyPair ed25519 = KeyPairGenerator.getInstance("Ed25519", P).generateKeyPair();
    final Signature ed448 = Signature.getInstance("Ed448", P);
    // An Ed448 Signature refuses Ed25519 keys both for signing and for verifying.
    assertThrows(InvalidKeyException.class, () -> ed448.initSign(ed25519.getPrivate()));
    assertThrows(InvalidKeyException.class, () -> ed448.initVerify(ed25519.getPublic()));
  }

  @Test
  void generatedKeysRoundTripThroughKeyFactory() throws Exception {
    for (final String alg : new String[] { "Ed25519", "Ed448" }) {
      final KeyPair kp = KeyPairGenerator.getInstance(alg, P).generateKeyPair();
      final KeyFactory kf = KeyFactory.getInstance(alg, P);

      // Each key goes to a spec (PKCS#8, EdDSAPrivateKeySpec, X.509) and back; the encodings must
      // match byte for byte and the rebuilt pair must still sign and verify.
      final PrivateKey fromPkcs8 = kf.generatePrivate(kf.getKeySpec(kp.getPrivate(), PKCS8EncodedKeySpec.class));
      final PrivateKey fromSpec = kf.generatePrivate(kf.getKeySpec(kp.getPrivate(), EdDSAPrivateKeySpec.class));
      final PublicKey fromX509 = kf.generatePublic(kf.getKeySpec(kp.getPublic(), X509EncodedKeySpec.class));
      assertArrayEquals(kp.getPrivate().getEncoded(), fromPkcs8.getEncoded(), alg);
      assertArrayEquals(kp.getPrivate().getEncoded(), fromSpec.getEncoded(), alg);
      assertEquals(kp.getPublic(), fromX509, alg);

      final byte[] m = alg.getBytes(StandardCharsets.US_ASCII);
      final byte[] sig = sign(alg, fromPkcs8, new byte[0], m);
      assertTrue(verify(alg, fromX509, new byte[0], m, sig), alg);
    }

    final KeyPairGenerator g = KeyPairGenerator.getInstance("Ed25519", P);
    // A key size of 255 is refused while 256 is accepted below, and an X25519 curve name is
    // refused by the Ed25519 generator.
    assertThrows(InvalidParameterException.class, () -> g.initialize(255));
    assertThrows(InvalidAlgorithmParameterException.class, () -> g.initialize(new ECGenParameterSpec("X25519")));
    // with no random given, the default one passes the SP 800-57 check
    ECCelerate.enforceSP80057Recommendations(true);
    try {
      g.initialize(256);
      // The last initialize call wins: a generator obtained as "Ed25519" now makes Ed448 keys,
      // whose public encoding is 57 bytes, as checked on the next line after the flag is reset.
      g.initialize(new ECGenParameterSpec("Ed448"));
    } finally {
      ECCelerate.enforceSP80057Recommendations(false);
    }
    assertEquals(57, ((EdPublicKey) g.generateKeyPair().getPublic()).getWBytes().length);
  }

  @Test
  void signaturesInteroperateWithTheJdk() throws Exception {
    final byte[] m = "interop".getBytes(StandardCharsets.US_ASCII);
    final byte[] none = new byte[0];

    final KeyPair ours = KeyPairGenerator.getInstance("Ed25519", P).generateKeyPair();
    // Our public key reaches SunEC only through its X.509 encoding, so this checks that the
    // encoding is standard as well as the signature.
    final PublicKey jdkPub = KeyFactory.getInstance("Ed25519", "SunEC")
        .generatePublic(new X509EncodedKeySpec(ours.getPublic().getEncoded()));
    final Signature jdk = Signature.getInstance("Ed25519", "SunEC");
    jdk.initVerify(jdkPub);
    jdk.update(m);
    assertTrue(jdk.verify(sign("Ed25519", ours.getPrivate(), none, m)));

    final KeyPair theirs = KeyPairGenerator.getInstance("Ed25519", "SunEC").generateKeyPair();
    jdk.initSign(theirs.getPrivate());
    jdk.update(m);
    // theirs.getPublic() is a SunEC key object handed straight to our Signature, so our provider
    // must accept a key of another provider.
    assertTrue(verify("Ed25519", theirs.getPublic(), none, m, jdk.sign()));
  }
}
