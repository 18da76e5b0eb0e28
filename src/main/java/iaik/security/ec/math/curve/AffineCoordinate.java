package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.GenericFieldElement;

import java.util.Arrays;

/**
 * Affine coordinate (x, y). Curves in affine coordinates stand for the neutral point by a
 * {@code null} coordinate.
 */
final class AffineCoordinate implements Coordinate {
  /** The x coordinate. */
  GenericFieldElement x;
  /** The y coordinate. */
  GenericFieldElement y;

  /**
   * Creates the coordinate (x, y); the elements are kept by reference.
   *
   * @param x the x coordinate
   * @param y the y coordinate
   */
  AffineCoordinate(final GenericFieldElement x, final GenericFieldElement y) {
    this.x = x;
    this.y = y;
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
   * Affine coordinates are always scaled.
   */
  @Override
  public boolean isScaled() {
    return true;
  }

  @Override
  public AffineCoordinate copy() {
    return new AffineCoordinate(x.clone(), y.clone());
  }

  /**
   * There is no denominator.
   *
   * @return {@code null}
   */
  @Override
  public GenericFieldElement getDenominator() {
    return null;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof AffineCoordinate)) {
      return false;
    }
    final AffineCoordinate p = (AffineCoordinate) obj;
    return x.equals(p.x) && y.equals(p.y);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] { x, y });
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
