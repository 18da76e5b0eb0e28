/*
 * Supplies one named set of Weierstrass prime-field domain parameters, registered under the name
 * in NAMES and one OID. Each call to create builds a new CurveParameters object.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

final class Secp160k1Parameters
{
  static final String[] NAMES = {
      "secp160k1"
  };

  /**
   * Null, so the parameters carry no generation seed.
   */
  static final String SEED = null;

  static CurveParameters create()
  {
    return new CurveParameters(
        NAMES, "1.3.132.0.9", 160, "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFAC73",
        "0000000000000000000000000000000000000000",
        "0000000000000000000000000000000000000007",
        "3B4C382CE37AA192A4019E763036F4F5DD4D7EBB",
        "938CF935318FDCED6BC28286531733C3F03C4FEE",
        "0100000000000000000001B8FA16DFAB9ACA16B6B3", 1, SEED,
        CurveTypes.WEIERSTRASS, FieldTypes.PRIME_FIELD, false, null, null,
        "9ba48cba5ebcb9b6bd33b92830b2a2e0e192f10a",
        "c39c6c3b3a36d7701b9c71a1f5804ae5d0003f4");
  }
}
