package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Binary-field Weierstrass parameter set for c2tnb191v1 (ANSI X9.62).
 */
final class C2tnb191v1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "c2tnb191v1", "X9.62 c2tnb191v1" };
  static final String SEED = null;
  static final String EXTRA_1 = null;
  static final String EXTRA_2 = null;

  /**
   * Each call builds a new entry. The seed and the R, Beta, Tau and U entries stay null.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.2.840.10045.3.0.5", // OID
                    191, // tLen
                    "800000000000000000000000000000000000000000000201", // Irred Poly
                    "2866537B676752636A68F56554E12640276B649EF7526267", // Curve A
                    "2E45EF571F00786F67B0081B9495A3D95462F5DE0AA185EC", // Curve B
                    "36B3DAF8A23206F9C4F299D7B21A9C369137F2C84AE1AA0D", // Base Point X
                    "765BE73433B3F95E332932E70EA245CA2418EA0EF98018FB", // Base Point Y
                    "40000000000000000000000004A20E90C39067C893BBB9A5", // Order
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
