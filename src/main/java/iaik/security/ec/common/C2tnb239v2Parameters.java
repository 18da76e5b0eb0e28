/*
 * Supplies fixed domain data for the binary-field Weierstrass curve c2tnb239v2. create() passes
 * the two names, the object identifier, the value 239, six hex strings and the seed constants to a
 * new CurveParameters.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

final class C2tnb239v2Parameters {

  static final String[] NAMES = { "c2tnb239v2", "X9.62 c2tnb239v2" };
  /**
   * All three seed constants are null, so no seed accompanies this curve's data.
   */
  static final String SEED = null;
  static final String SEED_ALT = null;
  static final String SEED_EXTRA = null;

  /**
   * Builds a fresh CurveParameters on each call, so no two callers share an instance.
   */
  static CurveParameters create() {
    CurveParameters curve = new CurveParameters(NAMES, "1.2.840.10045.3.0.12", 239,
      "800000000000000000000000000000000000000000000000001000000001",
      "4230017757A767FAE42398569B746325D45313AF0766266479B75654E65F",
      "5037EA654196CFF0CD82B2C14A2FCF2E3FF8775285B545722F03EACDB74B",
      "28F9D04E900069C8DC47A08534FE76D2B900B7D7EF31F5709F200C4CA205",
      "5667334C45AFF3B5A03BAD9DD75E2C71A99362567D5453F7FA6E227EC833",
      "1555555555555555555555555555553C6F2885259C31E3FCDF154624522D",
      6, SEED, CurveTypes.WEIERSTRASS, FieldTypes.BINARY_FIELD, false,
      SEED_ALT, SEED_EXTRA, null, null);
    
    return curve;
  }

}
