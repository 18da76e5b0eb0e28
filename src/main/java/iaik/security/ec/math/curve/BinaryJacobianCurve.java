/*
 * Implements point arithmetic for a Weierstrass curve over a binary field, with points held as
 * Jacobian (x, y, z) triples where z equal to zero marks the neutral point. The arithmetic methods
 * overwrite coordinate fields of their first ECPoint argument and return it, except in special
 * cases that return a doubled point or the neutral point. The mixed and scaled variants never read
 * z of an operand, so their results hold only when that operand already has z equal to one.
 * Intermediate field elements are often updated in place, and the PrecomputationData of a value is
 * taken once and reused across several multiplications.
 */
package iaik.security.ec.math.curve;

import iaik.security.ec.math.common.PrecomputationData;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldElement;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Weierstrass curve over binary field using Jacobian coordinates.
 */
class BinaryJacobianCurve extends BinaryWeierstrassCurve {

    BinaryJacobianCurve(BinaryField field, BinaryFieldElement a, BinaryFieldElement b, BigInteger h, JacobianCoordinate generator) {
        super(field, a, b, h, generator);
    }

    /**
     * Converts the integer coefficients into elements of the given field before delegating.
     */
    BinaryJacobianCurve(BinaryField field, BigInteger a, BigInteger b, BigInteger h, JacobianCoordinate generator) {
        this(field, field.newElement(a), field.newElement(b), h, generator);
    }

    /**
     * Adds two points that may both have any z: x is scaled by the other point's z squared and y
     * by the other z cubed, so u1, u2 and s1, s2 are comparable.
     */
    public final ECPoint addPoint(ECPoint point, ECPoint summand) {
        if (summand.isNeutralPoint())
            return point;
        if (point.isNeutralPoint())
            return point.setCoordinate(summand.getCoordinate());

        final JacobianCoordinate ac = (JacobianCoordinate) point.coordinate,
                bc = (JacobianCoordinate) summand.coordinate;

        final BinaryFieldElement x1 = (BinaryFieldElement) ac.x,
                y1 = (BinaryFieldElement) ac.y,
                z1 = (BinaryFieldElement) ac.z;
        final BinaryFieldElement x2 = (BinaryFieldElement) bc.x,
                y2 = (BinaryFieldElement) bc.y,
                z2 = (BinaryFieldElement) bc.z;

        final PrecomputationData z1Square = z1.squareOutOfPlace().getPrecomputationData(),
                z2Square = z2.squareOutOfPlace().getPrecomputationData();

        final BinaryFieldElement u1 = x1.multiplyOutOfPlace(z2Square),
                u2 = x2.multiplyOutOfPlace(z1Square),
                s1 = y1.multiplyOutOfPlace(z2Square).multiply(z2),
                s2 = y2.multiplyOutOfPlace(z1Square).multiply(z1);

        // In characteristic two a + b is zero exactly when a equals b, so h is zero when u1 equals
        // u2 and r is zero when s1 equals s2.
        final BinaryFieldElement h = u1.add(u2, false);
        final PrecomputationData hData = h.getPrecomputationData();
        final BinaryFieldElement r = s1.add(s2, false);
        final BinaryFieldElement z3 = z1.multiplyOutOfPlace(hData);
        final PrecomputationData z3Data = z3.getPrecomputationData();

        final BinaryFieldElement w = x2.multiplyOutOfPlace(r).add(y2.multiplyOutOfPlace(z3Data), false),
                c = z2.multiplyOutOfPlace(z3Data);
        // r + c is needed for both x3 and y3, so its precomputation is made once; addOutOfPlace
        // keeps r intact for the in-place r.multiply below.
        final PrecomputationData cData = r.addOutOfPlace(c).getPrecomputationData();

        final BinaryFieldElement x3 = c.squareOutOfPlace().multiplyOutOfPlace(coefficientA).add(r.multiply(cData), false)
                .add(h.squareOutOfPlace().multiply(hData), false),
                y3 = x3.multiplyOutOfPlace(cData).add(z3.square().multiply(w), false);

        // This runs before ac is written, so doubling sees the untouched first point. Example:
        // equal points give h = 0 and r = 0, hence z3 = 0, c = 0, x3 = 0·a + r·(r + c) + h²·h = 0
        // and y3 = 0, which selects doubling; with h = 0 but r nonzero, x3 = r² is nonzero and the
        // stored z = c = 0 makes the result neutral.
        if (x3.isZero())
            return y3.isZero() ? doublePoint(point) : getNeutralPoint();

        ac.x = x3;
        ac.y = y3;
        ac.z = c;

        return point;
    }

    /**
     * z2 is never read, so the summand is treated as having z one and only the first point is
     * rescaled.
     */
    public final ECPoint mixedAddPoint(ECPoint point, ECPoint summand) {
        if (summand.isNeutralPoint())
            return point;
        if (point.isNeutralPoint())
            return point.setCoordinate(summand.getCoordinate());

        final JacobianCoordinate ac = (JacobianCoordinate) point.coordinate,
                bc = (JacobianCoordinate) summand.coordinate;

        final BinaryFieldElement x1 = (BinaryFieldElement) ac.x,
                y1 = (BinaryFieldElement) ac.y,
                z1 = (BinaryFieldElement) ac.z;
        final BinaryFieldElement x2 = (BinaryFieldElement) bc.x,
                y2 = (BinaryFieldElement) bc.y;

        final PrecomputationData z1Data = z1.squareOutOfPlace().getPrecomputationData();

        final BinaryFieldElement u2 = x2.multiplyOutOfPlace(z1Data),
                s2 = y2.multiplyOutOfPlace(z1Data).multiply(z1);

        final BinaryFieldElement h = u2.add(x1);
        final PrecomputationData hData = h.getPrecomputationData();
        final BinaryFieldElement r = s2.add(y1);
        final BinaryFieldElement z3 = z1.multiplyOutOfPlace(hData);

        // y2 belongs to summand, so it is multiplied out of place to leave the summand's
        // coordinate unchanged.
        final BinaryFieldElement w = x2.multiplyOutOfPlace(r).add(y2.multiplyOutOfPlace(z3), false);
        final PrecomputationData currentData = r.addOutOfPlace(z3).getPrecomputationData();

        final BinaryFieldElement z3s = z3.squareOutOfPlace();
        final BinaryFieldElement x3 = z3s.multiplyOutOfPlace(coefficientA).add(r.multiply(currentData), false)
                .add(h.squareOutOfPlace().multiply(hData), false),
                y3 = x3.multiplyOutOfPlace(currentData).add(z3s.multiply(w), false);

        // The doubling case doubles a clone of the affine summand with the cheaper scaled formula
        // and returns that new point, leaving point's fields as they were.
        if (x3.isZero())
            return y3.isZero() ? scaledDoublePoint(summand.clone()) : getNeutralPoint();

        ac.x = x3;
        ac.y = y3;
        ac.z = z3;

        return point;
    }

    /**
     * Same steps as mixedAddPoint, applied to the negation of an affine subtrahend, which over a
     * binary field is (x, x + y).
     */
    public final ECPoint mixedSubtractPoint(ECPoint point, ECPoint subtrahend) {
        if (subtrahend.isNeutralPoint())
            return point;
        if (point.isNeutralPoint())
            return point.setCoordinate(negatePoint(subtrahend.clone()).coordinate);

        final JacobianCoordinate ac = (JacobianCoordinate) point.coordinate,
                bc = (JacobianCoordinate) subtrahend.coordinate;

        final BinaryFieldElement x1 = (BinaryFieldElement) ac.x,
                y1 = (BinaryFieldElement) ac.y,
                z1 = (BinaryFieldElement) ac.z;
        final BinaryFieldElement x2 = (BinaryFieldElement) bc.x,
                y2 = (BinaryFieldElement) bc.y.addOutOfPlace(x2);

        final PrecomputationData z1Data = z1.squareOutOfPlace().getPrecomputationData();

        final BinaryFieldElement u2 = x2.multiplyOutOfPlace(z1Data),
                s2 = y2.multiplyOutOfPlace(z1Data).multiply(z1);

        final BinaryFieldElement h = u2.add(x1);
        final PrecomputationData hData = h.getPrecomputationData();
        final BinaryFieldElement r = s2.add(y1);
        final BinaryFieldElement z3 = z1.multiplyOutOfPlace(hData);

        final BinaryFieldElement w = x2.multiplyOutOfPlace(r).add(y2.multiply(z3), false);
        final PrecomputationData currentData = r.addOutOfPlace(z3).getPrecomputationData();

        final BinaryFieldElement z3s = z3.squareOutOfPlace();
        final BinaryFieldElement x3 = z3s.multiplyOutOfPlace(coefficientA).add(r.multiply(currentData), false)
                .add(h.squareOutOfPlace().multiply(hData), false),
                y3 = x3.multiplyOutOfPlace(currentData).add(z3s.multiply(w), false);

        // Both zero means point equals the negated subtrahend, so that negation is doubled on a
        // clone.
        if (x3.isZero())
            return y3.isZero() ? scaledDoublePoint(negatePoint(subtrahend.clone())) : getNeutralPoint();

        ac.x = x3;
        ac.y = y3;
        ac.z = z3;

        return point;
    }

    /**
     * Neither z is read, so both operands are treated as having z one; the new z is x1 + x2.
     */
    public final ECPoint scaledAddPoint(ECPoint point, ECPoint summand) {
        if (summand.isNeutralPoint())
            return point;

        if (point.isNeutralPoint())
            return point.setCoordinate(summand.getCoordinate());

        final JacobianCoordinate ac = (JacobianCoordinate) point.coordinate,
                bc = (JacobianCoordinate) summand.coordinate;

        final BinaryFieldElement x2 = (BinaryFieldElement) bc.x,
                y2 = (BinaryFieldElement) bc.y;

        // Comparing affine values directly is valid only because both z are one: the same y means
        // the same point, a different y means the points are negatives.
        if (ac.x.equals(x2))
            return (ac.y.equals(y2)) ? scaledDoublePoint(point) : point.setNeutralPoint();

        BinaryFieldElement x1 = (BinaryFieldElement) ac.x,
                y1 = (BinaryFieldElement) ac.y,
                tmp1 = y1.add(y2);

        BinaryFieldElement a = x1.add(x2);
        PrecomputationData aData = a.getPrecomputationData();
        BinaryFieldElement b = x2.multiplyOutOfPlace(tmp1).add(y2.multiplyOutOfPlace(aData), false);
        PrecomputationData bData = tmp1.addOutOfPlace(a).getPrecomputationData();
        final BinaryFieldElement aSquare = a.squareOutOfPlace();
        x1 = aSquare.multiplyOutOfPlace(coefficientA).add(tmp1.multiply(bData), false).add(aSquare.multiplyOutOfPlace(aData), false);
        y1 = x1.multiplyOutOfPlace(bData).add(aSquare.multiply(b), false);

        ac.x = x1;
        ac.y = y1;
        ac.z = a;

        return point;
    }

    /**
     * Neutral input is returned untouched; otherwise new x = b·z⁸ + x⁴ and new z = x·z², and the
     * old y element and z² are used as scratch by in-place multiplies.
     */
    public final ECPoint doublePoint(ECPoint point) {
        final JacobianCoordinate coord = (JacobianCoordinate) point.coordinate;
        final BinaryFieldElement z = (BinaryFieldElement) coord.z;

        if (z.isZero())
            return point;

        final BinaryFieldElement x = (BinaryFieldElement) coord.x,
                y = (BinaryFieldElement) coord.y;

        final BinaryFieldElement x2 = x.squareOutOfPlace(), // x1 * x1
                x4 = x2.squareOutOfPlace(), // x1^4
                z2 = z.squareOutOfPlace(),
                x3 = z2.squareOutOfPlace().square().multiply(coefficientB).add(x4), // b * z1^8 + x1^4
                z3 = z2.multiply(x),
                t = x4.multiply(z3);

        // The chain's result is discarded: t is updated in place to x⁴·z3 + (y·z + x² + z3)·x3,
        // and coord.y serves as scratch because it is replaced next.
        t.add(y.multiply(z).add(x2, false).add(z3).multiply(x3), false);

        coord.x = x3;
        coord.y = t;
        coord.z = z3;

        return point;
    }

    /**
     * z is not read, so no powers of z appear and the new z is the old x element itself.
     */
    public final ECPoint scaledDoublePoint(ECPoint point) {
        if (point.isNeutralPoint())
            return point;

        final JacobianCoordinate coord = (JacobianCoordinate) point.coordinate;

        final BinaryFieldElement x = (BinaryFieldElement) coord.x,
                y = (BinaryFieldElement) coord.y;

        final BinaryFieldElement x2 = x.squareOutOfPlace(), // x1 * x1
                x4 = x2.squareOutOfPlace(), // x1^4
                x3 = x4.addOutOfPlace(constant),
                z3 = x,
                sum = x2.add(y), // x1^2 + y1
                t = sum.addOutOfPlace(z3);

        // t is updated in place to (x² + y + x)·b + (x² + y)·x⁴; sum is consumed by its multiply.
        t.multiply(this.coefficientB).add(sum.multiply(x4), false);

        coord.x = x3;
        coord.y = t;
        coord.z = z3;

        return point;
    }

    /**
     * Only y is replaced, by y plus x.multiplyByBaseOutOfPlace(z); x and z stay, and the given
     * point is modified rather than copied.
     */
    public final ECPoint negatePoint(ECPoint point) {
        final JacobianCoordinate coord = (JacobianCoordinate) point.coordinate;
        coord.y = coord.y.add(coord.x.multiplyByBaseOutOfPlace(coord.z));
        return point;
    }

    public final boolean isNeutralPoint(ECPoint point) {
        // Only z decides neutrality, so any x and y with z zero count as the neutral point.
        return ((ScaledCoordinate) point.coordinate).z.isZero();
    }

    /**
     * x is multiplied by the square of the given factor and y by its cube, then z is set to one;
     * the result is affine only when the factor passed is the inverse of z. Both multiplies are in
     * place, so the old x and y elements change too.
     */
    final ECPoint normalizePoint(ECPoint scaledPoint, GenericFieldElement denominatorIn) {
        final JacobianCoordinate coord = (JacobianCoordinate) scaledPoint.coordinate;

        final BinaryFieldElement x = (BinaryFieldElement) coord.x,
                y = (BinaryFieldElement) coord.y,
                denominator = (BinaryFieldElement) denominatorIn;

        final PrecomputationData denominatorSquare = denominator.squareOutOfPlace().getPrecomputationData();
        coord.x = x.multiply(denominatorSquare);
        coord.y = y.multiply(denominator).multiply(denominatorSquare);
        coord.z = field.getOne();

        return scaledPoint;
    }

    boolean isOnCurve(Coordinate c) {
        final JacobianCoordinate coord = (JacobianCoordinate) c;
        final BinaryFieldElement z = (BinaryFieldElement) coord.z;

        // A zero z is the neutral point, accepted without checking the equation.
        if (z.isZero())
            return true;

        final BinaryFieldElement x = (BinaryFieldElement) coord.x,
                y = (BinaryFieldElement) coord.y;
        PrecomputationData xData = x.getPrecomputationData();
        /* y ^ 2 + xyz = x ^3 + a x ^ 2 * z^2 + b z^6 */
        BinaryFieldElement lhs = y.multiplyOutOfPlace(xData).multiply(z).add(y.squareOutOfPlace(), false);
        final BinaryFieldElement zz = z.squareOutOfPlace(),
                xx = x.squareOutOfPlace();
        // The right side is grouped as (a·x² + b·z⁴)·z² + x²·x so that zz and xx are each computed
        // once.
        BinaryFieldElement rhs = xx.multiplyOutOfPlace(coefficientA).add(zz.squareOutOfPlace().multiply(coefficientB), false).multiply(zz).add(xx.multiply(xData), false);

        return lhs.equals(rhs);
    }

    final JacobianCoordinate newNeutralJacobianCoordinate() {
        // Neutral is (1, 1, 0); only the zero z matters to isNeutralPoint.
        return new JacobianCoordinate(field.getOne(), field.getOne(), field.getZero());
    }

    final JacobianCoordinate newJacobianCoordinate(GenericFieldElement x, GenericFieldElement y) {
        return new JacobianCoordinate(x, y);
    }

    /**
     * Returns the name of this curve.
     *
     * @return a string describing the name of this curve
     */
    public final String toString() {
        return "Jacobian " + super.toString();
    }

    @Override
    Coordinate createCoordinate(GenericFieldElement x, GenericFieldElement y) {
        return newJacobianCoordinate(x, y);
    }

    @Override
    Coordinate getNeutralCoordinate() {
        return newNeutralJacobianCoordinate();
    }
}
