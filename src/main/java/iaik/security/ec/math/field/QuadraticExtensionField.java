package iaik.security.ec.math.field;

import iaik.security.ec.common.Constants;
import iaik.security.ec.common.Util;

import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * A quadratic extension field.
 */
public final class QuadraticExtensionField extends AbstractExtensionField {
    /**
     * Fixed by the non-residue at construction and used for every operation that multiplies by it.
     */
    private final Strategy strategy;
    private final boolean primeIs3Mod4;
    /**
     * Used by squareRoot when the constant coefficient is a non-square in the base field.
     */
    private final PrimeFieldElement nonResidueInverse;

    /**
     * Create a quadratic extension field for the given prime field with
     * the given prime field element that is a quadratic non-residue.
     * 
     * @param baseField             the base field of the extension
     * @param nonResidue            some non-residue in the basefield
     * @throws IllegalArgumentException     if the specified 
     *                                      <code>quadraticNonResidue</code>
     *                                      is no valid quadratic non-residue for
     *                                      the given <code>baseField</code>
     */
    QuadraticExtensionField(AbstractPrimeField baseField,
            BigInteger nonResidue) {
        // The parent stores the non-residue made non-negative by makeNonNegative, while the check
        // and the strategy choice below use the value as passed.
        super(baseField, baseField.newElement(
                makeNonNegative(baseField.getP(), nonResidue)));
        
        // check that the element quadraticNonResidue is a quadratic non-residue
        if (baseField.jacobiSymbol(nonResidue) != -1) {
            throw new IllegalArgumentException("quadraticNonResidue is not a "
                    + "quadratic non-residue modulo the prime");
        }
        
        // The low two bits of intValue equal p mod 4; for example p = 7 gives 3.
        this.primeIs3Mod4 = (baseField.getP().intValue() & 3)== 3;
        
        // Only the exact values -1 and -2 pick the shortcut strategies; the same residue given as
        // p - 1 or p - 2 falls back to DefaultStrategy.
        if (nonResidue.equals(Constants.BIG_M1) ) {
            this.strategy = new NegOneStrategy(this);
        } else if (nonResidue.equals(Constants.BIG_M2)) {
            this.strategy = new NegTwoStrategy(this);
        } else {
            // fallback
            this.strategy = new DefaultStrategy(this);
        }
        // 1/c, needed after super has stored the non-residue.
        this.nonResidueInverse = 
                (PrimeFieldElement) getNonResidue().invert();
    }

    /**
     * Adds p until the value is non-negative, so -2 with p = 7 becomes 5; non-negative input is
     * returned unchanged and is not reduced below p.
     */
    private static BigInteger makeNonNegative(
            final BigInteger p,
            BigInteger value) {
        while(value.signum() < 0) {
            value = p.add(value);
        }
        return value;
    }

    /**
     * Attempt to find a quadratic non-residue modulo the prime in the given prime field.
     * 
     * @param primeField The prime field to find a quadratic non-residue for.
     * @return -1 or -2 where these are non-residues, else the smallest odd
     *         prime that is a quadratic non-residue.
     * 
     * @throws IllegalArgumentException If a quadratic non-residue could not be found.
     */
    static BigInteger findNonResidue(AbstractPrimeField primeField) {
        // The low three bits of intValue equal p mod 8.
        final int prime8 = primeField.getP().intValue() & 7;
        // p = 3 (mod 4) makes -1 a non-residue and p = 5 (mod 8) makes -2 one; these values select
        // the cheap strategies in the constructor.
        if ((prime8 & 3) == 3) {
            return Constants.BIG_M1;
        } else if (prime8 == 5) {
            return Constants.BIG_M2;
        }
        // Only p = 1 (mod 8) reaches here, where 2 is a residue, so odd primes from 3 are tried up
        // to ceil(sqrt(p)) + 1. Example: p = 17 gives limit 6, and 3 is returned because it is not
        // a square mod 17.
        BigInteger limit = Util.sqrt(primeField.getP())
                .setScale(0, RoundingMode.CEILING)
                .toBigInteger()
                .add(Constants.BIG_1);
        for (BigInteger i = Constants.BIG_3; !(i.compareTo(limit) >= 0); 
                i = i.nextProbablePrime()) {
            if (primeField.jacobiSymbol(i) == -1) {
                return i;
            }
        }

        // Reached only when no odd prime below the limit is a non-residue.
        throw new IllegalArgumentException("Unable to find quadratic " + 
                "non-residue for given prime field.");
    }
    
    @Override
    public int getQuadraticCharacter(PrimeCharacteristicFieldElement b) {
        // Euclid-like reduction of the element's polynomial g against the
        // defining polynomial h = x^d - nonResidue, collecting the sign.
        AbstractExtensionFieldElement a = (AbstractExtensionFieldElement) b.clone();
        
        int d = degree;
        PrimeFieldElement[] g = a.getValuesRecursive();
        PrimeFieldElement[] h = new PrimeFieldElement[d + 1];
        h[d] = baseField.getOne();
        for (int i = 1; i < d; i++) {
            h[i] = baseField.getZero();
        }
        h[0] = (PrimeFieldElement) getNonResidue().negate();
        
        // Drop zero leading coefficients so that g[r] is the leading coefficient; an all-zero g
        // keeps one entry, the loop is skipped, and the character is 0.
        int r = degree(g);
        if (r != g.length - 1) {
            PrimeFieldElement[] newG = new PrimeFieldElement[r + 1];
            System.arraycopy(g, 0, newG, 0, newG.length);
            g = newG;
        }
        
        int gamma = 1;
        // Each pass makes g monic, folds sign contributions into gamma, then replaces (h, g) by
        // (g, reduced h), so the degrees shrink as in Euclid's algorithm until g is a constant or
        // zero.
        while (!isAllZero(g)) {
            // make g monic
            PrimeFieldElement lc = g[r];
            // Invert a copy, because the character of lc itself is still read below.
            PrimeFieldElement lcInv = lc.clone().invert();
            // Only the lower coefficients are scaled; the leading one is set to exactly one
            // afterwards instead of computing lc times its inverse.
            for (int k = 0; k < r; k++) {
                g[k].multiply(lcInv);
            }
            
            // the leading coefficient contributes its character for odd d
            if ((d & 1) == 1) {
                gamma = gamma * lc.getQuadraticCharacter();
            }
            
            g[r] = baseField.getOne();
            
            // The extra sign flip applies only when p = 3 (mod 4) and both h and g are linear.
            if (primeIs3Mod4 && d == 1 && r == 1) {
                gamma = -gamma;
            }
            
            // d now holds the degree of g, which becomes the next h; a monic constant g is 1, so
            // gamma is then the final character.
            d = g.length - 1;
            if (d == 0) {
                return gamma;
            }
            
            // g = reduce(h, g), and the old g becomes the new h
            PrimeFieldElement[] oldG = g;
            g = reduceElements(h, oldG);
            h = oldG;
            r = g.length - 1;
        }
        
        // Reached when a remainder is all zero, including an empty array from reduceElements.
        return 0;
    }

    /**
     * Returns a without its top coefficient and without the zero coefficients directly beneath it;
     * the result is empty when all lower coefficients are zero, and isAllZero treats an empty
     * array as zero. Entries of a are replaced, which is harmless here because a is always the h
     * that gets discarded.
     */
    private static PrimeFieldElement[] reduceElements(
            PrimeFieldElement[] a,
            PrimeFieldElement[] b) {
        // if b is linear, subtract its constant term from the coefficient
        // below the highest term of a
        if (b.length == 2) {
            a[a.length - 2] = a[a.length - 2].subtract(b[b.length - 2]);
        }

        // copy a without its highest term and without the zero coefficients
        // directly below it
        int num = a.length - 1;
        while (num > 0 && a[num-1].isZero()) {
            num--;
        }
        PrimeFieldElement[] ret = new PrimeFieldElement[num];
        System.arraycopy(a, 0, ret, 0, num);

        return ret;
    }

    private static boolean isAllZero(PrimeFieldElement[] elements) {
        for (PrimeFieldElement element : elements) {
            if (!element.isZero()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 for an all-zero array; at least one entry is required.
     */
    private static int degree(PrimeFieldElement[] a) {
        int d = a.length - 1;
        while (a[d].isZero() && d > 0) {
            d--;
        }
        return d;
    }
    
    /**
     * <p>
     * Return the product of the given elements.
     * </p>
     * 
     * @param a            the extension field element
     * @param b            the base field element
     * @return             the product <code>a*b</code>. This is not a new instance,
     *                     <code>a</code> is modified as well.
     */
    @Override
    public QuadraticExtensionFieldElement multiply(ExtensionFieldElement a, PrimeFieldElement b) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) a;
        element.first.multiplyByBase(b);
        element.second.multiplyByBase(b);
        return element;
    }
    
    /**
     * <p>
     * Return the product of the given elements.
     * </p>
     * 
     * @param a            the extension field element
     * @param b            the base field element
     * @return             the product <code>a*b</code> as a new instance.
     */
    @Override
    public QuadraticExtensionFieldElement multiplyOutOfPlace(ExtensionFieldElement a, PrimeFieldElement b) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) a;
        PrimeCharacteristicFieldElement first = element.first.multiplyByBaseOutOfPlace(b);
        PrimeCharacteristicFieldElement second = element.second.multiplyByBaseOutOfPlace(b);
        return new QuadraticExtensionFieldElement(this, first, second);
    }
    

    /**
     * <p>
     * Return the product of the given elements.
     * </p>
     *
     * @param a the first field element
     * @param b the second field element
     * @return the product <code>a*b</code>. This is not a new instance,
     * <code>a</code> is modified as well.
     */
    @Override
    public QuadraticExtensionFieldElement multiply(GenericFieldElement a, 
            GenericFieldElement b) {
        QuadraticExtensionFieldElement first 
                = (QuadraticExtensionFieldElement) a;
        QuadraticExtensionFieldElement second 
                = (QuadraticExtensionFieldElement) b;
        return strategy.multiply2(first, second);
    }

    /**
     * <p>
     * Return the product of the given elements.
     * </p>
     *
     * @param a the first field element
     * @param b the second field element
     * @return the product <code>a*b</code> as a new instance.
     */
    @Override
    public QuadraticExtensionFieldElement multiplyOutOfPlace(
            GenericFieldElement a, GenericFieldElement b) {
        QuadraticExtensionFieldElement first 
                = (QuadraticExtensionFieldElement) a;
        QuadraticExtensionFieldElement second 
                = (QuadraticExtensionFieldElement) b;
        return strategy.multiplyOutOfPlace2(first, second);
    }
    
    @Override
    public QuadraticExtensionFieldElement multiply(GenericFieldElement a, BigInteger b) {
        // BigInteger.mod gives a value in [0, p) even for negative b.
        return multiply((QuadraticExtensionFieldElement) a,
                baseField.newElement(b.mod(baseField.getP())));
    }


    @Override
    public QuadraticExtensionFieldElement multiplyOutOfPlace(GenericFieldElement a, BigInteger b) {
        return multiplyOutOfPlace((QuadraticExtensionFieldElement) a,
                baseField.newElement(b.mod(baseField.getP())));
    }

    /**
     * <p>
     * Returns the square of the given element.
     * </p>
     *
     * @param b the field element
     * @return the square <code>b*b</code>. This is not a new instance,
     * <code>b</code> is modified as well. Use
     * <code>squareOutOfPlace</code> to get a new instance.
     */
    @Override
    public QuadraticExtensionFieldElement square(GenericFieldElement b) {
        return strategy.square4((QuadraticExtensionFieldElement) b);
    }

    /**
     * <p>
     * Returns the square of the given element.
     * </p>
     *
     * @param b the field element
     * @return the square <code>b*b</code> as a new instance.
     */
    @Override
    public QuadraticExtensionFieldElement squareOutOfPlace(
            GenericFieldElement b) {
        return strategy.squareOutOfPlace2((QuadraticExtensionFieldElement) b);
    }
    
    @Override
    public QuadraticExtensionFieldElement squareRoot(ExtensionFieldElement a) {
        return squareRoot(a, true);
    }

    /**
     * Elements are a0 + a1*x with x^2 = c, the non-residue. The root is written into a, and a is
     * returned; with the character check, zero input gives a new zero and a non-square gives null.
     * Without the check, a must already be known to be a square.
     */
    @Override
    public QuadraticExtensionFieldElement squareRoot(ExtensionFieldElement a, boolean checkCharacter) {
        QuadraticExtensionFieldElement input = (QuadraticExtensionFieldElement) a;
        if (checkCharacter) {
            int qc = getQuadraticCharacter(input);
            if (qc == 0) {
                return getZero();
            }
            if (qc == -1) {
                return null;
            }
        }
        
        // With a1 = 0 the root is either sqrt(a0) in the base field or y*x with y^2 = a0/c, since
        // (y*x)^2 = y^2*c = a0.
        if (input.second.isZero()) {
            PrimeFieldElement result = ((PrimeFieldElement) input.first.clone()).squareRoot();
            if (result != null) {
                input.first = result;
                return input;
            }
            PrimeFieldElement tmp = (PrimeFieldElement) 
                    input.first.multiplyOutOfPlace(nonResidueInverse);
            result = baseField.squareRootImpl(tmp, false);
            
            // The zero second coefficient is moved to first before second is overwritten with y.
            input.first = input.second;
            input.second = result;
            return input;
        }

        // General case: with N = a0^2 - c*a1^2, rn = sqrt(N), e^2 = (a0 + rn)/2 and f = a1/(2e),
        // the square (e + f*x)^2 = e^2 + c*f^2 + 2ef*x has c*f^2 = (a0 - rn)/2, so the constant
        // term sums to a0 and the x term to a1.
        PrimeFieldElement norm = input.getNorm();
        PrimeFieldElement rn = baseField.squareRootImpl(norm, false);
        PrimeFieldElement e = ((PrimeFieldElement) input.first).addOutOfPlace(rn).divideBy2().squareRoot();
        // The two candidates (a0 + rn)/2 and (a0 - rn)/2 multiply to c*a1^2/4, a non-square since
        // a1 is non-zero here, so exactly one of them is a square; the same derivation holds with
        // the sign of rn swapped.
        if (e == null) {
            e = ((PrimeFieldElement) input.first).subtractOutOfPlace(rn).divideBy2();
            e = baseField.squareRootImpl(e, false);
        }
        input.first = e;
        input.second = input.second.divide(e.clone()).divideBy2();
        return input;
    }
    
    @Override
    public QuadraticExtensionFieldElement multiplyBy2(PrimeCharacteristicFieldElement b) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) b;
        element.first.multiplyBy2();
        element.second.multiplyBy2();
        return element;
    }

    @Override
    public QuadraticExtensionFieldElement multiplyBy2OutOfPlace(PrimeCharacteristicFieldElement b) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) b;
        QuadraticExtensionFieldElement result = new QuadraticExtensionFieldElement(this);
        result.first = element.first.multiplyBy2OutOfPlace();
        result.second = element.second.multiplyBy2OutOfPlace();
        return result;
    }

    @Override
    public QuadraticExtensionFieldElement multiplyBy3(PrimeCharacteristicFieldElement b) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) b;
        element.first.multiplyBy3();
        element.second.multiplyBy3();
        return element;
    }

    @Override
    public QuadraticExtensionFieldElement multiplyBy3OutOfPlace(PrimeCharacteristicFieldElement b) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) b;
        QuadraticExtensionFieldElement result = new QuadraticExtensionFieldElement(this);
        result.first = element.first.multiplyBy3OutOfPlace();
        result.second = element.second.multiplyBy3OutOfPlace();
        return result;
    }

    @Override
    public QuadraticExtensionFieldElement multiplyByPowerOf2(PrimeCharacteristicFieldElement b, int power) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) b;
        element.first.multiplyByPowerOf2(power);
        element.second.multiplyByPowerOf2(power);
        return element;
    }

    @Override
    public QuadraticExtensionFieldElement multiplyByPowerOf2OutOfPlace(PrimeCharacteristicFieldElement b, int power) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) b;
        QuadraticExtensionFieldElement result = new QuadraticExtensionFieldElement(this);
        result.first = element.first.multiplyByPowerOf2OutOfPlace(power);
        result.second = element.second.multiplyByPowerOf2OutOfPlace(power);
        return result;
    }
    
    /**
     * <p>
     * Return the multiplicative inverse of the given field element.
     * </p>
     * 
     * @param a            the field element
     * @return             the multiplicative inverse of <code>a</code>
     * @throws IllegalArgumentException  if <code>a == 0</code>.
     */
    @Override
    public QuadraticExtensionFieldElement invert(GenericFieldElement a) {
        // Because c is a non-residue, every non-zero element has a non-zero norm, so only zero is
        // rejected. a*conj(a) equals the norm, a base element, hence a^-1 = conj(a)*N^-1.
        if (a.isZero()) {
            throw new IllegalArgumentException("Division by zero.");
        }

        // a0 + a1 x
        QuadraticExtensionFieldElement elemA = 
                (QuadraticExtensionFieldElement) a;
        
        // n = a_0^2 - a_1^2 c_2
        PrimeFieldElement norm = this.getNorm(elemA);
        
        // return conjugate * n^-1
        return this.multiply(this.conjugate(elemA), norm.invert());
    }
    
    /**
     * The norm of the given element, i.e. <code>a.getNorm()</code>.
     * 
     * @return the norm
     */
    @Override
    public PrimeFieldElement getNorm(ExtensionFieldElement a) {
        return strategy.norm((QuadraticExtensionFieldElement) a);
    }

    @Override
    public QuadraticExtensionFieldElement newElement(Object b) {
        if (b == null) {
            throw new NullPointerException("b must not be null!");
        }
        // Expects a BigInteger[2] of [constant, coefficient of x]; other types fail the cast,
        // other lengths are rejected.
        BigInteger[] x = (BigInteger[]) b;
        if (x.length != 2) {
            throw new IllegalArgumentException("Not a valid field element!");
        }
        return new QuadraticExtensionFieldElement(this,
                baseField.newElement(x[0]), baseField.newElement(x[1]));
    }

    @Override
    public QuadraticExtensionFieldElement newElement(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes must not be null!");
        }
        // Each coefficient takes half the bytes, so the length must be even; the first half is the
        // constant coefficient.
        if ((bytes.length & 1) != 0) {
            throw new IllegalArgumentException("Not a valid field element!");
        }
        int byteLength = bytes.length >>> 1;
        byte[] firstHalf = new byte[byteLength];
        byte[] secondHalf = new byte[byteLength];
        System.arraycopy(bytes, 0, firstHalf, 0, byteLength);
        System.arraycopy(bytes, byteLength, secondHalf, 0, byteLength);
        return new QuadraticExtensionFieldElement(this,
                baseField.newElement(firstHalf), baseField.newElement(secondHalf));
    }
    
    public QuadraticExtensionFieldElement newElement(PrimeFieldElement el0, 
            PrimeFieldElement el1) {
        return new QuadraticExtensionFieldElement(this, el0, el1);
    }
    
    /**
     * <p>
     * Create a field element from bytes representing the element.
     * The first half of <code>bytes</code> gives the constant coefficient,
     * the second half the coefficient of <code>x</code>.
     * </p>
     * 
     * @param bytes        list of bytes to be interpreted as field element
     * @return             a field element
     * @throws NullPointerException    if <code>bytes</code> is <code>null</code>
     * @throws IllegalArgumentException if the length of <code>bytes</code> is 
     *                                     an odd number.
     */
    @Override
    public QuadraticExtensionFieldElement toElement(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes must not be null!");
        }
        if ((bytes.length & 1) != 0) {
            throw new IllegalArgumentException("Not a valid field element!");
        }
        int byteLength = bytes.length >>> 1;
        byte[] firstHalf = new byte[byteLength];
        byte[] secondHalf = new byte[byteLength];
        System.arraycopy(bytes, 0, firstHalf, 0, byteLength);
        System.arraycopy(bytes, byteLength, secondHalf, 0, byteLength);
        return new QuadraticExtensionFieldElement(this, 
                baseField.toElement(firstHalf),
                baseField.toElement(secondHalf));
    }

    /**
     * Get an element of this field whose coefficients are uniformly random
     * elements of the base field.
     * 
     * @return A random element.
     */
    @Override
    public QuadraticExtensionFieldElement getUniformlyRandomElement() {
        return this.newElement(baseField.getUniformlyRandomElement(),
                baseField.getUniformlyRandomElement());
    }
    
    /**
     * A non-zero constant coefficient already makes the element non-zero; elements with a zero
     * constant coefficient are never returned.
     */
    @Override
    public QuadraticExtensionFieldElement getUniformlyRandomNonZeroElement() {
        return this.newElement(baseField.getUniformlyRandomNonZeroElement(), 
                baseField.getUniformlyRandomElement());
    }


    /**
     * <p>
     * Return the values of this field element as <code>BigInteger</code>.
     * </p>
     * 
     * @return             a <code>BigInteger[2]</code> array with the coefficients
     *                     of the field element. 
     */
    @Override
    public BigInteger[] toBigIntegers(ExtensionFieldElement elem) {
        QuadraticExtensionFieldElement extElem = (QuadraticExtensionFieldElement) elem;
        PrimeFieldElement first = (PrimeFieldElement) extElem.first;
        PrimeFieldElement second = (PrimeFieldElement) extElem.second;
        // Same order as newElement(Object), so the array can be passed back to it.
        return new BigInteger[] {first.toBigInteger(), second.toBigInteger() };
    }

    @Override
    public QuadraticExtensionFieldElement newElementFromBaseField(PrimeFieldElement elem) {
        // Embeds a base element as a + 0*x.
        return new QuadraticExtensionFieldElement(this, elem, baseField.getZero());
    }
    
    @Override
    public QuadraticExtensionFieldElement newElementFromSubField(PrimeCharacteristicFieldElement elem) {
        return newElementFromBaseField((PrimeFieldElement) elem);
    }
    
    /**
     * (a0 + a1*x)*x = c*a1 + a0*x: the coefficients swap and the old second is multiplied by c;
     * the old first is held in tmp before being overwritten.
     */
    @Override
    public QuadraticExtensionFieldElement multiplyByAdjointRoot(ExtensionFieldElement elem) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) elem;
        PrimeCharacteristicFieldElement tmp = element.first;
        element.first = strategy.multiplyByNonResidue(element.second);
        element.second = tmp;
        return element;
    }
    
    @Override
    public QuadraticExtensionFieldElement multiplyByAdjointRootOutOfPlace(ExtensionFieldElement elem) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) elem;
        // The first coefficient is copied because it becomes the result's second coefficient and
        // must not be shared with the input.
        PrimeCharacteristicFieldElement firstCopy = element.first.clone();
        PrimeCharacteristicFieldElement bResult = strategy.multiplyByNonResidueOutOfPlace(element.second);
        return new QuadraticExtensionFieldElement(this,
                bResult, firstCopy);
    }
    
    /**
     * On a degree-2 extension the p-power Frobenius is conjugation, so the k-th iterate is
     * delegated to conjugate.
     */
    @Override
    public QuadraticExtensionFieldElement applyFrobenius(ExtensionFieldElement elem, int k) {
        return conjugate(elem, k);
    }
    
    
    @Override
    public QuadraticExtensionFieldElement getOne() {
        return new QuadraticExtensionFieldElement(this, baseField.getOne(), baseField.getZero());
    }

    @Override
    public QuadraticExtensionFieldElement getZero() {
        return new QuadraticExtensionFieldElement(this, baseField.getZero(), baseField.getZero());
    }

    @Override
    public QuadraticExtensionFieldElement negate(GenericFieldElement a) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) a;
        element.first.negate();
        element.second.negate();
        return element;
    }

    @Override
    public QuadraticExtensionFieldElement negateOutOfPlace(GenericFieldElement a) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) a;
        return new QuadraticExtensionFieldElement(this, element.first.negateOutOfPlace(),
                element.second.negateOutOfPlace());
    }

    @Override
    public QuadraticExtensionFieldElement add(GenericFieldElement a, GenericFieldElement b) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) a;
        QuadraticExtensionFieldElement addend = (QuadraticExtensionFieldElement) b;
        element.first.add(addend.first);
        element.second.add(addend.second);
        return element;
    }

    @Override
    public QuadraticExtensionFieldElement addOutOfPlace(PrimeCharacteristicFieldElement a,
            PrimeCharacteristicFieldElement b) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) a;
        QuadraticExtensionFieldElement addend = (QuadraticExtensionFieldElement) b;
        return new QuadraticExtensionFieldElement(this, element.first.addOutOfPlace(addend.first),
                element.second.addOutOfPlace(addend.second));
    }

    /**
     * Adds a base field element to the constant coefficient of a, in place.
     *
     * @param a the extension field element
     * @param b the base field element
     * @return a, holding <code>a+b</code>
     */
    static QuadraticExtensionFieldElement addBaseElement(QuadraticExtensionFieldElement a,
            PrimeFieldElement b) {
        a.first.add(b);
        return a;
    }

    @Override
    public QuadraticExtensionFieldElement subtract(GenericFieldElement a, GenericFieldElement b) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) a;
        QuadraticExtensionFieldElement subtrahend = (QuadraticExtensionFieldElement) b;
        element.first.subtract(subtrahend.first);
        element.second.subtract(subtrahend.second);
        return element;
    }

    @Override
    public QuadraticExtensionFieldElement subtractOutOfPlace(GenericFieldElement a,
            GenericFieldElement b) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) a;
        QuadraticExtensionFieldElement subtrahend = (QuadraticExtensionFieldElement) b;
        return new QuadraticExtensionFieldElement(this,
                element.first.subtractOutOfPlace(subtrahend.first),
                element.second.subtractOutOfPlace(subtrahend.second));
    }

    @Override
    public QuadraticExtensionFieldElement divide(GenericFieldElement a, GenericFieldElement b) {
        if (b.isZero()) {
            throw new IllegalArgumentException("Division by zero.");
        }
        // b is cloned before inversion so that it keeps its value; a is changed and returned.
        return multiply(a, b.clone().invert());
    }

    @Override
    public QuadraticExtensionFieldElement divideBy2(PrimeCharacteristicFieldElement a) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) a;
        element.first.divideBy2();
        element.second.divideBy2();
        return element;
    }

    /**
     * a0 + a1*x becomes a0 - a1*x in place: the p-power map, since x^p = -x for the non-residue
     * c = x^2.
     */
    @Override
    public QuadraticExtensionFieldElement conjugate(ExtensionFieldElement a) {
        QuadraticExtensionFieldElement element = (QuadraticExtensionFieldElement) a;
        element.second.negate();
        return element;
    }

    /**
     * The i-th power of the p-power map, in place: a conjugation for odd i, the identity for even
     * i.
     */
    @Override
    public QuadraticExtensionFieldElement conjugate(ExtensionFieldElement a, int i) {
        return (i & 1) != 0 ? conjugate(a) : (QuadraticExtensionFieldElement) a;
    }

    /**
     * Arithmetic that depends on the non-residue c in x^2 = c. Methods without OutOfPlace in their
     * name may overwrite their argument and return it.
     */
    interface Strategy {
        PrimeCharacteristicFieldElement multiplyByNonResidue(
            PrimeCharacteristicFieldElement b);
        
        PrimeCharacteristicFieldElement multiplyByNonResidueOutOfPlace(
                PrimeCharacteristicFieldElement b);

        PrimeFieldElement norm(QuadraticExtensionFieldElement a);

        QuadraticExtensionFieldElement square4(QuadraticExtensionFieldElement a);

        QuadraticExtensionFieldElement squareOutOfPlace2(
                QuadraticExtensionFieldElement b);
        
        QuadraticExtensionFieldElement multiply2(
                QuadraticExtensionFieldElement a,
                QuadraticExtensionFieldElement b);

        QuadraticExtensionFieldElement multiplyOutOfPlace2(
                QuadraticExtensionFieldElement a,
                QuadraticExtensionFieldElement b);
    }
    
    /**
     * Shared Karatsuba multiplication for strategies that differ only in how they multiply by c.
     */
    private static abstract class AbstractStrategy implements Strategy {
        final QuadraticExtensionField field;
        
        public AbstractStrategy(QuadraticExtensionField field) {
            this.field = field;
        }

        /**
         * <p>
         * Multiply the given elements. The multiplication is performed
         * inside <code>a</code>.
         * </p>
         *
         * @param a the first factor, overwritten with the product
         * @param b the second factor
         * @return <code>a</code> multiplied with <code>b</code>
         */
        @Override
        public QuadraticExtensionFieldElement multiply2(
                QuadraticExtensionFieldElement a,
                QuadraticExtensionFieldElement b) {
            PrimeCharacteristicFieldElement x0 = a.first;
            PrimeCharacteristicFieldElement x1 = a.second;

            PrimeCharacteristicFieldElement y0 = b.first;
            PrimeCharacteristicFieldElement y1 = b.second;

            // The sums are taken first because x0 and x1 are multiplied in place just below.
            PrimeCharacteristicFieldElement x0_plus_x1 = x0.addOutOfPlace(x1);
            PrimeCharacteristicFieldElement y0_plus_y1 = y0.addOutOfPlace(y1);

            // Three base products replace four: the cross term x0*y1 + x1*y0 is recovered from the
            // product of the sums.
            PrimeCharacteristicFieldElement x0_mult_y0 = x0.multiply(y0);
            PrimeCharacteristicFieldElement x1_mult_y1 = x1.multiply(y1);

            // ((a0 + a1) (b0 + b1)) - a0 b0 - a1 b1
            PrimeCharacteristicFieldElement tmp = x0_plus_x1
                    .multiply(y0_plus_y1);
            tmp.subtract(x0_mult_y0);
            tmp.subtract(x1_mult_y1);
            a.second = tmp;

            // a0 b0 + a1 b1 c_2
            PrimeCharacteristicFieldElement x1_mult_y1_mult_c2
                    = multiplyByNonResidue(x1_mult_y1);
            x1_mult_y1_mult_c2.add(x0_mult_y0);
            a.first = x1_mult_y1_mult_c2;

            return a;
        }

        /**
         * <p>
         * Multiply the given elements into a new instance.
         * </p>
         *
         * @param a the first factor
         * @param b the second factor
         * @return the newly created product
         */
        @Override
        public QuadraticExtensionFieldElement multiplyOutOfPlace2(
                QuadraticExtensionFieldElement a,
                QuadraticExtensionFieldElement b) {
            PrimeCharacteristicFieldElement x0 = a.first;
            PrimeCharacteristicFieldElement x1 = a.second;

            PrimeCharacteristicFieldElement y0 = b.first;
            PrimeCharacteristicFieldElement y1 = b.second;

            PrimeCharacteristicFieldElement x0_plus_x1 = x0.addOutOfPlace(x1);
            PrimeCharacteristicFieldElement y0_plus_y1 = y0.addOutOfPlace(y1);

            PrimeCharacteristicFieldElement x0_mult_y0 = x0.multiplyOutOfPlace(y0);
            PrimeCharacteristicFieldElement x1_mult_y1 = x1.multiplyOutOfPlace(y1);

            // ((a0 + a1) (b0 + b1)) - a0 b0 - a1 b1
            PrimeCharacteristicFieldElement tmp = x0_plus_x1
                    .multiply(y0_plus_y1);
            tmp.subtract(x0_mult_y0);
            tmp.subtract(x1_mult_y1);

            QuadraticExtensionFieldElement res = new QuadraticExtensionFieldElement(field);
            res.second = tmp;

            // a0 b0 + a1 b1 c_2
            PrimeCharacteristicFieldElement x1_mult_y1_mult_c2
                    = multiplyByNonResidue(x1_mult_y1);
            x1_mult_y1_mult_c2.add(x0_mult_y0);
            res.first = x1_mult_y1_mult_c2;

            return res;
        } 

    }

    private final static class DefaultStrategy extends AbstractStrategy {

        public DefaultStrategy(QuadraticExtensionField field) {
            super(field);
        }
        
        @Override
        public PrimeCharacteristicFieldElement multiplyByNonResidue(
                PrimeCharacteristicFieldElement b) {
            return b.multiply(field.nonResidue);
        }
        
        @Override
        public PrimeCharacteristicFieldElement multiplyByNonResidueOutOfPlace(
                PrimeCharacteristicFieldElement b) {
            return b.multiplyOutOfPlace(field.nonResidue);
        }

        /**
         * Return the norm of this element. The norm is defined as
         * <code>element * conjugate(element) the lower coeffecient</code>, i.e.
         * <code>a0<sup>2</sup> - a1<sup>2</sup>*c_2</code>.
         *
         * @return the norm
         */
        @Override
        public PrimeFieldElement norm(QuadraticExtensionFieldElement a) {
            PrimeCharacteristicFieldElement a0 = a.first;
            PrimeCharacteristicFieldElement a1 = a.second;
            PrimeCharacteristicFieldElement n = a0.squareOutOfPlace();
            // a0^2 - a1^2 c_2
            n.subtract(multiplyByNonResidue(
                    a1.squareOutOfPlace()));
            return (PrimeFieldElement) n;
        }

        /**
         * <p>
         * Returns the square of this element. The square is computed inside
         * this instance.
         * </p>
         *
         * @param b the field element
         * @return the square <code>p*p</code>. This is not a new instance,
         * <code>b</code> is modified as well.
         */
        @Override
        public QuadraticExtensionFieldElement square4(
                QuadraticExtensionFieldElement b) {
            PrimeCharacteristicFieldElement a0 = b.first;
            PrimeCharacteristicFieldElement a1 = b.second;
            PrimeCharacteristicFieldElement tmp = a0.multiplyOutOfPlace(a1);

            // (a0 + a1)(a0 + c*a1) = a0^2 + c*a1^2 + (1 + c)*a0*a1, so subtracting a0*a1 and
            // c*a0*a1 leaves the constant term with two products instead of three. The sum a0 + a1
            // is built before multiplyByNonResidue scales a1 in place.
            b.first = (a0.addOutOfPlace(a1))
                    .multiply(multiplyByNonResidue(a1).add(a0))
                    .subtract(tmp)
                    .subtract(multiplyByNonResidueOutOfPlace(tmp));
            b.second = tmp.multiplyBy2();
            return b;
        }
        
        /**
         * <p>
         * Returns the square of this element as a new instance.
         * </p>
         * 
         * @return             the square <code>p*p</code>.
         */
        @Override
        public QuadraticExtensionFieldElement squareOutOfPlace2(
                QuadraticExtensionFieldElement b) {
            PrimeCharacteristicFieldElement a0 = b.first;
            PrimeCharacteristicFieldElement a1 = b.second;
            PrimeCharacteristicFieldElement tmp = a0.multiplyOutOfPlace(a1);
            PrimeCharacteristicFieldElement a0PlusA1 
                    = a0.addOutOfPlace(a1);
            
            // (a0 + a1)*(a0 + h*a1)
            PrimeCharacteristicFieldElement nonresidueTimesA1 
                    = multiplyByNonResidueOutOfPlace(a1);
            QuadraticExtensionFieldElement res
                    = new QuadraticExtensionFieldElement(field);
            res.first = a0PlusA1
                    .multiply(nonresidueTimesA1.add(a0))
                    .subtract(tmp).subtract(multiplyByNonResidueOutOfPlace(tmp));
            res.second = tmp.multiplyBy2();
            return res;
        }
    }
    
    /**
     * c = -1: multiplying by c is a negation, and the constant term of a product is x0*y0 - x1*y1.
     */
    private static final class NegOneStrategy implements Strategy {
        private final QuadraticExtensionField field;

        public NegOneStrategy(QuadraticExtensionField field) {
            this.field = field;
        }

        @Override
        public PrimeCharacteristicFieldElement multiplyByNonResidue(
                PrimeCharacteristicFieldElement b) {
            return b.negate();
        }
        
        @Override
        public PrimeCharacteristicFieldElement multiplyByNonResidueOutOfPlace(
                PrimeCharacteristicFieldElement b) {
            // Negates a copy so the argument stays unchanged.
            return multiplyByNonResidue(b.clone());
        }

        @Override
        public PrimeFieldElement norm(QuadraticExtensionFieldElement a) {
            PrimeCharacteristicFieldElement a0 = a.first;
            PrimeCharacteristicFieldElement a1 = a.second;
            // a0^2 - c*a1^2 with c = -1.
            return (PrimeFieldElement) a0.squareOutOfPlace()
                    .add(a1.squareOutOfPlace());
        }

        @Override
        public QuadraticExtensionFieldElement square4(
                QuadraticExtensionFieldElement a) {
            PrimeCharacteristicFieldElement a0 = a.first;
            PrimeCharacteristicFieldElement a1 = a.second;
            // (a0 + a1)(a0 - a1) = a0^2 - a1^2 is the constant term for c = -1; both factors are
            // taken before a0 is overwritten by the in-place product.
            PrimeCharacteristicFieldElement a0Plusa1 = a0.addOutOfPlace(a1);
            PrimeCharacteristicFieldElement a0Minusa1 = a0.subtractOutOfPlace(a1);
            PrimeCharacteristicFieldElement a0Timesa1 = a0.multiply(a1);
            
            PrimeCharacteristicFieldElement newFirst = a0Plusa1.multiply(a0Minusa1);
            PrimeCharacteristicFieldElement newSecond = a0Timesa1.multiplyBy2();
            a.first = newFirst;
            a.second = newSecond;
            
            return a;
        }

        @Override
        public QuadraticExtensionFieldElement squareOutOfPlace2(
                QuadraticExtensionFieldElement a) {
            PrimeCharacteristicFieldElement a0 = a.first;
            PrimeCharacteristicFieldElement a1 = a.second;
            PrimeCharacteristicFieldElement a0Plusa1 = a0.addOutOfPlace(a1);
            PrimeCharacteristicFieldElement a0Minusa1 = a0.subtractOutOfPlace(a1);
            PrimeCharacteristicFieldElement a0Timesa1 = a0.multiplyOutOfPlace(a1);
            
            QuadraticExtensionFieldElement res
                    = new QuadraticExtensionFieldElement(field);
            res.first = a0Plusa1.multiply(a0Minusa1);
            res.second = a0Timesa1.multiplyBy2();
            return res;
        }

        @Override
        public QuadraticExtensionFieldElement multiply2(
                QuadraticExtensionFieldElement a,
                QuadraticExtensionFieldElement b) {
            PrimeCharacteristicFieldElement x0 = a.first;
            PrimeCharacteristicFieldElement x1 = a.second;

            PrimeCharacteristicFieldElement y0 = b.first;
            PrimeCharacteristicFieldElement y1 = b.second;

            PrimeCharacteristicFieldElement x0_plus_x1 = x0.addOutOfPlace(x1);
            PrimeCharacteristicFieldElement y0_plus_y1 = y0.addOutOfPlace(y1);

            PrimeCharacteristicFieldElement x0_mult_y0 = x0.multiply(y0);
            PrimeCharacteristicFieldElement x1_mult_y1 = x1.multiply(y1);

            // ((a0 + a1) (b0 + b1)) - (a0 b0 + a1 b1)
            PrimeCharacteristicFieldElement newSecond = x0_plus_x1.multiply(y0_plus_y1)
                    .subtract(x0_mult_y0.addOutOfPlace(x1_mult_y1));

            // a0 b0 + a1 b1 c_2 with c_2 = -1
            PrimeCharacteristicFieldElement newFirst = x0_mult_y0;
            newFirst.subtract(x1_mult_y1);
            
            a.first = newFirst;
            a.second = newSecond;

            return a;
        }
        
        @Override
        public QuadraticExtensionFieldElement multiplyOutOfPlace2(
                QuadraticExtensionFieldElement a,
                QuadraticExtensionFieldElement b) {
            PrimeCharacteristicFieldElement x0 = a.first;
            PrimeCharacteristicFieldElement x1 = a.second;

            PrimeCharacteristicFieldElement y0 = b.first;
            PrimeCharacteristicFieldElement y1 = b.second;

            PrimeCharacteristicFieldElement x0_plus_x1 = x0.addOutOfPlace(x1);
            PrimeCharacteristicFieldElement y0_plus_y1 = y0.addOutOfPlace(y1);

            PrimeCharacteristicFieldElement x0_mult_y0 = x0.multiplyOutOfPlace(y0);
            PrimeCharacteristicFieldElement x1_mult_y1 = x1.multiplyOutOfPlace(y1);

            // ((a0 + a1) (b0 + b1)) - (a0 b0 + a1 b1)
            PrimeCharacteristicFieldElement newSecond 
                    = x0_plus_x1.multiply(y0_plus_y1)
                    .subtract(x0_mult_y0.addOutOfPlace(x1_mult_y1));
                
            // a0 b0 + a1 b1 c_2 with c_2 = -1
            PrimeCharacteristicFieldElement newFirst = x0_mult_y0;
            newFirst.subtract(x1_mult_y1);

            QuadraticExtensionFieldElement res
                    = new QuadraticExtensionFieldElement(field);
            res.first = newFirst;
            res.second = newSecond;
            return res;
        }
    }
    
    private final static class NegTwoStrategy extends AbstractStrategy {

        public NegTwoStrategy(QuadraticExtensionField field) {
            super(field);
        }
        
        @Override
        public PrimeCharacteristicFieldElement multiplyByNonResidue(
                PrimeCharacteristicFieldElement b) {
            // Doubles b in place and then negates it, giving -2b.
            b.multiplyBy2();
            return b.negate();
        }
        
        @Override
        public PrimeCharacteristicFieldElement multiplyByNonResidueOutOfPlace(
                PrimeCharacteristicFieldElement b) {
            return b.multiplyBy2OutOfPlace().negate();
        }

        @Override
        public PrimeFieldElement norm(QuadraticExtensionFieldElement a) {
            PrimeCharacteristicFieldElement a0 = a.first;
            PrimeCharacteristicFieldElement a1 = a.second;
            // a0^2 - c*a1^2 with c = -2.
            return (PrimeFieldElement) a0.squareOutOfPlace()
                    .add(a1.squareOutOfPlace().multiplyBy2());
        }

        @Override
        public QuadraticExtensionFieldElement square4(
                QuadraticExtensionFieldElement a) {
            PrimeCharacteristicFieldElement a0 = a.first;
            PrimeCharacteristicFieldElement a1 = a.second;
            PrimeCharacteristicFieldElement tmp = a0.multiplyOutOfPlace(a1);
            // (a0 + a1)(a0 - 2*a1) + a0*a1 = a0^2 - 2*a1^2, the constant term for c = -2. The sum
            // is formed before a0.subtract changes a0 in place, and tmp before either operand
            // changes.
            a.first = a0.addOutOfPlace(a1)
                    .multiply(a0.subtract(a1.multiplyBy2()))
                    .add(tmp);
            a.second = tmp.multiplyBy2();
            return a;
        }

        @Override
        public QuadraticExtensionFieldElement squareOutOfPlace2(
                QuadraticExtensionFieldElement a) {
            PrimeCharacteristicFieldElement a0 = a.first;
            PrimeCharacteristicFieldElement a1 = a.second;
            PrimeCharacteristicFieldElement tmp = a0.multiplyOutOfPlace(a1);
            // Same identity as square4, leaving a0 and a1 untouched.
            PrimeCharacteristicFieldElement newFirst
                    = a0.addOutOfPlace(a1)
                    .multiply(a0.subtractOutOfPlace(a1.multiplyBy2OutOfPlace()))
                    .add(tmp);
            QuadraticExtensionFieldElement res
                    = new QuadraticExtensionFieldElement(field);
            res.first = newFirst;
            res.second = tmp.multiplyBy2();
            return res;
        }
    }
    
}
