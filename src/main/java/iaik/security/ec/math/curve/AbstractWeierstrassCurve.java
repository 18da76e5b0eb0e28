package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericField;
import iaik.security.ec.math.field.PrimeFieldElement;

import java.math.BigInteger;

/**
 * A curve y<sup>2</sup> = x<sup>3</sup> + ax + b over a field of characteristic greater than
 * three.
 */
abstract class AbstractWeierstrassCurve extends CompressibleCurve implements WeierstrassCurve {

  /**
   * Creates a curve.
   *
   * @param field the field
   * @param order the order of the generator, or {@code null}
   * @param generator the generator, or {@code null}
   */
  AbstractWeierstrassCurve(final GenericField field, final BigInteger order,
      final Coordinate generator) {
    super(field, order, generator);
  }

  /**
   * The value whose vanishing makes the curve singular (SEC 1 3.1.1.2.1): 4a<sup>3</sup> +
   * 27b<sup>2</sup>.
   *
   * @param field the prime field
   * @param a coefficient a
   * @param b coefficient b
   * @return 4a<sup>3</sup> + 27b<sup>2</sup> as a field element
   */
  static PrimeFieldElement discriminant(final AbstractPrimeField field, final BigInteger a,
      final BigInteger b) {
    return field.newElement(a.pow(3).shiftLeft(2).add(b.pow(2).multiply(BigInteger.valueOf(27)))
        .mod(field.getP()));
  }
}
