package iaik.security.ec.common;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.errorhandling.InvalidCurveParameterSpecException;
import iaik.security.ec.math.field.Field;
import iaik.security.ec.math.field.FieldTypes;
import iaik.security.ec.provider.ECCelerate;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;

/**
 * Representation of an Elliptic Curve Public Key.
 */
public final class ECPublicKey extends AbstractECPublicKey
{
  /** serialVersionUID for interoperable serialization. */
  private static final long serialVersionUID = 1871345490671946253L;

  /**
   * Create a new instance from ASN.
   *
   * @param spki
   *          the ASN representation.
   * @throws InvalidKeyException
   *           if the encoding of the key cannot be decoded.
   */
  public ECPublicKey(ASN1Object spki) throws InvalidKeyException
  {
    super(spki);
  }

  /**
   * Create a new instance from an encoding wrapped in a PublicKeyInfo.
   *
   * @param keyEncoding
   *          the encoding of the key.
   * @throws InvalidKeyException
   *           if the encoding of the key cannot be decoded.
   */
  public ECPublicKey(byte[] keyEncoding) throws InvalidKeyException
  {
    super(keyEncoding);
  }

  /**
   * @param params not null.
   * @param w a point on the curve
   * @param checkPoint
   *          whether to check if w is a valid EC point
   */
  ECPublicKey(ECParameterSpec params, ECPoint w, boolean checkPoint)
  {
    // Both arguments are checked before anything else so a null fails here with a clear message,
    // not later inside the curve or encoding code.
    if (null == params || null == w)
    {
      throw new NullPointerException("At least one of params, w is null!");
    }

    // Only callers in this package can pass false and skip the on-curve test; every public
    // constructor passes true.
    if (checkPoint && !params.getCurve().containsPoint(w))
    {
      throw new IllegalArgumentException("w is not a point on the curve "
          + "specified by params!");
    }

    params_ = params;
    w_ = w;
    // params_ and w_ must be set first, because the encoding is built from them.
    createEncodedPublicKey();
  }

  public ECPublicKey(ECParameterSpec params, ECPoint w)
  {
    this(params, w, true);
  }

  /**
   * A null keySpec fails on getParams() before the null check in the main constructor runs.
   */
  public ECPublicKey(ECPublicKeySpec keySpec)
  {
    this(keySpec.getParams(), keySpec.getW());
  }

  public ECPublicKey(java.security.interfaces.ECPublicKey key)
      throws InvalidCurveParameterSpecException
  {
    // The JCA parameters are converted to this library's ECParameterSpec; this throws
    // InvalidCurveParameterSpecException if they cannot be represented.
    this(ECParameterSpec.getParameterSpec(key.getParams()), key.getW());
  }

  public ECPublicKey(java.security.spec.ECPublicKeySpec keySpec)
      throws InvalidCurveParameterSpecException
  {
    this(ECParameterSpec.getParameterSpec(keySpec.getParams()), keySpec.getW());
  }

  public ECPublicKey(InputStream in) throws IOException, InvalidKeyException
  {
    super(in);
  }

  @Override
  protected void createEncodedPublicKey()
  {
    try
    {
      // A clone is used so that setParameter does not change the shared static
      // AlgorithmID.ecPublicKey.
      public_key_algorithm = (AlgorithmID) AlgorithmID.ecPublicKey.clone();
      public_key_algorithm.setParameter(params_.toASN1Object());
      // Checked encoding errors are turned into a RuntimeException, so none of the constructors
      // needs to declare them.
      encodedPublicKey_ = params_.getCurve().toASN1Object(w_);
    }
    catch (Exception e)
    {
      throw new RuntimeException(
          "Unable to encode key!", e);
    }
    // Runs after the algorithm ID and point encoding are both set, since the PublicKeyInfo is
    // built from them.
    this.createPublicKeyInfo();

  }

  @Override
  public String getAlgorithm()
  {
    return "EC";
  }

  /**
   * The parameters are read from public_key_algorithm, which must already hold the parsed
   * AlgorithmID. Every failure, including a point that is not on the curve, is reported as
   * InvalidKeyException.
   */
  protected void decode(byte[] encodedKey) throws InvalidKeyException
  {
    try
    {
      // wrap the encoded point
      encodedPublicKey_ = new OCTET_STRING(encodedKey);
      // parse parameters
      ASN1Object oParams = public_key_algorithm.getParameter();
      if (null == oParams)
      {
        throw new InvalidKeyException("No EC public key: No "
            + "parameters specified!");
      }

      ECParameterSpec params;
      // A bare OID means a named curve, looked up in the standardized table; any other parameter
      // form is decoded as explicit domain parameters.
      if (oParams.isA(ASN.ObjectID))
      {
        ObjectID oSpecOID = (ObjectID) oParams;
        String parameterOIDString = (String) oSpecOID.getValue();
        params = ECStandardizedParameterFactory.getParametersByOID(
            parameterOIDString);
        if (null == params)
        {
          throw new InvalidKeyException("Unknown parameter oid "
              + oSpecOID);
        }
      }
      else
      {
        params = ECParameterSpec.decode(oParams);
      }

      byte[] subKey = (byte[]) encodedPublicKey_.getValue();
      ECPoint w = params.getCurve().decodePoint(subKey);

      // Unlike the constructor, the on-curve test always runs for decoded keys and cannot be
      // turned off.
      if (!params.getCurve().containsPoint(w))
      {
        throw new IllegalArgumentException("w is not a point on the curve "
            + "specified by params!");
      }
      // The fields are assigned only after all checks pass, so a rejected encoding leaves them
      // unchanged.
      params_ = params;
      w_ = w;
    }
    catch (Exception e)
    {
      throw new InvalidKeyException("Not a valid EC public key: " + e);
    }
  }

  /**
   * Decodes the key, then rebuilds the encodings from the decoded curve and point.
   */
  public static ECPublicKey parse(byte[] encodedKey) throws InvalidKeyException
  {
    ECPublicKey pub = new ECPublicKey(encodedKey);
    pub.createEncodedPublicKey();
    return pub;
  }

  /**
   * Set if a full check should be performed while verification.
   * <p>
   * When enabled, the input point w is multiplied by the order of the generator
   * of the common domain parameters of this key and its partner key and it is
   * required that the result is the point at infinity during the conversion.
   * 
   * @param enabled
   *          {@code true} for enabling the full check, {@code false} otherwise.
   * @see ECCelerate#setNISTSP56AFullCheckEnabled(boolean)
   * @deprecated it is recommended to use the {@link ECCelerate} properties for
   *             global configuration
   */
  @Deprecated
  public static void setFullCheckEnabled(boolean enabled)
  {
    // This is a global switch: it changes the result of isValid() for every key, not just one.
    ECCelerate.setNISTSP56AFullCheckEnabled(enabled);
  }

  /**
   * Returns if a full check is performed during conversion or not.
   * 
   * @return the current setting
   * @see ECCelerate#isNISTSP56AFullCheckEnabled()
   * @deprecated it is recommended to access the {@link ECCelerate} properties
   */
  @Deprecated
  public static boolean isFullCheckEnabled()
  {
    return ECCelerate.isNISTSP56AFullCheckEnabled();
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    // params_ can be null here, so toString() must not depend on it. The bit count is that of the
    // group order.
    if (null != this.params_)
    {
      sb.append("EC public key (" + this.params_.getOrder().bitLength()
          + " bits):\n");
    }
    else
    {
      sb.append("EC public key:\n");
    }
    sb.append("Point: ");
    sb.append(Util.toString(w_));
    sb.append("\nParameter: ");
    ASN1Object parameter = public_key_algorithm.getParameter();

    // A registered OID is printed by name with the OID in brackets; an unknown OID is printed raw.
    if (null != parameter && parameter.isA(ASN.ObjectID))
    {
      String id = ((ObjectID) parameter).getID();
      String name = ObjectID.getRegisteredName(id);
      if (null != name)
      {
        sb.append("Named Curve: ");
        sb.append(name);
        sb.append(" (" + id + ")");
      }
      else
      {
        sb.append("Named Curve: ");
        sb.append(id);
      }
    }
    else if (null != this.params_)
    {
      sb.append(this.params_);
    }
    sb.append('\n');

    return sb.toString();
  }

  @Override
  public boolean isValid()
  {
    ECPoint point = this.w_;

    // The comparison is by reference, so only the ECPoint.POINT_INFINITY instance is rejected at
    // this step.
    if (ECPoint.POINT_INFINITY == point)
    {
      return false;
    }

    EllipticCurve curve = this.params_.getCurve();
    Field field = curve.getField();
    FieldTypes fieldType = field.getFieldType();

    BigInteger x = point.getAffineX(), y = point.getAffineY();

    if (fieldType == FieldTypes.PRIME_FIELD)
    {
      BigInteger p = ((ECFieldFp) field).getP();

      // Coordinates must lie in [0, p-1]. For example, with p = 23, both x = 23 and x = -1 are
      // rejected.
      if (x.signum() < 0 || x.compareTo(p) >= 0 || y.signum() < 0
          || y.compareTo(p) >= 0)
      {
        return false;
      }
    }
    else if (fieldType == FieldTypes.BINARY_FIELD)
    {
      int m = ((ECFieldF2m) field).getM();

      // Coordinates are field elements of at most m bits. For example, with m = 163, an x with bit
      // 163 set has bitLength 164 and is rejected.
      if (x.bitLength() > m || y.bitLength() > m)
      {
        return false;
      }
    }
    else
    {
      // Other field types throw an exception instead of returning false.
      throw new UnsupportedOperationException(
          "Not yet supported for field types different from binary and "
              + "prime fields!");
    }

    if (!curve.containsPoint(point))
    {
      return false;
    }

    // This costs a full scalar multiplication by the order; the key is valid only if the result is
    // the point at infinity.
    if (ECCelerate.isNISTSP56AFullCheckEnabled())
    {
      // the point must vanish when multiplied by the group order
      BigInteger order = params_.getOrder();
      ECPoint resultECPoint = curve.multiplyPoint(point, order);
      return ECPoint.POINT_INFINITY == resultECPoint;
    }

    return true;
  }

  @Override
  public int getKeyLength()
  {
    // The key length is the bit length of the group order, not of the field size.
    return this.params_.getOrder().bitLength();
  }

  @Override
  public boolean equals(Object key)
  {
    // Shortcut
    if (key == this)
    {
      return true;
    }

    if (!(key instanceof ECPublicKey))
    {
      return false;
    }

    // After the type check, equality is decided by the base class; a key of another class never
    // equals this one.
    return super.equals((ECPublicKey) key);
  }

}
