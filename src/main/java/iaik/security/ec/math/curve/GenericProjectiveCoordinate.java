package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.GenericFieldElement;

/**
 * Projective coordinate (X : Y : Z) whose elements may come from any field, such as an extension
 * field; the Frobenius maps work on it.
 */
class GenericProjectiveCoordinate extends ProjectiveCoordinate {

  /**
   * Creates the coordinate (x : y : z).
   *
   * @param x the x coordinate
   * @param y the y coordinate
   * @param z the weight
   */
  GenericProjectiveCoordinate(final GenericFieldElement x, final GenericFieldElement y,
      final GenericFieldElement z) {
    super(x, y, z);
  }

  @Override
  public GenericProjectiveCoordinate deepCopy() {
    return new GenericProjectiveCoordinate(x.clone(), y.clone(), z.clone());
  }
}
