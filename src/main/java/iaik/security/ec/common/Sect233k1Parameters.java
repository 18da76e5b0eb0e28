/*
 * Builds the domain parameter entry for the binary-field Weierstrass curve sect233k1 by handing
 * fixed hex strings, sizes and flags to the CurveParameters constructor, with no state kept
 * between calls.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

final class Sect233k1Parameters {// NOPMD

  /**
   * The entry answers to all three names listed here, so a lookup by K-233 or NIST K-233 reaches
   * the same parameters as sect233k1.
   */
  static final String[] NAMES = new String[] { "sect233k1", "K-233", "NIST K-233" };
  static final String SEED = null;

  static CurveParameters create() {
    // Each call builds a new entry with cofactor 4; unlike the r1 curves, R and Beta are set, both
    // given as hex strings with a leading minus sign, while the seed, Tau and U stay null.
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.26", // OID
                    233, // tLen
                    "020000000000000000000000000000000000000004000000000000000001", // Irred Poly
                    "000000000000000000000000000000000000000000000000000000000000", // Curve A
                    "000000000000000000000000000000000000000000000000000000000001", // Curve B
                    "017232BA853A7E731AF129F22FF4149563A419C26BF50A4C9D6EEFAD6126", // Base Point X
                    "01DB537DECE819B7F70F555A67C427A8CD9BF18AEB9B56E0C11056FAE6A3", // Base Point Y
                    "008000000000000000000000000000069D5BB915BCD46EFB1AD5F173ABDF", // Order
                    4, // CoFactor
                    SEED, // Seed
                    CurveTypes.WEIERSTRASS, // CurveType
                    FieldTypes.BINARY_FIELD, // FieldType
                    false, // j0.25
                    "-00000000000000000000000000000055D96FFAFD49C3C77534810C103AB", // R
                    "-000000000000000000000000000000882D72D7AE36E16AA143CCB36BEE6", // Beta
                    null, // Tau
                    null); // U
  }

}
