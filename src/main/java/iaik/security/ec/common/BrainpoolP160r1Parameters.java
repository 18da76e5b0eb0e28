package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for brainpoolP160r1 (RFC 5639).
 */
final class BrainpoolP160r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "brainpoolP160r1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.36.3.3.2.8.1.1.1", // OID
                    160, // tLen
                    "E95E4A5F737059DC60DFC7AD95B3D8139515620F", // Prime p
                    "340E7BE2A280EB74E2BE61BADA745D97E8F7C300", // Curve A
                    "1E589A8595423412134FAA2DBDEC95C8D8675E58", // Curve B
                    "BED5AF16EA3F6A4F62938C4631EB5AF7BDBCDBC3", // Base Point X
                    "1667CB477A1A8EC338F94741669C976316DA6321", // Base Point Y
                    "E95E4A5F737059DC60DF5991D45029409E60FC09", // Order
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
