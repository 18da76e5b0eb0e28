/*
 * Supplies the c2tnb359v1 curve, a Weierstrass curve over a binary field, as one CurveParameters
 * entry built by create().
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

final class C2tnb359v1Parameters {

  static final String[] NAMES = { "c2tnb359v1", "X9.62 c2tnb359v1" };
  static final String SEED = null;
  /**
   * SEED_ALT and SEED_EXTRA fill the binary-optional slots, which CurveParameters documents as
   * Koblitz values, and the two prime-optional slots get null.
   */
  static final String SEED_ALT = null;
  static final String SEED_EXTRA = null;

  /**
   * Arguments are positional: 359 is the field bit length, then come the reduction polynomial, a,
   * b, generator x and y, the order, cofactor 76, and false because it is not the default curve
   * for this bit length.
   */
  static CurveParameters create() {
    // Arc 1.2.840.10045.3.0 holds the X9.62 characteristic-two curves. Each call builds a new
    // object; the seed constants are all null, so their argument order is irrelevant.
    CurveParameters curve = new CurveParameters(NAMES, "1.2.840.10045.3.0.18", 359,
      "800000000000000000000000000000000000000000000000000000000000000000000000100000000000000001",
      "5667676A654B20754F356EA92017D946567C46675556F19556A04616B567D223A5E05656FB549016A96656A557",
      "2472E2D0197C49363F1FE7F5B6DB075D52B6947D135D8CA445805D39BC345626089687742B6329E70680231988",
      "3C258EF3047767E7EDE0F1FDAA79DAEE3841366A132E163ACED4ED2401DF9C6BDCDE98E8E707C07A2239B1B097",
      "53D7E08529547048121E9C95F3791DD804963948F34FAE7BF44EA82365DC7868FE57E4AE2DE211305A407104BD",
      "01AF286BCA1AF286BCA1AF286BCA1AF286BCA1AF286BC9FB8F6B85C556892C20A7EB964FE7719E74F490758D3B",
      76, SEED, CurveTypes.WEIERSTRASS, FieldTypes.BINARY_FIELD, false,
      SEED_ALT, SEED_EXTRA, null, null);

    return curve;
  }

}
