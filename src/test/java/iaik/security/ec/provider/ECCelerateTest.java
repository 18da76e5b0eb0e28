/*
 * Registers the provider and checks that it comes back as the single shared instance, both by name
 * and at the head of the provider list. The test then checks that each listed type and algorithm
 * resolves to its expected implementation class, and that alternative names resolve to the right
 * algorithm.
 */
package iaik.security.ec.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.security.Provider;
import java.security.Security;

import org.junit.jupiter.api.Test;

class ECCelerateTest {

  @Test
  void addedProviderIsFoundWithItsServices() {
    ECCelerate.addAsProvider();
    final Provider p = Security.getProvider("IAIK ECCelerate");
    assertSame(ECCelerate.getInstance(), p);
    // Index 0 means addAsProvider must insert the provider at the first position, not append it.
    assertSame(p, Security.getProviders()[0]);
    // A tolerance of zero makes this an exact comparison of the double version.
    assertEquals(6.02, p.getVersion(), 0.0);
    final String[][] expected = { { "Signature", "SHA256withECDSA", "iaik.security.ec.ecdsa.SHA256WithECDSASignature" },
        { "Signature", "Ed25519", "iaik.security.ec.eddsa.SHA512WithPureEdDSASignature" },
        { "KeyAgreement", "ECDH", "iaik.security.ec.ecdh.ECDHKeyAgreement" },
        { "Cipher", "ECIES", "iaik.security.ec.ecies.ECIES" },
        { "KeyPairGenerator", "EC", "iaik.security.ec.common.ECKeyPairGenerator" },
        { "KeyFactory", "EC", "iaik.security.ec.common.ECKeyFactory" },
        { "AlgorithmParameters", "Ed", "iaik.security.ec.common.EdParameters" } };
    for (final String[] s : expected) {
      final Provider.Service service = p.getService(s[0], s[1]);
      // The failure message names the missing type and algorithm.
      assertNotNull(service, s[0] + " " + s[1]);
      assertEquals(s[2], service.getClassName());
    }
    // aliases and OIDs resolve to the same service
    assertEquals("SHA256withECDSA", p.getService("Signature", "1.2.840.10045.4.3.2").getAlgorithm());
    // The service found under the X448 name reports X25519 as its algorithm.
    assertEquals("X25519", p.getService("KeyAgreement", "X448").getAlgorithm());
    // ECMQV stays unregistered while the addon is absent
    assertEquals(null, p.getService("KeyAgreement", "ECMQV"));
  }
}
