package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for brainpoolP192t1 (RFC 5639).
 */
final class BrainpoolP192t1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "brainpoolP192t1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.36.3.3.2.8.1.1.4", // OID
                    192, // tLen
                    "C302F41D932A36CDA7A3463093D18DB78FCE476DE1A86297", // Prime p
                    "C302F41D932A36CDA7A3463093D18DB78FCE476DE1A86294", // Curve A
                    "13D56FFAEC78681E68F9DEB43B35BEC2FB68542E27897B79", // Curve B
                    "3AE9E58C82F63C30282E1FE7BBF43FA72C446AF6F4618129", // Base Point X
                    "097E2C5667C2223A902AB5CA449D0084B7E5B3DE7CCC01C9", // Base Point Y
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
