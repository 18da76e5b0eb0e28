package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Binary-field Weierstrass parameter set for c2tnb239v1 (ANSI X9.62).
 */
final class C2tnb239v1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "c2tnb239v1", "X9.62 c2tnb239v1" };
  static final String SEED = null;
  static final String EXTRA_1 = null;
  static final String EXTRA_2 = null;

  /**
   * Each call builds a new entry. The seed and the R, Beta, Tau and U entries stay null.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.2.840.10045.3.0.11", // OID
                    239, // tLen
                    "800000000000000000000000000000000000000000000000001000000001", // Irred Poly
                    "32010857077C5431123A46B808906756F543423E8D27877578125778AC76", // Curve A
                    "790408F2EEDAF392B012EDEFB3392F30F4327C0CA3F31FC383C422AA8C16", // Curve B
                    "57927098FA932E7C0A96D3FD5B706EF7E5F5C156E16B7E7C86038552E91D", // Base Point X
                    "61D8EE5077C33FECF6F1A16B268DE469C3C7744EA9A971649FC7A9616305", // Base Point Y
                    "2000000000000000000000000000000F4D42FFE1492A4993F1CAD666E447", // Order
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
