package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for secp384r1 (SEC 2, FIPS 186-4 P-384).
 */
final class Secp384r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "secp384r1", "P-384", "NIST P-384" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.34", // OID
                    384, // tLen
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFF", // Prime p
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFF0000000000000000FFFFFFFC", // Curve A
                    "B3312FA7E23EE7E4988E056BE3F82D19181D9C6EFE8141120314088F5013875AC656398D8A2ED19D2A85C8EDD3EC2AEF", // Curve B
                    "AA87CA22BE8B05378EB1C71EF320AD746E1D3B628BA79B9859F741E082542A385502F25DBF55296C3A545E3872760AB7", // Base Point X
                    "3617DE4A96262C6F5D9E98BF9292DC29F8F41DBD289A147CE9DA3113B5F0B8C00A60B1CE1D7E819D7A431D7C90EA0E5F", // Base Point Y
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFC7634D81F4372DDF581A0DB248B0A77AECEC196ACCC52973", // Order
                    1, // CoFactor
                    SEED, // Seed
                    CurveTypes.WEIERSTRASS, // CurveType
                    FieldTypes.PRIME_FIELD, // FieldType
                    false, // j0.25
                    null, // R
                    null, // Beta
                    null, // Tau
                    null); // U
  }

}
