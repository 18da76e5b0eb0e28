package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for secp256k1 (SEC 2).
 */
final class Secp256k1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "secp256k1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. Tau and U hold the GLV values beta (a cube root of 1 mod p) and
   * lambda (the matching cube root of 1 mod n); the seed, R and Beta are null.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.10", // OID
                    256, // tLen
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFC2F", // Prime p
                    "0000000000000000000000000000000000000000000000000000000000000000", // Curve A
                    "0000000000000000000000000000000000000000000000000000000000000007", // Curve B
                    "79BE667EF9DCBBAC55A06295CE870B07029BFCDB2DCE28D959F2815B16F81798", // Base Point X
                    "483ADA7726A3C4655DA4FBFC0E1108A8FD17B448A68554199C47D08FFB10D4B8", // Base Point Y
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEBAAEDCE6AF48A03BBFD25E8CD0364141", // Order
                    1, // CoFactor
                    SEED, // Seed
                    CurveTypes.WEIERSTRASS, // CurveType
                    FieldTypes.PRIME_FIELD, // FieldType
                    false, // j0.25
                    null, // R
                    null, // Beta
                    "7ae96a2b657c07106e64479eac3434e99cf0497512f58995c1396c28719501ee", // Tau
                    "5363ad4cc05c30e0a5261c028812645a122e22ea20816678df02967c1b23bd72"); // U
  }

}
