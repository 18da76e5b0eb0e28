package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for brainpoolP160t1 (RFC 5639).
 */
final class BrainpoolP160t1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "brainpoolP160t1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.36.3.3.2.8.1.1.2", // OID
                    160, // tLen
                    "E95E4A5F737059DC60DFC7AD95B3D8139515620F", // Prime p
                    "E95E4A5F737059DC60DFC7AD95B3D8139515620C", // Curve A
                    "7A556B6DAE535B7B51ED2C4D7DAA7A0B5C55F380", // Curve B
                    "B199B13B9B34EFC1397E64BAEB05ACC265FF2378", // Base Point X
                    "ADD6718B7C7C1961F0991B842443772152C9E0AD", // Base Point Y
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
