package iaik.security.ec.common;

import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.x509.PublicKeyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.spec.ECPoint;
import java.util.Arrays;

/**
 * Base class for specific elliptic curve public keys.
 */
public abstract class AbstractECPublicKey
  extends PublicKeyInfo
  implements ECKey, java.security.interfaces.ECPublicKey {

  /** The public key, i.e. the curve point w. */
  protected transient ECPoint w_;
  /** The domain parameters. */
  protected transient ECParameterSpec params_;
  /** The encoded public key. */
  protected transient OCTET_STRING encodedPublicKey_;

  /**
   * Construct a new AbstractECPublicKey from an ASN.1 object.
   *
   * @param obj The ASN.1 representation of the key.
   * @exception InvalidKeyException If the key is no valid elliptic curve
   * public key.
   */
  public AbstractECPublicKey(ASN1Object obj)
    throws InvalidKeyException {
    // This constructor assigns none of the key fields itself.
    super(obj);
  }

  /**
   * Construct a new AbstractECPublicKey from its encoding.
   *
   * @param encoding The DER encoding of the key.
   * @exception InvalidKeyException If the key is no valid elliptic curve
   * public key.
   */
  public AbstractECPublicKey(byte[] encoding)
    throws InvalidKeyException {
    super(encoding);
  }

  /**
   * Construct a new AbstractECPublicKey from its parameters.
   *
   * @param params   The domain parameters.
   * @param w        The public part.
   */
  public AbstractECPublicKey(ECParameterSpec params, ECPoint w) {
    // The public constructor always checks that w lies on the curve.
    this(params, w, true);
  }

  /**
   * Construct a new AbstractECPublicKey from its parameters.
   *
   * @param params   The domain parameters.
   * @param w        The public part.
   * @param checkW   Should w be checked to be a point on the curve?
   */
  protected AbstractECPublicKey(final ECParameterSpec params,
                                final ECPoint w,
                                final boolean checkW) {
    // Checked first, so neither field is assigned on bad input.
    if ((params == null) || (w == null)) {
      throw new NullPointerException("At least one of params, w is null!");
    }

    // With checkW false, no membership test is made. The key pair generator uses this for a point
    // it has just computed from the secret.
    if (checkW && !params.getCurve().containsPoint(w)) {
      throw new IllegalArgumentException(
        "w is not a point on the curve specified by params!");
    }

    this.params_ = params;
    this.w_ = w;
    // This is called last, so the implementation sees params_ and w_ already set. It runs before
    // any subclass constructor body or field initializer.
    createEncodedPublicKey();
  }

  /**
   * Construct a new AbstractECPublicKey from the key data of the given input
   * stream.
   *
   * @param in The input stream.
   * @exception java.io.IOException           If an IO error occurs.
   * @exception java.security.InvalidKeyException If the encoding cannot be
   * parsed or does not contain a valid EC public key.
   */
  public AbstractECPublicKey(InputStream in)
    throws IOException, InvalidKeyException {
    super(in);
  }

  /**
   * Protected default constructor for internal use only.
   */
  protected AbstractECPublicKey() {
  }

  /**
   * Create the encoding of the public key.
   */
  protected abstract void createEncodedPublicKey();

  /**
   * Get the parameters of this key.
   *
   * @return The parameters of this key.
   */
  public ECParameterSpec getParams() {
    return params_;
  }

  /**
   * Get the public part of this key.
   *
   * @return The point w of this key.
   */
  public ECPoint getW() {
    return w_;
  }

  /**
   * Get the encoding of the key value.
   *
   * @return The encoded value.
   */
  protected byte[] encode() {
    // Returns the contents of the stored octet string and requires createEncodedPublicKey to have
    // run.
    return (byte [])((encodedPublicKey_.getValue()));
  }

  /**
   * Check this public key about correctness.
   *
   * @return <code>True</code> if the checks do not reveal a problem with
   * the key, <code>false</code> otherwise.
   */
  public abstract boolean isValid();

  /**
   * Get the hash code for this public key.
   *
   * @return The hash code.
   */
  public int hashCode() {
    return Arrays.hashCode(new Object[] { params_, w_ });
  }

  /**
   * Determine whether the passed object is equal to this key.
   *
   * @param obj The object against which this key is tested for equality.
   * @return <code>true</code> if the objects are equal, <code>false</code>
   * otherwise.
   */
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof AbstractECPublicKey)) {
      return false;
    }

    AbstractECPublicKey that = (AbstractECPublicKey) obj;

    // Only params and w are compared, each null-safe; the encoding is not.
    return ((params_ != null ? params_.equals(that.params_) :
             that.params_ == null) &&
            (w_ != null ? w_.equals(that.w_) : that.w_ == null));
  }

}
