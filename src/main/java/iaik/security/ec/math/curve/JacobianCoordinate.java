package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.GenericFieldElement;

/**
 * Jacobian coordinate (X : Y : Z) standing for the affine point (X/Z^2, Y/Z^3).
 */
final class JacobianCoordinate extends ProjectiveCoordinate {

  /**
   * Creates the coordinate (x : y : 1) of an affine point.
   *
   * @param x the affine x coordinate
   * @param y the affine y coordinate
   */
  JacobianCoordinate(final GenericFieldElement x, final GenericFieldElement y) {
    super(x, y);
  }

  /**
   * Creates the coordinate (x : y : z).
   *
   * @param x the x coordinate
   * @param y the y coordinate
   * @param z the weight
   */
  JacobianCoordinate(final GenericFieldElement x, final GenericFieldElement y,
      final GenericFieldElement z) {
    super(x, y, z);
  }

  @Override
  public JacobianCoordinate deepCopy() {
    return new JacobianCoordinate(x.clone(), y.clone(), z.clone());
  }

  @Override
  public ProjectiveCoordinate toJacobian() {
    return deepCopy();
  }

  /**
   * The denominator of the affine x, here z^2.
   */
  @Override
  public GenericFieldElement getDenominator() {
    return z.squareOutOfPlace();
  }

  /**
   * Equal when x1 z2^2 = x2 z1^2 and y1 z2^3 = y2 z1^3.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj == null || obj.getClass() != JacobianCoordinate.class) {
      return false;
    }
    final JacobianCoordinate p = (JacobianCoordinate) obj;
    final GenericFieldElement z1Square = z.squareOutOfPlace();
    final GenericFieldElement z2Square = p.z.squareOutOfPlace();
    return x.multiplyOutOfPlace(z2Square).equals(p.x.multiplyOutOfPlace(z1Square))
        && y.multiplyOutOfPlace(z2Square.multiply(p.z))
            .equals(p.y.multiplyOutOfPlace(z1Square.multiply(z)));
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}
