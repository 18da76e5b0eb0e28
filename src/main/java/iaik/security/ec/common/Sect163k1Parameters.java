package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Binary-field Weierstrass parameter set for sect163k1 (SEC 2, FIPS 186-4 K-163).
 */
final class Sect163k1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "sect163k1", "K-163", "NIST K-163" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. R and Beta hold the Koblitz values s0 and s1 of FIPS 186-2; the
   * seed, Tau and U are null.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.1", // OID
                    163, // tLen
                    "0800000000000000000000000000000000000000C9", // Irred Poly
                    "000000000000000000000000000000000000000001", // Curve A
                    "000000000000000000000000000000000000000001", // Curve B
                    "02FE13C0537BBC11ACAA07D793DE4E6D5E5C94EEE8", // Base Point X
                    "0289070FB05D38FF58321F2E800536D538CCDAA3D9", // Base Point Y
                    "04000000000000000000020108A2E0CC0D99F8A5EF", // Order
                    2, // CoFactor
                    SEED, // Seed
                    CurveTypes.WEIERSTRASS, // CurveType
                    FieldTypes.BINARY_FIELD, // FieldType
                    false, // j0.25
                    "00000000000000000000022234D1AD242673BDCB51", // R
                    "-00000000000000000000009FF426B17BFC40112ADA", // Beta
                    null, // Tau
                    null); // U
  }

}
