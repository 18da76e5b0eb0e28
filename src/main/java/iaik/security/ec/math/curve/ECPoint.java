package iaik.security.ec.math.curve;

import iaik.security.ec.common.PointEncoders;
import iaik.security.ec.math.field.ExtensionField;
import iaik.security.ec.math.field.FieldElement;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * The {@code ECPoint} class represents an elliptic curve point in their affine or projective coordinates.
 * @see #getCurve()
 * @see EllipticCurve
 */
public final class ECPoint implements Cloneable {

    /**
     * Private boolean indicating whether functions on the point are executed in-place by default.
     * Otherwise new instances are returned and the point itself remains unchanged.
     */
    private static Boolean functionsInPlace = false;

    /**
     * The underlying curve this point lies on.
     */
    private final EllipticCurve curve;

    /**
     * The internally used coordinate, either affine or projective.
     * @see Coordinate
     */
    Coordinate coordinate;

    /**
     * The initialization of an elliptic curve point automatically validates that the coordinate is correct, i.e.
     * that (x, y) lies on the given curve.
     */
    ECPoint(final EllipticCurve curve, final Coordinate coordinate) {
        // Points built this way are always checked against the curve equation; clone skips the
        // check.
        this(curve, coordinate, true);
    }

    /**
     * The initialization of an elliptic curve point checks that the given coordinate is correct, i.e. lies
     * on the given curve.
     */
    ECPoint(final EllipticCurve curve, final Coordinate coordinate, final boolean validate) {
        // ensure that point (x, y) lies on the curve by verifying the point equation
        if (validate && !curve.isOnCurve(coordinate)) {
            System.out.println(coordinate.getX());
            System.out.println(coordinate.getY());
            System.out.println("curve = " + curve);
            System.out.println("coord = " + coordinate);

            throw new IllegalArgumentException(coordinate + " is not a valid point on curve " + curve + "!");
        }

        this.curve = curve;
        this.coordinate = coordinate;
    }

    /**
     * Returns the curve of this point.
     *
     * @return the curve of this point
     */
    public EllipticCurve getCurve() {
        return curve;
    }

    /**
     * Adds this point and the given point and returns the result.
     *
     * @param point point to add
     * @return the added point {@code this + point}
     * @see EllipticCurve#addPoint(ECPoint, ECPoint)
     */
    public ECPoint addPoint(final ECPoint point) {
        return curve.addPoint(this, point);
    }

    /**
     * Do not invoke this method unless you really know what that means!
     * Do not use the copied point elsewhere, as this only refers to the coordinate!
     * <p>
     * Adds the given point and this point using a mixture of different coordinates, i.e. the addend is
     * still affine while the summand may be projective.
     * @see EllipticCurve#mixedAddPoint(ECPoint, ECPoint)
     * @param point the addend
     * @return the added point
     */
    public ECPoint mixedAddPoint(final ECPoint point) {
        if(functionsInPlace) {
            // In in-place mode, the result's coordinate is copied into this, so this ends up
            // holding the result.
            this.setCoordinate(curve.mixedAddPoint(this, point).getCoordinate());
            return this;
        }
        return curve.mixedAddPoint(this, point);
    }

    /**
     * Subtracts this point and the given point and returns the result.
     *
     * @param point point to subtract
     * @return the subtracted point {@code this - point}
     * @see EllipticCurve#subtractPoint(ECPoint, ECPoint)
     */
    public ECPoint subtractPoint(final ECPoint point) {
        return curve.subtractPoint(this, point);
    }

    /**
     * Negates this point and returns the result.
     *
     * @return the negated point {@code -this}
     * @see EllipticCurve#negatePoint(ECPoint)
     */
    public ECPoint negatePoint() {
        return curve.negatePoint(this);
    }

    /**
     * Subtracts the given point and this point using a mixture of different coordinates.
     *
     * @param point the point to subtract
     * @return the subtracted point
     * @see EllipticCurve#mixedSubtractPoint(ECPoint, ECPoint)
     */
    public ECPoint mixedSubtractPoint(final ECPoint point) {
        return curve.mixedSubtractPoint(this, point);
    }

    /**
     * Doubles this point and returns the result.
     *
     * @return the doubled point
     * @see EllipticCurve#doublePoint(ECPoint)
     */
    public ECPoint doublePoint() {
        return curve.doublePoint(this);
    }

    /**
     * Multiplies this point by the scalar and returns the result.
     *
     * @param scalar the scalar
     * @return the multiplied point {@code scalar * this}
     * @see EllipticCurve#multiplyPoint(ECPoint, BigInteger)
     */
    public ECPoint multiplyPoint(final BigInteger scalar) {
        if(functionsInPlace) {
            this.setCoordinate(curve.multiplyPoint(this, scalar).getCoordinate());
            return this;
        }
        return curve.multiplyPoint(this, scalar);
    }

    /**
     * Returns the same point but in affine coordinates.
     *
     * @return point with affine coordinate
     * @see EllipticCurve#scalePoint(ECPoint)
     */
    public ECPoint scalePoint() {
        return curve.scalePoint(this);
    }

    /**
     * Returns whether the internal coordinate is scaled.
     *
     * @return whether the coordinate is scaled
     */
    public boolean isScaled() {
        return coordinate.isScaled();
    }

    /**
     * Returns a copy of the underlying coordinate.
     *
     * @return a copy of the underlying coordinate
     */
    public Coordinate getCoordinate() {
        // Returns a copy, so changing the result cannot alter this point.
        return coordinate != null ? coordinate.copy() : null;
    }

    /**
     * Sets this point's {@code coordinate} to the given {@code coordinate}.
     * Note: The coordinate is not copied!
     *
     * @param coordinate the new coordinate
     * @return this point for method chaining
     */
    ECPoint setCoordinate(final Coordinate coordinate) {
        this.coordinate = coordinate;
        return this;
    }

    /**
     * Returns whether this point is the neutral point of the elliptic curve.
     *
     * @return whether this point is the neutral point on the curve
     */
    public boolean isNeutralPoint() {
        return curve.isNeutralPoint(this);
    }

    /**
     * Modifies this point to be the neutral point on the underlying curve.
     *
     * @return this point for method chaining
     */
    public ECPoint setNeutralPoint() {
        // A fresh neutral coordinate is created, so no other point's coordinate is shared.
        return setCoordinate(curve.getNeutralCoordinate());
    }

    /**
     * Returns this point in a JDK specific format.
     *
     * @return this point encoded as a JDK point
     * @see java.security.spec.ECPoint
     */
    public java.security.spec.ECPoint toJDKECPoint() {
        // The JDK format has only plain integer x and y, which these curves cannot supply.
        if(curve.getField() instanceof ExtensionField) {
            throw new UnsupportedOperationException("Cannot convert points of curves over extension fields to JDK " +
                    "format!");
        }
        if(isNeutralPoint())
            return java.security.spec.ECPoint.POINT_INFINITY;

        // The return value is ignored: x and y are read from this point's own coordinate next.
        // This relies on scalePoint making that coordinate affine in place.
        this.scalePoint();

        final BigInteger
                x = ((FieldElement) coordinate.getX()).toBigInteger(),
                y = ((FieldElement) coordinate.getY()).toBigInteger();
        return new java.security.spec.ECPoint(x, y);
    }

    /**
     * Encodes this point using the given {@code encoders} into a byte array.
     * If necessary the point will be converted to its affine coordinate in the process.
     *
     * @param encoders the encoder collection
     * @return the point encoded as a byte array
     * @see EllipticCurve#encodePoint(ECPoint, PointEncoders)
     * @see PointEncoders
     */
    public byte[] encodePoint(final PointEncoders encoders) {
        return curve.encodePoint(this, encoders);
    }

    /**
     * Encodes this point into a byte array.
     * If necessary the point will be converted to its affine coordinate in the process.
     *
     * @return the point encoded as a byte array
     * @see EllipticCurve#encodePoint(ECPoint)
     */
    public byte[] encodePoint() {
        return curve.encodePoint(this);
    }

    /**
     * Return a hash code for this point and its coordinates.
     * Note that if this point is not scaled, it will be scaled while computing the hash code!
     *
     * @return a hash code for this point
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // All neutral points compare equal whatever their coordinates, so they hash by the curve
        // alone.
        if (isNeutralPoint())
            return curve.hashCode();

        // The hash is taken from the affine coordinate, and scaling changes this point's
        // coordinate in place.
        scalePoint();
        return Arrays.hashCode(new Object[]{curve, coordinate});
    }

    /**
     * Compares this point and its coordinates to the specified object.
     *
     * @param other the object to compare with
     * @return true if this object is the same as the other argument; false otherwise
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this)
            return true;

        if (other != null && other.getClass() == ECPoint.class) {
            final ECPoint point = (ECPoint) other;

            if (!curve.equals(point.curve))
                return false;

            // Two neutral points are equal no matter how their coordinates differ.
            final boolean isNeutral = isNeutralPoint();
            if (isNeutral != point.isNeutralPoint())
                return false;

            return isNeutral || coordinate == point.coordinate || coordinate.equals(point.coordinate);
        }

        return false;
    }

    /**
     * Returns a copy of this point.
     * Note: The curve reference is not copied!
     *
     * @return a copy of this point
     * @see Object#clone()
     */
    @Override
    public ECPoint clone() {
        // The copy skips validation, since the coordinate came from an existing point; the curve
        // is shared.
        return new ECPoint(curve, coordinate != null ? coordinate.copy() : null, false);
    }

    /**
     * Returns the string representing this point.
     *
     * @return the string representing this point
     * @see #getCurve()
     */
    @Override
    public String toString() {
        return isNeutralPoint() ? "neutral" : coordinate.toString();
    }

    /**
     * Set the overall behavior of functions, i.e. whether a new instance is returned or the point itself is changed.
     * @param inPlace whether to use in-place operations
     */
    public static void allFunctionsInPlace(final boolean inPlace) {
        // Applies to all ECPoint instances at once, not only to this one.
        ECPoint.functionsInPlace = inPlace;
    }

}
