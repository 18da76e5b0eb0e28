/*
 * Supplies the c2tnb239v3 curve, a Weierstrass curve over a binary field, as one CurveParameters
 * entry built by create().
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

final class C2tnb239v3Parameters {

  static final String[] NAMES = { "c2tnb239v3", "X9.62 c2tnb239v3" };
  static final String SEED = null;
  static final String SEED_ALT = null;
  static final String SEED_EXTRA = null;

  /**
   * Arguments are positional: 239 is the field bit length, then come the reduction polynomial, a,
   * b, generator x and y, the order, cofactor 10, and false because it is not the default curve
   * for this bit length.
   */
  static CurveParameters create() {
    // Arc 1.2.840.10045.3.0 holds the X9.62 characteristic-two curves. Each call builds a new
    // object, and all seed constants are null.
    CurveParameters curve = new CurveParameters(NAMES, "1.2.840.10045.3.0.13", 239,
      "800000000000000000000000000000000000000000000000001000000001",
      "01238774666A67766D6676F778E676B66999176666E687666D8766C66A9F",
      "6A941977BA9F6A435199ACFC51067ED587F519C5ECB541B8E44111DE1D40",
      "70F6E9D04D289C4E89913CE3530BFDE903977D42B146D539BF1BDE4E9C92",
      "2E5A0EAF6E5E1305B9004DCE5C0ED7FE59A35608F33837C816D80B79F461",
      "0CCCCCCCCCCCCCCCCCCCCCCCCCCCCCAC4912D2D9DF903EF9888B8A0E4CFF",
      10, SEED, CurveTypes.WEIERSTRASS, FieldTypes.BINARY_FIELD, false,
      SEED_ALT, SEED_EXTRA, null, null);

    return curve;
  }

}
