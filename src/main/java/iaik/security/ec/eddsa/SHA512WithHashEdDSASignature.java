/*
 * Streams the message into a SHA-512 digest from the IAIK provider and gives the EdDSA base class
 * the 64-byte digest instead of the message itself. Both init methods reset the digest before the
 * base initialises. Each update checks the base state before feeding the digest, and finishMessage
 * completes the hash.
 */
package iaik.security.ec.eddsa;

import iaik.security.provider.IAIK;

import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;

public final class SHA512WithHashEdDSASignature extends EdDSASignatureBase {

    /**
     * SHA512 digest of the message.
     */
    private final MessageDigest messageDigest;


    /**
     * Default constructor.
     */
    public SHA512WithHashEdDSASignature() {
        super("SHA-512", (byte) 1);
        try {
            // If the provider lacks SHA-512, the constructor fails with an unchecked
            // ProviderException.
            messageDigest = MessageDigest.getInstance("SHA-512", IAIK.getInstance());
        } catch (NoSuchAlgorithmException ex) {
            throw new ProviderException(ex);
        }
    }


    @Override
    protected void engineInitSign(PrivateKey key, SecureRandom random) throws InvalidKeyException {
        // Resetting discards input left from an operation that never reached finishMessage.
        messageDigest.reset();
        super.engineInitSign(key, random);
    }


    @Override
    protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
        messageDigest.reset();
        super.engineInitVerify(key);
    }


    @Override
    protected void engineUpdate(byte[] msg, int off, int len) throws SignatureException {
        if(msg == null) throw new NullPointerException();

        if(state == AbstractEdDSASignature.SignatureState.UNINITIALIZED) {
            throw new IllegalStateException("Not initialized!");
        }

        messageDigest.update(msg, off, len);
    }


    @Override
    protected void engineUpdate(byte msg) throws SignatureException {
        if(state == AbstractEdDSASignature.SignatureState.UNINITIALIZED) {
            throw new IllegalStateException("Not initialized!");
        }

        messageDigest.update(msg);
    }


    @Override
    protected void engineUpdate(ByteBuffer msg) {
        if(msg == null) throw new NullPointerException();

        if(state == AbstractEdDSASignature.SignatureState.UNINITIALIZED) {
            throw new IllegalStateException("Not initialized!");
        }

        if(!msg.hasRemaining()) return;

        // MessageDigest.update(ByteBuffer) consumes all remaining bytes and leaves the position at
        // the limit.
        messageDigest.update(msg);
    }


    @Override
    byte[] finishMessage() {
        // digest() also resets the digest, so the next message starts empty.
        return(messageDigest.digest());
    }

}
