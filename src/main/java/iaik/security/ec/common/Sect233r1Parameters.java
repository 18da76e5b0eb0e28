package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Three-name parameter set that shares the irreducible polynomial string with sect233k1. R and
 * Beta are null here, unlike in sect233k1.
 */
final class Sect233r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "sect233r1", "B-233", "NIST B-233" };
  static final String SEED = null;
  static final String EXTRA_1 = null;
  static final String EXTRA_2 = null;

  /**
   * Each call builds a new entry. The seed, Tau and U are null, and the cofactor is 2.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.27", // OID
                    233, // tLen
                    "020000000000000000000000000000000000000004000000000000000001", // Irred Poly
                    "000000000000000000000000000000000000000000000000000000000001", // Curve A
                    "0066647EDE6C332C7F8C0923BB58213B333B20E9CE4281FE115F7D8F90AD", // Curve B
                    "00FAC9DFCBAC8313BB2139F1BB755FEF65BC391F8B36F8F8EB7371FD558B", // Base Point X
                    "01006A08A41903350678E58528BEBF8A0BEFF867A7CA36716F7E01F81052", // Base Point Y
                    "01000000000000000000000000000013E974E72F8A6922031D2603CFE0D7", // Order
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
