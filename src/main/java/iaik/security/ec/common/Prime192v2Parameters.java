/*
 * Supplies fixed domain data for the prime-field Weierstrass curve prime192v2. create() passes the
 * two names, the object identifier, the value 192, six hex strings, the integer 1 and null seeds
 * to a new CurveParameters.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

final class Prime192v2Parameters {

  static final String[] NAMES = { "prime192v2", "X9.62 prime192v2" };
  static final String SEED = null;
  static final String SEED_ALT = null;
  static final String SEED_EXTRA = null;

  /**
   * Each call returns a new instance built from these constants.
   */
  static CurveParameters create() {
    CurveParameters curve = new CurveParameters(NAMES, "1.2.840.10045.3.1.2", 192,
      "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF",
      "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFC",
      "CC22D6DFB95C6B25E49C0D6364A4E5980C393AA21668D953",
      "EEA2BAE7E1497842F2DE7769CFE9C989C072AD696F48034A",
      "6574D11D69B6EC7A672BB82A083DF2F2B0847DE970B2DE15",
      "FFFFFFFFFFFFFFFFFFFFFFFE5FB1A724DC80418648D8DD31",
      1, SEED, CurveTypes.WEIERSTRASS, FieldTypes.PRIME_FIELD, false,
      null, null, SEED_ALT, SEED_EXTRA);

    return curve;
  }

}
