package iaik.security.ec.ecies;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.common.X963KDFParameterSpec;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.provider.ECCelerate;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

import org.junit.jupiter.api.Test;

class ECIESTest {

  private static final Provider PROVIDER = ECCelerate.getInstance();

  /** AES-128/CBC keyed from the X9.63 KDF with SHA-256, HMAC-SHA-256 with SharedInfo2. */
  private static final ECIESParameterSpec AES = new ECIESParameterSpec(
      new X963KDFParameterSpec(AlgorithmID.sha256), "AES/CBC/PKCS5Padding", 16, "HmacSHA256", 32,
      new byte[] { 1, 2, 3 });

  /** XOR with a 16-byte key for HMAC-SHA-256, whose tag is 32 bytes. */
  private static final ECIESParameterSpec XOR_SHORT_MAC_KEY = new ECIESParameterSpec(
      new X963KDFParameterSpec(AlgorithmID.sha256), "XOR", 0, "HmacSHA256", 16, null);

  private static KeyPair generate(final String curve) throws Exception {
    final KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", PROVIDER);
    kpg.initialize(new ECGenParameterSpec(curve));
    return kpg.generateKeyPair();
  }

  private static byte[] run(final int mode, final KeyPair kp, final AlgorithmParameterSpec spec,
      final byte[] in) throws Exception {
    final Cipher c = Cipher.getInstance("ECIES", PROVIDER);
    c.init(mode, mode == Cipher.ENCRYPT_MODE ? kp.getPublic() : kp.getPrivate(), spec);
    // into a buffer sized right after init, as a caller sizes it
    final byte[] out = new byte[c.getOutputSize(in.length)];
    final int length = c.doFinal(in, 0, in.length, out, 0);
    // exact, but for the padding that AES decryption strips
    if (mode == Cipher.ENCRYPT_MODE || spec != AES) {
      assertEquals(out.length, length);
    }
    return Arrays.copyOf(out, length);
  }

  @Test
  void decryptionGivesTheMessageBack() throws Exception {
    // a short message and one of several cipher blocks and KDF rounds
    final byte[][] messages = { "short".getBytes(), new byte[100] };
    messages[1][99] = 42;
    for (final String curve : new String[] { "secp256r1", "sect233r1" }) {
      final KeyPair kp = generate(curve);
      final int point = curve.equals("secp256r1") ? 65 : 61;
      for (final ECIESParameterSpec spec : new ECIESParameterSpec[] { null, AES,
          XOR_SHORT_MAC_KEY }) {
        for (final byte[] m : messages) {
          final byte[] ct = run(Cipher.ENCRYPT_MODE, kp, spec, m);
          // ephemeral point || ciphertext || tag
          final int body = spec == null ? m.length + 20
              : (spec == AES ? (m.length / 16 + 1) * 16 : m.length) + 32;
          assertEquals(point + body, ct.length, curve);
          assertArrayEquals(m, run(Cipher.DECRYPT_MODE, kp, spec, ct), curve);
        }
      }
    }
  }

  @Test
  void tamperedMessagesAreRefused() throws Exception {
    final KeyPair kp = generate("secp256r1");
    for (final ECIESParameterSpec spec : new ECIESParameterSpec[] { null, AES }) {
      final byte[] ct = run(Cipher.ENCRYPT_MODE, kp, spec, new byte[40]);
      // in the ciphertext, in the tag
      for (final int i : new int[] { 70, ct.length - 1 }) {
        final byte[] bad = ct.clone();
        bad[i] ^= 1;
        assertThrows(BadPaddingException.class, () -> run(Cipher.DECRYPT_MODE, kp, spec, bad));
      }
      // in the ephemeral point: it no longer decodes to a point on the curve
      final byte[] bad = ct.clone();
      bad[10] ^= 1;
      final BadPaddingException e = assertThrows(BadPaddingException.class,
          () -> run(Cipher.DECRYPT_MODE, kp, spec, bad));
      assertInstanceOf(DecodingException.class, e.getCause());
    }
  }

  @Test
  void oneInitEncryptsSeveralMessages() throws Exception {
    final KeyPair kp = generate("secp256r1");
    final Cipher enc = Cipher.getInstance("ECIES", PROVIDER);
    enc.init(Cipher.ENCRYPT_MODE, kp.getPublic());
    // the room after the output offset is one byte short
    final byte[] out = new byte[enc.getOutputSize(5)];
    assertThrows(ShortBufferException.class, () -> enc.doFinal("first".getBytes(), 0, 5, out, 1));
    final byte[] first = enc.doFinal("first".getBytes());
    final byte[] second = enc.doFinal("second".getBytes());
    // a new ephemeral point for each message
    assertFalse(Arrays.equals(Arrays.copyOf(first, 65), Arrays.copyOf(second, 65)));
    assertArrayEquals("first".getBytes(), run(Cipher.DECRYPT_MODE, kp, null, first));
    assertArrayEquals("second".getBytes(), run(Cipher.DECRYPT_MODE, kp, null, second));
    // and one receiver decrypts both after one init
    final Cipher dec = Cipher.getInstance("ECIES", PROVIDER);
    dec.init(Cipher.DECRYPT_MODE, kp.getPrivate());
    assertArrayEquals("first".getBytes(), dec.doFinal(first));
    assertArrayEquals("second".getBytes(), dec.doFinal(second));
  }
}
