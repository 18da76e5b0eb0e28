package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for secp160r2 (SEC 2 v1.0).
 */
final class Secp160r2Parameters {// NOPMD

  static final String[] NAMES = new String[] { "secp160r2" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.30", // OID
                    160, // tLen
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC73", // Prime p
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC70", // Curve A
                    "B4E134D3FB59EB8BAB57274904664D5AF50388BA", // Curve B
                    "52DCB034293A117E1F4FF11B30F7199D3144CE6D", // Base Point X
                    "FEAFFEF2E331F296E071FA0DF9982CFEA7D43F2E", // Base Point Y
                    "100000000000000000000351EE786A818F3A1A16B", // Order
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
