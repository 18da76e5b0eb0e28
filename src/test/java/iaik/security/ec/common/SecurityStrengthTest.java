/*
 * Checks that every SecurityStrength level has a working default random generator that passes its
 * own strength check. It also checks that the check refuses generators that are too weak or are
 * not SP 800-90 generators, whether given as an instance or as an algorithm name.
 */
package iaik.security.ec.common;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.SecureRandom;

import org.junit.jupiter.api.Test;

class SecurityStrengthTest {

  @Test
  void defaultGeneratorOfEachStrengthWorksAndPassesTheCheck() {
    // Each level is checked with both overloads of the check: the SecureRandom instance and its
    // algorithm name.
    for (final SecurityStrength strength : SecurityStrength.values()) {
      final SecureRandom random = SecurityStrength.getSecureRandom(strength);
      random.nextBytes(new byte[32]);
      Util.checkSecureRandom(random, strength);
      Util.checkSecureRandom(random.getAlgorithm(), strength);
    }
  }

  @Test
  void checkRejectsWeakOrNonSp80090Generators() {
    // A generator made for 112 bits is refused when 128 bits are required.
    assertThrows(IllegalArgumentException.class,
        () -> Util.checkSecureRandom(SecurityStrength.getSecureRandom(SecurityStrength.S112_BITS),
            SecurityStrength.S128_BITS));
    // A name-only check refuses the SHA-384 DRBG when 256 bits are required.
    assertThrows(IllegalArgumentException.class,
        () -> Util.checkSecureRandom("SHA384PRNG-SP80090", SecurityStrength.S256_BITS));
    assertThrows(IllegalArgumentException.class,
        () -> Util.checkSecureRandom("AES256PRNG", SecurityStrength.S80_BITS));
    assertThrows(IllegalArgumentException.class,
        () -> Util.checkSecureRandom(new SecureRandom(), SecurityStrength.S80_BITS));
  }
}
