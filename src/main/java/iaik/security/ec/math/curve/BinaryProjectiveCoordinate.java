package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.BinaryFieldElement;
import iaik.security.ec.math.field.GenericFieldElement;

/**
 * Lopez-Dahab coordinate (X : Y : Z) of a binary curve, standing for the affine point (X/Z,
 * Y/Z^2).
 */
class BinaryProjectiveCoordinate extends ProjectiveCoordinate {

  /**
   * Creates the coordinate (x : y : 1) of an affine point.
   *
   * @param x the affine x coordinate
   * @param y the affine y coordinate
   */
  BinaryProjectiveCoordinate(final BinaryFieldElement x, final BinaryFieldElement y) {
    super(x, y);
  }

  /**
   * Creates the coordinate (x : y : z).
   *
   * @param x the x coordinate
   * @param y the y coordinate
   * @param z the weight
   */
  BinaryProjectiveCoordinate(final BinaryFieldElement x, final BinaryFieldElement y,
      final BinaryFieldElement z) {
    super(x, y, z);
  }

  @Override
  public BinaryProjectiveCoordinate deepCopy() {
    return new BinaryProjectiveCoordinate((BinaryFieldElement) x.clone(),
        (BinaryFieldElement) y.clone(), (BinaryFieldElement) z.clone());
  }

  /**
   * Equal when x1 z2 = x2 z1 and y1 z2^2 = y2 z1^2.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj == null || obj.getClass() != BinaryProjectiveCoordinate.class) {
      return false;
    }
    final BinaryProjectiveCoordinate p = (BinaryProjectiveCoordinate) obj;
    final GenericFieldElement z1Square = z.squareOutOfPlace();
    final GenericFieldElement z2Square = p.z.squareOutOfPlace();
    return x.multiplyOutOfPlace(p.z).equals(p.x.multiplyOutOfPlace(z))
        && y.multiplyOutOfPlace(z2Square).equals(p.y.multiplyOutOfPlace(z1Square));
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}
