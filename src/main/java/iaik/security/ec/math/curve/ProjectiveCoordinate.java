package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.GenericFieldElement;

import java.util.Arrays;

/**
 * Homogeneous projective coordinate (X : Y : Z) standing for the affine point (X/Z, Y/Z).
 */
class ProjectiveCoordinate extends ScaledCoordinate {

  /**
   * Creates the coordinate (x : y : 1) of an affine point.
   *
   * @param x the affine x coordinate
   * @param y the affine y coordinate
   */
  ProjectiveCoordinate(final GenericFieldElement x, final GenericFieldElement y) {
    this(x, y, x.getField().getOne());
  }

  /**
   * Creates the coordinate (x : y : z).
   *
   * @param x the x coordinate
   * @param y the y coordinate
   * @param z the weight
   */
  ProjectiveCoordinate(final GenericFieldElement x, final GenericFieldElement y,
      final GenericFieldElement z) {
    super(x, y, z);
  }

  /**
   * Returns a copy whose elements are cloned.
   *
   * @return the copy
   */
  public ProjectiveCoordinate deepCopy() {
    return new ProjectiveCoordinate(x.clone(), y.clone(), z.clone());
  }

  /**
   * Returns the same point as a Jacobian coordinate (X Z : Y Z^2 : Z).
   *
   * @return the Jacobian coordinate
   */
  public ProjectiveCoordinate toJacobian() {
    return new JacobianCoordinate(x.multiplyOutOfPlace(z), y.multiplyOutOfPlace(z.squareOutOfPlace()),
        z.clone());
  }

  @Override
  public Coordinate copy() {
    return deepCopy();
  }

  /**
   * The denominator of the affine x, here z.
   */
  @Override
  public GenericFieldElement getDenominator() {
    return z;
  }

  /**
   * Coordinates of the same class are equal when they stand for the same point, i.e. x1 z2 = x2 z1
   * and y1 z2 = y2 z1.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj == null || obj.getClass() != getClass()) {
      return false;
    }
    final ProjectiveCoordinate p = (ProjectiveCoordinate) obj;
    return x.multiplyOutOfPlace(p.z).equals(p.x.multiplyOutOfPlace(z))
        && y.multiplyOutOfPlace(p.z).equals(p.y.multiplyOutOfPlace(z));
  }

  /**
   * Hashes only the class, so all scaled coordinates of the same point hash alike.
   */
  @Override
  public int hashCode() {
    return getClass().hashCode();
  }

  @Override
  public String toString() {
    return "(" + x + " : " + y + " : " + z + ")";
  }
}
