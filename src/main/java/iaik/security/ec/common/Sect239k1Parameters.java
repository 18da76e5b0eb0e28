/*
 * Builds the domain parameter entry for the binary-field Weierstrass curve sect239k1 by passing
 * fixed hex strings, sizes and flags to the CurveParameters constructor, with no state kept
 * between calls.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

final class Sect239k1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "sect239k1" };
  static final String SEED = null;
  /**
   * EXTRA_1 and EXTRA_2 feed the R and Beta slots, so this entry carries neither value.
   */
  static final String EXTRA_1 = null;
  static final String EXTRA_2 = null;

  static CurveParameters create() {
    // Each call builds a new entry with tLen 239 and cofactor 4; the seed, R, Beta, Tau and U are
    // all null, and unlike the other curves here the polynomial and point strings carry no leading
    // zero digit.
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.3", // OID
                    239, // tLen
                    "800000000000000000004000000000000000000000000000000000000001", // Irred Poly
                    "000000000000000000000000000000000000000000000000000000000000", // Curve A
                    "000000000000000000000000000000000000000000000000000000000001", // Curve B
                    "29A0B6A887A983E9730988A68727A8B2D126C44CC2CC7B2A6555193035DC", // Base Point X
                    "76310804F12E549BDB011C103089E73510ACB275FC312A5DC6B76553F0CA", // Base Point Y
                    "2000000000000000000000000000005A79FEC67CB6E91F1C1DA800E478A5", // Order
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
