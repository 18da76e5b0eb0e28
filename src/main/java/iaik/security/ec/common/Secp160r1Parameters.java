/*
 * Supplies one named set of Weierstrass prime-field domain parameters, reachable under the three
 * aliases in NAMES and one OID. Each call to create builds a new CurveParameters object.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

final class Secp160r1Parameters
{
  static final String[] NAMES = {
      "secp160r1",
      "P-160",
      "NIST P-160"
  };

  static final String SEED = null;

  /**
   * PARAM_C and PARAM_D are null, as is SEED, and all three are passed to CurveParameters.
   */
  static final String PARAM_C = null;

  static final String PARAM_D = null;

  static CurveParameters create()
  {
    return new CurveParameters(
        NAMES, "1.3.132.0.8", 160, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF7FFFFFFF",
        "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF7FFFFFFC",
        "1C97BEFC54BD7A8B65ACF89F81D4D4ADC565FA45",
        "4A96B5688EF573284664698968C38BB913CBFC82",
        "23A628553168947D59DCC912042351377AC5FB32",
        "0100000000000000000001F4C8F927AED3CA752257", 1, SEED,
        CurveTypes.WEIERSTRASS, FieldTypes.PRIME_FIELD, false, null, null,
        PARAM_C, PARAM_D);
  }
}
