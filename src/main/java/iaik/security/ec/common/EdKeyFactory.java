/*
 * Converts between Ed key objects and key specs for the JCA KeyFactory service. A key can be
 * generated from the Ed-specific spec or from a DER encoding (X.509 for public keys, PKCS#8 for
 * private keys). engineGetKeySpec first sends the key through translate, so any public or private
 * key whose encoding decodes as an Ed key can be exported. Translation returns Ed keys as they are
 * and rebuilds other keys from their encoding. If that fails, it parses the encoding again through
 * the provider's key-info classes.
 */
package iaik.security.ec.common;

import iaik.pkcs.pkcs8.PrivateKeyInfo;
import iaik.security.ec.provider.ECCelerate;
import iaik.x509.PublicKeyInfo;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * This class implements a KeyFactory for Ed public and private keys.
 */
public class EdKeyFactory extends KeyFactorySpi
{

  /**
   * {@inheritDoc}
   */
  @Override
  protected EdPublicKey engineGeneratePublic(KeySpec keySpec)
    throws InvalidKeySpecException
  {
    if (null == keySpec)
    {
      throw new NullPointerException("keySpec is null!");
    }

    EdPublicKey pubKey;

    try
    {
      if (keySpec instanceof EdPublicKeySpec)
      {
        pubKey = new EdPublicKey((EdPublicKeySpec) keySpec);
      }
      else if (keySpec instanceof X509EncodedKeySpec)
      {
        byte[] encoded = ((X509EncodedKeySpec) keySpec).getEncoded();
        pubKey = new EdPublicKey(encoded);
      }
      else
      {
        // The first catch below rethrows this unchanged, so callers get this message rather than
        // the generic "Invalid KeySpec!".
        throw new InvalidKeySpecException("KeySpec not supported!");
      }
    }
    catch (InvalidKeySpecException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      // Any other decoding failure, including runtime exceptions from the EdPublicKey
      // constructors, is reported as an InvalidKeySpecException with the cause attached.
      throw new InvalidKeySpecException("Invalid KeySpec!", e);
    }

    return pubKey;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
      throws InvalidKeySpecException
  {
    if (null == keySpec)
    {
      throw new NullPointerException();
    }
    EdPrivateKey privKey;
    try
    {
      if (keySpec instanceof EdPrivateKeySpec)
      {
        privKey = new EdPrivateKey((EdPrivateKeySpec) keySpec);
      }
      else if (keySpec instanceof PKCS8EncodedKeySpec)
      {
        byte[] enc = ((PKCS8EncodedKeySpec) keySpec).getEncoded();
        privKey = new EdPrivateKey(enc);
      }
      else
      {
        throw new InvalidKeySpecException("KeySpec not supported!");
      }
    }
    catch (InvalidKeyException e)
    {
      // Only InvalidKeyException is wrapped here. Runtime exceptions reach the caller unchanged,
      // such as the IllegalArgumentException that EdPrivateKey throws for a seed of the wrong
      // length.
      throw new InvalidKeySpecException("Invalid KeySpec!", e);
    }
    return privKey;
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override
  protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec)
      throws InvalidKeySpecException
  {
    if (null == key || null == keySpec)
    {
      throw new NullPointerException();
    }

    Key k;
    try
    {
      // Translating first lets a key of another class be exported if its encoding still decodes as
      // an Ed key; a translation failure becomes an InvalidKeySpecException.
      k = engineTranslateKey(key);
    }
    catch (InvalidKeyException e)
    {
      throw new InvalidKeySpecException(e);
    }

    if (k instanceof EdPublicKey)
    {
      // isAssignableFrom matches the requested class itself or any subclass of it, so a request
      // for a supertype such as KeySpec falls through to the exception below.
      if (EdPublicKeySpec.class.isAssignableFrom(keySpec))
      {
        EdPublicKey pub = (EdPublicKey) k;
        EdPublicKeySpec spec = new EdPublicKeySpec(pub.getWBytes(),
            pub.getParams());
        return (T) spec;
      }
      else if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
      {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(k.getEncoded());
        return (T) spec;
      }
      else
      {
        throw new InvalidKeySpecException("Cannot convert to this key spec!");
      }
    }
    else if (k instanceof EdPrivateKey)
    {
      EdPrivateKey priv = (EdPrivateKey) k;
      if (EdPrivateKeySpec.class.isAssignableFrom(keySpec))
      {
        // The seed is cloned because getSeed returns the key's own array, and EdPrivateKeySpec
        // zeroes its seed on finalization, which would otherwise wipe the key's seed.
        EdPrivateKeySpec spec = new EdPrivateKeySpec(priv.getSeed().clone(),
            priv.getParams());
        return (T) spec;
      }
      else if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
      {
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(k.getEncoded());
        return (T) spec;
      }
      else
      {
        throw new InvalidKeySpecException("Cannot convert to this key spec!");
      }
    }
    else
    {
      throw new InvalidKeySpecException("Can only convert Ed keys");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected Key engineTranslateKey(Key key) throws InvalidKeyException
  {
    return translate(key);
  }

  private static Key translate(Key key)
      throws InvalidKeyException
  {
    Key ret = null;
    if (null == key)
    {
      throw new InvalidKeyException("The key is null!");
    }
    // If direct translation fails, for example for an EC key of another class, the encoding is
    // parsed again with this provider and translated once more; a second failure propagates.
    if (key instanceof PublicKey)
    {
      PublicKey pk = (PublicKey) key;
      try
      {
        ret = translatePublicKey(pk);
      }
      catch (InvalidKeyException e)
      {
        PublicKey pki = PublicKeyInfo
            .getPublicKey(key.getEncoded(), ECCelerate.getInstance());
        ret = translatePublicKey(pki);
      }
    }

    // This is checked separately from the public branch, so a key that is neither public nor
    // private leaves ret null and is rejected below.
    if (key instanceof PrivateKey)
    {
      PrivateKey sk = (PrivateKey) key;
      try
      {
        ret = translatePrivateKey(sk);
      }
      catch (InvalidKeyException e)
      {
        PrivateKey sk2 = PrivateKeyInfo
            .getPrivateKey(key.getEncoded(), ECCelerate.getInstance());
        ret = translatePrivateKey(sk2);
      }
    }

    if (null == ret)
    {
      throw new InvalidKeyException("Key not supported!");
    }

    return ret;
  }

  protected static EdPublicKey translatePublicKey(PublicKey key)
    throws InvalidKeyException
  {
    EdPublicKey epk = null;
    // Among keys implementing the EC interface, only Ed keys and PublicKeyInfo instances are
    // accepted. Other EC public keys throw here, which makes translate retry through the encoding.
    if (key instanceof java.security.interfaces.ECPublicKey)
    {
      if (key instanceof EdPublicKey)
      {
        epk = (EdPublicKey) key;
      }
      else if (key instanceof PublicKeyInfo)
      {
        epk = new EdPublicKey(key.getEncoded());
      }
      else
      {
        throw new InvalidKeyException("Key not supported!");
      }
    }
    else
    {
      // Keys outside the EC interface are handed to the EdPublicKey constructor as their raw
      // encoding.
      epk = new EdPublicKey(key.getEncoded());
    }
    return epk;
  }

  private static EdPrivateKey translatePrivateKey(PrivateKey key)
      throws InvalidKeyException
  {
    EdPrivateKey epk = null;
    // Mirrors translatePublicKey: Ed keys pass through and PrivateKeyInfo instances are decoded
    // again. Other EC private keys are rejected, and non-EC keys are decoded from their encoding.
    if (key instanceof java.security.interfaces.ECPrivateKey)
    {
      if (key instanceof EdPrivateKey)
      {
        epk = (EdPrivateKey) key;
      }
      else if (key instanceof PrivateKeyInfo)
      {
        epk = new EdPrivateKey(key.getEncoded());
      }
      else
      {
        throw new InvalidKeyException("Key not supported!");
      }
    }
    else
    {
      epk = new EdPrivateKey(key.getEncoded());
    }

    return epk;
  }

  /**
   * Create an internally represented key (instance of {@link EdKey}) from an
   * externally represented key (instance of {@link PublicKey} or
   * {@link PrivateKey}).
   *
   * @param key
   *          the externally represented key.
   * @return an internal representation of the key.
   *
   * @throws InvalidKeyException
   *           for non-Ed-DSA keys or translation errors.
   */
  public static EdKey translateKey(Key key) throws InvalidKeyException
  {
    // The cast applies to whatever translate returns, which is either an EdPublicKey or an
    // EdPrivateKey.
    return (EdKey) translate(key);
  }
}
