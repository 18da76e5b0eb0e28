import iaik.security.ec.provider.ECCelerate;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

/**
 * The README's example: adds the provider, generates a P-256 key pair, and signs and verifies a
 * message with SHA256withECDSA.
 */
public class Example {

  /**
   * Runs the example.
   *
   * @param args not used
   * @throws Exception if a step fails
   */
  public static void main(final String[] args) throws Exception {
    ECCelerate.addAsProvider();

    final KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", ECCelerate.getInstance());
    generator.initialize(new ECGenParameterSpec("secp256r1"));
    final KeyPair keyPair = generator.generateKeyPair();

    final byte[] message = "Hello, ECDSA!".getBytes(StandardCharsets.UTF_8);
    final Signature signature = Signature.getInstance("SHA256withECDSA", ECCelerate.getInstance());
    signature.initSign(keyPair.getPrivate());
    signature.update(message);
    final byte[] signed = signature.sign();

    signature.initVerify(keyPair.getPublic());
    signature.update(message);
    System.out.println("Signature verifies: " + signature.verify(signed));
  }
}
