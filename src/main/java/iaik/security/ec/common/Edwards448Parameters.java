package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Edwards parameter set over a prime field (RFC 8032), with a = 1. The d = -39081 of the curve
 * is given as p - 39081 in the Curve B slot. OID is null, and NAMES holds a single name.
 */
final class Edwards448Parameters {// NOPMD

  static final String OID = null;
  static final String[] NAMES = new String[] { "Edwards448" };

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 4.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    OID, // OID
                    448, // tLen
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", // Prime p
                    "1", // Curve A (Edwards a)
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF6756", // Curve B (Edwards d)
                    "4F1970C66BED0DED221D15A622BF36DA9E146570470F1767EA6DE324A3D3A46412AE1AF72AB66511433B80E18B00938E2626A82BC70CC05E", // Base Point X
                    "693F46716EB6BC248876203756C9C7624BEA73736CA3984087789C1E05A0C2D73AD3FF1CE67C39C4FDBD132C4ED7C8AD9808795BF230FA14", // Base Point Y
                    "3FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF7CCA23E9C44EDB49AED63690216CC2728DC58F552378C292AB5844F3", // Order
                    4, // CoFactor
                    null, // Seed
                    CurveTypes.TWISTED_EDWARDS, // CurveType
                    FieldTypes.PRIME_FIELD, // FieldType
                    false, // j0.25
                    null, // R
                    null, // Beta
                    null, // Tau
                    null); // U
  }

}
