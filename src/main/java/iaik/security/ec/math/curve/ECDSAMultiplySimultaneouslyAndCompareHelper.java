package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.FieldElement;
import iaik.security.ec.math.field.FieldTypes;
import iaik.security.ec.math.field.GenericField;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Small helper class for multiplying two points simultaneously and comparing the result during the ECDSA
 * verification step.
 * Both points have to lie on the curve this helper was created for.
 * <p>
 * If the result is given in projective coordinates over a prime field, the signature value {@code r} is
 * multiplied by the denominator and compared to the X coordinate, so no inversion is needed.
 */
public final class ECDSAMultiplySimultaneouslyAndCompareHelper {

    private final PointMultiplier multiplier;

    private final BigInteger order;
    private final BigInteger cardinality;
    private final GenericField field;
    private final GenericFieldElement orderElement;

    public ECDSAMultiplySimultaneouslyAndCompareHelper(final EllipticCurve curve) {
        if(curve == null) {
            throw new NullPointerException("curve is null!");
        }
        if(!(curve instanceof WeierstrassCurve)) {
            throw new IllegalArgumentException("Expected Weierstrass curve.");
        }
        if(curve.getOrder() == null) {
            throw new NullPointerException("Order of " + curve + " is null!");
        }

        this.multiplier = curve.getPointMultiplier();
        this.field = curve.getField();
        this.order = curve.getOrder();
        this.cardinality = field.getCardinality();
        // The order only becomes a field element when it is below the field size. Otherwise the
        // loop over r plus multiples of the order is skipped.
        this.orderElement = (order.compareTo(cardinality) < 0) ? field.toElement(order.toByteArray()) : null;
    }

    /**
     * Computes {@code a * G + b * W} for the precomputed points G and W and compares the result to the given
     * signature value {@code r}.
     * @param a the scalar for the first point
     * @param b the scalar for the second point
     * @param r the signature value r
     * @return whether the X coordinate of the result modulo the curve order equals {@code r}
     */
    public boolean multiplyAndCompare(final BigInteger a, final BigInteger b, final BigInteger r) {
        final ECPoint Q = multiplier.multiplyAndAdd(a, b);
        // The neutral point has no X coordinate, so it can never match r.
        if(Q.isNeutralPoint()) {
            return false;
        }

        final GenericFieldElement z = Q.coordinate.getDenominator();

        // The affine x is X divided by the denominator, so x equals r exactly when r times Z
        // equals X. This check avoids any inversion. Over a binary field, arithmetic on r is not
        // integer arithmetic, so there the point is scaled instead.
        if(z != null && field.getFieldType() == FieldTypes.PRIME_FIELD) { // compare r * Z (+ k * order) to X

            final GenericFieldElement x = Q.coordinate.getX();
            GenericFieldElement b_init = z.multiplyOutOfPlace(r);
            if(b_init.equals(x)) {
                return true;
            } else if(orderElement != null) {
                // x mod order equals r for every candidate r + k * order below the field size. For
                // example, with order 7 and field size 20, r = 3 is tried as 3, 10 and 17.
                BigInteger i = r.add(order);
                final GenericFieldElement b_0 = z.multiply(orderElement);
                while(i.compareTo(cardinality) < 0) {
                    // Adding Z * order each round keeps b_init equal to Z times the current
                    // candidate.
                    b_init = b_init.add(b_0);
                    if(b_init.equals(x))
                        return true;
                    i = i.add(order);
                }

            }
            return false;

        } else { // affine coordinate, or a binary field

            // Without a denominator, the point is scaled and the affine x is reduced modulo the
            // order.
            final FieldElement x = (FieldElement) Q.scalePoint().coordinate.getX();
            final BigInteger X = x.toBigInteger();
            return X.mod(order).equals(r);

        }
    }

    public void precomputeFirstPoint(final ECPoint A) {
        multiplier.setFirstPoint(A);
    }

    public void precomputeSecondPoint(final ECPoint A) {
        multiplier.setSecondPoint(A);
    }

}
