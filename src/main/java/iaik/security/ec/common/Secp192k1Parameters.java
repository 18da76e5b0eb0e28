package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for secp192k1 (SEC 2).
 */
final class Secp192k1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "secp192k1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. Tau and U hold the GLV values beta (a cube root of 1 mod p) and
   * lambda (the matching cube root of 1 mod n); the seed, R and Beta are null.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.132.0.31", // OID
                    192, // tLen
                    "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFEE37", // Prime p
                    "000000000000000000000000000000000000000000000000", // Curve A
                    "000000000000000000000000000000000000000000000003", // Curve B
                    "DB4FF10EC057E9AE26B07D0280B7F4341DA5D1B1EAE06C7D", // Base Point X
                    "9B2F2F6D9C5628A7844163D015BE86344082AA88D95E2F9D", // Base Point Y
                    "FFFFFFFFFFFFFFFFFFFFFFFE26F2FC170F69466A74DEFD8D", // Order
                    1, // CoFactor
                    SEED, // Seed
                    CurveTypes.WEIERSTRASS, // CurveType
                    FieldTypes.PRIME_FIELD, // FieldType
                    false, // j0.25
                    null, // R
                    null, // Beta
                    "bb85691939b869c1d087f601554b96b80cb4f55b35f433c2", // Tau
                    "3d84f26c12238d7b4f3d516613c1759033b1a5800175d0b1"); // U
  }

}
