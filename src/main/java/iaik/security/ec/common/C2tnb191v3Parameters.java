package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Binary-field Weierstrass parameter set for c2tnb191v3 (ANSI X9.62).
 */
final class C2tnb191v3Parameters {// NOPMD

  static final String[] NAMES = new String[] { "c2tnb191v3", "X9.62 c2tnb191v3" };
  static final String SEED = null;
  static final String EXTRA_1 = null;
  static final String EXTRA_2 = null;

  /**
   * Each call builds a new entry. The seed and the R, Beta, Tau and U entries stay null.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.2.840.10045.3.0.7", // OID
                    191, // tLen
                    "800000000000000000000000000000000000000000000201", // Irred Poly
                    "6C01074756099122221056911C77D77E77A777E7E7E77FCB", // Curve A
                    "71FE1AF926CF847989EFEF8DB459F66394D90F32AD3F15E8", // Curve B
                    "375D4CE24FDE434489DE8746E71786015009E66E38A926DD", // Base Point X
                    "545A39176196575D985999366E6AD34CE0A77CD7127B06BE", // Base Point Y
                    "155555555555555555555555610C0B196812BFB6288A3EA3", // Order
                    6, // CoFactor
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
