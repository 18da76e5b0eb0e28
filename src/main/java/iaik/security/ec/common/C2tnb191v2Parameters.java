package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Binary-field Weierstrass parameter set for c2tnb191v2 (ANSI X9.62).
 */
final class C2tnb191v2Parameters {// NOPMD

  static final String[] NAMES = new String[] { "c2tnb191v2", "X9.62 c2tnb191v2" };
  static final String SEED = null;
  static final String EXTRA_1 = null;
  static final String EXTRA_2 = null;

  /**
   * Each call builds a new entry. The seed and the R, Beta, Tau and U entries stay null.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.2.840.10045.3.0.6", // OID
                    191, // tLen
                    "800000000000000000000000000000000000000000000201", // Irred Poly
                    "401028774D7777C7B7666D1366EA432071274F89FF01E718", // Curve A
                    "0620048D28BCBD03B6249C99182B7C8CD19700C362C46A01", // Curve B
                    "3809B2B7CC1B28CC5A87926AAD83FD28789E81E2C9E3BF10", // Base Point X
                    "17434386626D14F3DBF01760D9213A3E1CF37AEC437D668A", // Base Point Y
                    "20000000000000000000000050508CB89F652824E06B8173", // Order
                    4, // CoFactor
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
