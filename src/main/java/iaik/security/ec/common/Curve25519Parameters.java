package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Montgomery-form parameter set over a prime field. OID is null, and NAMES holds a single name.
 */
final class Curve25519Parameters {// NOPMD

  static final String OID = null;
  static final String[] NAMES = new String[] { "Curve25519" };

  /**
   * The hex strings here are not zero-padded and mix upper and lower case, unlike the fixed-width
   * binary-field sets. The cofactor is 8.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    OID, // OID
                    256, // tLen
                    "7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFED", // Prime p
                    "76d06", // Curve A (Montgomery form)
                    "1", // Curve B
                    "9", // Base Point X
                    "20ae19a1b8a086b4e01edd2c7748d14c923d4d7e6d7c61b229e9c5a27eced3d9", // Base Point Y
                    "1000000000000000000000000000000014DEF9DEA2F79CD65812631A5CF5D3ED", // Order
                    8, // CoFactor
                    null, // Seed
                    CurveTypes.MONTGOMERY, // Curve Type
                    FieldTypes.PRIME_FIELD, // Field Type
                    false, // j0.25
                    null, // R
                    null, // Beta
                    null, // Tau
                    null); // U
  }

}
