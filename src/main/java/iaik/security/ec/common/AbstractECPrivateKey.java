package iaik.security.ec.common;

import iaik.asn1.ASN1;
import iaik.pkcs.pkcs8.PrivateKeyInfo;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.spec.ECPoint;
import java.util.Arrays;

/**
 * Abstract base class for specific elliptic curve private keys, providing
 * private key information.
 */
public abstract class AbstractECPrivateKey
  extends PrivateKeyInfo
  implements ECKey, java.security.interfaces.ECPrivateKey {

  /** The secret part of the key. */
  protected transient BigInteger s_;
  /** The domain parameters. */
  protected transient ECParameterSpec params_;
  /** The public key of the key pair containing this private key. */
  protected transient ECPoint w_;
  /** The DER encoded private key. */
  protected transient ASN1 encodedPrivateKey_;

  /**
   * Construct a new AbstractECPrivateKey from its encoding.
   *
   * @param encoding The DER encoding of the private key.
   * @exception InvalidKeyException If the key is not a valid elliptic curve
   * private key.
   */
  public AbstractECPrivateKey(byte[] encoding)
    throws InvalidKeyException {
    // This constructor assigns none of the key fields itself.
    super(encoding);
  }

  /**
   * Construct a new AbstractECPrivateKey from its parameters.
   *
   * @param params     The domain parameters.
   * @param s          The secret part.
   */
  public AbstractECPrivateKey(ECParameterSpec params, BigInteger s) {
    // A null w leaves the public point unset.
    this(params, s, null);
  }

  /**
   * Construct a new AbstractECPrivateKey from its parameters.
   *
   * @param params     The domain parameters.
   * @param s          The secret part.
   * @param w          The public part (can be <code>null</code>).
   */
  public AbstractECPrivateKey(final ECParameterSpec params,
                              final BigInteger s, final ECPoint w) {

    // Both are needed before any field is set: params for the bound and s for the comparison.
    if ((params == null) || (s == null)) {
      throw new NullPointerException("At least one of params, s is null!");
    }

    // The bound is the order times the cofactor, not the order alone. For an order of 7 and a
    // cofactor of 2, any s below 14 passes.
    BigInteger nCoFactor =
      params.getOrder().multiply(BigInteger.valueOf(params.getCofactor()));

    if (s.compareTo(nCoFactor) >= 0) {
      throw new IllegalArgumentException(
        "s is not a value modulo the curve order!");
    }

    this.params_ = params;
    this.s_ = s;
    this.w_ = w;
    // This is called last, so the implementation sees params_, s_ and w_ already set. It runs
    // before any subclass constructor body or field initializer.
    createEncodedPrivateKey();
  }

  /**
   * Protected default constructor for internal use.
   */
  protected AbstractECPrivateKey() {
  }

  /**
   * Cleanup.
   *
   * @exception Throwable If any error occurs.
   */
  protected void finalize() throws Throwable {
    /* The following fields contain sensitive information which shall not remain
       in memory as garbage (heap). So, they have to be deleted. */
    s_ = null;
    // The contents are cleared before the reference is dropped; encode() cannot be used
    // afterwards.
    encodedPrivateKey_.clearByteArray();
    encodedPrivateKey_.clearASN1Object();
    encodedPrivateKey_ = null;

    super.finalize();
  }

  /**
   * Get the encoding.
   *
   * @return The encoding.
   */
  protected byte[] encode() {
    // Requires createEncodedPrivateKey to have run.
    return encodedPrivateKey_.toByteArray();
  }

  /**
   * Create the encoding of the private key.
   */
  protected abstract void createEncodedPrivateKey();

  /**
   * Get the domain parameters of this key.
   *
   * @return The parameters.
   */
  public ECParameterSpec getParams() {
    return params_;
  }

  /**
   * Get the secret value.
   *
   * @return The secret.
   */
  public BigInteger getS() {
    return s_;
  }

  /**
   * Get the public key associated with this private key.
   *
   * @return The public key.
   */
  public abstract AbstractECPublicKey getPublicKey();

  /**
   * Get the hash code for this private key.
   *
   * @return The hash code.
   */
  public int hashCode() {
    return Arrays.hashCode(new Object[] { s_, params_ });
  }

  /**
   * Determine whether the passed object and this private key are equal.
   *
   * @param obj The object against which this key is tested;
   * @return <code>true</code> if the objects are equal, <code>false</code>
   * otherwise.
   */
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof AbstractECPrivateKey)) {
      return false;
    }

    AbstractECPrivateKey that = (AbstractECPrivateKey) obj;

    // Only the secret and the parameters are compared; w_ and the encoding are not.
    return (s_.equals(that.s_) &&
            (params_ == null ? that.params_ == null :
             params_.equals(that.params_)));
  }

}
