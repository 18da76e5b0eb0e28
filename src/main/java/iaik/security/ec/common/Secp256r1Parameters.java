package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for secp256r1 (SEC 2, FIPS 186-4 P-256, X9.62 prime256v1).
 */
final class Secp256r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "secp256r1", "P-256", "prime256v1",
      "NIST P-256", "X9.62 prime256v1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.2.840.10045.3.1.7", // OID
                    256, // tLen
                    "FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFF", // Prime p
                    "FFFFFFFF00000001000000000000000000000000FFFFFFFFFFFFFFFFFFFFFFFC", // Curve A
                    "5AC635D8AA3A93E7B3EBBD55769886BC651D06B0CC53B0F63BCE3C3E27D2604B", // Curve B
                    "6B17D1F2E12C4247F8BCE6E563A440F277037D812DEB33A0F4A13945D898C296", // Base Point X
                    "4FE342E2FE1A7F9B8EE7EB4A7C0F9E162BCE33576B315ECECBB6406837BF51F5", // Base Point Y
                    "FFFFFFFF00000000FFFFFFFFFFFFFFFFBCE6FAADA7179E84F3B9CAC2FC632551", // Order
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
