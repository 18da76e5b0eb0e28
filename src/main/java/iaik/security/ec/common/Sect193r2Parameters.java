package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Shares the irreducible polynomial string with sect193r1. Only the curve, base point, order and
 * OID values differ.
 */
final class Sect193r2Parameters {// NOPMD

  static final String[] NAMES = new String[] { "sect193r2" };
  static final String SEED = null;
  static final String EXTRA_1 = null;
  static final String EXTRA_2 = null;

  /**
   * Each call builds a new entry. The seed and the R, Beta, Tau and U entries stay null.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.25", // OID
                    193, // tLen
                    "02000000000000000000000000000000000000000000008001", // Irred Poly
                    "0163F35A5137C2CE3EA6ED8667190B0BC43ECD69977702709B", // Curve A
                    "00C9BB9E8927D4D64C377E2AB2856A5B16E3EFB7F61D4316AE", // Curve B
                    "00D9B67D192E0367C803F39E1A7E82CA14A651350AAE617E8F", // Base Point X
                    "01CE94335607C304AC29E7DEFBD9CA01F596F927224CDECF6C", // Base Point Y
                    "010000000000000000000000015AAB561B005413CCD4EE99D5", // Order
                    2, // CoFactor
                    SEED, // Seed
                    CurveTypes.WEIERSTRASS, // CurveType
                    FieldTypes.BINARY_FIELD, // FieldType
                    false, // j0.25
                    EXTRA_1, // R
                    EXTRA_2, // Beta
                    null, // Tau
                    null); // U
  }

}
