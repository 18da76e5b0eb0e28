/*
 * Collects every message byte in memory rather than hashing as it goes, then releases the complete
 * message in one array through finishMessage. Both init methods empty the buffer before passing on
 * to the base class, and the update methods refuse input until the base state leaves
 * UNINITIALIZED.
 */
package iaik.security.ec.eddsa;

import iaik.security.md.SHAKE256InputStream;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.SignatureException;

/**
 * Ed448: buffers the whole message and uses prefix byte 0 with the context of dom4.
 */
public final class SHAKE256WithPureEdDSASignature extends StreamEdDSASignatureBase {

  /**
   * Message buffer. The full message is gathered here; it is taken and the buffer is reset in
   * finishMessage.
   */
  private final ByteArrayOutputStream messageBuffer = new ByteArrayOutputStream(256);

  /**
   * Default constructor.
   */
  public SHAKE256WithPureEdDSASignature() {
    super(new SHAKE256InputStream(), (byte) 0);
  }

  @Override
  protected void engineInitSign(final PrivateKey key, final SecureRandom random)
      throws InvalidKeyException {
    // Emptying the buffer here drops bytes left from an operation that was started but never
    // finished, so they cannot join the next message.
    messageBuffer.reset();
    super.engineInitSign(key, random);
  }

  @Override
  protected void engineInitVerify(final PublicKey key) throws InvalidKeyException {
    messageBuffer.reset();
    super.engineInitVerify(key);
  }

  @Override
  protected void engineUpdate(final byte[] msg, final int off, final int len)
      throws SignatureException {
    if (msg == null) {
      throw new NullPointerException();
    }
    // The buffer itself would accept bytes at any time, so the state check is the only guard
    // before init.
    if (state == AbstractEdDSASignature.SignatureState.UNINITIALIZED) {
      throw new IllegalStateException("Not initialized!");
    }
    messageBuffer.write(msg, off, len);
  }

  @Override
  protected void engineUpdate(final byte msg) throws SignatureException {
    if (state == AbstractEdDSASignature.SignatureState.UNINITIALIZED) {
      throw new IllegalStateException("Not initialized!");
    }
    messageBuffer.write(msg);
  }

  @Override
  byte[] finishMessage() {
    final byte[] m = messageBuffer.toByteArray();
    // toByteArray returns a copy, so resetting leaves m intact and readies the buffer for the next
    // message.
    messageBuffer.reset();
    return m;
  }
}
