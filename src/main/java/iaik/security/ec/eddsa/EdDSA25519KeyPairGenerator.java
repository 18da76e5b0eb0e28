package iaik.security.ec.eddsa;

/**
 * EdDSA25519 key pair generator.
 */
public final class EdDSA25519KeyPairGenerator extends EdDSAKeyPairGenerator {

    /**
     * Default constructor.
     */
    public EdDSA25519KeyPairGenerator() {
        // Key size in bits. expandSeed turns 256 into a 64-byte hashed seed and requires a 32-byte
        // seed.
        super("EdDSA25519", 256);
    }
}
