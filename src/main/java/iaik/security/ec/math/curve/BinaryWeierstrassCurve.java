package iaik.security.ec.math.curve;

import iaik.security.ec.math.common.PrecomputationData;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldElement;

import java.math.BigInteger;

/**
 * A binary curve y<sup>2</sup> + xy = x<sup>3</sup> + ax<sup>2</sup> + b whose formulas take the
 * coefficients under these names.
 */
abstract class BinaryWeierstrassCurve extends AbstractBinaryCurve {
  /** The coefficient a, prepared for multiplications. */
  final PrecomputationData coefficientA;
  /** The coefficient b, prepared for multiplications. */
  final PrecomputationData coefficientB;
  /** The coefficient b. */
  final BinaryFieldElement constant;

  /**
   * Creates a curve.
   *
   * @param field the field
   * @param a coefficient a
   * @param b coefficient b
   * @param order the order of the generator, or {@code null}
   * @param generator the generator, or {@code null}
   */
  BinaryWeierstrassCurve(final BinaryField field, final BinaryFieldElement a,
      final BinaryFieldElement b, final BigInteger order, final Coordinate generator) {
    super(field, a, b, order, generator);
    this.coefficientA = coeffAPrecomputation;
    this.coefficientB = coeffBPrecomputation;
    this.constant = coeffB;
  }
}
