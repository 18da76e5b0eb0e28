package iaik.security.ec.common;

import iaik.pkcs.pkcs8.PrivateKeyInfo;
import iaik.security.ec.errorhandling.InvalidCurveParameterSpecException;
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
 * Key factory for IACE Elliptic Curve Cryptography (IACE ECC).
 */
public final class ECKeyFactory
  extends KeyFactorySpi {

  /**
   * Create a new ECKeyFactory.
   */
  public ECKeyFactory() {
  }

  /**
   * Generate a public key from the given key specification (software implementation).
   *
   * @param keySpec The key specification, either {@link ECPublicKeySpec},
   * {@link java.security.spec.ECPublicKeySpec} or {@link X509EncodedKeySpec}.
   * @return The generated public key.
   * @exception InvalidKeySpecException if <code>keySpec</code> is not an instance
   * of <code>ECPublicKeySpec</code>, <code>java.security.spec.ECPublicKeySpec</code>
   * or <code>X509EncodedKeySpec</code>, or contains invalid values.
   */
  protected PublicKey engineGeneratePublic(KeySpec keySpec)
    throws InvalidKeySpecException {
    // A null spec raises NullPointerException rather than InvalidKeySpecException.
    if (keySpec == null) {
      throw new NullPointerException();
    }

    try {
      if (keySpec instanceof java.security.spec.ECPublicKeySpec) {
        // The library subtype is tested inside the JDK-type branch because it is also a JDK
        // ECPublicKeySpec. The cast selects the constructor overload.
        if (keySpec instanceof ECPublicKeySpec) {
          // This is also of type java.security.spec.ECPublicKeySpec.
          return new ECPublicKey((ECPublicKeySpec) keySpec);
        }
        return (new ECPublicKey((java.security.spec.ECPublicKeySpec) keySpec));
      } else if (keySpec instanceof X509EncodedKeySpec) {
        // The encoded bytes go straight to the encoding constructor, with no prior format check.
        return new ECPublicKey(((X509EncodedKeySpec) keySpec).getEncoded());
      }
    } catch (Exception spme) {
      // Any exception from key construction, including unchecked ones, is wrapped with both its
      // text and its cause.
      throw new InvalidKeySpecException ("Invalid KeySpec!\n" + spme, spme);
    }

    // Reached for every KeySpec type not handled above.
    throw new InvalidKeySpecException ("KeySpec not supported!");
  }

  /**
   * Generate a private key from the given key specification (software implementation).
   *
   * @param keySpec The key specification, either {@link ECPrivateKeySpec},
   * {@link java.security.spec.ECPrivateKeySpec}, or {@link PKCS8EncodedKeySpec}.
   * @return The generated private key.
   * @exception InvalidKeySpecException if <code>keySpec</code> is not an instance
   * of <code>ECPrivateKeySpec</code>, <code>java.security.spec.ECPrivateKeySpec</code>,
   * or <code>PKCS8EncodedKeySpec</code>, or contains invalid values.
   */
  protected PrivateKey engineGeneratePrivate (KeySpec keySpec)
    throws InvalidKeySpecException {
    // A null spec raises NullPointerException rather than InvalidKeySpecException.
    if (keySpec == null) {
      throw new NullPointerException();
    }

    try {
      if (keySpec instanceof java.security.spec.ECPrivateKeySpec) {
        // The library subtype is tested inside the JDK-type branch because it is also a JDK
        // ECPrivateKeySpec. The cast selects the constructor overload.
        if (keySpec instanceof ECPrivateKeySpec) {
          // This is also of type java.security.spec.ECPrivateKeySpec.
          return new ECPrivateKey((ECPrivateKeySpec) keySpec);
        }
        return (new ECPrivateKey( (java.security.spec.ECPrivateKeySpec) keySpec));
      } else if (keySpec instanceof PKCS8EncodedKeySpec) {
        return new ECPrivateKey(((PKCS8EncodedKeySpec) keySpec).getEncoded());
      }
    } catch (Exception spme) {
      // Unlike the public path, the message omits the cause's text; the cause itself is still
      // attached.
      throw new InvalidKeySpecException ("Invalid KeySpec!", spme);
    }

    // Reached for every KeySpec type not handled above.
    throw new InvalidKeySpecException ("KeySpec not supported!");
  }

  /**
   * Obtain a key specification (software implementation).
   *
   * @param key The key from which the specification is to be obtained.
   * @param keySpecClass The class of the key specification.
   * @param <T> <code>Type variable for a generic key specification class.</code>
   * @return The obtained key specification.
   * @exception InvalidKeySpecException if the requested key specification
   * cannot be obtained from the given key.
   */
  @Override
  protected <T extends KeySpec> T engineGetKeySpec(Key key,
                                                   Class<T> keySpecClass)
    throws InvalidKeySpecException {
    if ((key == null) || (keySpecClass == null)) {
      throw new NullPointerException();
    }

    Key analyzeKey;

    try {
      // The key is translated first, so keys from other providers are converted before inspection.
      // A translation failure is rethrown as InvalidKeySpecException.
      analyzeKey = engineTranslateKey(key);
    } catch (InvalidKeyException ike) {
      throw new InvalidKeySpecException(ike);
    }

    if (analyzeKey instanceof ECPublicKey) {
      // Accepts the JDK class or any subclass of it. The object built is always the library's
      // ECPublicKeySpec, with w passed before params.
      if (java.security.spec.ECPublicKeySpec.class.isAssignableFrom(keySpecClass)) {
        // the key spec is assignable from ECPublicKeySpec
        ECPublicKey ecPubKey = (ECPublicKey) analyzeKey;
        return (T)
          new ECPublicKeySpec(ecPubKey.getW(), ecPubKey.getParams());
      } else if (X509EncodedKeySpec.class.isAssignableFrom(keySpecClass)) {
        // The encoding is taken from the translated key, not from the key passed in.
        return (T) new X509EncodedKeySpec(analyzeKey.getEncoded());
      } else {
        // unsupported key spec class
        throw new InvalidKeySpecException("Cannot convert to this key spec!");
      }
    } else if (analyzeKey instanceof ECPrivateKey) {
      ECPrivateKey ecPriv = (ECPrivateKey) analyzeKey;

      // Accepts the JDK class or any subclass of it. The result is the library's ECPrivateKeySpec,
      // with s passed before params.
      if (java.security.spec.ECPrivateKeySpec.class.isAssignableFrom(keySpecClass)) {
        // the key spec is assignable from ECPrivateKeySpec
        return (T)
          new ECPrivateKeySpec(ecPriv.getS(), ecPriv.getParams());
      } else if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpecClass)) {
        return (T) new PKCS8EncodedKeySpec(analyzeKey.getEncoded());
      } else {
        // unsupported key spec class
        throw new InvalidKeySpecException("Cannot convert to this key spec!");
      }
    } else {
      // Any key that is neither kind after translation ends here.
      throw new InvalidKeySpecException("Can only convert EC keys");
    }
  }

  /**
   * Translate a key into a valid IACE ECC key. The given key can be an
   * arbitrary implementation of the <code>java.security.interfaces.ECPublicKey</code>,
   * <code>java.security.interfaces.ECPrivateKey</code>,
   * <code>PublicKeyInfo</code> or <code>PrivateKeyInfo</code> case (hence
   * even if its algorithm is not IACE ECC). From this, an object of of type
   * <code>ECPublicKey</code>, <code>ECPrivateKey</code> will be created
   * carrying this information (and the according domain parameters).
   *
   * @param key the key to be translated.
   * @return the translated key.
   * @exception InvalidKeyException if the given key cannot be translated
   * to a valid IACE ECC key.
   */
  protected Key engineTranslateKey(Key key)
    throws InvalidKeyException {
    return translate(key);
  }

  /**
   * Translate a key into a valid IACE ECC key (above method is just a wrapper
   * to this one).
   *
   * @param key the key to be translated.
   * @return the translated key.
   * @exception InvalidKeyException If the given key cannot be translated
   * to a valid IACE ECC key.
   */
  private static Key translate(final Key key)
    throws InvalidKeyException {

    if (key == null) {
      throw new InvalidKeyException ("The key is null!");
    }

    Key translatedKey = null;

    // If the first attempt fails, the same encoding is reparsed through PublicKeyInfo with the
    // ECCelerate provider. An error from that second attempt propagates to the caller.
    if (key instanceof PublicKey) {
      try {
        translatedKey = translatePublic((PublicKey) key);
      } catch (InvalidKeyException e) {
        /*The key is obviously not encoded as X509EncodedKeySpec,
          try it as SubjectPublicKeyInfo now. */
        translatedKey =
          translatePublic(PublicKeyInfo.getPublicKey(key.getEncoded(),
                                                     ECCelerate.getInstance()));
      }
    }

    // This is not an else branch: a key that is both public and private ends up with the private
    // result.
    if (key instanceof PrivateKey) {
      try {
        translatedKey = translatePrivate((PrivateKey) key);
      } catch (InvalidKeyException e) {
        /* The key is obviously not encoded as PKCS8EncodedKeySpec,
           try it as PrivateKeyInfo now. */
        translatedKey =
          translatePrivate(PrivateKeyInfo.getPrivateKey(key.getEncoded(),
                                                        ECCelerate.getInstance()));
      }
    }

    // Only null when the key is neither a PublicKey nor a PrivateKey.
    if (translatedKey == null) {
      throw new InvalidKeyException("Key not supported!");
    }

    return translatedKey;
  }

  /**
   * Translate a <code>PublicKey</code> into a <code>ECPublicKey</code>.
   *
   * @param key the <code>PublicKey</code> to be translated.
   * @return the translated <code>ECPublicKey</code>.
   * @exception InvalidKeyException If the given key cannot be translated
   * to a valid IACE ECC key.
   */
  private static ECPublicKey translatePublic(final PublicKey key)
    throws InvalidKeyException {

    ECPublicKey translatedKey = null;

    if (key instanceof java.security.interfaces.ECPublicKey) {
      if (key instanceof ECPublicKey) {
        // Library keys are returned as they are, not copied.
        translatedKey = (ECPublicKey) key;
      } else if (key instanceof PublicKeyInfo) {
        // for supporting SubjectPublicKeyInfo encoding
        translatedKey = new ECPublicKey(key.getEncoded());
      } else {
        // Other JDK EC keys are rebuilt from their values. A curve the library rejects becomes an
        // InvalidKeyException.
        try {
          translatedKey = new ECPublicKey((java.security.interfaces.ECPublicKey) key);
        } catch (InvalidCurveParameterSpecException icpse) {
          throw new InvalidKeyException("Invalid curve!", icpse);
        }
      }
    } else {
      // Keys of no EC type are parsed from their encoding. A failure here triggers the fallback in
      // translate.
      translatedKey = new ECPublicKey(key.getEncoded());
    }

    return translatedKey;
  }

  /**
   * Translate a <code>PrivateKey</code> into a <code>ECPrivateKey</code>.
   *
   * @param key the <code>PrivateKey</code> to be translated.
   * @return the translated <code>ECPrivateKey</code>.
   * @exception InvalidKeyException If the given key cannot be translated
   * to a valid IACE ECC key.
   */
  private static ECPrivateKey translatePrivate(final PrivateKey key)
    throws InvalidKeyException {

    ECPrivateKey translatedKey = null;

    if (key instanceof java.security.interfaces.ECPrivateKey) {
      if (key instanceof ECPrivateKey) {
        // Library keys are returned as they are, not copied.
        translatedKey = (ECPrivateKey) key;
      } else if (key instanceof PrivateKeyInfo) {
        // for supporting PrivateKeyInfo encoding
        translatedKey = new ECPrivateKey(key.getEncoded());
      } else {
        try {
          // Other JDK EC keys are rebuilt from their values. A curve the library rejects becomes
          // an InvalidKeyException.
          translatedKey = new ECPrivateKey((java.security.interfaces.ECPrivateKey) key);
        } catch (InvalidCurveParameterSpecException icpse) {
          throw new InvalidKeyException("Invalid curve!", icpse);
        }
      }
    } else {
      // Keys of no EC type are parsed from their encoding. A failure here triggers the fallback in
      // translate.
      translatedKey = new ECPrivateKey(key.getEncoded());
    }

    return translatedKey;
  }

  /**
   * Translate a <code>Key</code> into an <code>ECKey</code>. The given key
   * can be an arbitrary implementation of the <code>java.security.interfaces.
   * ECPublicKey/ECPrivateKey</code>.
   *
   * @param key the Key to be translated to EC
   * @return the translated <code>ECKey</code>.
   * @exception InvalidKeyException If the given key cannot be translated
   * to an IACE ECC key.
   */
  public static iaik.security.ec.common.ECKey translateKey(final Key key)
    throws InvalidKeyException {
    // The cast throws ClassCastException if the translated object is not this ECKey type.
    return (iaik.security.ec.common.ECKey) translate(key);
  }

}
