/*
 * Derives curve quantities from one BigInteger seed n by fixed polynomials: a field modulus 6n^2 +
 * 3n + 1, an order 36n^4 + 36n^3 + 18n^2 + 6n + 1, a norm that getPrime returns, and a trace built
 * from prime and order. Prime, order and trace are computed on first request and then cached.
 * Subclasses supply the field elements, extension and twist fields, points and twist type. A
 * scaled generator can be stored once and handed out as a new coordinate in any representation,
 * while equality and hashing combine the seed with the subclass's prime element.
 */
package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.ExtensionField;
import iaik.security.ec.math.field.ExtensionFieldElement;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeFieldElement;
import iaik.security.ec.math.field.PrimeFieldSumABFactory;

import java.math.BigInteger;

abstract class BarretoNaehrigCurveParameters {
    /**
     * Each constant's toString yields its single-letter symbol, "D" or "M", not the constant name.
     */
    public static enum TwistTypes {
        TYPE_D("D"), TYPE_M("M");

        private final String symbol;

        private TwistTypes(String symbol) {
            this.symbol = symbol;
        }

        @Override
        public String toString() {
            return this.symbol;
        }
    }

    /**
     * Only the seed is stored, and every other value is derived from it on demand.
     */
    BarretoNaehrigCurveParameters(BigInteger seed) {
        this.seed = seed;
    }

    public BigInteger getSeed() {
        return this.seed;
    }

    /**
     * Returns norm(seed), not the field modulus from computePrime; for n = 1 this is 103.
     */
    public BigInteger getPrime() {
        BigInteger p = this.prime;
        if (p == null) {
            p = norm(this.seed);
            this.prime = p;
        }

        return p;
    }

    public BigInteger getOrder() {
        BigInteger ord = this.order;
        if (ord == null) {
            ord = computeOrder(this.seed);
            this.order = ord;
        }

        return ord;
    }

    /**
     * Computes (2p - ord) * ord from the cached prime and order; for n = 1 this is (206 - 97) * 97
     * = 10573.
     */
    public final BigInteger getTrace() {
        BigInteger tr = this.trace;
        if (tr == null) {
            BigInteger ord = getOrder();
            BigInteger p = getPrime();
            tr = p.shiftLeft(1).subtract(ord).multiply(ord);
            this.trace = tr;
        }

        return tr;
    }

    /**
     * Builds a field from modulus 6n^2 + 3n + 1 and the seed on every call, with no caching here.
     */
    public AbstractPrimeField getField() {
        return createPrimeField(this.seed);
    }

    public abstract PrimeFieldElement getPrimeElement();

    public abstract ExtensionFieldElement getExtensionElement();

    public abstract ExtensionField getExtensionField();

    public abstract ExtensionField getTwistField();

    public abstract Coordinate createPoint(PrimeCurveTypes type);

    public abstract Coordinate createBasePoint(PrimeCurveTypes type);

    public abstract TwistTypes getTwistType();

    /**
     * Returns null until setGenerator has run; otherwise wraps clones of the stored x and y, so
     * the caller cannot alter the stored generator through the result.
     */
    public Coordinate getGenerator(PrimeCurveTypes type) {
        if (this.generator == null) {
            return null;
        }
        GenericFieldElement x = this.generator.getX().clone();
        GenericFieldElement y = this.generator.getY().clone();
        return createCoordinate(type, x, y);
    }

    /**
     * Only scaled coordinates are accepted, because getGenerator rebuilds the point from x and y
     * alone.
     */
    void setGenerator(Coordinate coord) {
        if (!coord.isScaled()) {
            throw new IllegalArgumentException("coord must be scaled.");
        }
        this.generator = coord;
    }

    /**
     * Uses the same two inputs as equals, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        return getSeed().hashCode() ^ getPrimeElement().toBigInteger().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof BarretoNaehrigCurveParameters)) {
            return false;
        }

        BarretoNaehrigCurveParameters other = (BarretoNaehrigCurveParameters) obj;
        return getSeed().equals(other.getSeed()) && getPrimeElement().equals(other.getPrimeElement());
    }

    /**
     * Any type not matched below, including PROJECTIVE, falls through to a projective coordinate.
     */
    static Coordinate createCoordinate(PrimeCurveTypes type, GenericFieldElement x, GenericFieldElement y) {
        Coordinate coord;
        switch (type) {
        case JACOBIAN:
            coord = new JacobianCoordinate(x, y);
            break;
        case AFFINE:
            coord = new AffineCoordinate(x, y);
            break;
        case EXTENDED_JACOBIAN:
            coord = new ExtendedJacobianCoordinate(x, y);
            break;
        default:
            coord = new ProjectiveCoordinate(x, y);
        }
        return coord;
    }

    // 36n^4 + 36n^3 + 18n^2 + 6n + 1, evaluated in Horner form
    static BigInteger computeOrder(BigInteger n) {
        // For n = 1: ((2*36*1 + 18)*1 + 6)*1 + 1 = 97.
        return n.add(Constants.BIG_1).multiply(BigInteger.valueOf(36L)).multiply(n).add(BigInteger.valueOf(18L))
                .multiply(n).add(Constants.BIG_6).multiply(n).add(Constants.BIG_1);
    }

    /**
     * Evaluates 6n^2 + 3n + 1; for n = 1 this gives 10.
     */
    private static BigInteger computePrime(BigInteger n) {
        return n.pow(2).multiply(Constants.BIG_6).add(n.multiply(Constants.BIG_3)).add(Constants.BIG_1);
    }

    static AbstractPrimeField createPrimeField(BigInteger seed) {
        return PrimeFieldSumABFactory.getField(computePrime(seed), identity(seed));
    }

    /**
     * Returns its argument unchanged; it supplies B = n in norm and the second factory argument.
     */
    private static BigInteger identity(BigInteger n) {
        return n;
    }

    // A^2 + 3 * B^2 with A = 6n^2 + 3n + 1 and B = n
    public static BigInteger norm(BigInteger n) {
        // For n = 1: 10^2 + 3 * 1^2 = 103.
        return computePrime(n).pow(2).add(identity(n).pow(2).multiply(Constants.BIG_3));
    }

    final BigInteger seed;

    /**
     * Stays null until setGenerator stores a scaled coordinate.
     */
    private Coordinate generator;

    /**
     * These three caches stay null until the matching getter first computes them from the seed.
     */
    private BigInteger prime;

    private BigInteger order;

    private BigInteger trace;
}
