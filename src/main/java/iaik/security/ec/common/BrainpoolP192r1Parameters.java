package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for brainpoolP192r1 (RFC 5639).
 */
final class BrainpoolP192r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "brainpoolP192r1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.36.3.3.2.8.1.1.3", // OID
                    192, // tLen
                    "C302F41D932A36CDA7A3463093D18DB78FCE476DE1A86297", // Prime p
                    "6A91174076B1E0E19C39C031FE8685C1CAE040E5C69A28EF", // Curve A
                    "469A28EF7C28CCA3DC721D044F4496BCCA7EF4146FBF25C9", // Curve B
                    "C0A0647EAAB6A48753B033C56CB0F0900A2F5C4853375FD6", // Base Point X
                    "14B690866ABD5BB88B5F4828C1490002E6773FA2FA299B8F", // Base Point Y
                    "C302F41D932A36CDA7A3462F9E9E916B5BE8F1029AC4ACC1", // Order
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
