package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Twisted Edwards parameter set over a prime field (RFC 8032). The a = -1 of the curve is given
 * as p - 1, and d stands in the Curve B slot. OID is null, and NAMES holds a single name.
 */
final class Edwards25519Parameters {// NOPMD

  static final String OID = null;
  static final String[] NAMES = new String[] { "Edwards25519" };

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 8.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    OID, // OID
                    256, // tLen
                    "7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFED", // Prime p
                    "7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEC", // Curve A (Edwards a)
                    "52036CEE2B6FFE738CC740797779E89800700A4D4141D8AB75EB4DCA135978A3", // Curve B (Edwards d)
                    "216936D3CD6E53FEC0A4E231FDD6DC5C692CC7609525A7B2C9562D608F25D51A", // Base Point X
                    "6666666666666666666666666666666666666666666666666666666666666658", // Base Point Y
                    "1000000000000000000000000000000014DEF9DEA2F79CD65812631A5CF5D3ED", // Order
                    8, // CoFactor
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
