package iaik.security.ec.common;

import java.security.MessageDigest;

/**
 * This class implements the key derivation function as defined in ANSI X9.63.
 *
 *
 * <br>
 */
public final class X963KeyDerivationFunction implements KeyDerivationFunction {

  /**
   * The initial counter value as defined by the X9.63 standard.
   */
  private static final byte[] COUNTER_INIT = new byte[] { 0, 0, 0, 1 };

  /**
   * The key derivation data, i.e. if the user calls {@link #engineInit(KDFParameterSpec)}, X9.63 states that the counter
   * must be set to 1. Subsequent calls to {@link #engineGenerateKey(byte[], int)} must not reinitialize the
   * counter, as the caller then assumes that he obtains several key using the same key derivation data, but different
   * keys would be returned if the counter were set to 1 on subsequent calls of
   * {@link #engineGenerateKey(byte[], int)}.
   */
  private byte[] counter;

  /**
   * The {@link X963KDFParameterSpec} used for key derivation process.
   */
  private X963KDFParameterSpec spec;

  /**
   * The number of iterations needed to obtain the desired key length.
   */
  private int iterations;

  /**
   * The desired key length in bytes.
   */
  private int keyLengthBytes;

  /**
   * The digest length of the used hash function.
   */
  private int digestLength;

  /**
   * See {@link KeyDerivationFunction#engineInit(KDFParameterSpec)}.
   */
  @Override
  public void engineInit(KDFParameterSpec param) {
    if (!(param instanceof X963KDFParameterSpec)) {
      throw new IllegalArgumentException("params are not of type X963KeyDerivationFunction!");
    }

    // Bits are cut to whole bytes: 260 bits give 32 bytes, and fewer than 8 give 0. Iterations
    // round up, so 40 bytes with SHA-256 need 2 rounds.
    this.spec = (X963KDFParameterSpec) param;
    // A fresh copy keeps increments from changing COUNTER_INIT. Only engineInit restarts the count
    // at 1; successive generate calls continue where the last one stopped.
    this.counter = COUNTER_INIT.clone();

    // number of bytes required
    this.keyLengthBytes = (this.spec.getKeyLength() >>> 3);

    // the underlying hash function
    this.digestLength = this.spec.getMessageDigest().getDigestLength();

    // number of iterations
    this.iterations = (int) Math.ceil((double) this.keyLengthBytes / this.digestLength);
  }

  /**
   * See {@link KeyDerivationFunction#engineGenerateKey(byte[])}.
   */
  @Override
  public byte[] engineGenerateKey(byte[] secret) {
    // A length under 8 bits ends up as 0 bytes and is rejected here.
    if (this.keyLengthBytes == 0) {
      throw new IllegalArgumentException("key length must not be 0!");
    }

    // get the shared information
    byte[] sharedInfo = this.spec.getSharedInformation();

    // we will generate at least the required length, however allow for more
    byte[] bytes = new byte[this.iterations * this.digestLength];

    // get the digest
    MessageDigest messageDigest = this.spec.getMessageDigest();
    // The reset clears any state left on the digest shared through the spec.
    messageDigest.reset();

    // create bytes
    for (int i = 0; i < this.iterations; i++) {

      // Hash (Z || counter || SharedInfo)
      messageDigest.update(secret);
      // The counter is 4 bytes, big-endian, placed after the secret and before the optional shared
      // info.
      messageDigest.update(this.counter);

      // digest(...) finishes the hash and resets the digest, so the next round starts from an
      // empty state.
      final byte[] digest = sharedInfo != null ? messageDigest.digest(sharedInfo) : messageDigest.digest();

      // Rounds fill consecutive digest-sized blocks. The surplus beyond keyLengthBytes is cut off
      // below.
      System.arraycopy(digest, 0, bytes, i * this.digestLength, this.digestLength);

      // counter = counter + 1
      incrementCounter(this.counter);
    }

    byte[] out = new byte[this.keyLengthBytes];

    // copy over the required bytes
    System.arraycopy(bytes, 0, out, 0, this.keyLengthBytes);

    return out;
  }

  /**
   * Increment the counter by one
   *
   * @param counter the counter
   */
  private static void incrementCounter(byte[] counter) {
    // Increments big-endian with carry, so {0, 0, 0, 0xFF} becomes {0, 0, 1, 0}. If all four bytes
    // are 0xFF, the counter wraps to zero.
    for (int i = COUNTER_INIT.length - 1; i >= 0; i--) {
      ++counter[i];

      if (counter[i] != 0) {
        break;
      }
    }
  }

  /**
   * See {@link KeyDerivationFunction#engineGenerateKey(byte[], int)}.
   */
  @Override
  public byte[] engineGenerateKey(byte[] secret, int keyLength) {
    // The secret and length checks happen on this path only. The length given here overwrites the
    // one from engineInit for later one-argument calls. digestLength still comes from engineInit,
    // which must run first.
    if (secret == null) {
      throw new NullPointerException();
    } else if (secret.length == 0) {
      throw new IllegalArgumentException("secret must not be empty!");
    } else if (keyLength < 0) {
      throw new IllegalArgumentException("key length must not be negative!");
    }

    // the desired key length
    this.keyLengthBytes = keyLength >>> 3;

    // set the number of iterations
    this.iterations = (int) Math.ceil((double) this.keyLengthBytes / this.digestLength);

    // now just call the normal generate key function
    return engineGenerateKey(secret);
  }
}
