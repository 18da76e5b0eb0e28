package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for brainpoolP512t1 (RFC 5639).
 */
final class BrainpoolP512t1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "brainpoolP512t1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.36.3.3.2.8.1.1.14", // OID
                    512, // tLen
                    "AADD9DB8DBE9C48B3FD4E6AE33C9FC07CB308DB3B3C9D20ED6639CCA703308717D4D9B009BC66842AECDA12AE6A380E62881FF2F2D82C68528AA6056583A48F3", // Prime p
                    "AADD9DB8DBE9C48B3FD4E6AE33C9FC07CB308DB3B3C9D20ED6639CCA703308717D4D9B009BC66842AECDA12AE6A380E62881FF2F2D82C68528AA6056583A48F0", // Curve A
                    "7CBBBCF9441CFAB76E1890E46884EAE321F70C0BCB4981527897504BEC3E36A62BCDFA2304976540F6450085F2DAE145C22553B465763689180EA2571867423E", // Curve B
                    "640ECE5C12788717B9C1BA06CBC2A6FEBA85842458C56DDE9DB1758D39C0313D82BA51735CDB3EA499AA77A7D6943A64F7A3F25FE26F06B51BAA2696FA9035DA", // Base Point X
                    "5B534BD595F5AF0FA2C892376C84ACE1BB4E3019B71634C01131159CAE03CEE9D9932184BEEF216BD71DF2DADF86A627306ECFF96DBB8BACE198B61E00F8B332", // Base Point Y
                    "AADD9DB8DBE9C48B3FD4E6AE33C9FC07CB308DB3B3C9D20ED6639CCA70330870553E5C414CA92619418661197FAC10471DB1D381085DDADDB58796829CA90069", // Order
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
