package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.GenericFieldElement;

/**
 * A coordinate with a weight z, from which the affine x and y follow by division. The elements are
 * changed in place by the curve formulas.
 */
abstract class ScaledCoordinate implements Coordinate {
  /** The x coordinate. */
  GenericFieldElement x;
  /** The y coordinate. */
  GenericFieldElement y;
  /** The weight; zero marks the neutral point. */
  GenericFieldElement z;

  /**
   * Creates a coordinate from its three elements, which are kept by reference.
   *
   * @param x the x coordinate
   * @param y the y coordinate
   * @param z the weight
   */
  ScaledCoordinate(final GenericFieldElement x, final GenericFieldElement y,
      final GenericFieldElement z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public GenericFieldElement getX() {
    return x;
  }

  @Override
  public GenericFieldElement getY() {
    return y;
  }

  /**
   * Returns a reference to the weight z.
   *
   * @return the z coordinate
   */
  public GenericFieldElement getZ() {
    return z;
  }

  /**
   * A coordinate with z = 1 holds the affine x and y.
   */
  @Override
  public boolean isScaled() {
    return z.isOne();
  }
}
