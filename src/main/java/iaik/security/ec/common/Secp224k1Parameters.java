package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for secp224k1 (SEC 2).
 */
final class Secp224k1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "secp224k1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. Tau and U hold the GLV values beta (a cube root of 1 mod p) and
   * lambda (the matching cube root of 1 mod n); the seed, R and Beta are null.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.32", // OID
                    224, // tLen
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFE56D", // Prime p
                    "00000000000000000000000000000000000000000000000000000000", // Curve A
                    "00000000000000000000000000000000000000000000000000000005", // Curve B
                    "A1455B334DF099DF30FC28A169A467E9E47075A90F7E650EB6B7A45C", // Base Point X
                    "7E089FED7FBA344282CAFBD6F7E319F7C0B0BD59E2CA4BDB556D61A5", // Base Point Y
                    "10000000000000000000000000001DCE8D2EC6184CAF0A971769FB1F7", // Order
                    1, // CoFactor
                    SEED, // Seed
                    CurveTypes.WEIERSTRASS, // CurveType
                    FieldTypes.PRIME_FIELD, // FieldType
                    false, // j0.25
                    null, // R
                    null, // Beta
                    "fe0e87005b4e83761908c5131d552a850b3f58b749c37cf5b84d6768", // Tau
                    "60dcd2104c4cbc0be6eeefc2bdd610739ec34e317f9b33046c9e4788"); // U
  }

}
