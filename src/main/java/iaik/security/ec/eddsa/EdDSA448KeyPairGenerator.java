package iaik.security.ec.eddsa;

/**
 * EdDSA448 key pair generator.
 *
 */
public final class EdDSA448KeyPairGenerator extends EdDSAKeyPairGenerator {

    /**
     * Default constructor.
     */
    public EdDSA448KeyPairGenerator() {
        // Key size in bits. expandSeed turns 456 into a 114-byte hashed seed and requires a
        // 57-byte seed.
        super("EdDSA448", 456);
    }
}
