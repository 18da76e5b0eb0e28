package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Parameter set listed under three names in NAMES. It uses the same irreducible polynomial string
 * as sect163r1.
 */
final class Sect163r2Parameters {// NOPMD

  static final String[] NAMES = new String[] { "sect163r2", "B-163", "NIST B-163" };
  static final String SEED = null;
  static final String EXTRA_1 = null;
  static final String EXTRA_2 = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and only the curve, point,
   * order and OID values differ from sect163r1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.15", // OID
                    163, // tLen
                    "0800000000000000000000000000000000000000C9", // Irred Poly
                    "000000000000000000000000000000000000000001", // Curve A
                    "020A601907B8C953CA1481EB10512F78744A3205FD", // Curve B
                    "03F0EBA16286A2D57EA0991168D4994637E8343E36", // Base Point X
                    "00D51FBC6C71A0094FA2CDD545B11C5C0C797324F1", // Base Point Y
                    "040000000000000000000292FE77E70C12A4234C33", // Order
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
