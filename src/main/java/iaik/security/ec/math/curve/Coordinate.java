package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.GenericFieldElement;

/**
 * Interface for elliptic curve points in different coordinate systems like affine, projective,
 * Jacobian, etc.
 */
public interface Coordinate extends Cloneable {

    /**
     * Returns a reference to the X coordinate of this point.
     *
     * @return a reference to the X coordinate
     */
    public GenericFieldElement getX();

    /**
     * Returns a reference to the Y coordinate of this point.
     *
     * @return a reference to the Y coordinate
     */
    public GenericFieldElement getY();

    /**
     * Whether this point is represented by using scaled coordinates.
     *
     * @return whether using scaled coordinates
     */
    public boolean isScaled();

    /**
     * Returns a copy of this coordinate.
     *
     * @return a copy of this coordinate
     */
    public Coordinate copy();

    /**
     * Returns the denominator of this coordinate, or {@code null} if there is none.
     *
     * @return the denominator or {@code null}
     */
    GenericFieldElement getDenominator();
}
