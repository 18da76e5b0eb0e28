package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Montgomery-form parameter set over a prime field (RFC 7748). OID is null, and NAMES holds a
 * single name.
 */
final class Curve448Parameters {// NOPMD

  static final String OID = null;
  static final String[] NAMES = new String[] { "Curve448" };

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 4.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    OID, // OID
                    448, // tLen
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF", // Prime p
                    "262A6", // Curve A (Montgomery form)
                    "1", // Curve B
                    "5", // Base Point X
                    "7D235D1295F5B1F66C98AB6E58326FCECBAE5D34F55545D060F75DC28DF3F6EDB8027E2346430D211312C4B150677AF76FD7223D457B5B1A", // Base Point Y
                    "3FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF7CCA23E9C44EDB49AED63690216CC2728DC58F552378C292AB5844F3", // Order
                    4, // CoFactor
                    null, // Seed
                    CurveTypes.MONTGOMERY, // CurveType
                    FieldTypes.PRIME_FIELD, // FieldType
                    false, // j0.25
                    null, // R
                    null, // Beta
                    null, // Tau
                    null); // U
  }

}
