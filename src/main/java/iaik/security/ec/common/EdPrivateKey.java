/*
 * Holds an Edwards private key as its raw seed, from which the scalar s and the public point W are
 * derived. Every constructor path ends in the four-argument constructor, which checks the seed
 * length, copies the seed and builds the PKCS#8 encoding. Decoding instead reads the seed from an
 * OCTET STRING and chooses the parameters from the algorithm OID. getPublicKey reuses an attached
 * Ed public key when there is one; otherwise W is the generator multiplied by s.
 */
package iaik.security.ec.common;

import iaik.asn1.ASN;
import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.PublicKey;
import java.security.spec.ECPoint;
import java.util.Arrays;

public class EdPrivateKey extends AbstractECPrivateKey implements EdKey
{

  /** The seed of this key. */
  protected transient byte[] seed_;

  public EdPrivateKey(byte[] enc) throws InvalidKeyException
  {
    super(enc);
  }

  public EdPrivateKey(EdPrivateKeySpec privateKeySpec)
  {
    this(privateKeySpec.getParams(), privateKeySpec.getSeed());
  }

  public EdPrivateKey(EdParameterSpec params, byte[] seed)
  {
    this(params, seed, null);
  }

  private EdPrivateKey(EdParameterSpec ps, byte[] seed, ECPoint w)
  {
    // Passing a null W leaves the point to getPublicKey, which computes it on first use.
    this(ps, seed, computeS(ps, seed), w);
  }

  public EdPrivateKey(EdParameterSpec ps, byte[] seed, BigInteger s, ECPoint w)
  {
    super(ps, s, w);
    // The seed must be exactly keySize/8 bytes; for example, a key size of 256 requires 32 bytes.
    if (seed.length != (ps.getKeySize() >>> 3))
    {
      throw new IllegalArgumentException("seed does not have the correct "
          + "length!");
    }
    // A copy is stored, so later changes to the caller's array, including zeroing it, do not
    // affect the key.
    this.seed_ = seed.clone();
    createEncodedPrivateKey();
  }

  public byte[] getSeed()
  {
    return seed_;
  }

  protected void decode(byte[] enc) throws InvalidKeyException
  {
    try
    {
      encodedPrivateKey_ = new ASN1(enc);

      ASN1Object oParams = private_key_algorithm.getParameter();

      // The curve is identified only by the algorithm OID, so any parameters other than absent or
      // ASN.1 NULL are rejected.
      if (null != oParams && !oParams.isA(ASN.NULL))
      {
        throw new InvalidKeyException("No Ed private key: parameters "
            + "specified!");
      }

      String oidString = private_key_algorithm.getAlgorithm().getID();
      ECParameterSpec ps = EdStandardizedParameterFactory
          .getParametersByOID(oidString);

      if (null == ps)
      {
        throw new InvalidKeyException("Unknown parameter oid: " + oidString);
      }

      // The private key content is an OCTET STRING whose value is the seed, matching what
      // createEncodedPrivateKey writes.
      OCTET_STRING privateKey = (OCTET_STRING) encodedPrivateKey_.toASN1Object();
      byte[] seed = (byte[]) privateKey.getValue();

      if (seed.length != (((EdParameterSpec) ps).getKeySize() >>> 3))
      {
        throw new IllegalArgumentException("seed does not have the correct "
            + "length!");
      }

      this.params_ = ps;
      this.seed_ = seed;
      this.s_ = computeS((EdParameterSpec) ps, seed_);
      // s_ must be set first, because computeOrGetW multiplies the generator by it when no public
      // key is attached.
      this.w_ = computeOrGetW();
    }
    catch (InvalidKeyException e)
    {
      // Rethrown as is to keep the specific messages above; every other failure, including the
      // seed-length check, becomes the generic InvalidKeyException.
      throw e;
    }
    catch (Exception e)
    {
      throw new InvalidKeyException("Invalid Ed key!", e);
    }
  }

  @Override
  protected void createEncodedPrivateKey()
  {
    EdParameterSpec ps = (EdParameterSpec) getParams();

    try
    {
      private_key_algorithm = ps.toAlgorithmID();
      encodedPrivateKey_ = new ASN1(new OCTET_STRING(seed_));
    }
    catch (Exception e)
    {
      throw new RuntimeException(
          "Unable to encode key: " + e, e);
    }
    this.createPrivateKeyInfo();
  }

  public static BigInteger computeS(EdParameterSpec params, byte[] seed)
  {
    int nBits = params.getKeySize();
    BigInteger cofactorMinus1 = BigInteger.valueOf(params.getCofactor() - 1);

    // Reads keySize/8 seed bytes as a little-endian integer.
    BigInteger s = Util.bytesInLEToInt(seed, 0, (nBits >>> 3));

    int bits = params.getCurve().getField().getFieldSize();
    // Clamps the scalar. With cofactor 8, andNot(7) clears the three lowest bits. With a 255-bit
    // field, bit 254 is set and the mask 2^255-1 clears every bit from 255 upward.
    s = s.andNot(cofactorMinus1);
    s = s.setBit(bits - 1);
    s = s.and(Constants.BIG_1.shiftLeft(bits).subtract(Constants.BIG_1));

    return s;
  }

  @Override
  protected void finalize() throws Throwable
  {
    if (null != seed_)
    {
      // Zeroes the seed before dropping the reference, so its contents are overwritten in the
      // array.
      Arrays.fill(seed_, (byte) 0);
      seed_ = null;
    }

    super.finalize();
  }

  @Override
  public int getKeyLength()
  {
    return getParams().getKeySize();
  }

  @Override
  public EdPublicKey getPublicKey()
  {
    PublicKey pubKey = getPubKey();

    if (pubKey instanceof EdPublicKey)
    {
      return (EdPublicKey) pubKey;
    }

    EdParameterSpec params = getParams();
    if (null == this.w_)
    {
      this.w_ = computeOrGetW();
    }

    // The point check is skipped because W either comes from the attached public key or is
    // computed from the generator.
    return new EdPublicKey(params, this.w_, false);
  }

  @Override
  public EdParameterSpec getParams()
  {
    return (EdParameterSpec) params_;
  }

  @Override
  public String getAlgorithm()
  {
    return "Ed";
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("Ed private key: " + getParams().getAlgorithmName());
    sb.append("\nSeed: ");
    sb.append(Util.toString(seed_));
    sb.append('\n');

    return sb.toString();
  }

  protected ECPoint computeOrGetW()
  {
    PublicKey pubKey = getPubKey();
    if (pubKey instanceof EdPublicKey)
    {
      return ((EdPublicKey) pubKey).getW();
    }

    return getParams().getCurve().multiplyGenerator(this.s_);
  }
}
