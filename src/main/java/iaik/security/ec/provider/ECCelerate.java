package iaik.security.ec.provider;

import iaik.security.ec.common.PointEncoders;
import iaik.security.provider.IAIK;

import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;

/**
 * JCA Provider implementation for the IAIK ECCelerate library.
 * 
 * It registers services for ECDSA, EdDSA (Ed25519, Ed25519ctx, Ed25519ph, Ed448, Ed448ph), ECDH, X25519, X448 and ECIES, and, if the addon is enabled,
 * ECMQV.
 * 
 * @see iaik.security.ec.provider.OptimizationLevel
 */
public final class ECCelerate extends Provider {

  /**
   * Serial version UID for serialization support.
   */
  private static final long serialVersionUID = 6740046204972579737L;

  /** Whether the evaluation notice is printed. */
  private static final boolean EVALUATION = !Boolean.parseBoolean("false");

  /** The product version. */
  private final static String PRODUCT_VERSION = "6.02";

  /** Texts for the evaluation version. */
  static {
    // Static initializers run once per class loading, so this notice appears at most once per
    // class loader, on first use of the class. EVALUATION is true whenever the parsed string is
    // "false".
    if (EVALUATION) {
      // %1$s takes PRODUCT_VERSION and %n becomes the platform line separator, so the banner
      // prints as separate lines on every OS.
      final String LICENSE_IFNO = String
          .format(
              "*****************************************************************************%n***                                                                       ***%n***                   Welcome to the IAIK ECCelerate(TM) Library          ***%n***                   IAIK ECCelerate Provider version %1$s               ***%n***                                                                       ***%n*** This version of IAIK ECCelerate(TM) is licensed for evaluation,       ***%n*** education,, research, and use in open-source projects only.           ***%n*** Commercial use of this software is prohibited.                        ***%n*** For details please see https://vendor.example/sales/.                 ***%n*** This message does not appear in the registered commercial version.    ***%n***                                                                       ***%n*****************************************************************************%n",
              PRODUCT_VERSION);
      System.err.println(LICENSE_IFNO);
    }
  }

  /** Single ECCelerate instance. */
  private volatile static ECCelerate instance;

  /** Whether the addon is available/enabled; {@code null} until determined. */
  private volatile static Boolean addonAvailable;

  /** The optimization level of the ECCelerate provider. */
  private static OptimizationLevel optimizationLevel = OptimizationLevel.DEFAULT;

  /** This specifies whether SP 800-57 recommendations shall be followed. */
  private static boolean sp80057Enforced = false;

  /**
   * Flag specifying whether the NIST SP 800-56A full check is enabled.
   */
  private static boolean nistSP56AFullCheck = false;

  /** Specifies if side-channel protection is enabled. */
  private volatile static boolean sideChannelProtectionEnabled = false;

  /** Double value of the actual version. */
  private static double parseVersion(String version) {
    // The version is passed to Provider as a double, so "6.02" becomes 6.02.
    try {
      return Double.parseDouble(version);
    } catch (final NumberFormatException ignored) {
      // A version string that cannot be parsed falls back to 0.99 rather than failing provider
      // construction.
      return 0.99;
    }
  }

  /**
   * Creates an IAIK ECCelerate Provider instance.
   * 
   * @deprecated use {@link #getInstance()} instead.
   */
  @Deprecated
  public ECCelerate() {
    // A null addon flag leaves the addon decision open until isAddonAvailable runs the class
    // check. This constructor also overwrites any earlier setAddonEnabled choice.
    this(null);
  }

  /**
   * Creates IAIK ECCelerate Provider instance.
   * 
   * @param includeAddon
   *          flag indicating whether the optional {@code Addon} is to be included in the registration, i.e., extend the {@code KeyAgreement} with {@code ECMQV}.
   * @deprecated use {@link #getInstance()} instead.
   */
  @Deprecated
  public ECCelerate(final boolean includeAddon) {
    this(Boolean.valueOf(includeAddon));
  }

  /**
   * Creates IAIK ECCelerate Provider instance.
   * 
   * @param addon
   *          flag indicating whether the optional {@code Addon} is to be included in the registration, i.e., extend the {@code KeyAgreement} with {@code ECMQV}.
   */
  private ECCelerate(final Boolean addon) {
    // This builds a separate provider object, not the one getInstance shares.
    super("IAIK ECCelerate",
          parseVersion(PRODUCT_VERSION),
          "Support for ECDSA, EdDSA, ECDH, X25519, X448 and ECIES");

    // This writes the shared static field, so building any instance replaces the process-wide
    // addon setting with this argument, null included.
    addonAvailable = addon;

    // The version check runs before any service is registered, so a too-old IAIK JCE leaves no
    // half-filled provider behind.
    if (!isIaikVersionSufficient()) {
      throw new RuntimeException(
                                 "IAIK JCE is not recent enough. ECCelerate requires at least version 5.51.");
    }

    // Registration goes through doPrivileged so that putService works under a security manager
    // when only this code holds the provider permission. The addon flag is read once here. Calling
    // setAddonEnabled after construction does not add or remove ECMQV on this instance.
    AccessController.doPrivileged(new ServiceRegistrar(this, isAddonAvailable()));
  }

  /**
   * Instance of the IAIK ECCelerate provider.
   */
  public static ECCelerate getInstance() {
    // This is double-checked locking. It is correct only because instance is volatile, which
    // publishes a fully constructed provider to other threads.
    ECCelerate result = instance;
    if (result == null) {
      synchronized (ECCelerate.class) {
        result = instance;
        if (result == null) {
          // The current addonAvailable value is used only on first creation. Addon settings
          // changed after this point have no effect on the shared instance.
          result = instance = new ECCelerate(addonAvailable);
        }
      }
    }
    return result;
  }

  /**
   * Each row is laid out as type, algorithm, implementation class name, and then zero or more
   * aliases.
   */
  void registerServices(final String[][] services) {
    for (final String[] service : services) {
      final int serviceLength = service.length;
      // gather aliases
      final ArrayList<String> aliases = serviceLength > 3 ? new ArrayList<String>(serviceLength - 3) : null;
      for (int i = 3; i < service.length; i++) {
        aliases.add(service[i]);
      }

      // putService replaces any earlier service with the same type and algorithm, so registering a
      // row twice keeps only the last one.
      this.putService(new Provider.Service(this, service[0], service[1], service[2], aliases, null));
    }
  }

  /**
   * Specify the optimization level of the ECCelerate provider.
   * 
   * @param level
   *          the optimization level to use
   * 
   * @see OptimizationLevel
   */
  public static void setOptimizationLevel(final OptimizationLevel level) {
    optimizationLevel = level;
  }

  /**
   * Get the optimization level of the ECCelerate provider.
   * 
   * @see OptimizationLevel
   */
  public static OptimizationLevel getOptimizationLevel() {
    return optimizationLevel;
  }

  /**
   * This never returns null. Any failure yields FALSE, so the lazy check in isAddonAvailable runs
   * at most once unless the field is reset to null.
   */
  private static Boolean checkAddonVersion() {
    Boolean ret = Boolean.FALSE;
    try {
      // A null class loader means this class came from the bootstrap loader, so Class.forName is
      // used instead of loadClass.
      final ClassLoader cl = ECCelerate.class.getClassLoader();
      final Class<?> addonClass = cl != null
          ? cl.loadClass("iaik.security.ec.provider.ECCelerateAddon")
          : Class.forName("iaik.security.ec.provider.ECCelerateAddon");
      if (addonClass != null) {
        // getVersionString is invoked with a null receiver, so it has to be static. Otherwise
        // invoke throws, and the Throwable branch reports it.
        final Method m = addonClass.getDeclaredMethod("getVersionString");
        if (m != null) {
          final Object versionStr = m.invoke(null);
          // Only an exact string match counts. Addon version "6.0" does not match library version
          // "6.02".
          if (versionStr instanceof String && ((String) versionStr).equals(PRODUCT_VERSION)) {
            ret = Boolean.TRUE;
          } else {
            System.err
                .println("Unable to load the addon: it is not of the same version as the IAIK ECCelerate library!");
          }
        }
      }
    } catch (final ClassNotFoundException ignored) {
      // no problem, the Addon is just not on the path
    } catch (final NoSuchMethodException ignored) {
      // the found class offers no version method; treat the addon as unavailable
    } catch (final Throwable e) {
      System.err.println("Unable to check for addon:");
      e.printStackTrace(System.err);
    }
    return ret;
  }

  /**
   * Shall the addon be enabled?
   * 
   * @return true if the addon is available and is allowed to be registered; false otherwise
   */
  public static boolean isAddonAvailable() {
    // Double-checked locking on the volatile field makes the reflective check run once even when
    // several threads ask at the same time.
    Boolean av = addonAvailable;
    if (av == null) {
      synchronized (ECCelerate.class) {
        av = addonAvailable;
        if (av == null) {
          addonAvailable = av = checkAddonVersion();
        }
      }
    }

    return av;
  }

  /**
   * Set the usage of the ECCelerate Addon.
   * 
   * @param isEnabled
   *          indicating whether the addon (ECMQV) shall be available (registered).
   */
  public static void setAddonEnabled(final boolean isEnabled) {
    // This does not check that the addon class exists. true forces ECMQV registration, and the
    // class is loaded only when that service is requested. This takes effect only if no instance
    // has been created yet.
    addonAvailable = isEnabled;
  }

  /**
   * Add the ECCelerate Provider at the highest position as a provider.
   */
  public static void addAsProvider() {
    addAsProvider(false);
  }

  /**
   * Add the ECCelerate Provider at the highest position as a provider.
   * 
   * @param includeAddon
   *          flag indicating whether the optional {@code Addon} is to be included in the registration, i.e., extend the {@code KeyAgreement} with {@code ECMQV}.
   */
  public static void addAsProvider(final boolean includeAddon) {
    // Position 1 is the highest priority, so this provider wins lookups for algorithms it shares
    // with others.
    insertProviderAt(1, includeAddon);
  }

  /**
   * Add the ECCelerate Provider at position {@code pos} as a provider.
   * 
   * @param pos
   *          the position (indexed from 1) where the ECCelerate provider shall be added.
   * @param includeAddon
   *          flag indicating whether the optional {@code Addon} is to be included in the registration, i.e., extend the {@code KeyAgreement} with {@code ECMQV}.
   */
  public static void insertProviderAt(final int pos, final boolean includeAddon) {
    // false does not disable an addon that is already enabled. It only leaves the current setting
    // unchanged.
    if (includeAddon) {
      setAddonEnabled(true);
    }

    // getInstance creates the provider on first call, so the addon flag has to be set before it.
    // If a provider with the same name is already installed, Security.insertProviderAt returns -1
    // and does nothing.
    Security.insertProviderAt(getInstance(), pos);
  }

  /**
   * Add the ECCelerate Provider at position {@code pos} as a provider.
   * 
   * @param pos
   *          the position (indexed from 1) where the ECCelerate provider shall be added.
   */
  public static void insertProviderAt(final int pos) {
    insertProviderAt(pos, false);
  }

  /**
   * Check usage of the NIST SP 800-57 recommendations.
   * 
   * @return {@code true} if NIST SP 800-57 recommendations shall be followed.
   */
  public static boolean areSP80057RecommendationsEnforced() {
    return sp80057Enforced;
  }

  /**
   * Set usage of the NIST SP 800-57 recommendations.
   * 
   * @param sp80057Enforced
   *          flag indicating whether the NIST SP 800-57 recommendations shall be followed.
   */
  public static void enforceSP80057Recommendations(final boolean sp80057Enforced) {
    ECCelerate.sp80057Enforced = sp80057Enforced;
  }

  /**
   * Check usage of the side channel protection.
   * 
   * @return {@code true} if side channel protection shall be enabled
   */
  public static boolean isSideChannelProtectionEnabled() {
    return sideChannelProtectionEnabled;
  }

  /**
   * Enables or disables use of side channel protection.
   * 
   * @param enableSideChannelProtection
   *          flag indicating if side channel protection shall be enabled
   */
  public static void enableSideChannelProtection(final boolean enableSideChannelProtection) {
    ECCelerate.sideChannelProtectionEnabled = enableSideChannelProtection;
  }

  /**
   * Globally specifies whether the public encoding of EC points is compressed.
   * 
   * @param enable
   *          specifies if compressed encoding shall be used
   */
  public static void enablePointCompression(boolean enable) {
    PointEncoders.setDefaultPointEncoder(enable ? PointEncoders.COMPRESSED : PointEncoders.UNCOMPRESSED);
  }

  /**
   * Checks whether the public encoding of EC points is (globally) compressed.
   * 
   * @return {@code true} if compressed point encoding is used (globally specified), {@code false} otherwise
   */
  public static boolean isPointCompressionEnabled() {
    return PointEncoders.getDefaultPointEncoder() == PointEncoders.COMPRESSED;
  }

  /**
   * Check if the IAIK JCE Provider contains SHA-3 (required at least 5.30).
   * 
   * @return {@code true} if the IAIK JCE version is at least 5.30
   */
  @Deprecated
  public static boolean hasJCEWithSHA3() {
    // This is a plain double comparison, so version 5.3 passes and 5.29 fails.
    return IAIK.getInstance().getVersion() >= 5.300;
  }

  /** Checks that the IAIK JCE version is at least 5.51. */
  private static boolean isIaikVersionSufficient() {
    // Versions compare as doubles: 5.5 (that is, 5.50) fails and 5.51 passes.
    return IAIK.getInstance().getVersion() >= 5.510;
  }

  /**
   * Sets whether the NIST SP 800-56A full check is enabled.
   * 
   * @param performFullCheck
   *          specification whether full check shall be performed or not
   */
  public static void setNISTSP56AFullCheckEnabled(boolean performFullCheck) {
    ECCelerate.nistSP56AFullCheck = performFullCheck;
  }

  /**
   * Gets whether the NIST SP 800-56A full check is enabled.
   * 
   * @return whether full public key check is performed
   */
  public static boolean isNISTSP56AFullCheckEnabled() {
    return nistSP56AFullCheck;
  }

  /**
   * This wraps registerAllServices for AccessController.doPrivileged.
   */
  private static final class ServiceRegistrar implements PrivilegedAction {
    private final ECCelerate provider;
    private final boolean addonEnabled;

    public ServiceRegistrar(final ECCelerate eccProvider, final boolean isAddonEnabled) {
      provider = eccProvider;
      // This snapshot is taken at construction and decides whether ECMQV gets registered.
      addonEnabled = isAddonEnabled;
    }

    /**
     * Registers the provided EC crypto services.
     */
    public Void registerAllServices() {
      // The lists in each row include OID strings, so lookups by OID such as "1.2.840.10045.4.3.2"
      // resolve too. Aliases are kept per service type, so "ECDSA" can name both a Signature and a
      // KeyPairGenerator.
      final String[][] registrations = new String[][] { { "Signature",
          "SHAwithECDSA",
          "iaik.security.ec.ecdsa.SHAWithECDSASignature",
          "ECDSA",
          "SHA1withECDSA",
          "SHA-1withECDSA",
          "ecdsaWithSHA1",
          "ecdsa-with-SHA1",
          "SHA/ECDSA",
          "SHA1/ECDSA",
          "SHA-1/ECDSA",
          "1.2.840.10045.4.1" }, { "Signature",
          "SHA224withECDSA",
          "iaik.security.ec.ecdsa.SHA224WithECDSASignature",
          "SHA-224withECDSA",
          "ecdsaWithSHA224",
          "SHA224/ECDSA",
          "SHA-224/ECDSA",
          "1.2.840.10045.4.3.1" }, { "Signature",
          "SHA256withECDSA",
          "iaik.security.ec.ecdsa.SHA256WithECDSASignature",
          "SHA-256withECDSA",
          "ecdsaWithSHA256",
          "SHA256/ECDSA",
          "SHA-256/ECDSA",
          "1.2.840.10045.4.3.2" }, { "Signature",
          "SHA384withECDSA",
          "iaik.security.ec.ecdsa.SHA384WithECDSASignature",
          "SHA-384withECDSA",
          "ecdsaWithSHA384",
          "SHA384/ECDSA",
          "SHA-384/ECDSA",
          "1.2.840.10045.4.3.3" }, { "Signature",
          "SHA512withECDSA",
          "iaik.security.ec.ecdsa.SHA512WithECDSASignature",
          "SHA-512withECDSA",
          "ecdsaWithSHA512",
          "SHA512/ECDSA",
          "SHA-512/ECDSA",
          "1.2.840.10045.4.3.4" }, { "Signature",
          "RIPEMD160withECDSA",
          "iaik.security.ec.ecdsa.RipeMD160WithECDSASignature",
          "RIPEMD-160withECDSA",
          "RIPEMD160/ECDSA",
          "RIPEMD-160/ECDSA" }, { "Signature",
          "WHIRLPOOLwithECDSA",
          "iaik.security.ec.ecdsa.WhirlpoolWithECDSASignature",
          "WHIRLPOOL/ECDSA" }, { "Signature",
          "NONEwithECDSA",
          "iaik.security.ec.ecdsa.NONEWithECDSASignature",
          "RawECDSA" }, { "Signature",
          "SHAwithECDSAPlain",
          "iaik.security.ec.ecdsa.SHAWithPlainECDSASignature",
          "ECDSAPlain",
          "ecdsaPlainWithSHA1",
          "SHA1withECDSAPlain",
          "0.4.0.127.0.7.1.1.4.1.1" }, { "Signature",
          "SHA224withECDSAPlain",
          "iaik.security.ec.ecdsa.SHA224WithPlainECDSASignature",
          "ecdsaPlainWithSHA224",
          "0.4.0.127.0.7.1.1.4.1.2" }, { "Signature",
          "SHA256withECDSAPlain",
          "iaik.security.ec.ecdsa.SHA256WithPlainECDSASignature",
          "ecdsaPlainWithSHA256",
          "0.4.0.127.0.7.1.1.4.1.3" }, { "Signature",
          "SHA384withECDSAPlain",
          "iaik.security.ec.ecdsa.SHA384WithPlainECDSASignature",
          "ecdsaPlainWithSHA384",
          "0.4.0.127.0.7.1.1.4.1.4" }, { "Signature",
          "SHA512withECDSAPlain",
          "iaik.security.ec.ecdsa.SHA512WithPlainECDSASignature",
          "ecdsaPlainWithSHA512",
          "0.4.0.127.0.7.1.1.4.1.5" }, { "Signature",
          "RIPEMD160withECDSAPlain",
          "iaik.security.ec.ecdsa.RipeMD160WithPlainECDSASignature",
          "ecdsaPlainWithRIPEMD160",
          "0.4.0.127.0.7.1.1.4.1.6" }, { "Signature",
          "WHIRLPOOLwithECDSAPlain",
          "iaik.security.ec.ecdsa.WhirlpoolWithPlainECDSASignature" }, { "Signature",
          "NONEwithECDSAPlain",
          "iaik.security.ec.ecdsa.NONEWithPlainECDSASignature",
          "RawECDSAPlain" }, { "Signature",
          "SHA3-224withECDSA",
          "iaik.security.ec.ecdsa.SHA3_224WithECDSASignature",
          "SHA3-224withECDSA",
          "ecdsaWithSHA3-224",
          "SHA3-224/ECDSA",
          "SHA-3-224/ECDSA",
          "2.16.840.1.101.3.4.3.9" }, { "Signature",
          "SHA3-256withECDSA",
          "iaik.security.ec.ecdsa.SHA3_256WithECDSASignature",
          "SHA3-256withECDSA",
          "ecdsaWithSHA3-256",
          "SHA3-256/ECDSA",
          "SHA-3-256/ECDSA",
          "2.16.840.1.101.3.4.3.10" }, { "Signature",
          "SHA3-384withECDSA",
          "iaik.security.ec.ecdsa.SHA3_384WithECDSASignature",
          "SHA3-384withECDSA",
          "ecdsaWithSHA3-384",
          "SHA3-384/ECDSA",
          "SHA-3-384/ECDSA",
          "2.16.840.1.101.3.4.3.11" }, { "Signature",
          "SHA3-512withECDSA",
          "iaik.security.ec.ecdsa.SHA3_512WithECDSASignature",
          "SHA3-512withECDSA",
          "ecdsaWithSHA3-512",
          "SHA3-512/ECDSA",
          "SHA-3-512/ECDSA",
          "2.16.840.1.101.3.4.3.12" }, { "Signature",
          "Ed25519",
          "iaik.security.ec.eddsa.SHA512WithPureEdDSASignature",
          "EdDSA",
          "PureEdDSA",
          "EdDSA25519",
          "1.3.101.112" }, { "Signature",
          "Ed25519ctx",
          "iaik.security.ec.eddsa.SHA512WithContextEdDSASignature",
          "EdDSA25519ctx" }, { "Signature",
          "Ed25519ph",
          "iaik.security.ec.eddsa.SHA512WithHashEdDSASignature",
          "EdDSA25519ph",
          "HashEdDSA",
          "SHA512withEdDSA",
          "SHA-512withEdDSA",
          "eddsaWithSHA512",
          "SHA512/EdDSA",
          "SHA-512/EdDSA",
          "SHA-512withHashEdDSA",
          "SHA512/HashEdDSA",
          "SHA-512/HashEdDSA" }, { "Signature",
          "Ed448",
          "iaik.security.ec.eddsa.SHAKE256WithPureEdDSASignature",
          "EdDSA448",
          "1.3.101.113" }, { "Signature",
          "Ed448ph",
          "iaik.security.ec.eddsa.SHAKE256WithHashEdDSASignature",
          "EdDSA448ph",
          "SHAKE256withEdDSA",
          "SHAKE-256withEdDSA",
          "eddsaWithSHAKE256",
          "SHAKE256/EdDSA",
          "SHAKE-256/EdDSA",
          "SHAKE-256withHashEdDSA",
          "SHAKE256/HashEdDSA",
          "SHAKE-256/HashEdDSA" }, { "Cipher", "ECIES", "iaik.security.ec.ecies.ECIES" }, { "KeyAgreement",
          "ECDH",
          "iaik.security.ec.ecdh.ECDHKeyAgreement" }, { "KeyAgreement",
          "ECDHwithCofactor",
          "iaik.security.ec.ecdh.ECDHWithCofactorKeyAgreement",
          "ECDHC" }, { "KeyAgreement",
          "X25519",
          "iaik.security.ec.ecdh.EdDHKeyAgreement",
          "X448",
          "1.3.101.110",
          "1.3.101.111" }, { "KeyPairGenerator",
          "EC",
          "iaik.security.ec.common.ECKeyPairGenerator",
          "ECDSA",
          "ECIES",
          "ECDH",
          "ECDHWithCofactor",
          "ECDHC" }, { "KeyPairGenerator",
          "X25519",
          "iaik.security.ec.common.X25519KeyPairGenerator",
          "1.3.101.110" }, { "KeyPairGenerator",
          "X448",
          "iaik.security.ec.common.X448KeyPairGenerator",
          "1.3.101.111" }, { "KeyPairGenerator",
          "Ed25519",
          "iaik.security.ec.eddsa.EdDSA25519KeyPairGenerator",
          "EdDSA25519",
          "Ed25519ctx",
          "EdDSA25519ctx",
          "Ed25519ph",
          "EdDSA25519ph",
          "EdDSA",
          "PureEdDSA",
          "HashEdDSA",
          "1.3.101.112" }, { "KeyPairGenerator",
          "Ed448",
          "iaik.security.ec.eddsa.EdDSA448KeyPairGenerator",
          "EdDSA448",
          "Ed448ph",
          "EdDSA448ph",
          "1.3.101.113" }, { "KeyFactory",
          "EC",
          "iaik.security.ec.common.ECKeyFactory",
          "ECDSA",
          "ECDH",
          "ECDHWithCofactor",
          "ECDHC",
          "1.2.840.10045.2.1" }, { "KeyFactory",
          "X25519",
          "iaik.security.ec.common.EdKeyFactory",
          "X448",
          "1.3.101.110",
          "1.3.101.111" }, { "KeyFactory",
          "Ed25519",
          "iaik.security.ec.eddsa.EdDSAKeyFactory",
          "EdDSA25519",
          "Ed448",
          "EdDSA448",
          "1.3.101.112",
          "1.3.101.113" }, { "AlgorithmParameters",
          "EC",
          "iaik.security.ec.common.ECParameters",
          "ECDSA",
          "ECDH",
          "ECDHWithCofactor",
          "ECDHC",
          "1.2.840.10045.2.1" }, { "AlgorithmParameters",
          "Ed",
          "iaik.security.ec.common.EdParameters",
          "Ed25519",
          "Ed25519ctx",
          "Ed25519ph",
          "Ed448",
          "Ed448ph",
          "X25519",
          "X448",
          "1.3.101.110",
          "1.3.101.111",
          "1.3.101.112",
          "1.3.101.113" } };

      // Only the class name is stored. The class is loaded when the service is first instantiated,
      // so it must be on the class path only if ECMQV is actually used.
      final String mqvRegistration = "iaik.security.ec.ecmqv.ECMQVKeyAgreement";
      final String[][] mqvServices = new String[][] { { "KeyAgreement", "ECMQV", mqvRegistration } };

      // Base services are registered before ECMQV, and ECMQV is added only when the addon is
      // enabled.
      provider.registerServices(registrations);
      if (addonEnabled) {
        provider.registerServices(mqvServices);
      }
      return null;
    }

    @Override
    public Object run() {
      // This always returns null. The action exists only for its side effect of registering the
      // services.
      return registerAllServices();
    }
  }
}
