package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for brainpoolP256r1 (RFC 5639).
 */
final class BrainpoolP256r1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "brainpoolP256r1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.36.3.3.2.8.1.1.7", // OID
                    256, // tLen
                    "A9FB57DBA1EEA9BC3E660A909D838D726E3BF623D52620282013481D1F6E5377", // Prime p
                    "7D5A0975FC2C3057EEF67530417AFFE7FB8055C126DC5C6CE94A4B44F330B5D9", // Curve A
                    "26DC5C6CE94A4B44F330B5D9BBD77CBF958416295CF7E1CE6BCCDC18FF8C07B6", // Curve B
                    "8BD2AEB9CB7E57CB2C4B482FFC81B7AFB9DE27E1E3BD23C23A4453BD9ACE3262", // Base Point X
                    "547EF835C3DAC4FD97F8461A14611DC9C27745132DED8E545C1D54C72F046997", // Base Point Y
                    "A9FB57DBA1EEA9BC3E660A909D838D718C397AA3B561A6F7901E0E82974856A7", // Order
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
