package iaik.security.ec.common;

import iaik.security.ec.errorhandling.InvalidCurveParameterSpecException;

import java.security.spec.ECPoint;

/**
 * Specification of a {@link java.security.interfaces.ECPublicKey}.
 */
public final class ECPublicKeySpec extends java.security.spec.ECPublicKeySpec
{
  /**
   * Create a spec for an EC public key.
   *
   * @param w
   *          the {@link ECPoint} of the public key.
   * @param params
   *          the domain parameters for the key.
   */
  public ECPublicKeySpec(ECPoint w, ECParameterSpec params)
  {
    super(w, params);
  }

  /**
   * Create a spec for an EC public key.
   *
   * @param publicKeySpec
   *          the public key spec.
   * @throws InvalidCurveParameterSpecException
   *           if the domain parameters of the key cannot be transformed to
   *           {@link ECParameterSpec}.
   */
  public ECPublicKeySpec(java.security.spec.ECPublicKeySpec publicKeySpec)
      throws InvalidCurveParameterSpecException
  {
    // The parameters are converted so that every instance holds this library's ECParameterSpec.
    super(publicKeySpec.getW(),
        ECParameterSpec.getParameterSpec(publicKeySpec.getParams()));
  }

  /* (non-Javadoc)
   * @see java.security.spec.ECPublicKeySpec#getParams()
   */
  @Override
  public ECParameterSpec getParams()
  {
    // The cast cannot fail, because both constructors pass an ECParameterSpec to the superclass.
    return (ECParameterSpec) super.getParams();
  }

}
