package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Binary-field Weierstrass parameter set for sect409k1 (SEC 2, FIPS 186-4 K-409).
 */
final class Sect409k1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "sect409k1", "K-409", "NIST K-409" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. R and Beta hold the Koblitz values s0 and s1 of FIPS 186-2; the
   * seed, Tau and U are null.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.36", // OID
                    409, // tLen
                    "02000000000000000000000000000000000000000000000000000000000000000000000000000000008000000000000000000001", // Irred Poly
                    "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000", // Curve A
                    "00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000001", // Curve B
                    "0060F05F658F49C1AD3AB1890F7184210EFD0987E307C84C27ACCFB8F9F67CC2C460189EB5AAAA62EE222EB1B35540CFE9023746", // Base Point X
                    "01E369050B7C4E42ACBA1DACBF04299C3460782F918EA427E6325165E9EA10E3DA5F6C42E9C55215AA9CA27A5863EC48D8E0286B", // Base Point Y
                    "007FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE5F83B2D4EA20400EC4557D5ED3E3E7CA5B4B5C83B8E01E5FCF", // Order
                    4, // CoFactor
                    SEED, // Seed
                    CurveTypes.WEIERSTRASS, // CurveType
                    FieldTypes.BINARY_FIELD, // FieldType
                    false, // j0.25
                    "-00000000000000000000000000000000000000000000000000000B648DFFA47271B2F3F2D6BB282C5B18823995D166A5B12FD03B", // R
                    "-00000000000000000000000000000000000000000000000000000588BE8ED9CCC46B6AFB9207CA5DB9C8233862FADA2A8401C996", // Beta
                    null, // Tau
                    null); // U
  }

}
