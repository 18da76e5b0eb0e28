/*
 * Builds the domain parameter entry for the binary-field Weierstrass curve sect283k1, also listed
 * as K-283 and NIST K-283, by passing fixed hex strings, sizes and flags to the CurveParameters
 * constructor on each call.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

final class Sect283k1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "sect283k1", "K-283", "NIST K-283" };
  /**
   * The seed stays null, so the entry carries no seed value.
   */
  static final String SEED = null;

  static CurveParameters create() {
    // Each call builds a new entry with tLen 283 and cofactor 4; R and Beta are both set here, R
    // as a hex string with a leading minus sign and Beta without one, while the seed, Tau and U
    // stay null.
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.16", // OID
                    283, // tLen
                    "0800000000000000000000000000000000000000000000000000000000000000000010A1", // Irred Poly
                    "000000000000000000000000000000000000000000000000000000000000000000000000", // Curve A
                    "000000000000000000000000000000000000000000000000000000000000000000000001", // Curve B
                    "0503213F78CA44883F1A3B8162F188E553CD265F23C1567A16876913B0C2AC2458492836", // Base Point X
                    "01CCDA380F1C9E318D90F95D07E5426FE87E45C0E8184698E45962364E34116177DD2259", // Base Point Y
                    "01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE9AE2ED07577265DFF7F94451E061E163C61", // Order
                    4, // CoFactor
                    SEED, // Seed
                    CurveTypes.WEIERSTRASS, // CurveType
                    FieldTypes.BINARY_FIELD, // FieldType
                    false, // j0.25
                    "-0000000000000000000000000000000000007A524D18280550EC59EAD05080ABA9E0B19", // R
                    "0000000000000000000000000000000000000D44C4752086E178BD0787F8E327DE5C2F70", // Beta
                    null, // Tau
                    null); // U
  }

}
