package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Binary-field Weierstrass parameter set for sect193r1. Its hex strings are 50 digits long, and
 * the cofactor is a plain int.
 */
final class Sect193r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "sect193r1" };
  static final String SEED = null;
  static final String EXTRA_1 = null;
  static final String EXTRA_2 = null;

  /**
   * Each call builds a new entry. The seed and the R, Beta, Tau and U entries stay null through the
   * constants above.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.24", // OID
                    193, // tLen
                    "02000000000000000000000000000000000000000000008001", // Irred Poly
                    "0017858FEB7A98975169E171F77B4087DE098AC8A911DF7B01", // Curve A
                    "00FDFB49BFE6C3A89FACADAA7A1E5BBC7CC1C2E5D831478814", // Curve B
                    "01F481BC5F0FF84A74AD6CDF6FDEF4BF6179625372D8C0C5E1", // Base Point X
                    "0025E399F2903712CCF3EA9E3A1AD17FB0B3201B6AF7CE1B05", // Base Point Y
                    "01000000000000000000000000C7F34A778F443ACC920EBA49", // Order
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
