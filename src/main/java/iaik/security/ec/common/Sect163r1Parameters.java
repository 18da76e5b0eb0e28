package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Binary-field Weierstrass parameter set for sect163r1. Every large value is a hex string, and
 * only the cofactor is a plain int.
 */
final class Sect163r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "sect163r1" };
  static final String SEED = null;
  static final String EXTRA_1 = null;
  static final String EXTRA_2 = null;

  /**
   * Each call builds a new entry. The seed and the R, Beta, Tau and U entries are all null here.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.2", // OID
                    163, // tLen
                    "0800000000000000000000000000000000000000C9", // Irred Poly
                    "07B6882CAAEFA84F9554FF8428BD88E246D2782AE2", // Curve A
                    "0713612DCDDCB40AAB946BDA29CA91F73AF958AFD9", // Curve B
                    "0369979697AB43897789566789567F787A7876A654", // Base Point X
                    "00435EDB42EFAFB2989D51FEFCE3C80988F41FF883", // Base Point Y
                    "03FFFFFFFFFFFFFFFFFFFF48AAB689C29CA710279B", // Order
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
