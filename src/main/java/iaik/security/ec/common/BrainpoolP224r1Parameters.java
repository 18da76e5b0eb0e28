package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for brainpoolP224r1 (RFC 5639).
 */
final class BrainpoolP224r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "brainpoolP224r1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.36.3.3.2.8.1.1.5", // OID
                    224, // tLen
                    "D7C134AA264366862A18302575D1D787B09F075797DA89F57EC8C0FF", // Prime p
                    "68A5E62CA9CE6C1C299803A6C1530B514E182AD8B0042A59CAD29F43", // Curve A
                    "2580F63CCFE44138870713B1A92369E33E2135D266DBB372386C400B", // Curve B
                    "0D9029AD2C7E5CF4340823B2A87DC68C9E4CE3174C1E6EFDEE12C07D", // Base Point X
                    "58AA56F772C0726F24C6B89E4ECDAC24354B9E99CAA3F6D3761402CD", // Base Point Y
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
