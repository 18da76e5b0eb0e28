/*
 * Absorbs the message into its own SHAKE256 stream and, when the message ends, squeezes 64 bytes
 * that finishMessage returns to the stream-based EdDSA base. The SHAKE256 stream passed to the
 * base constructor is a separate instance from the shake field. Init methods run the base
 * initialisation and then reset shake. The update variants absorb bytes after checking the base
 * state, and finishMessage reads the output and resets the stream.
 */
package iaik.security.ec.eddsa;

import iaik.security.md.SHAKE256InputStream;
import iaik.security.md.SHAKEInputStream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;

public final class SHAKE256WithHashEdDSASignature extends StreamEdDSASignatureBase {

    private final SHAKEInputStream shake = new SHAKE256InputStream();


    /**
     * Default constructor.
     */
    public SHAKE256WithHashEdDSASignature() {
        super(new SHAKE256InputStream(), (byte) 1);
    }


    @Override
    protected void finalize() throws Throwable {
        // Closes the shake field's stream when this object is finalised; the stream given to the
        // base is not closed here.
        shake.close();
        super.finalize();
    }


    @Override
    protected void engineInitSign(PrivateKey key, SecureRandom random) throws InvalidKeyException {
        super.engineInitSign(key, random);
        // Discards bytes absorbed by an earlier, unfinished operation.
        shake.reset();
    }


    @Override
    protected void engineInitVerify(PublicKey key) throws InvalidKeyException {
        super.engineInitVerify(key);
        shake.reset();
    }


    @Override
    protected void engineUpdate(byte[] msg, int off, int len) throws SignatureException {
        if(msg == null) throw new NullPointerException();

        if(state == AbstractEdDSASignature.SignatureState.UNINITIALIZED) {
            throw new IllegalStateException("Not initialized!");
        }

        shake.update(msg, off, len);
    }


    @Override
    protected void engineUpdate(byte msg) throws SignatureException {
        if(state == AbstractEdDSASignature.SignatureState.UNINITIALIZED) {
            throw new IllegalStateException("Not initialized!");
        }

        shake.update(msg);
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

        // Array-backed buffers are absorbed straight from arrayOffset plus position; others are
        // copied in chunks of at most 2048 bytes, so 4100 bytes go as 2048, 2048 and 4.
        if(msg.hasArray()) {
            buf = msg.array();
            off = msg.arrayOffset() + msg.position();
            len = msg.limit() - msg.position();

            msg.position(msg.limit());          // mark as processed

            shake.update(buf, off, len);
        } else {
            int rem = msg.remaining();
            buf = new byte [Math.min(rem, 2048)];

            do {
                int cur = Math.min(rem, buf.length);

                msg.get(buf, 0, cur);

                shake.update(buf, 0, cur);

                rem -= cur;
            } while (rem > 0);
        }
    }


    @Override
    byte[] finishMessage() {
        byte[] r = new byte [64];

        try {
            shake.read(r);
        } catch(IOException ignore) {
        }

        // Resetting after squeezing lets the next message be absorbed from a fresh state.
        shake.reset();
        return(r);
    }

}
