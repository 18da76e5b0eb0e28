package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for brainpoolP320r1 (RFC 5639).
 */
final class BrainpoolP320r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "brainpoolP320r1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.36.3.3.2.8.1.1.9", // OID
                    320, // tLen
                    "D35E472036BC4FB7E13C785ED201E065F98FCFA6F6F40DEF4F92B9EC7893EC28FCD412B1F1B32E27", // Prime p
                    "3EE30B568FBAB0F883CCEBD46D3F3BB8A2A73513F5EB79DA66190EB085FFA9F492F375A97D860EB4", // Curve A
                    "520883949DFDBC42D3AD198640688A6FE13F41349554B49ACC31DCCD884539816F5EB4AC8FB1F1A6", // Curve B
                    "43BD7E9AFB53D8B85289BCC48EE5BFE6F20137D10A087EB6E7871E2A10A599C710AF8D0D39E20611", // Base Point X
                    "14FDD05545EC1CC8AB4093247F77275E0743FFED117182EAA9C77877AAAC6AC7D35245D1692E8EE1", // Base Point Y
                    "D35E472036BC4FB7E13C785ED201E065F98FCFA5B68F12A32D482EC7EE8658E98691555B44C59311", // Order
                    1, // CoFactor
                    SEED, // Seed
                    CurveTypes.WEIERSTRASS, // CurveType
                    FieldTypes.PRIME_FIELD, // FieldType
                    false, // j0.25
                    null, // R
                    null, // Beta
                    null, // Tau
                    null); // U
  }

}
