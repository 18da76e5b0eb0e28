package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for brainpoolP224t1 (RFC 5639).
 */
final class BrainpoolP224t1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "brainpoolP224t1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.36.3.3.2.8.1.1.6", // OID
                    224, // tLen
                    "D7C134AA264366862A18302575D1D787B09F075797DA89F57EC8C0FF", // Prime p
                    "D7C134AA264366862A18302575D1D787B09F075797DA89F57EC8C0FC", // Curve A
                    "4B337D934104CD7BEF271BF60CED1ED20DA14C08B3BB64F18A60888D", // Curve B
                    "6AB1E344CE25FF3896424E7FFE14762ECB49F8928AC0C76029B4D580", // Base Point X
                    "0374E9F5143E568CD23F3F4D7C0D4B1E41C8CC0D1C6ABD5F1A46DB4C", // Base Point Y
                    "D7C134AA264366862A18302575D0FB98D116BC4B6DDEBCA3A5A7939F", // Order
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
