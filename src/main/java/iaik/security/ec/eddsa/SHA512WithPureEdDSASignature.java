/*
 * Buffers the whole message like the context variant, but forbids a context. checkContext rejects
 * any non-empty EdDSAContext, and beginMessage only resets the base digest, feeding neither the
 * prefix byte nor the context into it. Init methods clear the buffer, the update variants append
 * after the base-state check, and finishMessage returns the collected bytes and empties the
 * buffer.
 */
package iaik.security.ec.eddsa;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;

public final class SHA512WithPureEdDSASignature extends EdDSASignatureBase {

    /**
     * Message buffer.
     *
     * The full message is gathered here; it is taken and the buffer is reset
     * in finishMessage.
     */
    private final ByteArrayOutputStream messageBuffer = new ByteArrayOutputStream(256);


    /**
     * Default constructor.
     */
    public SHA512WithPureEdDSASignature() {
        super("SHA-512", (byte) 0);
    }


    @Override
    protected void engineInitSign(PrivateKey key, SecureRandom random) throws InvalidKeyException {
        // Clearing first drops bytes from an earlier operation that was never finished.
        messageBuffer.reset();
        super.engineInitSign(key, random);
    }


    @Override
    protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
        messageBuffer.reset();
        super.engineInitVerify(key);
    }


    @Override
    protected void engineUpdate(byte[] msg, int off, int len) throws SignatureException {
        if(msg == null) throw new NullPointerException();

        if(state == AbstractEdDSASignature.SignatureState.UNINITIALIZED) {
            throw new IllegalStateException("Not initialized!");
        }

        messageBuffer.write(msg, off, len);
    }


    @Override
    protected void engineUpdate(byte msg) throws SignatureException {
        if(state == AbstractEdDSASignature.SignatureState.UNINITIALIZED) {
            throw new IllegalStateException("Not initialized!");
        }

        messageBuffer.write(msg);
    }


    @Override
    protected void engineUpdate(ByteBuffer msg) {
        if(msg == null) throw new NullPointerException();

        if(state == AbstractEdDSASignature.SignatureState.UNINITIALIZED) {
            throw new IllegalStateException("Not initialized!");
        }

        if(!msg.hasRemaining()) return;

        byte[] buf;

        int off;
        int len;

        // Array-backed buffers are written from arrayOffset plus position in one step. Direct and
        // read-only buffers are copied through a scratch array of at most 2048 bytes, so 3000
        // remaining bytes go as 2048 then 952.
        if(msg.hasArray()) {
            buf = msg.array();
            off = msg.arrayOffset() + msg.position();
            len = msg.limit() - msg.position();

            msg.position(msg.limit());          // mark as processed

            messageBuffer.write(buf, off, len);
        } else {
            int rem = msg.remaining();
            buf = new byte [Math.min(rem, 2048)];

            do {
                int cur = Math.min(rem, buf.length);

                msg.get(buf, 0, cur);

                messageBuffer.write(buf, 0, cur);

                rem -= cur;
            } while (rem > 0);
        }
    }


    @Override
    byte [] finishMessage() {
        byte[] m = messageBuffer.toByteArray();
        // Resetting after the copy means the next operation starts from an empty buffer even
        // without a new init.
        messageBuffer.reset();
        return(m);
    }


    @Override
    void checkContext(EdDSAContext p) {
        // Only the empty context, such as the one from the EdDSAContext default constructor,
        // passes.
        if(p.getLength() != 0) {
            throw new IllegalArgumentException("Context is not allowed!");
        }
    }


    @Override
    void beginMessage(byte prefix, byte[] ctx) {
        // ignore parameters in this version
        digest.reset();
    }

}
