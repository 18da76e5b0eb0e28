package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for secp224r1 (SEC 2, FIPS 186-4 P-224).
 */
final class Secp224r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "secp224r1", "P-224", "NIST P-224" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.33", // OID
                    224, // tLen
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF000000000000000000000001", // Prime p
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFE", // Curve A
                    "B4050A850C04B3ABF54132565044B0B7D7BFD8BA270B39432355FFB4", // Curve B
                    "B70E0CBD6BB4BF7F321390B94A03C1D356C21122343280D6115C1D21", // Base Point X
                    "BD376388B5F723FB4C22DFE6CD4375A05A07476444D5819985007E34", // Base Point Y
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFF16A2E0B8F03E13DD29455C5C2A3D", // Order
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
