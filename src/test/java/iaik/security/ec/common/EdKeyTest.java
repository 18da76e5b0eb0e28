/*
 * Checks the provider's X25519 and X448 key handling: generated key pairs, the KeyFactory's
 * encoded and spec forms, public keys derived from the published private keys, and the generator's
 * checks on its parameters and random source. Every test goes through the same provider instance.
 * The last test changes a global SP 800-57 flag, so it restores the flag in a finally block to
 * keep other tests unaffected.
 */
package iaik.security.ec.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import iaik.security.ec.provider.ECCelerate;
import iaik.security.provider.IAIK;
import iaik.utils.Util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.junit.jupiter.api.Test;

/** X25519 and X448 keys: KeyPairGenerator and KeyFactory "X25519"/"X448". */
class EdKeyTest {

  /**
   * A single provider instance is passed explicitly to every getInstance call, so no test depends
   * on the provider being registered.
   */
  private static final Provider PROVIDER = ECCelerate.getInstance();

  /**
   * Loops over both curves so the same round trips cover the 32-byte and 56-byte key formats
   * alike.
   */
  @Test
  void generatedPairsRoundTripThroughEncodingsAndSpecs() throws Exception {
    for (final String alg : new String[] { "X25519", "X448" }) {
      final KeyPair kp = KeyPairGenerator.getInstance(alg, PROVIDER).generateKeyPair();
      final EdPublicKey pub = (EdPublicKey) kp.getPublic();
      final EdPrivateKey priv = (EdPrivateKey) kp.getPrivate();
      assertEquals(alg, pub.getParams().getAlgorithmName());
      // The private seed length must equal the curve's key size in bytes, so a seed of any other
      // length would fail here.
      assertEquals(pub.getParams().getKeySize() / 8, priv.getSeed().length, alg);

      final KeyFactory kf = KeyFactory.getInstance(alg, PROVIDER);
      final EdPublicKey pub2 = (EdPublicKey) kf.generatePublic(new X509EncodedKeySpec(pub.getEncoded()));
      assertEquals(pub, pub2, alg);
      assertArrayEquals(pub.getEncoded(), pub2.getEncoded(), alg);
      final EdPrivateKey priv2 = (EdPrivateKey) kf.generatePrivate(new PKCS8EncodedKeySpec(priv.getEncoded()));
      assertEquals(priv, priv2, alg);
      assertEquals(pub, priv2.getPublicKey(), alg);

      // getKeySpec followed by generatePublic or generatePrivate must return an equal key,
      // covering the provider's own spec classes as well as the encoded forms.
      assertEquals(pub, kf.generatePublic(kf.getKeySpec(pub, EdPublicKeySpec.class)), alg);
      assertEquals(priv, kf.generatePrivate(kf.getKeySpec(priv, EdPrivateKeySpec.class)), alg);
    }
  }

  /** The public keys of RFC 7748, section 6, from their private keys. */
  @Test
  void publicKeysMatchRfc7748() throws Exception {
    final String[][] vectors = {
        { "X25519", "77076d0a7318a57d3c16c17251b26645df4c2f87ebc0992ab177fba51db92c2a",
            "8520f0098930a754748b7ddcb43ef75a0dbf3a0d26381af4eba4a98eaa9b4e6a" },
        { "X448", "9a8f4925d1519f5775cf46b04b5800d4ee9ee8bae8bc5565d498c28dd9c9baf5"
            + "74a9419744897391006382a6f127ab1d9ac2d8c0a598726b",
            "9b08f7cc31b7e3e67d22d5aea121074a273bd2b83de09c63faa73d2c22c5d9bb"
            + "c836647241d953d40c5b12da88120d53177f80e532c41fa0" } };
    // For each vector, the entries are the algorithm name, the private key in hex and the expected
    // public key in hex.
    for (final String[] v : vectors) {
      final KeyFactory kf = KeyFactory.getInstance(v[0], PROVIDER);
      final EdParameterSpec params = EdStandardizedParameterFactory.getParametersByName(v[0]);
      final EdPrivateKey priv = (EdPrivateKey) kf.generatePrivate(new EdPrivateKeySpec(Util.toByteArray(v[1]), params));
      // The raw public value must match the published bytes exactly, not just be equal as a key
      // object.
      assertArrayEquals(Util.toByteArray(v[2]), priv.getPublicKey().getWBytes(), v[0]);
      // A public key built directly from the published bytes must equal the one derived from the
      // private key.
      assertEquals(priv.getPublicKey(), kf.generatePublic(new EdPublicKeySpec(Util.toByteArray(v[2]), params)), v[0]);
    }
  }

  @Test
  void generatorAcceptsOnlyItsOwnParametersAndStrongRandom() throws Exception {
    final KeyPairGenerator kpg = KeyPairGenerator.getInstance("X448", PROVIDER);
    // An X448 generator is given an integer size of 256, which does not fit the curve, and must
    // reject it with InvalidParameterException.
    assertThrows(InvalidParameterException.class, () -> kpg.initialize(256));
    assertThrows(InvalidAlgorithmParameterException.class, () -> kpg.initialize(new ECGenParameterSpec("X25519")));
    assertThrows(InvalidAlgorithmParameterException.class, () -> kpg.initialize(new ECGenParameterSpec("X447")));
    kpg.initialize(new ECGenParameterSpec("X448"));
    final SecureRandom weak = SecureRandom.getInstance("SHA256PRNG-SP80090", IAIK.getInstance());
    ECCelerate.enforceSP80057Recommendations(true);
    try {
      // Under enforcement, initializing with the right size and no explicit random is still
      // accepted.
      kpg.initialize(448);
      assertThrows(IllegalArgumentException.class, () -> kpg.initialize(448, weak));
      kpg.initialize(448, SecureRandom.getInstance("SHA384PRNG-SP80090", IAIK.getInstance()));
    } finally {
      ECCelerate.enforceSP80057Recommendations(false);
    }
    // The generator still produces X448 keys after all the re-initializations above, so the failed
    // calls left its parameters unchanged.
    assertEquals("X448", ((EdPublicKey) kpg.generateKeyPair().getPublic()).getParams().getAlgorithmName());
  }
}
