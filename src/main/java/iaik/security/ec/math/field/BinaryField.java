package iaik.security.ec.math.field;

import iaik.asn1.INTEGER;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.security.ec.common.Constants;
import iaik.security.ec.errorhandling.IllegalArithmeticalOperationException;
import iaik.security.ec.math.common.PrecomputationData;
import iaik.security.ec.provider.ECCelerate;
import iaik.security.ec.provider.OptimizationLevel;

import java.math.BigInteger;
import java.security.spec.ECFieldF2m;
import java.util.Arrays;

/**
 * This class implements a finite field of the form <i>F<sub>2<sup>m</sup></sub></i>.
 * 
 */
public class BinaryField extends ECFieldF2m implements Field {

    /**
     * The OID identifying the Field IDs of type Binary Field.
     */
    public final static String BINARY_FIELD_OID = "1.2.840.10045.1.2";

    /**
     * The characteristicTwoBasis with ONB Gn Basis.
     */
    public final static ObjectID CHARACTERISTIC_TWO_GN_BASIS_OID = new ObjectID("1.2.840.10045.1.2.3.1");

    /**
     * The characteristicTwoBasis with TP Basis.
     */
    public final static ObjectID CHARACTERISTIC_TWO_TP_BASIS_OID = new ObjectID("1.2.840.10045.1.2.3.2");

    /**
     * The characteristicTwoBasis with PP Basis.
     */
    public final static ObjectID CHARACTERISTIC_TWO_PP_BASIS_OID = new ObjectID("1.2.840.10045.1.2.3.3");

    /**
     * The cached trace one element.
     */
    private BinaryFieldElement traceOneElement = null;

    /**
     * The byte length of this field.
     */
    private final int byteLength;

    /** The zero-element. */
    private final BinaryFieldElement zero = new BinaryFieldElement(this, Polynomial.zero());

    /** The one-element. */
    private final BinaryFieldElement one = new BinaryFieldElement(this, Polynomial.one());

    /** The generator element. */
    private final BinaryFieldElement generatorElement =
            new BinaryFieldElement(this, new Polynomial(new long[] {2L}, 1));

    /** The reduction polynomial. */
    private final Polynomial polynomial;
    /** The degree of the field. */
    private final int degree;
    /** The square root of the generator. */
    private final Polynomial generatorPolynomial;
    /** The extended precomputation data of the square root of the generator. */
    private final PrecomputationData precomputation;

    /** The mid terms of the irreducible polynomial. */
    private final int[] midTerms;

    /**
     * Assigned only by the five-argument constructor, after the chained constructor has run, so it
     * is false during construction. solver() reads it lazily, so the late assignment still takes
     * effect.
     */
    private boolean useAddon;
    private long[][][] addonData;
    
    /**
     * The equation solver used by this field.
     */
    private EquationSolver solver;
    
    /**
     * Chosen once in the constructor from the lowest middle term of the reduction polynomial.
     */
    private final Inverter<BinaryFieldElement> inverter;
    /** The exponentiator to use for exponentiation in this field. */
    private final Exponentiator exponentiator;
    /**
     * Null when the field was built with useReducer false. reduce() uses it without a check, and
     * every multiply, square and square root goes through reduce().
     */
    private final Reducer<Polynomial> reducer;
    

    /**
     * Constructor for internal usage.
     * <p>
     * Uses the default generator.
     * 
     * @param p The irreducible trinomial or pentanomial to use for this field.
     */
    BinaryField(BigInteger p) {
        // The degree is one less than the bit length: x^163+x^7+x^6+x^3+1 has bit length 164, so m
        // = 163. midTermsOf rejects anything that is not a trinomial or pentanomial.
        this(p.bitLength() - 1, new Polynomial(p), BinaryField.midTermsOf(p), null, null, true);
    }

    /**
     * Constructor for internal usage.
     * <p>
     * Uses the default generator and default reduction.
     * 
     * @param m The degree of the field.
     */
    BinaryField(final int m) {
        this(m, IrreducibleTerms.polynomialOf(m),
             IrreducibleTerms.midTermsOf(m), null, null, true);
    }

    /**
     * Constructor for internal usage.
     * 
     * @param polynomial The reduction polynomial.
     * @param midTerms The middle terms of the trinomial or pentanomial.
     * @param generator The generator polynomial of the field.
     * @param useAddon Whether or not to utilize a native implementation.
     * @param useReducer Whether or not to utilize the default reduction.
     */
    BinaryField(final Polynomial polynomial, final int[] midTerms, final Polynomial generator,
                boolean useAddon, boolean useReducer) {
        // No addon data is passed here; solver() fetches it on first use when useAddon is set.
        this(polynomial.degree(), polynomial, midTerms, generator, null, useReducer);
        this.useAddon = useAddon;
    }

    /**
     * Private constructor finally initializing this field.
     * 
     * @param m The degree of the field.
     * @param polynomial The reduction polynomial.
     * @param midTerms The middle terms of the trinomial or pentanomial.
     * @param generator The generator of this field.
     * @param addonData Optional addon data.
     * @param useReducer Whether or not to utilize the default reduction.
     */
    private BinaryField(final int m, final Polynomial polynomial, final int[] midTerms,
                        final Polynomial generator, final long[][][] addonData, boolean useReducer) {
        // ECFieldF2m requires one or three middle terms in descending order, each between 1 and
        // m-1, and throws IllegalArgumentException otherwise. midTermsOf produces that order.
        super(m, midTerms);

        // initialize field attributes
        this.degree = m;
        // Bytes needed for m bits, rounded up: m = 163 gives (163 + 7) >>> 3 = 21.
        this.byteLength = (this.degree + 7) >>> 3;
        this.polynomial = polynomial;
        this.midTerms = midTerms;

        // prepare reducer
        if (useReducer) {
            // Must be set before the generator is derived below, since that derivation squares
            // through reduce().
            this.reducer = new PolynomialReducer(this);
        } else {
            this.reducer = null;
        }

        // determine a working generator
        if (generator == null) {
            // The default generator is x. Squaring it m-1 times gives x^(2^(m-1)), the square root
            // of x, because x^(2^m) = x in this field. squareRoot multiplies by this value.
            this.generatorPolynomial = getGenerator().exponentiateByPowerOf2(degree-1).value;
        } else {
            this.generatorPolynomial = generator;
        }

        // precompute the generator
        this.precomputation = generatorPolynomial.extendedPrecomputationData();

        // initialize polynomial inverter
        this.inverter = midTerms[midTerms.length-1] >= 64 ?
                new LargeInverter(this) : new SmallInverter(this);
        
        // initialize exponentiator
        this.exponentiator = DefaultExponentiator.INSTANCE;
    }

    /**
     * Built on first use. The addon solver is tried only when useAddon is set, the optimization
     * level is at least DEFAULT and the addon is available; otherwise PolynomialSolver is used.
     * There is no locking, so concurrent first calls may each build a solver.
     */
    private EquationSolver solver() {
        if (solver == null) {
            
            // try addon
            if (useAddon
                    && (addonData == null)
                    && ECCelerate.getOptimizationLevel().compareTo(OptimizationLevel.DEFAULT) >= 0
                    && ECCelerate.isAddonAvailable()) {
                addonData = Addon.getSolverData(degree);
            }
            
            // A non-null addonData is reused as is, and only its first two entries go to the
            // solver.
            solver = (addonData != null)
                ? Addon.getSolver(this, addonData[0], addonData[1])
                : new PolynomialSolver(this);
        }
        return solver;
    }
    
    /**
     * Extract the terms to be used for a reduction with the given (irreducible) polynomial.
     * 
     * @param f The irreducible polynomial.
     * 
     * @return The corresponding terms.
     */
    private static int[] midTermsOf(final BigInteger f) {

        // ensure a valid given polynomial
        final int weight = f.bitCount();
        // Only three or five set bits are accepted; x^233+x^74+1, for example, has weight 3.
        if (weight != 3 && weight != 5) {
            throw new IllegalArgumentException("The irreducible is neither a" +
                    " trinomial nor a pentanomial!");
        }

        // extract the middle terms
        final int[] k = new int[weight - 2];
        // Drop the leading term x^m, then repeatedly take the highest remaining bit, so k ends up
        // in descending order and the constant term is never taken. Example: x^163+x^7+x^6+x^3+1
        // gives k = {7, 6, 3}.
        BigInteger fHelp = f.clearBit(f.bitLength() - 1);
        for (int i = 0; i < k.length; i++) {
            k[i] = fHelp.bitLength() - 1;
            fHelp = fHelp.clearBit(k[i]);
        }
        return k;
    }

    /**
     * Negate an element of this field.
     * 
     * @param gfe the element to negate.
     * 
     * @return Itself.
     */
    @Override
    public BinaryFieldElement negate(final GenericFieldElement gfe) {
        // In characteristic 2, -a = a, so the element is returned unchanged.
        return (BinaryFieldElement) gfe;
    }

    /**
     * Negate an element of this field.
     * 
     * @param gfe the element to negate.
     * 
     * @return Itself.
     */
    @Override
    public BinaryFieldElement negateOutOfPlace(final GenericFieldElement gfe) {
        // -a = a, returned as a copy so the original stays untouched.
        return ((BinaryFieldElement) gfe).clone();
    }

    /**
     * Add the given field elements and store result in given first value input element.
     * 
     * @param a The first element.
     * @param b The second element. Must not be equal to a.
     * 
     * @return The sum <i>a+b</i> in this field.
     */
    @Override
    public BinaryFieldElement add(final GenericFieldElement a, final GenericFieldElement b) {
        final BinaryFieldElement left = (BinaryFieldElement) a;
        final Polynomial newValue = left.value;
        newValue.add(((BinaryFieldElement) b).value, true);
        left.value = newValue;
        return left;
    }

    /**
     * Add the given field elements.
     * 
     * @param a The first element.
     * @param b The second element. May be equal to a.
     * 
     * @return The sum <i>a+b</i> in this field.
     */
    public BinaryFieldElement addOutOfPlace(final GenericFieldElement a, final GenericFieldElement b) {
        
        // get data
        final Polynomial av = ((BinaryFieldElement) a).value;
        final Polynomial bv = ((BinaryFieldElement) b).value;

        // add out of place
        final Polynomial newValue = av.copy().add(bv, true);
        return new BinaryFieldElement(this, newValue);
    }

    /**
     * Calculate <i>a+b</i>.
     * <p>
     * <b>Note:</b> The arguments may be swapped.
     * 
     * @param a The first field element (must not be the same object as b).
     * @param b The second field element.
     * @param out Set to true to prevent changing field element a.
     * 
     * @return <i>a+b</i>
     */
    public static BinaryFieldElement add(final FieldElement a, final FieldElement b, 
                                         final boolean out) {
        final BinaryFieldElement left = out ? ((BinaryFieldElement) a).clone() : (BinaryFieldElement) a;
        final Polynomial newValue = left.value;
        newValue.add(((BinaryFieldElement) b).value, out);
        left.value = newValue;
        return left;
    }

    /**
     * Calculate <i>a-b</i> in-place.
     * 
     * @param a The first field element.
     * @param b The second field element.
     * 
     * @return <i>a-b</i>
     */
    @Override
    public BinaryFieldElement subtract(final GenericFieldElement a, final GenericFieldElement b) {
        // Subtraction equals addition in characteristic 2, so this is the in-place add and a is
        // overwritten.
        return add(a, b);
    }

    /**
     * Calculate <i>a-b</i>.
     * 
     * @param a The first field element.
     * @param b The second field element.
     * 
     * @return <i>a-b</i>
     */
    public BinaryFieldElement subtractOutOfPlace(final GenericFieldElement a, final GenericFieldElement b) {
        return addOutOfPlace(a, b);
    }

    /**
     * Calculate <i>p mod f</i>.
     * 
     * @param p The input element.
     * 
     * @return <i>p mod f</i>
     */
    Polynomial reduce(final Polynomial p) {
      return this.reducer.reduce(p);
    }

    /**
     * Sets the invert of the given field element in-place and returns the result.
     * 
     * @param a The field element to invert.
     * 
     * @return The inverse of the given element.
     */
    @Override
    public BinaryFieldElement invert(final GenericFieldElement a) {
        // Zero has no inverse; the check is made here before the inverter is reached.
        if (a.isZero()) {
            throw new IllegalArithmeticalOperationException("Division" + " by zero!");
        }

        // perform the inversion
        return this.inverter.invert((BinaryFieldElement) a);
    }
    
    @Override
    public GenericFieldElement[] invertElements(final GenericFieldElement[] elements) {
        // No zero check is done here, unlike invert().
        return BatchInverter.invert(elements);
    }

    /**
     * Calculates and returns <i>a/b</i>.
     * 
     * @param a The dividend.
     * @param b The divisor. Must not be 0.
     * 
     * @return <i>a/b</i>
     */
    @Override
    public BinaryFieldElement divide(final GenericFieldElement a, final GenericFieldElement b) {
        if (b.isZero()) {
            throw new IllegalArithmeticalOperationException("Division"
                    + " by zero!");
        }
        // The divisor is cloned so the inverter may work on it in place without changing the
        // caller's b.
        return this.inverter.divide((BinaryFieldElement) a, (BinaryFieldElement) b.clone());
    }

    /**
     * Multiply two field elements and store the result in the first one.
     * 
     * @param left The first element.
     * @param right The second element.
     * 
     * @return <i>a*b</i> in this field.
     */
    @Override
    public BinaryFieldElement multiply(final GenericFieldElement left, final GenericFieldElement right) {
      
        final Polynomial av = ((BinaryFieldElement) left).value;
        final Polynomial bv = ((BinaryFieldElement) right).value;

        // multiply in place
        final BinaryFieldElement leftElement = (BinaryFieldElement) left;
        // The raw product has degree up to 2m-2 and is reduced back below m. The result replaces
        // left's value.
        leftElement.value = reduce(av.multiply(bv));
        return leftElement;
    }

    /**
     * Multiply two field elements out of place.
     * 
     * @param a The first element.
     * @param b The second element.
     * 
     * @return <i>a*b</i> in this field.
     */
    @Override
    public BinaryFieldElement multiplyOutOfPlace(final GenericFieldElement a, final GenericFieldElement b) {

        // out of place multiplication
        final Polynomial av = ((BinaryFieldElement) a).value;
        final Polynomial bv = ((BinaryFieldElement) b).value;
        return new BinaryFieldElement(this, reduce(av.multiplyOutOfPlace(bv)));
    }

    /**
     * Multiply a field element with an integer. To avoid reductions in the
     * domain of integers, this method actually only checks the number if it is
     * odd, or even. I.e., if the factor is odd, the result is equal to the first
     * argument. If the factor is even, the result is set to 0.
     * 
     * @param a The first element.
     * @param b The second element as integer.
     * 
     * @return <i>b*a</i>
     */
    @Override
    public BinaryFieldElement multiply(final GenericFieldElement a, final BigInteger b) {

        final BinaryFieldElement elem = (BinaryFieldElement) a;
        // b*a means a added b times, and a + a = 0, so only the parity of b matters: b = 6 gives
        // 0, b = 7 gives a. The element is changed only when b is even.
        if (!b.testBit(0)) {

            elem.value = Polynomial.zero();
        }
        return elem;
    }

    /**
     * Multiply a field element with an integer out of place. To avoid reductions
     * in the domain of integers, this method actually only checks the number if
     * it is odd, or even. I.e., if the factor is odd, the result is equal to the
     * first argument. If the factor is even, the result is set to 0.
     * 
     * @param a The first element.
     * @param b The second element as integer.
     * 
     * @return <i>b*a</i>
     */
    @Override
    public BinaryFieldElement multiplyOutOfPlace(final GenericFieldElement a, final BigInteger b) {

        final BinaryFieldElement elem = (BinaryFieldElement) a;
        if (!b.testBit(0)) {

            return new BinaryFieldElement(this, Polynomial.zero());
        }

        // An odd factor returns the input object itself, not a copy.
        return elem;
    }
    
    /**
     * Multiply an element in place with the element from which the 
     * precomputation data has been created.
     * 
     * @param a
     *            The element to multiply.
     * @param data
     *            The precomputation data.
     * @return The result of the multiplication <em>a*data</em> in this field.
     */
     public BinaryFieldElement multiply(final BinaryFieldElement a, final PrecomputationData data) {
       
       // data must come from the element to multiply by. a's value is replaced with the reduced
       // product.
       a.value = reduce(a.value.multiplyPrecomputed(data));
       return a;
     }

     /**
      * Multiply an element with a precomputation data out of place.
      * 
      * @param aData The first element.
      * @param data The precomputation data of the second element.
      * 
      * @return The result of the multiplication <em>a*data</em> in this field.
      */
      public BinaryFieldElement multiplyOutOfPlace(final BinaryFieldElement aData, 
                                                   final PrecomputationData data) {

          final Polynomial result = aData.value.multiplyPrecomputedOutOfPlace(data);
          return new BinaryFieldElement(this, this.reduce(result));
      }
    
    /**
     * Square an element of this field in-place.
     * 
     * @param a The element to square.
     * 
     * @return <i>a^2</i> in this field.
     */
    @Override
    public BinaryFieldElement square(final GenericFieldElement a) {
        final BinaryFieldElement elem = (BinaryFieldElement) a;
        final Polynomial av = elem.value;

        // Squaring changes av in place before it is reduced and stored back.
        av.square();
        elem.value = reduce(av);
        return elem;
    }

    /**
     * Square an element of this field out of place.
     * 
     * @param a The element to squareOutOfPlace.
     * 
     * @return <i>a^2</i> in this field.
     */
    @Override
    public BinaryFieldElement squareOutOfPlace(final GenericFieldElement a) {

        final Polynomial av = ((BinaryFieldElement) a).value;
        return new BinaryFieldElement(this, reduce(av.squareOutOfPlace()));
    }

    public static PrecomputationData getExtendedPrecomputationData(BinaryFieldElement elem) {
        Polynomial value = elem.value;
        return value.extendedPrecomputationData();
    }

    public static PrecomputationData getPrecomputationData(BinaryFieldElement elem) {
        Polynomial value = elem.value;
        return value.precomputationData();
    }
    

    /**
     * Calculate the square root of a field element out of place.
     * 
     * @param gfe The input value.
     * 
     * @return The result of <i>sqrt(a)</i>.
     */
    @Override
    public BinaryFieldElement squareRoot(final FieldElement gfe) {

        // Writing a = E(x)^2 + x*O(x)^2 gives sqrt(a) = E(x) + sqrt(x)*O(x). One half of the
        // coefficients is multiplied by the precomputed sqrt(x) and the other half is added. The
        // result is a new element.
        final Polynomial even = ((BinaryFieldElement) gfe).value;
        final Polynomial odd = even.halve(true);
        final Polynomial aHalf = even.halve(false);
        final Polynomial newValue = aHalf.multiplyPrecomputed(this.precomputation).add(odd, false);
        return new BinaryFieldElement(this, reduce(newValue));
    }

    /**
     * Calculate <i>a^b</i> in-place.
     * 
     * @param a The base.
     * @param exponent The exponent.
     * 
     * @return <i>a^exponent</i>
     */
    @Override
    public BinaryFieldElement exponentiate(final GenericFieldElement a, final BigInteger exponent) {
        return (BinaryFieldElement) this.exponentiator.exponentiate(a, exponent);
    }

    /**
     * Calculate <i>a^c</i> in-place.
     * 
     * @param a The base.
     * @param exponent The exponent.
     * 
     * @return <i>a^exponent</i>
     */
    @Override
    public BinaryFieldElement exponentiate(final GenericFieldElement a, final int exponent) {
        return (BinaryFieldElement) this.exponentiator.exponentiate(a, exponent);
    }
  
    /**
     * Calculate <i>a^2^m</i> in-place.
     * 
     * @param a The base.
     * @param m The exponent.
     * 
     * @return <i>a^exponent</i>
     */
    @Override
    public BinaryFieldElement exponentiateByPowerOf2(final GenericFieldElement a, final int m) {

        // m squarings give a^(2^m); m <= 0 leaves a unchanged. a itself is overwritten.
        final BinaryFieldElement b = (BinaryFieldElement) a;
        for (int i = 0; i < m; i++) {

            square(b);
        }
        return b;
    }

    /**
     * Creates and returns a new instance.
     * 
     * @param integerCoefficient The coefficient encoding the value to set as
     *          integer.
     * 
     * @return The new instance.
     */
    @Override
    public BinaryFieldElement newElement(final BigInteger integerCoefficient) {
        if (integerCoefficient == null) {
            throw new NullPointerException("b must not be null!");
        }

        // A bit length of at most m means degree at most m-1. For m = 163, a 163-bit value is the
        // largest accepted.
        if (integerCoefficient.bitLength() > degree) {
            throw new IllegalArgumentException("not a valid field element!");
        }

        return new BinaryFieldElement(this, integerCoefficient);
    }

    /**
     * Creates and returns a new instance.
     * 
     * @param byteArrayValue The field element's representation to set as byte
     *          array.
     * 
     * @return The new instance.
     */
    @Override
    public final BinaryFieldElement newElement(final byte[] byteArrayValue) {
        if (byteArrayValue == null) {
            throw new NullPointerException("b must not be null!");
        }

        if (byteArrayValue.length > this.byteLength) {
            throw new IllegalArgumentException("Not a valid field element!");
        }

        final Polynomial p = new Polynomial(byteArrayValue);
        // The byte-length check alone lets through up to 8*byteLength bits, e.g. 168 bits for m =
        // 163. Degrees 163 to 167 are rejected here.
        if (p.degree() >= degree) {
            throw new IllegalArgumentException("Not a valid field element!");
        }

        return new BinaryFieldElement(this, p);
    }

    /**
     * Creates and returns a new instance.
     * 
     * @param bytes The field element's representation to set as byte array.
     * 
     * @return The new instance.
     */
    @Override
    public final BinaryFieldElement toElement(final byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes must not be null!");
        }

        // truncate byte array if necessary
        byte[] newBytes = bytes;
        // Unlike newElement, any length is accepted. Only the first byteLength bytes are kept, and
        // reduce() brings what remains below degree m.
        if (newBytes.length > byteLength) {

            // truncate to byte length of field
            newBytes = new byte[byteLength];
            System.arraycopy(bytes, 0, newBytes, 0, byteLength);
        }

        return new BinaryFieldElement(this, reduce(new Polynomial(newBytes)));
    }

    /**
     * Gets the one element of this field.
     * 
     * @return The one element of this field.
     */
    @Override
    public final BinaryFieldElement getOne() {
        // Elements are mutated in place, so a clone is returned to keep the cached constant
        // intact.
        return this.one.clone();
    }

    /**
     * Gets the zero element of this field.
     * 
     * @return The zero element of this field.
     */
    @Override
    public final BinaryFieldElement getZero() {
        return this.zero.clone();
    }

    /**
     * Returns a working generator.
     * <p>
     * Each call of this method returns a new object instance.
     * 
     * @return The working generator.
     */
    public final BinaryFieldElement getGenerator() {
        return this.generatorElement.clone();
    }
    
    /**
     * Returns a copy so callers cannot alter the reduction polynomial.
     */
    final Polynomial polynomial() {
        return polynomial.copy();
    }
    
    /**
     * Retrieves the (unique) "trace 1" element of this field, and returns it.
     * <p>
     * Each call of this method returns a new object instance.
     * 
     * @return The "trace 1" element.
     */
    public final BinaryFieldElement getTraceOneElement() {
        // Cached after the first call without locking; concurrent first calls only recompute the
        // same value. For odd m, Tr(1) = m mod 2 = 1.
        BinaryFieldElement e = traceOneElement;
        if (e == null) {
            if ((degree & 1) != 0) {
                // odd m => trace(1) == 1
                traceOneElement = e = getOne();
            } else if (midTerms.length != 1) {
                // If m is even and no middle term is odd, nothing is assigned and null is
                // returned.
                for (int k: midTerms) {
                    if ((k & 1) != 0) {
                        // pentanomial with odd k
                        //  trace(y^(m-k)) == 1
                        traceOneElement = e = new BinaryFieldElement(this, Polynomial.monomial(degree-k));
                        break;
                    }
                }
            } else {
                // trinomial with m even
                //  trace(y^(m-k)) == 1
                traceOneElement = e = new BinaryFieldElement(this, Polynomial.monomial(degree-midTerms[0]));
            }
        }
        // The cached element is cloned because elements are mutated in place.
        return e != null ? e.clone() : null;
    }
    
    /**
     * Returns 0 or 1. Each shortcut below reads only a few coefficients of the element; the loop
     * at the end handles every other case.
     */
    public int getTrace(BinaryFieldElement elem) {
        Polynomial value = elem.value;
        // Applies only for odd m whose largest middle term is at most (m-1)/2.
        if ((degree & 1) != 0 && midTerms[0] <= (degree >>> 1)) {
            // Shortcut for m odd and k (midTerms[0]) <= (m-1)/2.
            // 
            // The trace of a is  Tr(a) = a + a^2 + a^4 + ... + a^(2^(m-1))
            // 
            // Here it only depends on the constant coefficient of a and on
            // the coefficients at m-k for even mid terms k.
            //
            // Note that "+" denotes XOR.
            int t = value.coefficient(0);
            for (int k: midTerms) {
                if ((k & 1) == 0)
                    t ^= value.coefficient(degree-k);
            }
            return t;
        }
        // Only trinomials enter this branch; j = m - k below.
        if (midTerms.length == 1) {
            // trinomial as irreducible
            final int j = degree - midTerms[0];
            switch (j) {
            case 1:
                // For j = 1 and odd m, the trace is the parity of all coefficients
                // (Polynomial.traceLinear); for even m the odd-j loop below applies.
                if ((degree & 1) != 0)
                    return value.traceLinear();
            default:
                if ((j & 1) == 0)
                    // j is even
                    return value.coefficient(0);
            // j is odd
                int t = value.testBit(0) ? (degree & 1) : 0;
                // For odd j, t starts as the constant coefficient times m mod 2, then XORs the
                // coefficient at every multiple of j up to the element's degree. (j & 1) is always
                // 1 here.
                for (int i = j, top = value.degree(); i <= top; i += j)
                    t ^= value.testBit(i) ? (j & 1) : 0;
                return t;
            }
        }
        
        // Only pentanomials reach this point; midTerms[0] is their largest middle term.
        if (midTerms[0] <= (degree >>> 1)) {
            // Shortcut for k <= m/2.
            // 
            // Here the trace only depends on the coefficients at m-k
            // for odd mid terms k.
            int t = 0;
            for (int k: midTerms) {
                if ((k & 1) != 0)
                    t ^= value.coefficient(degree-k);
            }
            return t;
        }
        
        // General case: m-1 squarings accumulate a + a^2 + ... + a^(2^(m-1)), which is 0 or 1 in
        // the field. Working on clones leaves elem unchanged.
        final BinaryFieldElement b = elem.clone();
        final BinaryFieldElement t = elem.clone();
        for (int i = 1; i < degree; i++) {
            t.square();
            b.add(t);
        }
        return b.isOne() ? 1 : 0;
    }

    /**
     * Returns the cardinality of this field which is <i>2^m</i>.
     * 
     * @return The cardinality of this field.
     */
    @Override
    public final BigInteger getCardinality() {
        // 2^m. For m = 163 this is a 164-bit value with only bit 163 set.
        return Constants.BIG_0.setBit(degree);
    }

    /**
     * Gets the field type.
     * 
     * @return The field type.
     */
    @Override
    public final FieldTypes getFieldType() {
        return FieldTypes.BINARY_FIELD;
    }

    /**
     * Gets the base field of this instance.
     * 
     * @return The base field of this instance. Note that this instance is
     *         returned.
     */
    @Override
    public final Field getBaseField() {
        return this;
    }

    /**
     * Determine all solutions of the equation <i>x<sup>2</sup>+x=c</i>.
     * 
     * @param c The input value.
     * 
     * @return An array containing the solutions of the equation,
     *         or null, if no solution exists.
     */
    public final BinaryFieldElement[] solveEquation(final BinaryFieldElement c) {
        // x^2 + x = c has solutions exactly when Tr(c) = 0. If x is one solution, x + 1 is the
        // other.
        if (c.getTrace() == 1) {
            // no solutions possible
            return null;
        }
        return solver().solve(c);

    }

    /**
     * Solve a quadratic field equation of the form <i>x^2 + ax = b</i>.
     * 
     * @param a The element encoding the parameter <i>a</i>.
     * @param b The element encoding the parameter <i>b</i>.
     * 
     * @return An array containing the solutions of the equation, or null,
     *         if no solution exists.
     */
    public final BinaryFieldElement[] solveEquation(final BinaryFieldElement a, 
                                                    final BinaryFieldElement b) {
        BinaryFieldElement[] roots;
        if (a.isZero()) {
            // With a = 0 the equation is x^2 = b, whose only root is sqrt(b), so a one-element
            // array is returned.
            return new BinaryFieldElement[] {
                squareRoot(b)
            };
        }
        if (a.isOne()) {
            roots = solveEquation(b);
        } else {
            // Substituting x = a*y turns the equation into y^2 + y = b/a^2. a is cloned because
            // invert works in place. multiply stores into b, so the caller's b is overwritten with
            // b/a^2.
            final BinaryFieldElement c = multiply(b, invert(a.clone()).square());
            roots = solveEquation(c);
        }
        if (roots == null)
            return null;
        if (!a.isOne()) {
            // Undo the substitution by multiplying both roots by a; the precomputation is built
            // once and serves both products. The solver is expected to return two roots.
            final PrecomputationData aData = a.getPrecomputationData();
            roots[0] = multiply(roots[0], aData);
            roots[1] = multiply(roots[1], aData);
        }
        return roots;
    }
    
    /**
     * Convert a field element to a byte array with the byte length of this
     * field.
     * 
     * @param e The field element to create the byte array from.
     * 
     * @return The byte array corresponding to the field element.
     */
    @Override
    public byte[] toByteArray(final FieldElement e) {
        // Always byteLength bytes long, e.g. 21 for m = 163.
        return ((BinaryFieldElement) e).value.toBytes(this.byteLength);
    }

    /**
     * Returns the field ID as an ASN.1 object.
     * 
     * @return The field ID as an ASN.1 object.
     */
    @Override
    public SEQUENCE toASN1Object() {
        // Encodes SEQUENCE { field-type OID, SEQUENCE { m, basis OID, parameters } }. Trinomials
        // get the TP basis with k; pentanomials get the PP basis.
        final SEQUENCE result = new SEQUENCE();
        result.addComponent(new ObjectID(BINARY_FIELD_OID));
        final SEQUENCE characteristicTwoContainer = new SEQUENCE();
        characteristicTwoContainer.addComponent(new INTEGER(degree));
        
        final int[] k = getMidTermsOfReductionPolynomial();
        switch (k.length) {
            case 1:
                    characteristicTwoContainer.addComponent(CHARACTERISTIC_TWO_TP_BASIS_OID);
                characteristicTwoContainer.addComponent(new INTEGER(k[0]));
                break;
            case 3:
                characteristicTwoContainer.addComponent(CHARACTERISTIC_TWO_PP_BASIS_OID);
                final SEQUENCE seq = new SEQUENCE();
                    // The middle terms are held in descending order, so they are written reversed
                    // as k1 < k2 < k3. This is the order BinaryFieldByIrreducibleFactory checks
                    // when reading.
                    seq.addComponent(new INTEGER(k[2]));
                    seq.addComponent(new INTEGER(k[1]));
                    seq.addComponent(new INTEGER(k[0]));
                    characteristicTwoContainer.addComponent(seq);
                break;
            default:
                throw new IllegalStateException("The given polynomial is neither a trinomial" +
                                                " nor a pentanomial!");
        }
        
        result.addComponent(characteristicTwoContainer);
        return result;
    }
    
    //////////////////////////////////////////
    //  Object property implementation
    //////////////////////////////////////////
    
    /** {@inheritDoc} */
    @Override
    public String toString() {
        return "F_2^" + degree + ",f=" + polynomial;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean equals(final Object obj) {
        // Identity equality. The factories keep one instance per degree or irreducible, so the
        // same parameters from the same factory yield the same object.
        return this == obj;
    }
    
    /** {@inheritDoc} */
    @Override
    public final int hashCode() {
        // Consistent with identity equality, since equal objects are the same object; distinct
        // fields with the same polynomial merely share a hash.
        return Arrays.hashCode(new Object[] {degree, polynomial});
    }
}
