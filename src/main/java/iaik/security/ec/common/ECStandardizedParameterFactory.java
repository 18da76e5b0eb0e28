package iaik.security.ec.common;

import iaik.security.ec.math.curve.BinaryCurveCoordinateTypes;
import iaik.security.ec.math.curve.CoordinateTypes;
import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.curve.PrimeCurveCoordinateTypes;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldByIrreducibleFactory;
import iaik.security.ec.math.field.Field;
import iaik.security.ec.math.field.FieldTypes;
import iaik.security.ec.math.field.PrimeFieldByPrimeFactory;
import iaik.security.ec.provider.ECCelerate;
import iaik.security.ec.provider.OptimizationLevel;
import iaik.utils.Util;

import java.math.BigInteger;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Factory for standardized elliptic curve parameter sets ({@link ECParameterSpec}),
 * looked up by name, object identifier or bit length of the underlying field.
 * <p>
 * Created parameter sets are cached.
 * </p>
 */
public final class ECStandardizedParameterFactory {

  /**
   * Default curve coordinate type for a multitude of parameters in binary fields.
   */
  private final static BinaryCurveCoordinateTypes binaryDefaultType = BinaryCurveCoordinateTypes.LOPEZ_DAHAB;
  /**
   * Default curve coordinate type for a multitude of parameters in prime fields.
   */
  private final static PrimeCurveCoordinateTypes primeDefaultType = ECCelerate.getOptimizationLevel()
      .compareTo(OptimizationLevel.DEFAULT) < 0 ? PrimeCurveCoordinateTypes.JACOBIAN :
      PrimeCurveCoordinateTypes.EXTENDED_JACOBIAN;
  /**
   * Default curve coordinate type for all provided parameters in twisted Edwards elliptic curve form.
   */
  private final static PrimeCurveCoordinateTypes edwardsType = PrimeCurveCoordinateTypes.EXTENDED_TWISTED_EDWARDS;
  /**
   * Default curve coordinate type for all provided parameters in Montgomery elliptic curve form.
   */
  private final static PrimeCurveCoordinateTypes montgomeryType = PrimeCurveCoordinateTypes.XZ;

  /**
   * Cache by standard name or alias.
   */
  private final static ConcurrentHashMap<String, ECParameterSpec> cacheByName = new ConcurrentHashMap<>();
  /**
   * Cache by object identifier.
   */
  private final static ConcurrentHashMap<String, ECParameterSpec> cacheByOid = new ConcurrentHashMap<>();
  /**
   * Cache by bit-length.
   */
  private final static ConcurrentHashMap<Integer, ECParameterSpec> cacheByBitLength = new ConcurrentHashMap<>();

  /**
   * Retrieve the <code>ECParameterSpec</code> from a given <code>ECGenParameterSpec</code> object.
   *
   * @param params the parameter object.
   * @return the <code>ECParameterSpec</code>.
   */
  public static ECParameterSpec getParameters(ECGenParameterSpec params) {

    if (params == null) {
      throw new NullPointerException("params is null!");
    }

    String alias = params.getName();

    // check names first
    ECParameterSpec result = getParametersByName(alias);

    if (result == null) {
      // maybe oid?
      result = getParametersByOID(alias);
    }
    // it is also ok, if we have not found a parameter set for the given name.

    if (result != null) {
      // we have found a valid result
      result = result.clone();

      // A freshly built spec has no canonical name. The name is cleared first because getName
      // returns any stored name at once and would otherwise skip the OID and bit-length matching.
      if (result.getDisplayName() == null) {
        result.setSpecName(null);
        String canonicalName = getName(result);
        result.setDisplayName(canonicalName);
      }

      // set the original alias!
      result.setSpecName(alias);
    }

    // Null when the name matches neither a standard name nor an OID; the caller decides how to
    // handle an unknown curve.
    return result;
  }

  /**
   * Get a parameter set by name.
   *
   * @param name the name of the parameter set.
   * @return the parameter set or {@code null} if the parameter set was not found.
   */
  public static ECParameterSpec getParametersByName(String name) {
    if (name == null) {
      throw new NullPointerException("name is null!");
    }

    // check if already cached
    ECParameterSpec cached = cacheByName.get(name);
    if (cached != null) {
      return cached;
    }

    // do the lookup
    CurveParameters params = findEntryByName(name);
    if (params == null) {
      return null;
    }

    // check coordinate type
    final CoordinateTypes type;
    // Binary-field entries always get the binary default type, whatever their curve type; only
    // prime-field entries are split by curve form.
    if (params.fieldType == FieldTypes.BINARY_FIELD) {
      type = binaryDefaultType;
    } else {
      switch (params.curveType) {
        case TWISTED_EDWARDS:
          type = edwardsType;
          break;
        case MONTGOMERY:
          type = montgomeryType;
          break;
        default:
          type = primeDefaultType;
      }
    }

    // since we have not found it yet, we must put it into the cache.
    return createSpec(type, params);
  }

  /**
   * Get a parameter set by object identifier.
   *
   * @param oid_str the oid string of the parameter set.
   * @return the parameter set or {@code null} if the parameter set was not found.
   */
  public static ECParameterSpec getParametersByOID(String oid_str) {
    if (oid_str == null) {
      throw new NullPointerException("oid is null!");
    }

    // check if already cached
    ECParameterSpec cached = cacheByOid.get(oid_str);
    if (cached != null) {
      return cached;
    }

    // do the lookup
    CurveParameters params = findEntryByOid(oid_str);
    if (params == null) {
      return null;
    }

    // check coordinate type
    final CoordinateTypes type;
    // Only twisted Edwards curves get a dedicated type here. Every other entry, including
    // Montgomery ones, gets the default type of its field, unlike the name lookup above.
    switch (params.curveType) {
      case TWISTED_EDWARDS:
        type = edwardsType;
        break;
      default:
        type = params.fieldType == FieldTypes.PRIME_FIELD ? primeDefaultType : binaryDefaultType;
    }
    return createSpec(type, params);
  }

  /**
   * Get a parameter set based on a bit-length (size of the underlying finite field).
   *
   * @param bitLength the bit length
   * @return the parameter set, or {@code null} if no parameters for the given size are available.
   */
  public static ECParameterSpec getBinaryCurveParametersByBitLength(int bitLength) {
    return getBinaryCurveParametersByBitLength(bitLength, binaryDefaultType);
  }

  /**
   * Get a parameter set based on a bit-length (size of the underlying finite field) and
   * with the given coordinate type.
   *
   * @param bitLength the bit length
   * @param type the coordinate type.
   * @return the parameter set, or {@code null} if no parameters for the given size are available.
   */
  public static ECParameterSpec getBinaryCurveParametersByBitLength(int bitLength, BinaryCurveCoordinateTypes type) {
    // check if already cached
    ECParameterSpec cached = cacheByBitLength.get(bitLength);
    // The bit-length cache is shared by binary and prime curves. Bit length 239 exists in both
    // tables, so a cached prime curve must not be returned here.
    if (cached != null && cached.getCurve().getField().getFieldType() == FieldTypes.BINARY_FIELD) {
      // A cached spec is returned whatever coordinate type was requested; the requested type only
      // takes effect when a new spec is built.
      return cached;
    }

    // do the lookup
    CurveParameters params = findBinaryEntry(bitLength);
    if (params == null) {
      return null;
    }

    // since we have not found it yet, we must put it into the cache.
    return createSpec(type, params);
  }

  /**
   * Get a parameter set based on a bit-length (size of the underlying finite field).
   *
   * @param bitLength the bit length
   * @return the parameter set, or {@code null} if no parameters for the given size are available.
   */
  public static ECParameterSpec getPrimeCurveParametersByBitLength(int bitLength) {
    return getPrimeCurveParametersByBitLength(bitLength, primeDefaultType);
  }

  /**
   * Get a parameter set based on a bit-length (size of the underlying finite field) and
   * with the given coordinate type.
   *
   * @param bitLength the bit length
   * @param type the coordinate type.
   * @return the parameter set, or {@code null} if no parameters for the given size and coordinate type are available.
   */
  public static ECParameterSpec getPrimeCurveParametersByBitLength(int bitLength, PrimeCurveCoordinateTypes type) {
    // check if already cached
    ECParameterSpec cached = cacheByBitLength.get(bitLength);
    // Besides the field type, the curve form is checked, so only a Weierstrass curve from this
    // cache is handed out as a prime-curve result.
    if (cached != null && cached.getCurve().getField().getFieldType() == FieldTypes.PRIME_FIELD)  {
      CurveTypes curveType = cached.getCurve().getCurveType();
      // only accept Weierstrass curves from the cache.
      if (curveType == CurveTypes.WEIERSTRASS) {
        return cached;
      }
    }

    // do the lookup
    CurveParameters params = findPrimeEntry(bitLength);
    if (params == null) {
      return null;
    }

    // since we have not found it yet, we must put it into the cache.
    return createSpec(type, params);
  }

  /**
   * Get a parameter set based on a bit-length (size of the underlying finite field).
   *
   * @param bitLength the bit length
   * @return the parameter set, or {@code null} if no parameters for the given size are available.
   */
  public static ECParameterSpec getParametersByBitLength(int bitLength) {
    // Prime curves take precedence. For 239 bits this yields prime239v1 rather than sect239k1.
    ECParameterSpec result = getPrimeCurveParametersByBitLength(bitLength);
    if (result != null) {
      return result;
    } else {
      // try in the binary realm
      return getBinaryCurveParametersByBitLength(bitLength);
    }
  }

  /**
   * Try to determine the standard name of the given parameter set.
   *
   * @param params the parameters.
   * @return the name or {@code null} if the parameter set could not be mapped to a standard name.
   */
  public static String getName(ECParameterSpec params) {
    if (params == null) {
      throw new NullPointerException("params is null!");
    }

    // A stored name wins over any parameter comparison, even if it is only an alias.
    String result = params.getSpecName();
    if (result != null) {
      return result;
    }

    // maybe the object identifier?
    String oid_str = params.getOID();
    if (oid_str != null) {
      CurveParameters entry = findEntryByOid(oid_str);
      if (entry != null) {
        // The first entry of names is treated as the canonical name.
        return entry.names[0];
      }
    }

    // maybe the bit-size?
    CurveParameters entry;
    // Only the default curve for this field size is compared. A non-default standard curve of the
    // same size, without a name or OID, yields null.
    Field field = params.getCurve().getField();
    FieldTypes fType = field.getFieldType();
    if (fType == FieldTypes.BINARY_FIELD) {
      entry = findBinaryEntry(field.getFieldSize());
    } else if (fType == FieldTypes.PRIME_FIELD) {
      entry = findPrimeEntry(field.getFieldSize());
    } else {
      // Only binary and prime fields have bit-length tables.
      throw new UnsupportedOperationException("Not yet supported for field types different from binary and prime fields!");
    }

    if (entry != null) {
      // now compare key parameters
      ECParameterSpec cachedResult = createSpec(null, entry);
      // Curve, generator and order must all match. The field size alone does not identify a curve.
      if (params.getCurve().equals(cachedResult.getCurve()) && params.getGenerator().equals(cachedResult.getGenerator()) && params.getOrder().equals(cachedResult.getOrder())) {
        return entry.names[0];
      }
    }

    // we were not successful
    return null;
  }

  /**
   * Create or get the parameter set represented by the given {@code CurveParameters} entry.
   *
   * @param overrideCoordinateTypes override the default coordinate type.
   * @param entry the entry in the database.
   * @return the parameter set.
   */
  private static ECParameterSpec createSpec(CoordinateTypes overrideCoordinateTypes, CurveParameters entry) {
    // Set the parameter spec
    BigInteger a = new BigInteger(entry.coefficientA, 16);
    // All numeric values in the entry are hexadecimal strings.
    BigInteger b = new BigInteger(entry.coefficientB, 16);
    BigInteger order = new BigInteger(entry.order, 16);
    // The seed is optional; curves without one pass null on.
    byte[] seed = entry.seed != null ? Util.toByteArray(entry.seed) : null;

    EllipticCurve coreCurve;
    // the optional values.
    BigInteger A = null;
    // A and B stay null unless the entry supplies the optional values for its field type.
    BigInteger B = null;

    // first, get an initialized field object.
    if (entry.fieldType == FieldTypes.PRIME_FIELD) {
      // prime field case
      if (entry.primeOptionalA != null) {
        A = new BigInteger(entry.primeOptionalA, 16);
      }
      if (entry.primeOptionalB != null) {
        B = new BigInteger(entry.primeOptionalB, 16);
      }

      AbstractPrimeField primeField = PrimeFieldByPrimeFactory.getField(new BigInteger(entry.fieldModulus, 16));
      coreCurve = new EllipticCurve(entry.curveType, overrideCoordinateTypes, primeField, a, b, order, seed, A, B);

    } else {
      // binary field case
      if (entry.binaryOptionalA != null) {
        A = new BigInteger(entry.binaryOptionalA, 16);
      }
      if (entry.binaryOptionalB != null) {
        B = new BigInteger(entry.binaryOptionalB, 16);
      }

      BinaryField binaryField = BinaryFieldByIrreducibleFactory.getField(new BigInteger(entry.fieldModulus, 16));
      // Binary-field curves are always built in Weierstrass form, regardless of the entry's curve
      // type.
      coreCurve = new EllipticCurve(CurveTypes.WEIERSTRASS, overrideCoordinateTypes, binaryField, a, b, order, seed, A, B);
    }

    // set the generator
    BigInteger gx = new BigInteger(entry.generatorX, 16);
    BigInteger gy = new BigInteger(entry.generatorY, 16);
    ECPoint g = new ECPoint(gx, gy);
    // The generator is set on the curve before the spec is built, so the curve and the spec carry
    // the same point.
    coreCurve.setGenerator(g);

    // No name is set here; callers set alias and canonical name on their own clones.
    ECParameterSpec result = new ECParameterSpec(coreCurve, g, order, entry.cofactor, null, entry.oid, A, B);

    // we have created a new version, add to cache.
    for (String str : entry.names) {
      // The first spec stored under a name wins. If another thread or an earlier call stored one,
      // that instance is returned so each name maps to one spec. An early return also skips the
      // OID and bit-length caching below.
      ECParameterSpec cachedVersion = cacheByName.putIfAbsent(str, result);
      if (cachedVersion != null) {
        // race
        return cachedVersion;
      }
    }

    // Entries without an OID are cached by name only.
    if (entry.oid != null) {
      ECParameterSpec cachedVersion = cacheByOid.putIfAbsent(entry.oid, result);
      if (cachedVersion != null) {
        return cachedVersion;
      }
    }

    // Only the entry marked as default for its size goes into the bit-length cache.
    if (entry.defaultForBitLength) {
      // This key can already hold a curve of the other field type with the same size, such as 239.
      // That cached spec is then not equal to the new one, so the new spec is returned without
      // being cached by bit length.
      ECParameterSpec cachedVersion = cacheByBitLength.putIfAbsent(entry.bitLength, result);
      // only accept already cached versions if they are really identical
      if (cachedVersion != null && cachedVersion.equals(result)) {
        // race
        return cachedVersion;
      }
    }

    return result;
  }

  /**
   * Get the standard names covered by this factory.
   *
   * @return the list of standard names.
   */
  public static Enumeration<String> getNames() {
    // Keys of a hash map: no declaration order. Covers every family, including Edwards and
    // Montgomery curves.
    return Collections.enumeration(StandardCurve.byStandardName.keySet());
  }

  /**
   * Get the binary curve standard names covered by this factory.
   *
   * @return the list of standard names for binary curves.
   */
  public static Enumeration<String> getBinaryCurveNames() {
    // Lists every alias separately, in declaration order.
    return Collections.enumeration(StandardCurve.namesOf(CurveFamily.BINARY_CURVE, false));
  }

  /**
   * Get the prime curve standard names covered by this factory.
   *
   * @return the list of standard names for prime curves.
   */
  public static Enumeration<String> getPrimeCurveNames() {
    return Collections.enumeration(StandardCurve.namesOf(CurveFamily.PRIME_CURVE, false));
  }

  /**
   * Get the OIDs of binary curves covered by this factory.
   *
   * @return the list of oids.
   */
  public static Enumeration<String> getBinaryCurveOIDs() {
    // Contains one OID per alias, so the same OID appears several times.
    return Collections.enumeration(StandardCurve.namesOf(CurveFamily.BINARY_CURVE, true));
  }

  /**
   * Get the OIDs of prime curves covered by this factory.
   *
   * @return the list of oids.
   */
  public static Enumeration<String> getPrimeCurveOIDs() {
    return Collections.enumeration(StandardCurve.namesOf(CurveFamily.PRIME_CURVE, true));
  }

  /**
   * Private constructor for static factory class.
   */
  private ECStandardizedParameterFactory() {
    // private constructor for static factory class.
  }

  /**
   * Get the cache entry for the given bit size in binary fields.
   *
   * @param bitLength key.
   * @return a cache entry to be checked or created.
   */
  private static CurveParameters findBinaryEntry(int bitLength) {
    StandardCurve curve = StandardCurve.forBinaryBitLength(bitLength);
    if (curve == null) {
      return null;
    }
    return toEntry(curve);
  }

  /**
   * Get the cache entry for the given bit size in prime fields.
   *
   * @param bitLength key.
   * @return a cache entry to be checked or created.
   */
  private static CurveParameters findPrimeEntry(int bitLength) {
    StandardCurve curve = StandardCurve.forPrimeBitLength(bitLength);
    if (curve == null) {
      return null;
    }
    return toEntry(curve);
  }

  /**
   * Get the cache entry for the given oid.
   *
   * @param oid_str key.
   * @return a cache entry to be checked or created.
   */
  private static CurveParameters findEntryByOid(String oid_str) {
    StandardCurve curve = StandardCurve.forOid(oid_str);
    if (curve == null) {
      return null;
    }
    return toEntry(curve);
  }

  /**
   * Get the cache entry for the given name.
   *
   * @param name key.
   * @return a cache entry to be checked or created.
   */
  private static CurveParameters findEntryByName(String name) {
    StandardCurve curve = StandardCurve.forStandardName(name);
    if (curve == null) {
      return null;
    }
    return toEntry(curve);
  }

  /**
   * Get the parameter entry for the given curve.
   *
   * @param result the curve.
   * @return the entry.
   */
  private static CurveParameters toEntry(StandardCurve result) {
    // Aliases sharing an OID fall through to the same parameter factory, so every alias yields
    // identical parameters.
    switch (result) {
      case SECP224R1:
      case P_224:
      case NISTP_224: {
        return Secp224r1Parameters.create();
      }
      case BRAINPOOLP224R1: {
        return BrainpoolP224r1Parameters.create();
      }
      case BRAINPOOLP256T1: {
        return BrainpoolP256t1Parameters.create();
      }
      case SECT571R1:
      case B_571:
      case NISTB_571: {
        return Sect571r1Parameters.create();
      }
      case SECT409K1:
      case K_409:
      case NISTK_409: {
        return Sect409k1Parameters.create();
      }
      case BRAINPOOLP256R1: {
        return BrainpoolP256r1Parameters.create();
      }
      case BRAINPOOLP160R1: {
        return BrainpoolP160r1Parameters.create();
      }
      case C2TNB239V2:
      case X9_62C2TNB239V2: {
        return C2tnb239v2Parameters.create();
      }
      case SECP256R1:
      case P_256:
      case PRIME256V1:
      case NISTP_256:
      case X9_62PRIME256V1: {
        return Secp256r1Parameters.create();
      }
      case SECP224K1: {
        return Secp224k1Parameters.create();
      }
      case SECP160R2: {
        return Secp160r2Parameters.create();
      }
      case C2TNB191V3:
      case X9_62C2TNB191V3: {
        return C2tnb191v3Parameters.create();
      }
      case BRAINPOOLP384T1: {
        return BrainpoolP384t1Parameters.create();
      }
      case BRAINPOOLP192R1: {
        return BrainpoolP192r1Parameters.create();
      }
      case BRAINPOOLP320T1: {
        return BrainpoolP320t1Parameters.create();
      }
      case SECT163K1:
      case K_163:
      case NISTK_163: {
        return Sect163k1Parameters.create();
      }
      case SECT233R1:
      case B_233:
      case NISTB_233: {
        return Sect233r1Parameters.create();
      }
      case SECP256K1: {
        return Secp256k1Parameters.create();
      }
      case SECT571K1:
      case K_571:
      case NISTK_571: {
        return Sect571k1Parameters.create();
      }
      case SECT193R1: {
        return Sect193r1Parameters.create();
      }
      case CURVE448: {
        return Curve448Parameters.create();
      }
      case SECT163R2:
      case B_163:
      case NISTB_163: {
        return Sect163r2Parameters.create();
      }
      case PRIME239V1:
      case X9_62PRIME239V1: {
        return Prime239v1Parameters.create();
      }
      case BRAINPOOLP224T1: {
        return BrainpoolP224t1Parameters.create();
      }
      case FRP256V1: {
        return Frp256v1Parameters.create();
      }
      case PRIME239V3:
      case X9_62PRIME239V3: {
        return Prime239v3Parameters.create();
      }
      case PRIME192V3:
      case X9_62PRIME192V3: {
        return Prime192v3Parameters.create();
      }
      case PRIME239V2:
      case X9_62PRIME239V2: {
        return Prime239v2Parameters.create();
      }
      case SECP160K1: {
        return Secp160k1Parameters.create();
      }
      case C2TNB431R1:
      case X9_62C2TNB431R1: {
        return C2tnb431r1Parameters.create();
      }
      case C2TNB239V1:
      case X9_62C2TNB239V1: {
        return C2tnb239v1Parameters.create();
      }
      case SECP192K1: {
        return Secp192k1Parameters.create();
      }
      case SECT283R1:
      case B_283:
      case NISTB_283: {
        return Sect283r1Parameters.create();
      }
      case BRAINPOOLP512R1: {
        return BrainpoolP512r1Parameters.create();
      }
      case C2TNB191V1:
      case X9_62C2TNB191V1: {
        return C2tnb191v1Parameters.create();
      }
      case SECT163R1: {
        return Sect163r1Parameters.create();
      }
      case EDWARDS448: {
        return Edwards448Parameters.create();
      }
      case BRAINPOOLP160T1: {
        return BrainpoolP160t1Parameters.create();
      }
      case CURVE25519: {
        return Curve25519Parameters.create();
      }
      case BRAINPOOLP384R1: {
        return BrainpoolP384r1Parameters.create();
      }
      case SECT233K1:
      case K_233:
      case NISTK_233: {
        return Sect233k1Parameters.create();
      }
      case SECT239K1: {
        return Sect239k1Parameters.create();
      }
      case BRAINPOOLP192T1: {
        return BrainpoolP192t1Parameters.create();
      }
      case SECT283K1:
      case K_283:
      case NISTK_283: {
        return Sect283k1Parameters.create();
      }
      case C2TNB191V2:
      case X9_62C2TNB191V2: {
        return C2tnb191v2Parameters.create();
      }
      case C2TNB359V1:
      case X9_62C2TNB359V1: {
        return C2tnb359v1Parameters.create();
      }
      case PRIME192V2:
      case X9_62PRIME192V2: {
        return Prime192v2Parameters.create();
      }
      case SECT409R1:
      case B_409:
      case NISTB_409: {
        return Sect409r1Parameters.create();
      }
      case SECP384R1:
      case P_384:
      case NISTP_384: {
        return Secp384r1Parameters.create();
      }
      case BRAINPOOLP512T1: {
        return BrainpoolP512t1Parameters.create();
      }
      case SECP160R1:
      case P_160:
      case NISTP_160: {
        return Secp160r1Parameters.create();
      }
      case EDWARDS25519: {
        return Edwards25519Parameters.create();
      }
      case BRAINPOOLP320R1: {
        return BrainpoolP320r1Parameters.create();
      }
      case SECP521R1:
      case P_521:
      case NISTP_521: {
        return Secp521r1Parameters.create();
      }
      case SECT193R2: {
        return Sect193r2Parameters.create();
      }
      case SECP192R1:
      case P_192:
      case PRIME192V1:
      case NISTP_192:
      case X9_62PRIME192V1: {
        return Secp192r1Parameters.create();
      }
      case C2TNB239V3:
      case X9_62C2TNB239V3: {
        return C2tnb239v3Parameters.create();
      }
    }
    // Reached only for a constant that has no case above.
    throw new RuntimeException("Unknown OID");
  }

  /**
   * This enumeration denotes the curves covered by this factory.
   */
  enum StandardCurve {
    SECP224R1("secp224r1", "1.3.132.0.33", CurveFamily.PRIME_CURVE),
    P_224("P-224", "1.3.132.0.33", CurveFamily.PRIME_CURVE),
    NISTP_224("NIST P-224", "1.3.132.0.33", CurveFamily.PRIME_CURVE),
    BRAINPOOLP224R1("brainpoolP224r1", "1.3.36.3.3.2.8.1.1.5", CurveFamily.PRIME_CURVE),
    BRAINPOOLP256T1("brainpoolP256t1", "1.3.36.3.3.2.8.1.1.8", CurveFamily.PRIME_CURVE),
    SECT571R1("sect571r1", "1.3.132.0.39", CurveFamily.BINARY_CURVE),
    B_571("B-571", "1.3.132.0.39", CurveFamily.BINARY_CURVE),
    NISTB_571("NIST B-571", "1.3.132.0.39", CurveFamily.BINARY_CURVE),
    SECT409K1("sect409k1", "1.3.132.0.36", CurveFamily.BINARY_CURVE),
    K_409("K-409", "1.3.132.0.36", CurveFamily.BINARY_CURVE),
    NISTK_409("NIST K-409", "1.3.132.0.36", CurveFamily.BINARY_CURVE),
    BRAINPOOLP256R1("brainpoolP256r1", "1.3.36.3.3.2.8.1.1.7", CurveFamily.PRIME_CURVE),
    BRAINPOOLP160R1("brainpoolP160r1", "1.3.36.3.3.2.8.1.1.1", CurveFamily.PRIME_CURVE),
    C2TNB239V2("c2tnb239v2", "1.2.840.10045.3.0.12", CurveFamily.BINARY_CURVE),
    X9_62C2TNB239V2("X9.62 c2tnb239v2", "1.2.840.10045.3.0.12", CurveFamily.BINARY_CURVE),
    SECP256R1("secp256r1", "1.2.840.10045.3.1.7", CurveFamily.PRIME_CURVE),
    P_256("P-256", "1.2.840.10045.3.1.7", CurveFamily.PRIME_CURVE),
    PRIME256V1("prime256v1", "1.2.840.10045.3.1.7", CurveFamily.PRIME_CURVE),
    NISTP_256("NIST P-256", "1.2.840.10045.3.1.7", CurveFamily.PRIME_CURVE),
    X9_62PRIME256V1("X9.62 prime256v1", "1.2.840.10045.3.1.7", CurveFamily.PRIME_CURVE),
    SECP224K1("secp224k1", "1.3.132.0.32", CurveFamily.PRIME_CURVE),
    SECP160R2("secp160r2", "1.3.132.0.30", CurveFamily.PRIME_CURVE),
    C2TNB191V3("c2tnb191v3", "1.2.840.10045.3.0.7", CurveFamily.BINARY_CURVE),
    X9_62C2TNB191V3("X9.62 c2tnb191v3", "1.2.840.10045.3.0.7", CurveFamily.BINARY_CURVE),
    BRAINPOOLP384T1("brainpoolP384t1", "1.3.36.3.3.2.8.1.1.12", CurveFamily.PRIME_CURVE),
    BRAINPOOLP192R1("brainpoolP192r1", "1.3.36.3.3.2.8.1.1.3", CurveFamily.PRIME_CURVE),
    BRAINPOOLP320T1("brainpoolP320t1", "1.3.36.3.3.2.8.1.1.10", CurveFamily.PRIME_CURVE),
    SECT163K1("sect163k1", "1.3.132.0.1", CurveFamily.BINARY_CURVE),
    K_163("K-163", "1.3.132.0.1", CurveFamily.BINARY_CURVE),
    NISTK_163("NIST K-163", "1.3.132.0.1", CurveFamily.BINARY_CURVE),
    SECT233R1("sect233r1", "1.3.132.0.27", CurveFamily.BINARY_CURVE),
    B_233("B-233", "1.3.132.0.27", CurveFamily.BINARY_CURVE),
    NISTB_233("NIST B-233", "1.3.132.0.27", CurveFamily.BINARY_CURVE),
    SECP256K1("secp256k1", "1.3.132.0.10", CurveFamily.PRIME_CURVE),
    SECT571K1("sect571k1", "1.3.132.0.38", CurveFamily.BINARY_CURVE),
    K_571("K-571", "1.3.132.0.38", CurveFamily.BINARY_CURVE),
    NISTK_571("NIST K-571", "1.3.132.0.38", CurveFamily.BINARY_CURVE),
    SECT193R1("sect193r1", "1.3.132.0.24", CurveFamily.BINARY_CURVE),
    /**
     * No OID is given for the Montgomery and Edwards curves, so they are found by name, not by
     * OID.
     */
    CURVE448("Curve448", "", CurveFamily.MONTGOMERY_CURVE),
    SECT163R2("sect163r2", "1.3.132.0.15", CurveFamily.BINARY_CURVE),
    B_163("B-163", "1.3.132.0.15", CurveFamily.BINARY_CURVE),
    NISTB_163("NIST B-163", "1.3.132.0.15", CurveFamily.BINARY_CURVE),
    PRIME239V1("prime239v1", "1.2.840.10045.3.1.4", CurveFamily.PRIME_CURVE),
    X9_62PRIME239V1("X9.62 prime239v1", "1.2.840.10045.3.1.4", CurveFamily.PRIME_CURVE),
    BRAINPOOLP224T1("brainpoolP224t1", "1.3.36.3.3.2.8.1.1.6", CurveFamily.PRIME_CURVE),
    FRP256V1("FRP256v1", "1.2.250.1.223.101.256.1", CurveFamily.PRIME_CURVE),
    PRIME239V3("prime239v3", "1.2.840.10045.3.1.6", CurveFamily.PRIME_CURVE),
    X9_62PRIME239V3("X9.62 prime239v3", "1.2.840.10045.3.1.6", CurveFamily.PRIME_CURVE),
    PRIME192V3("prime192v3", "1.2.840.10045.3.1.3", CurveFamily.PRIME_CURVE),
    X9_62PRIME192V3("X9.62 prime192v3", "1.2.840.10045.3.1.3", CurveFamily.PRIME_CURVE),
    PRIME239V2("prime239v2", "1.2.840.10045.3.1.5", CurveFamily.PRIME_CURVE),
    X9_62PRIME239V2("X9.62 prime239v2", "1.2.840.10045.3.1.5", CurveFamily.PRIME_CURVE),
    SECP160K1("secp160k1", "1.3.132.0.9", CurveFamily.PRIME_CURVE),
    C2TNB431R1("c2tnb431r1", "1.2.840.10045.3.0.20", CurveFamily.BINARY_CURVE),
    X9_62C2TNB431R1("X9.62 c2tnb431r1", "1.2.840.10045.3.0.20", CurveFamily.BINARY_CURVE),
    C2TNB239V1("c2tnb239v1", "1.2.840.10045.3.0.11", CurveFamily.BINARY_CURVE),
    X9_62C2TNB239V1("X9.62 c2tnb239v1", "1.2.840.10045.3.0.11", CurveFamily.BINARY_CURVE),
    SECP192K1("secp192k1", "1.3.132.0.31", CurveFamily.PRIME_CURVE),
    SECT283R1("sect283r1", "1.3.132.0.17", CurveFamily.BINARY_CURVE),
    B_283("B-283", "1.3.132.0.17", CurveFamily.BINARY_CURVE),
    NISTB_283("NIST B-283", "1.3.132.0.17", CurveFamily.BINARY_CURVE),
    BRAINPOOLP512R1("brainpoolP512r1", "1.3.36.3.3.2.8.1.1.13", CurveFamily.PRIME_CURVE),
    C2TNB191V1("c2tnb191v1", "1.2.840.10045.3.0.5", CurveFamily.BINARY_CURVE),
    X9_62C2TNB191V1("X9.62 c2tnb191v1", "1.2.840.10045.3.0.5", CurveFamily.BINARY_CURVE),
    SECT163R1("sect163r1", "1.3.132.0.2", CurveFamily.BINARY_CURVE),
    EDWARDS448("Edwards448", "", CurveFamily.EDWARDS_CURVE),
    BRAINPOOLP160T1("brainpoolP160t1", "1.3.36.3.3.2.8.1.1.2", CurveFamily.PRIME_CURVE),
    CURVE25519("Curve25519", "", CurveFamily.MONTGOMERY_CURVE),
    BRAINPOOLP384R1("brainpoolP384r1", "1.3.36.3.3.2.8.1.1.11", CurveFamily.PRIME_CURVE),
    SECT233K1("sect233k1", "1.3.132.0.26", CurveFamily.BINARY_CURVE),
    K_233("K-233", "1.3.132.0.26", CurveFamily.BINARY_CURVE),
    NISTK_233("NIST K-233", "1.3.132.0.26", CurveFamily.BINARY_CURVE),
    SECT239K1("sect239k1", "1.3.132.0.3", CurveFamily.BINARY_CURVE),
    BRAINPOOLP192T1("brainpoolP192t1", "1.3.36.3.3.2.8.1.1.4", CurveFamily.PRIME_CURVE),
    SECT283K1("sect283k1", "1.3.132.0.16", CurveFamily.BINARY_CURVE),
    K_283("K-283", "1.3.132.0.16", CurveFamily.BINARY_CURVE),
    NISTK_283("NIST K-283", "1.3.132.0.16", CurveFamily.BINARY_CURVE),
    C2TNB191V2("c2tnb191v2", "1.2.840.10045.3.0.6", CurveFamily.BINARY_CURVE),
    X9_62C2TNB191V2("X9.62 c2tnb191v2", "1.2.840.10045.3.0.6", CurveFamily.BINARY_CURVE),
    C2TNB359V1("c2tnb359v1", "1.2.840.10045.3.0.18", CurveFamily.BINARY_CURVE),
    X9_62C2TNB359V1("X9.62 c2tnb359v1", "1.2.840.10045.3.0.18", CurveFamily.BINARY_CURVE),
    PRIME192V2("prime192v2", "1.2.840.10045.3.1.2", CurveFamily.PRIME_CURVE),
    X9_62PRIME192V2("X9.62 prime192v2", "1.2.840.10045.3.1.2", CurveFamily.PRIME_CURVE),
    SECT409R1("sect409r1", "1.3.132.0.37", CurveFamily.BINARY_CURVE),
    B_409("B-409", "1.3.132.0.37", CurveFamily.BINARY_CURVE),
    NISTB_409("NIST B-409", "1.3.132.0.37", CurveFamily.BINARY_CURVE),
    SECP384R1("secp384r1", "1.3.132.0.34", CurveFamily.PRIME_CURVE),
    P_384("P-384", "1.3.132.0.34", CurveFamily.PRIME_CURVE),
    NISTP_384("NIST P-384", "1.3.132.0.34", CurveFamily.PRIME_CURVE),
    BRAINPOOLP512T1("brainpoolP512t1", "1.3.36.3.3.2.8.1.1.14", CurveFamily.PRIME_CURVE),
    SECP160R1("secp160r1", "1.3.132.0.8", CurveFamily.PRIME_CURVE),
    P_160("P-160", "1.3.132.0.8", CurveFamily.PRIME_CURVE),
    NISTP_160("NIST P-160", "1.3.132.0.8", CurveFamily.PRIME_CURVE),
    EDWARDS25519("Edwards25519", "", CurveFamily.EDWARDS_CURVE),
    BRAINPOOLP320R1("brainpoolP320r1", "1.3.36.3.3.2.8.1.1.9", CurveFamily.PRIME_CURVE),
    SECP521R1("secp521r1", "1.3.132.0.35", CurveFamily.PRIME_CURVE),
    P_521("P-521", "1.3.132.0.35", CurveFamily.PRIME_CURVE),
    NISTP_521("NIST P-521", "1.3.132.0.35", CurveFamily.PRIME_CURVE),
    SECT193R2("sect193r2", "1.3.132.0.25", CurveFamily.BINARY_CURVE),
    SECP192R1("secp192r1", "1.2.840.10045.3.1.1", CurveFamily.PRIME_CURVE),
    P_192("P-192", "1.2.840.10045.3.1.1", CurveFamily.PRIME_CURVE),
    PRIME192V1("prime192v1", "1.2.840.10045.3.1.1", CurveFamily.PRIME_CURVE),
    NISTP_192("NIST P-192", "1.2.840.10045.3.1.1", CurveFamily.PRIME_CURVE),
    X9_62PRIME192V1("X9.62 prime192v1", "1.2.840.10045.3.1.1", CurveFamily.PRIME_CURVE),
    C2TNB239V3("c2tnb239v3", "1.2.840.10045.3.0.13", CurveFamily.BINARY_CURVE),
    X9_62C2TNB239V3("X9.62 c2tnb239v3", "1.2.840.10045.3.0.13", CurveFamily.BINARY_CURVE);

    /**
     * The standard name of the curve.
     */
    String standardName;
    /**
     * The object identifier of the curve.
     */
    String oid;
    /**
     * The curve family of the curve.
     */
    CurveFamily family;
    /**
     * Curves mapped by standard name.
     */
    private final static Map<String, StandardCurve> byStandardName;
    /**
     * Curves mapped by object identifier.
     */
    private final static Map<String, StandardCurve> byOid;
    static {
      // The initial capacity matches the number of constants declared above.
      Map<String, StandardCurve> byNameInit = new ConcurrentHashMap<>(106);
      Map<String, StandardCurve> byOidInit = new ConcurrentHashMap<>(106);

      for (StandardCurve curve: values()) {
        // Aliases share OIDs, so a later constant overwrites an earlier one with the same OID.
        // This is harmless because toEntry maps all aliases of one OID to the same parameters.
        if (!curve.getOid().isEmpty()) {
          byOidInit.put(curve.getOid(), curve);
        }
        byNameInit.put(curve.getStandardName(), curve);
      }

      // Read-only views of maps built once during class initialization.
      byOid = Collections.unmodifiableMap(byOidInit);
      byStandardName =  Collections.unmodifiableMap(byNameInit);
    }

    /**
     * Curve by name.
     *
     * @param standardName curve name.
     * @param oid object identifier.
     * @param family the curve family.
     */
    StandardCurve(String standardName, String oid, CurveFamily family) {
      this.standardName = standardName;
      this.oid = oid;
      this.family = family;
    }

    /**
     * Get the standard name of the curve.
     *
     * @return a name.
     */
    public String getStandardName() {
      return standardName;
    }

    /**
     * Get the object identifier of the curve.
     *
     * @return an oid.
     */
    public String getOid() {
      return oid;
    }

    /**
     * Get a curve for the given name.
     *
     * @param name the name.
     * @return a curve object.
     */
    public static StandardCurve forStandardName(String name) {
      return byStandardName.get(name);
    }

    /**
     * Get a curve for the given oid.
     *
     * @param oidStr the oid.
     * @return a curve object.
     */
    public static StandardCurve forOid(String oidStr) {
      return byOid.get(oidStr);
    }

    /**
     * Get a Curve with the given bit size.
     *
     * @param bitLength the bit length.
     * @return a curve object.
     */
    public static StandardCurve forBinaryBitLength(int bitLength) {
      // Only one curve per size is served, and sizes not listed yield null. 239 also appears in
      // the prime table.
      switch (bitLength) {
        case 163: return SECT163K1;
        case 233: return SECT233K1;
        case 571: return SECT571K1;
        case 409: return SECT409K1;
        case 431: return C2TNB431R1;
        case 359: return C2TNB359V1;
        case 283: return SECT283K1;
        case 239: return SECT239K1;
        case 193: return SECT193R1;
        case 191: return C2TNB191V1;
      }

      return null;
    }

    /**
     * Get a Curve with the given bit size.
     *
     * @param bitLength the bit length.
     * @return a curve object.
     */
    public static StandardCurve forPrimeBitLength(int bitLength) {
      // Sizes not listed yield null; for 239 bits prime239v1 is used.
      switch (bitLength) {
        case 160: return SECP160R1;
        case 224: return SECP224R1;
        case 256: return SECP256R1;
        case 384: return SECP384R1;
        case 521: return SECP521R1;
        case 192: return SECP192R1;
        case 512: return BRAINPOOLP512R1;
        case 320: return BRAINPOOLP320R1;
        case 239: return PRIME239V1;
      }

      return null;
    }

    /**
     * Collect the standard names or object identifiers of all curves of the given family.
     *
     * @param str the curve family.
     * @param oidInsteadOfStandardName whether to collect object identifiers instead of names.
     * @return the list of names or oids.
     */
    public static ArrayList<String> namesOf(CurveFamily str, boolean oidInsteadOfStandardName) {
      ArrayList<String> result = new ArrayList<>();
      for (StandardCurve curve : StandardCurve.values()) {
        // Families are compared by identity, which is valid for enum constants.
        if (curve.family == str) {
          if (oidInsteadOfStandardName) {
            result.add(curve.oid);
          } else {
            result.add(curve.standardName);
          }
        }
      }

      return result;
    }
  }

  /**
   * Enumeration for categorization curves.
   */
  enum CurveFamily {
    BINARY_CURVE,
    PRIME_CURVE,
    EDWARDS_CURVE,
    MONTGOMERY_CURVE;
  }

  /**
   * Struct-like cache class combining caches for name, OID and bit length.
   *
   * @param <T> the type of parameter objects to be cached.
   */
  static final class EntryCache<T> {
    /**
     * The cache entry by name.
     */
    final ConcurrentHashMap<String, T> byName = new ConcurrentHashMap<>();
    /**
     * The cache entry by OID.
     */
    final ConcurrentHashMap<String, T> byOid = new ConcurrentHashMap<>();
    /**
     * The cache entry by underlying field bit length.
     */
    final ConcurrentHashMap<Integer, T> byBitLength = new ConcurrentHashMap<>();
  }
}
