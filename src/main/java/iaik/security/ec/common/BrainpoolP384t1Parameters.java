package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Prime-field Weierstrass parameter set for brainpoolP384t1 (RFC 5639).
 */
final class BrainpoolP384t1Parameters {// NOPMD

  static final String[] NAMES = new String[] { "brainpoolP384t1" };
  static final String SEED = null;

  /**
   * Each call builds a new entry. The seed, R, Beta, Tau and U are null, and the cofactor is 1.
   */
  static CurveParameters create() {
    return new CurveParameters(NAMES, // Names
                    "1.3.36.3.3.2.8.1.1.12", // OID
                    384, // tLen
                    "8CB91E82A3386D280F5D6F7E50E641DF152F7109ED5456B412B1DA197FB71123ACD3A729901D1A71874700133107EC53", // Prime p
                    "8CB91E82A3386D280F5D6F7E50E641DF152F7109ED5456B412B1DA197FB71123ACD3A729901D1A71874700133107EC50", // Curve A
                    "7F519EADA7BDA81BD826DBA647910F8C4B9346ED8CCDC64E4B1ABD11756DCE1D2074AA263B88805CED70355A33B471EE", // Curve B
                    "18DE98B02DB9A306F2AFCD7235F72A819B80AB12EBD653172476FECD462AABFFC4FF191B946A5F54D8D0AA2F418808CC", // Base Point X
                    "25AB056962D30651A114AFD2755AD336747F93475B7A1FCA3B88F2B6A208CCFE469408584DC2B2912675BF5B9E582928", // Base Point Y
                    "8CB91E82A3386D280F5D6F7E50E641DF152F7109ED5456B31F166E6CAC0425A7CF3AB6AF6B7FC3103B883202E9046565", // Order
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
