package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for secp192r1 (SEC 2, FIPS 186-4 P-192, X9.62 prime192v1).
 */
final class Secp192r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "secp192r1", "P-192", "prime192v1",
      "NIST P-192", "X9.62 prime192v1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.2.840.10045.3.1.1", // OID
                    192, // tLen
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF", // Prime p
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFC", // Curve A
                    "64210519E59C80E70FA7E9AB72243049FEB8DEECC146B9B1", // Curve B
                    "188DA80EB03090F67CBF20EB43A18800F4FF0AFD82FF1012", // Base Point X
                    "07192B95FFC8DA78631011ED6B24CDD573F977A11E794811", // Base Point Y
                    "FFFFFFFFFFFFFFFFFFFFFFFF99DEF836146BC9B1B4D22831", // Order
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
