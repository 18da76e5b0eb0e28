package iaik.security.ec.common;

import iaik.asn1.ASN1Object;
import iaik.asn1.BIT_STRING;
import iaik.asn1.CodingException;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.errorhandling.InvalidCurveException;
import iaik.security.ec.math.curve.BinaryCurveCoordinateTypes;
import iaik.security.ec.math.curve.BinaryWeierstrassCurveFactory;
import iaik.security.ec.math.curve.CoordinateTypes;
import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.curve.PrimeCurveCoordinateTypes;
import iaik.security.ec.math.curve.PrimeMontgomeryCurveFactory;
import iaik.security.ec.math.curve.PrimeTwistedEdwardsCurveFactory;
import iaik.security.ec.math.curve.PrimeWeierstrassCurveFactory;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldByIrreducibleFactory;
import iaik.security.ec.math.field.Field;
import iaik.security.ec.math.field.FieldTypes;
import iaik.security.ec.math.field.PrimeFieldByPrimeFactory;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.util.Arrays;

/**
 * A class representing an elliptic curve defined over a finite field.
 */
public final class EllipticCurve extends java.security.spec.EllipticCurve implements
    Cloneable {

    /**
     * Lazily initialized curve.
     */
    private volatile iaik.security.ec.math.curve.EllipticCurve iaikCurve;

    /**
     * The type of the curve.
     */
    private final CurveTypes curveType;

    /**
     * The coordinate representation.
     */
    private final CoordinateTypes coordinateTypes;

    /**
     * The order of the group arising from this curve.
     */
    private final BigInteger order;

    /**
     * The generator point, if set.
     */
    private ECPoint generator;

    /**
     * The cofactor.
     */
    private final BigInteger cofactor;

    /**
     * An auxiliary curve parameter.
     */
    private final BigInteger auxiliaryParameter;

    /**
     * The {@link SecureRandom} instance used for random point blinding.
     */
    private SecureRandom secureRandom;

    /**
     * Always builds a Weierstrass curve with null coordinate type, cofactor and auxiliary
     * parameter, and these nulls reach the curve factory unchanged.
     */
    private EllipticCurve(final Field field, final BigInteger a, final BigInteger b, final BigInteger order, final byte[] seed) {
        this(CurveTypes.WEIERSTRASS, null, field, a, b, order, seed, null, null);
    }

    /**
     * Internal constructor.
     * 
     * @param type
     *            the curve type
     * @param coordinateTypes
     *            the coordinate representation type
     * @param field
     *            the field over which the curve is defined
     * @param a
     *            the a coefficient
     * @param b
     *            the b coefficient
     * @param order
     *            the order
     * @param seed
     *            the seed for randomly chosen curves
     * @param cofactor
     *            the cofactor
     * @param auxiliaryParameter
     *            an auxiliary curve parameter
     */
    EllipticCurve(final CurveTypes type, final CoordinateTypes coordinateTypes, final Field field,
        final BigInteger a, final BigInteger b, final BigInteger order, final byte[] seed,
        final BigInteger cofactor, final BigInteger auxiliaryParameter) {
        // The JDK superclass constructor must run first. It rejects a null field, a or b, and
        // coefficients outside the field, so the type check below only runs after those pass.
        super(field, a, b, seed);
        // A null type would otherwise surface only later as a failing switch in createIAIKCurve,
        // so it is rejected here.
        if (type == null) {
            throw new NullPointerException("type is null!");
        }
        this.curveType = type;
        this.coordinateTypes = coordinateTypes;
        this.order = order;
        this.cofactor = cofactor;
        this.auxiliaryParameter = auxiliaryParameter;
    }

    /**
     * Create a new curve from the specified {@code java.security.spec.EllipticCurve} instance. This method does <em>not</em>
     * check whether the provided curve parameters meet sufficient security requirements.
     * 
     * @param curve
     *            a curve specified as {@link java.security.spec.EllipticCurve}
     * @return an {@link EllipticCurve} that represents the supplied curve
     * @throws InvalidCurveException
     *             if the curve does not satisfy some basic validity criteria
     */
    public static EllipticCurve getCurve(final java.security.spec.EllipticCurve curve) throws InvalidCurveException {
        // Only the curve is passed on; an order is never attached on this path.
        return getCurve(curve, AlgorithmID.sha1);
    }

    /**
     * Create a new curve from the specified {@code java.security.spec.EllipticCurve} instance. This method does <em>not</em>
     * check whether the provided curve parameters meet sufficient security requirements.
     * 
     * @param curve
     *            a curve specified as {@link java.security.spec.EllipticCurve}
     * @param messageDigest
     *            the message digest used for creating the provided seed of <code>curve</code> (may be <code>null</code>
     *            )
     * @return an {@link EllipticCurve} that represents the supplied curve
     * @throws InvalidCurveException
     *             if the curve does not satisfy some basic validity criteria
     */
    public static EllipticCurve getCurve(final java.security.spec.EllipticCurve curve, final AlgorithmID messageDigest) throws InvalidCurveException {
        if (curve == null) {
            throw new InvalidCurveException("The curve is null!");
        }

        // toField throws IllegalArgumentException for field types other than Fp and F2m, before
        // any InvalidCurveException from validation.
        final Field field = toField(curve);
        MessageDigest md = null;
        if (messageDigest != null && curve.getSeed() != null) {
            try {
                md = messageDigest.getMessageDigestInstance();
            } catch (NoSuchAlgorithmException e) {
                throw new ProviderException("The message digest is unavailable!");
            }
        }
        // With a null digest, any seed present is checked with SHA-1 inside validateCurve.
        validateCurve(field, curve.getA(), curve.getB(), md, curve.getSeed());

        // The order stays null, and equals and hashCode then treat it as null.
        return new EllipticCurve(field, curve.getA(), curve.getB(), null, curve.getSeed());
    }

    /**
     * Create a new curve from the specified {@code java.security.spec.EllipticCurve} instance. This method does <em>not</em>
     * check whether the provided curve parameters meet sufficient security requirements.
     * 
     * @param curve
     *            a curve specified as {@link java.security.spec.EllipticCurve}
     * @param order
     *            the order of the group arising from this curve
     * @return an {@link EllipticCurve} that represents the supplied curve
     * @throws InvalidCurveException
     *             if the curve does not satisfy some basic validity criteria
     * @throws IllegalArgumentException
     *             if the field type is not supported
     */
    static EllipticCurve getCurveWithOrder(final java.security.spec.EllipticCurve curve, final BigInteger order) throws InvalidCurveException {
        if (curve == null) {
            throw new InvalidCurveException("The curve is null!");
        }

        final Field field = toField(curve);
        validateCurve(field, curve.getA(), curve.getB(), null, curve.getSeed());

        // The supplied order is stored as given; validateCurve never looks at it.
        return new EllipticCurve(field, curve.getA(), curve.getB(), order, curve.getSeed());
    }

    /**
     * Create a new curve. If a seed is supplied for a curve over a prime field, it is verified that the b parameter
     * was derived from that seed using {@code messageDigest} (SHA-1 if {@code messageDigest} is {@code null}).
     * 
     * @param field
     *            The finite field over which the curve is defined.
     * @param a
     *            The a parameter of the curve equation.
     * @param b
     *            The b parameter of the curve equation.
     * @param ord
     *            The order of the (generator point of the) group arising from this curve.
     * @param messageDigest
     *            message digest used for the seed parameter. This parameter may be {@code null}.
     * @param seed
     *            The random seed used.
     * @return the created curve.
     * @throws InvalidCurveException
     *             If the data supplied does not suffice to create a valid curve.
     */
    public static EllipticCurve getCurve(final Field field, final BigInteger a,
        final BigInteger b, final BigInteger ord, final MessageDigest messageDigest,
        final byte[] seed) throws InvalidCurveException {
        // Only the seed and the digest may be null here.
        if (field == null || a == null || b == null || ord == null) {
            throw new InvalidCurveException("The given parameters do not describe a valid curve, as one of field, a, b, order is null!");
        }

        // Validation runs before construction, so an invalid parameter set never yields an
        // instance.
        validateCurve(field, a, b, messageDigest, seed);

        return new EllipticCurve(field, a, b, ord, seed);
    }

    /**
     * Create a new curve without a seed.
     * 
     * @param field
     *            The finite field over which the curve is defined, not be {@code null}.
     * @param a
     *            The a parameter of the curve equation, not be {@code null}.
     * @param b
     *            The b parameter of the curve equation, not be {@code null}.
     * @param ord
     *            The order of the group arising from this curve, not be {@code null}.
     * @return the curve created from the parameters supplied.
     * @throws InvalidCurveException
     *             If the curve is not a valid one, e.g., the curve equation has a singularity.
     */
    public static EllipticCurve getCurve(final Field field, final BigInteger a,
        final BigInteger b, final BigInteger ord) throws InvalidCurveException {
        return getCurve(field, a, b, ord, null, null);
    }

    /**
     * Create a new curve. A supplied seed is verified using SHA-1.
     * 
     * @param field
     *            The finite field over which the curve is defined, not be {@code null}.
     * @param a
     *            The a parameter of the curve equation, not be {@code null}.
     * @param b
     *            The b parameter of the curve equation, not be {@code null}.
     * @param ord
     *            The order of the group arising from this curve, not be {@code null}.
     * @param seed
     *            The random seed used.
     * @return the curve created from the parameters supplied.
     * @throws InvalidCurveException
     *             If the curve is not a valid one, e.g., the curve equation has a singularity or the seed does not
     *             match.
     */
    public static EllipticCurve getCurve(final Field field, final BigInteger a,
        final BigInteger b, final BigInteger ord, final byte[] seed) throws InvalidCurveException {
        return getCurve(field, a, b, ord, null, seed);
    }

    /**
     * Returns the {@code Field} corresponding to the field definition of the specified {@code EllipticCurve}.
     * 
     * @param curve
     *            the {@code EllipticCurve} whose field definition is to be processed
     * @return the field definition
     * @throws IllegalArgumentException
     *             if the field is neither a prime nor a binary field
     */
    private static Field toField(final java.security.spec.EllipticCurve curve) {
        final ECField field = curve.getField();
        if (field instanceof ECFieldF2m) {
            return BinaryFieldByIrreducibleFactory.getField(((ECFieldF2m) field)
                .getReductionPolynomial());
        } else if (field instanceof ECFieldFp) {
            return PrimeFieldByPrimeFactory.getField(((ECFieldFp) field).getP());
        } else {
            throw new IllegalArgumentException("Unsupported field type");
        }
    }

    /**
     * Builds the arithmetic curve by curve type and field type. Casting a null coordinateTypes
     * succeeds, so curves from the private constructor reach the factories with null.
     */
    private iaik.security.ec.math.curve.EllipticCurve createIAIKCurve() {
        final Field field = getField();
        final FieldTypes fieldType = field.getFieldType();
        try {
            switch (curveType) {
                case MONTGOMERY:
                    switch (fieldType) {
                        case PRIME_FIELD:
                            // The Montgomery and twisted Edwards factories take no cofactor or
                            // auxiliary parameter, so those fields are ignored for these types.
                            return PrimeMontgomeryCurveFactory
                                .getCurve((PrimeCurveCoordinateTypes) this.coordinateTypes,
                                    (AbstractPrimeField) field, getA(), getB(), this.order);

                        default:
                            throw new UnsupportedOperationException("Only prime Montgomery curves are supported!");
                    }

                case TWISTED_EDWARDS:
                    switch (fieldType) {
                        case PRIME_FIELD:
                            return PrimeTwistedEdwardsCurveFactory
                                .getCurve((PrimeCurveCoordinateTypes) this.coordinateTypes,
                                    (AbstractPrimeField) field, getA(), getB(), this.order);

                        default:
                            throw new UnsupportedOperationException("Only prime twisted Edwards curves are supported!");
                    }

                case WEIERSTRASS:
                    switch (fieldType) {
                        case PRIME_FIELD:
                            return PrimeWeierstrassCurveFactory
                                .getCurve((PrimeCurveCoordinateTypes) this.coordinateTypes,
                                    (AbstractPrimeField) field, getA(), getB(), this.order,
                                    this.cofactor, this.auxiliaryParameter);

                        case BINARY_FIELD:
                            return BinaryWeierstrassCurveFactory
                                .getCurve((BinaryCurveCoordinateTypes) this.coordinateTypes,
                                    (BinaryField) field, getA(), getB(), this.order,
                                    this.cofactor, this.auxiliaryParameter);

                        default:
                            throw new UnsupportedOperationException("Not yet supported for " +
                                                                    "field types different from binary and prime fields!");
                    }

                default:
                    throw new UnsupportedOperationException("Unknown curve type!");
            }

        } catch (InvalidCurveException e) {
            // This runs lazily from getIAIKCurve, which throws no checked exception, so an invalid
            // curve shows up as IllegalArgumentException on first use, not at construction.
            throw new IllegalArgumentException("Not a valid curve!", e);
        }
    }

    /**
     * @return the underlying {@link iaik.security.ec.math.curve.EllipticCurve}.
     */
    public iaik.security.ec.math.curve.EllipticCurve getIAIKCurve() {
        // Double-checked locking; it is correct only because iaikCurve is volatile. The local copy
        // avoids a second volatile read on the fast path.
        iaik.security.ec.math.curve.EllipticCurve result = this.iaikCurve;
        if (result == null) {
            synchronized (this) {
                // Re-read under the lock so two racing threads never both create the curve.
                result = this.iaikCurve;
                if (result == null) {
                    this.iaikCurve = result = createIAIKCurve();
                }
            }
        }

        return result;
    }

    /**
     * Perform scalar multiplication of the supplied point by the supplied value. This is the same as the addition of a
     * point to itself n times.
     * 
     * @param p
     *            An element of this group, i.e., a point of the curve
     * @param n
     *            An integer
     * @return The value pP, where P denotes p and the multiplication is that arising from the group operation on the
     *         elliptic curve. That is, this is the same as the addition of n points P's for n > 0.
     */
    public ECPoint multiplyPoint(final ECPoint p, final BigInteger n) {
        if (p == null || n == null) {
            throw new NullPointerException("At least one of p, n is null!");
        }

        final iaik.security.ec.math.curve.EllipticCurve curve = getIAIKCurve();
        final iaik.security.ec.math.curve.ECPoint result = curve
            .multiplyPoint(curve.newPoint(p), n);

        return result.toJDKECPoint();
    }

    /**
     * @return a {@link SecureRandom} instance suitable for the {@link #secureMultiplyPoint(ECPoint, BigInteger)}
     *         method.
     */
    private SecureRandom getDefaultRandom() {
        // Created on first use, with strength chosen from the bit length of the order. It
        // therefore needs a non-null order.
        if (this.secureRandom == null) {
            this.secureRandom = SecurityStrength.getSecureRandom(SecurityStrength
                .getSecurityStrength(this.order.bitLength()));
        }
        return this.secureRandom;
    }

    /**
     * Select a random integer t and compute n' = (n - t) mod order. The result is computed as nP = [n']P + [t]P,
     * which blinds the scalar.
     * 
     * @param p
     *            The point to be multiplied
     * @param n
     *            The BigInteger multiplicand
     * @return The new multiplied point
     */
    public ECPoint secureMultiplyPoint(final ECPoint p, final BigInteger n) {
        return secureMultiplyPoint(p, n, getDefaultRandom());
    }

    /**
     * Select a random integer t and compute n' = (n - t) mod order. The result is computed as nP = [n']P + [t]P,
     * which blinds the scalar.
     * 
     * @param p
     *            The point to be multiplied
     * @param n
     *            The BigInteger multiplicand
     * @param random
     *            The {@link SecureRandom} used for randomization
     * @return The new multiplied point
     */
    public ECPoint secureMultiplyPoint(final ECPoint p, final BigInteger n, final SecureRandom random) {
        if (p == null || n == null) {
            throw new NullPointerException("At least one of p, n is null!");
        }

        // random blinding value
        BigInteger t = randomBelowOrder(random);
        // get (n-t mod order)
        BigInteger nBlinded;
        // Keeps the scalar non-negative instead of calling mod. Example: order 11, t = 5, n = 3
        // gives 3 - 5 + 11 = 9, and 9P + 5P = 14P = 3P because 11P is the neutral point. n itself
        // is never reduced.
        if (n.compareTo(t) >= 0) {
            nBlinded = n.subtract(t);
        } else {
            nBlinded = n.subtract(t).add(this.order);
        }

        iaik.security.ec.math.curve.EllipticCurve curve = getIAIKCurve();
        // The JDK point is converted once. The clone is taken before the first multiplication, so
        // pCopy2 still holds P whatever multiplyPoint does with its argument.
        iaik.security.ec.math.curve.ECPoint pCopy1 = curve.newPoint(p);
        // clone point, to prevent SPA
        iaik.security.ec.math.curve.ECPoint pCopy2 = pCopy1.clone();

        // do scalar multiplication [n-t]P
        pCopy1 = curve.multiplyPoint(pCopy1, nBlinded);

        // t needed again here
        pCopy2 = curve.multiplyPoint(pCopy2, t);
        // add results
        pCopy1 = curve.addPoint(pCopy1, pCopy2);

        // The result equals nP only if the order of P divides this.order.
        return pCopy1.toJDKECPoint(); // (n-t mod order)*P + t*P
    }

    /**
     * @param random
     *            the source of randomness
     * @return a random number with at most bitLength(order) - 1 bits.
     */
    private BigInteger randomBelowOrder(final SecureRandom random) {
        // bitLength - 1 bits gives t < 2^(bitLength-1) <= order, so t < order always. Example:
        // order 11 (4 bits) gives t in 0..7.
        return new BigInteger(this.order.bitLength() - 1, random);
    }

    /**
     * Perform elliptic addition on two points of the group, i.e., the points of the defining curve. This function can
     * also be used to perform point doubling where p=q.
     * 
     * @param p
     *            An element of this group, i.e., a point of the curve represented by this class
     * @param q
     *            An element of this group, i.e., a point of the curve
     * @return The point p + q in elliptic curve point arithmetic.
     */
    public ECPoint addPoint(final ECPoint p, final ECPoint q) {
        if (p == null || q == null) {
            throw new NullPointerException("At least one of p, q is null!");
        }

        final iaik.security.ec.math.curve.EllipticCurve curve = getIAIKCurve();

        final iaik.security.ec.math.curve.ECPoint result = curve
            .addPoint(curve.newPoint(p), curve.newPoint(q));
        return result.toJDKECPoint();
    }

    /**
     * Perform subtraction of two points of the elliptic curve.
     * 
     * @param p
     *            An element of this group, i.e., a point of the curve represented by this class
     * @param q
     *            Another point on the curve
     * @return The addition p + (-q)
     */
    public ECPoint subtractPoint(final ECPoint p, final ECPoint q) {
        if (p == null || q == null) {
            throw new NullPointerException("At least one of p, q is null!");
        }

        final iaik.security.ec.math.curve.EllipticCurve curve = getIAIKCurve();
        final iaik.security.ec.math.curve.ECPoint result = curve.subtractPoint(curve.newPoint(p),
            curve.newPoint(q));

        return result.toJDKECPoint();
    }

    /**
     * Find the inverse -P of the supplied point P such that P + (-P) = (O) (neutral point).
     * 
     * @param p
     *            an element of this group, i.e., a point of the curve represented by this class
     * @return The inverse -P of the supplied point P such that P + (-P) = (O) (neutral point).
     */
    public ECPoint negatePoint(final ECPoint p) {
        if (p == null) {
            throw new NullPointerException("p is null!");
        }

        final iaik.security.ec.math.curve.EllipticCurve curve = getIAIKCurve();
        final iaik.security.ec.math.curve.ECPoint result = curve.negatePoint(curve.newPoint(p));

        return result.toJDKECPoint();
    }

    /**
     * Set the generator point (and compute optimization tables for enhanced performance). Note: only set a generator
     * point, if you are sure that the g is really an element of the group generated by this curve instance.
     * 
     * @param g
     *            The generator point. Must not be {@code null}.
     * @throws IllegalArgumentException
     *             if g is the neutral point (O)
     */
    public void setGenerator(final ECPoint g) {
        if (g == null) {
            throw new NullPointerException("g may not be null!");
        }
        // ECPoint's public constructor needs both coordinates, so the infinity point exists only
        // as this constant and an identity check catches it.
        if (g == ECPoint.POINT_INFINITY) {
            throw new IllegalArgumentException("The neutral point is not a valid generator!");
        }
        // Re-precomputation is skipped when the same generator is set again.
        if (this.generator == null || !this.generator.equals(g)) {
            iaik.security.ec.math.curve.EllipticCurve curve = getIAIKCurve();
            // The generator is assigned only after precompute returns, so a failure there leaves
            // the previous generator in place.
            curve.precompute(curve.newPoint(g));

            this.generator = g;
        }
    }

    /**
     * Return the multiple nG of the generator G of the group.
     * 
     * @param n
     *            An integer
     * @return The value nG, where G is the generator and the multiplication is that arising from the group operation on
     *         the elliptic curve. That is, this is the same as the addition of n generator points G for n > 0.
     * 
     * @see #setGenerator(ECPoint)
     */
    public ECPoint multiplyGenerator(final BigInteger n) {
        if (n == null) {
            throw new NullPointerException("n may not be null!");
        }
        // multiplyPrecomputedPoint relies on the table built by setGenerator, hence this check.
        if (this.generator == null) {
            throw new IllegalStateException("No generator has been set!");
        }

        iaik.security.ec.math.curve.EllipticCurve curve = getIAIKCurve();

        return curve.multiplyPrecomputedPoint(n).toJDKECPoint();
    }

    /**
     * Return the random additive blinded multiple nH of the generator H of the group.
     * 
     * @param n
     *            An integer
     * @return The value nH, where H is the generator and the multiplication is that arising from the group operation on
     *         the elliptic curve. That is, this is the same as the addition of n generator points H for n > 0.
     */
    public ECPoint secureMultiplyGenerator(final BigInteger n) {
        return secureMultiplyGenerator(n, getDefaultRandom());
    }

    /**
     * Return the random additive blinded multiple nH of the generator H of the group.
     * 
     * @param n
     *            An integer
     * @param random
     *            The {@link SecureRandom} used for randomization
     * @return The value nH, where H is the generator and the multiplication is that arising from the group operation on
     *         the elliptic curve. That is, this is the same as the addition of n generator points H for n > 0.
     */
    public ECPoint secureMultiplyGenerator(final BigInteger n, final SecureRandom random) {
        if (n == null) {
            throw new NullPointerException("n may not be null!");
        }
        if (this.generator == null) {
            throw new IllegalStateException("No generator has been set!");
        }

        // Same blinding as secureMultiplyPoint, but both terms use the precomputed generator
        // table.
        BigInteger t = randomBelowOrder(random);

        BigInteger nBlinded;
        // Example: order 11, t = 7, n = 2 gives 2 - 7 + 11 = 6, and 6G + 7G = 13G = 2G.
        if (n.compareTo(t) >= 0) {
            nBlinded = n.subtract(t);
        } else {
            nBlinded = n.subtract(t).add(this.order);
        }

        iaik.security.ec.math.curve.EllipticCurve curve = getIAIKCurve();
        iaik.security.ec.math.curve.ECPoint result = curve.addPoint(
            curve.multiplyPrecomputedPoint(nBlinded), curve.multiplyPrecomputedPoint(t));

        return result.toJDKECPoint();
    }

    /**
     * Multiply the generator G and the generic point q of the curve with supplied integer values k and l,
     * respectively, and add them.
     * 
     * @param k
     *            The integer multiplicand for the generator G.
     * @param q
     *            The point q on this elliptic curve.
     * @param l
     *            The integer multiplicand for the generic point q.
     * @return (kG + lq) - the result of k times the generator G plus l times the generic point q.
     */
    public ECPoint multiplyPointSimultaneouslyWithGenerator(final BigInteger k, final ECPoint q,
        final BigInteger l) {
        if (k == null || q == null || l == null) {
            throw new NullPointerException("At least one of k, q, l is null!");
        }
        // The k term uses the precomputed generator table, so setGenerator must have been called.
        if (this.generator == null) {
            throw new IllegalStateException("No generator has been set!");
        }

        iaik.security.ec.math.curve.EllipticCurve curve = getIAIKCurve();
        iaik.security.ec.math.curve.ECPoint result = curve.multiplySimultaneouslyWithPrecomputedPoint(
            k, curve.newPoint(q), l);

        return result.toJDKECPoint();
    }

    /**
     * @return the curve's field.
     */
    @Override
    public Field getField() {
        // The cast holds because every constructor passes a Field to the superclass.
        return (Field) super.getField();
    }

    /**
     * Check whether the supplied point resides on this curve.
     * 
     * @param point
     *            Test this point.
     * @return true if point is on this curve, false otherwise
     */
    public boolean containsPoint(final ECPoint point) {
        if (point == null) {
            throw new NullPointerException("p may not be null!");
        }

        return getIAIKCurve().containsPoint(point);
    }

    /**
     * Convert an elliptic curve point into a byte string using the default point encoder; a point of a Montgomery
     * curve is encoded as its x-coordinate, as in RFC 7748.
     * 
     * @param p
     *            The point
     * @return The byte string representing p
     */
    public byte[] encodePoint(final ECPoint p) {
        if (p == null) {
            throw new NullPointerException("p may not be null!");
        }
        if (this.curveType == CurveTypes.MONTGOMERY) {
            // RFC 7748, section 5: x alone, little-endian
            return Util.intToLEBytes(p.getAffineX(), (getField().getFieldSize() + 7) >>> 3);
        }

        return getIAIKCurve().newPoint(p).encodePoint(PointEncoders.getDefaultPointEncoder());
    }

    /**
     * Convert an elliptic curve point into a byte string using the given point encoder.
     * 
     * @param p
     *            The point
     * @param encoder
     *            One of the supported point encoders.
     * @return The byte string representing p
     */
    public byte[] encodePoint(final ECPoint p, final PointEncoders encoder) {
        if (p == null || encoder == null) {
            throw new NullPointerException("At least one of p, encoder is null!");
        }

        return getIAIKCurve().newPoint(p).encodePoint(encoder);
    }

    /**
     * Decode a point on this curve. It accepts only encoded points which reside on this curve.
     * 
     * @param encodedPoint
     *            A byte array representing the point
     * @return The decoded point from the argument array
     * @throws DecodingException
     *             If the encoded point does not represent an element of this curve
     */
    public ECPoint decodePoint(final byte[] encodedPoint) throws DecodingException {
        // The whole array is offered to the decoder.
        return decodePoint(encodedPoint, encodedPoint.length);
    }

    /**
     * This is a convenience method for decoding, e.g., ASN.1-encoded points. It accepts only encoded points which
     * reside on this curve.
     * 
     * @param encodedPoint
     *            A byte array representing the point
     * @param length
     *            the maximum number of bytes to read
     * @return The decoded point from the argument array
     * @throws DecodingException
     *             If the encoded point does not represent an element of this curve
     */
    public ECPoint decodePoint(final byte[] encodedPoint, final int length) throws DecodingException {
        if (encodedPoint == null) {
            throw new NullPointerException("encodedPoint may not be null!");
        }

        if (this.curveType == CurveTypes.MONTGOMERY) {
            // RFC 7748, section 5: bits above the field size are masked, x is taken mod p and y
            // recovered from it
            final int fieldSize = getField().getFieldSize();
            if (length != (fieldSize + 7) >>> 3 || encodedPoint.length < length) {
                throw new DecodingException("Invalid length of the encoded point!");
            }
            final BigInteger x = Util.bytesInLEToInt(encodedPoint, 0, length)
                .mod(Constants.BIG_1.shiftLeft(fieldSize)).mod(((ECFieldFp) getField()).getP());
            final iaik.security.ec.math.curve.ECPoint point = getIAIKCurve()
                .getPoint(getField().newElement(x));
            if (point == null) {
                throw new DecodingException("The encoded point is not on the curve!");
            }
            return point.toJDKECPoint();
        }
        // length caps how many bytes of encodedPoint the decoder reads.
        return getIAIKCurve().decodePoint(encodedPoint, length).toJDKECPoint();
    }

    /**
     * Convert a JDK point to an IAIK ECPoint.
     * 
     * @param p
     *            A JDK point
     * @return an IAIK ECPoint that represents the given JDK point
     */
    public iaik.security.ec.math.curve.ECPoint toIAIKECPoint(final ECPoint p) {
        if (p == null) {
            throw new NullPointerException("p may not be null!");
        }

        return getIAIKCurve().newPoint(p);
    }

    /**
     * Return the curve represented as ASN.1-compliant object.
     * 
     * @return the curve embedded into an ASN.1 SEQUENCE
     * @see iaik.asn1.SEQUENCE
     */
    public SEQUENCE toASN1Object() {
        final SEQUENCE result = new SEQUENCE();

        // toByteArray is two's complement and may prepend a zero byte. Example: 255 becomes {0x00,
        // 0xFF}. fromASN1 reads the bytes as unsigned, so the value round-trips.
        result.addComponent(new OCTET_STRING(getA().toByteArray()));
        result.addComponent(new OCTET_STRING(getB().toByteArray()));

        final byte[] seed = getSeed();
        if (seed != null) {
            // The seed is the optional third component; fromASN1 detects it by component count.
            result.addComponent(new BIT_STRING(seed));
        }

        return result;
    }

    /**
     * Embed the provided {@code ECPoint} into an ASN.1-compliant object.
     * 
     * @param p
     *            the point to be embedded
     * @return an {@code OCTET_STRING} object containing the point
     */
    public OCTET_STRING toASN1Object(final ECPoint p) {
        if (p == null) {
            throw new NullPointerException("p may not be null!");
        }

        if (ECPoint.POINT_INFINITY == p) {
            // A single zero octet is the SEC 1 / X9.62 encoding of the point at infinity, which
            // the point encoder is not asked to handle.
            final byte[] rpe = { 0 };
            return new OCTET_STRING(rpe);
        } else {
            final byte[] encoded = getIAIKCurve().newPoint(p)
                .encodePoint(PointEncoders.getDefaultPointEncoder());
            return new OCTET_STRING(encoded);
        }
    }

    /**
     * Create an elliptic curve from its ASN.1 representation: a (OCTET_STRING), b (OCTET_STRING) and an optional
     * seed (BIT_STRING).
     * 
     * @param curve
     *            The ASN.1-conforming curve representation
     * @param field
     *            The field over which the curve is defined
     * @param order
     *            The order of the group arising from the curve
     * @return The embedded curve
     * @throws CodingException
     *             If the ASN.1 structure has a coding error
     * @throws NullPointerException
     *             If one of the arguments is {@code null}
     */
    static EllipticCurve fromASN1(final ASN1Object curve, final Field field,
        final BigInteger order) throws CodingException {
        if (curve == null || field == null || order == null) {
            throw new NullPointerException("At least one parameter of curve, field, order is null!");
        }

        // get a
        final OCTET_STRING aOS = (OCTET_STRING) curve.getComponentAt(0);
        // Signum 1 reads the octets as unsigned, so the leading zero written by toASN1Object is
        // harmless and a high first bit never turns negative.
        final BigInteger a = new BigInteger(1, (byte[]) aOS.getValue());

        // get b
        final OCTET_STRING bOS = (OCTET_STRING) curve.getComponentAt(1);
        final BigInteger b = new BigInteger(1, (byte[]) bOS.getValue());

        byte[] seed = null;
        // Components beyond the third are not read.
        if (curve.countComponents() > 2) {
            final BIT_STRING seedBS = (BIT_STRING) curve.getComponentAt(2);
            seed = (byte[]) seedBS.getValue();
        }

        return new EllipticCurve(field, a, b, order, seed);
    }

    /**
     * Validate the curve parameters. For binary fields, the extension degree must be prime, the coefficients must be
     * field elements and the curve must be regular. For prime fields, p must be prime, a and b must be elements of
     * F_p, the curve must be regular, and, if a seed is given, b (or p - b) must match the value derived from the
     * seed.
     * 
     * @param field
     *            The finite field over which the equation parameters are defined
     * @param a
     *            The a parameter of the curve equation
     * @param b
     *            The b parameter of the curve equation
     * @param messageDigest
     *            The message digest used for the seed check. This may be {@code null}, in which case SHA-1 is used.
     * @param seed
     *            The seed from which b was derived, or {@code null}
     * @throws InvalidCurveException
     *             If the provided field is invalid, or the curve equation has a singularity, i.e., does not represent a
     *             group, or an invalid seed.
     */
    static void validateCurve(final Field field, final BigInteger a, final BigInteger b,
        final MessageDigest messageDigest, final byte[] seed)
        throws InvalidCurveException {
        final FieldTypes fieldType = field.getFieldType();
        if (fieldType == FieldTypes.BINARY_FIELD) {
            // the extension degree m must be prime
            final int m = field.getFieldSize();
            // Certainty 100 bounds the chance of passing a composite m by 2^-100. Example: m = 163
            // passes, m = 162 fails.
            if (!(BigInteger.valueOf(m).isProbablePrime(100))) {
                throw new InvalidCurveException("m does not seem to be a prime!");
            } else if (a.bitLength() > m || b.bitLength() > m) {
                throw new InvalidCurveException("The curve coefficients are not valid field elements!");
            } else if (!iaik.security.ec.math.curve.EllipticCurve.isRegular(field, a, b)) {
                // singular curve
                throw new InvalidCurveException("The curve is singular!");
            }
        } else if (fieldType == FieldTypes.PRIME_FIELD) {
            // Relies on prime-field Field objects also being ECFieldFp instances.
            final BigInteger p = ((ECFieldFp) field).getP();
            if (!p.isProbablePrime(100)) {
                throw new InvalidCurveException("p is not a prime!");
            } else if (a.compareTo(p) >= 0 || a.signum() < 0) {
                throw new InvalidCurveException("a is not a valid element of F_p!");
            } else if (b.compareTo(p) >= 0 || b.signum() < 0) {
                throw new InvalidCurveException("b is not a valid element of F_p!");
            } else if (!iaik.security.ec.math.curve.EllipticCurve.isRegular(field, a, b)) {
                // singular curve
                throw new InvalidCurveException("The curve is singular!");
            } else if (seed != null) {
                // check that b was derived from the seed
                MessageDigest md = messageDigest;
                if (md == null) {
                    try {
                        // SHA-1 is used only when the caller gave no digest.
                        md = AlgorithmID.sha1.getMessageDigestInstance();
                    } catch (NoSuchAlgorithmException e) {
                        // A missing digest is a provider setup problem, not a bad curve, so it is
                        // raised unchecked instead of as InvalidCurveException.
                        throw new ProviderException("It seems that the IAIK-JCE provider is unavailable!");
                    }
                }
                final BigInteger bcheck = CurveSeedUtil.deriveB(field, a, seed, md);
                // b is accepted if it matches the derived value or its negation p - bcheck, so the
                // seed fixes b only up to sign mod p.
                if (!bcheck.equals(b) && !p.subtract(bcheck).equals(b)) {
                    throw new InvalidCurveException("Error validating the seed!");
                }
            } // else: seed not present and ok
        } else {
            // Any field type other than binary or prime is rejected.
            throw new InvalidCurveException("p is neither a prime nor a power of two!");
        }
    }

    /**
     * @return the curve's type.
     */
    public CurveTypes getCurveType() {
        return this.curveType;
    }

    /**
     * @return an informative string describing this curve.
     */
    @Override
    public String toString() {
        return getIAIKCurve().toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EllipticCurve)) {
            return false;
        }

        final EllipticCurve oth = (EllipticCurve) obj;

        // Besides the superclass fields, only generator and order are compared. Curves differing
        // only in curve type, coordinate type, cofactor or auxiliary parameter are equal, and
        // equality can change once setGenerator is called.
        return super.equals(obj)
               && (this.generator != null ? this.generator.equals(oth.generator)
                   : (oth.generator == null))
               && (this.order != null ? this.order.equals(oth.order) : (oth.order == null));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Must hash the same fields equals compares. Arrays.hashCode tolerates a null generator or
        // order.
        return Arrays.hashCode(new Object[] { this.generator, this.order }) ^ super.hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EllipticCurve clone() {
        // Rebuilt through the constructor, so the clone gets its own lazily created arithmetic
        // curve and random source.
        final EllipticCurve result = new EllipticCurve(this.curveType, this.coordinateTypes,
            getField(), getA(), getB(), this.order, getSeed(), this.cofactor,
            this.auxiliaryParameter);
        if (this.generator != null) {
            // Setting the generator again rebuilds the precomputed table on the clone's own curve.
            result.setGenerator(this.generator);
        }
        return result;
    }

}
