package iaik.security.ec.math.field;

import iaik.asn1.INTEGER;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.security.ec.common.Constants;
import iaik.security.ec.common.SecurityStrength;
import iaik.security.ec.errorhandling.IllegalArithmeticalOperationException;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.spec.ECFieldFp;

/**
 * {@link Field Prime field} GF(p).
 * 
 * This class defines some generic methods for arithmetic on prime field
 * elements. 
 */
public abstract class AbstractPrimeField extends ECFieldFp 
		implements Field, PrimeCharacteristicField {

	/**
	 * The object identifier for Prime fields.
	 */
	public static final String PRIME_FIELD_OID = "1.2.840.10045.1.1";

    /**
     * Secure random number generator.
     */
    private SecureRandom random = null;

	/**
	 * The field prime.
	 */
	final FieldInteger modulus;

	/**
	 * The byte length of this field.
	 */
	final int byteLength;

	/**
	 * The bit length of this field.
	 */
	final int bitLength;
	
	/**
	 * Exponent of the Montgomery radix R = 2^wordCount, as given by the
	 * element factory.
	 */
	private final int wordCount;

	/**
	 * The number field element factory.
	 */
	final FieldArithmetic.FieldElementFactory elementFactory;

	/**
	 * Exponentiator implementation used for calculating a^e where a is a field
	 * element and e an exponent to raise it to.
	 */
	final Exponentiator exponentiator;

	/**
	 * Precomputed value -m<sup>-1</sup> mod R required for Montgomery
	 * multiplication. Note that this is in fact the negative inverse of m.
	 */
	private final FieldInteger montgomeryNegInverse;

	/**
	 * Precomputed R<sup>2</sup> mod m required for Montgomery
	 * multiplication, with R the Montgomery radix.
	 */
	private final FieldInteger rSquared;

	/**
	 * Precomputed R<sup>3</sup> mod m required for Montgomery
	 * inversion, with R the Montgomery radix.
	 */
	private final FieldInteger rCubed;
	
	/**
	 * Object responsible for testing whether a field element is a cubic residue.
	 */
	private volatile CubeResidueTester residueTester;
	
	////////////////////////////// Square roots. //////////////////////////////
	
	/**
	 * Object implementing square root extraction. Created lazily on the first
	 * square root computation.
	 */
	private SquareRootStrategy squareRootStrategy;
	
	//////////////////////// /End square roots algorithms. ////////////////////
	
	/**
	 * Create a new prime field with the specified modulus.
	 * 
	 * @param modulus  the prime q which is the cardinality of this field
	 * @param useExponentiator  whether to use a Exponentiator 
	 */
	AbstractPrimeField(BigInteger modulus, boolean useExponentiator) {
		// The modulus is taken as given. p must be odd for the Montgomery constants below, because
		// modInverse throws an ArithmeticException when p shares a factor with R.
		super(modulus);
		
		// this field is not useful if p is not prime, however, this class
		// cannot decide whether p is probable prime. Thus, it is left to the
		// caller that he makes sure that p is really prime!
		
		this.bitLength = modulus.bitLength();
		// This rounds up to whole bytes. For example, 255 or 256 bits give 32 bytes, and 521 bits
		// give 66.
		this.byteLength = (bitLength + 7) >>> 3;
		
		// The factory is chosen from the bit length and fixes the word layout of every
		// FieldInteger belonging to this field; a special-modulus field takes the general one.
		this.elementFactory = FieldArithmetic.createElementFactory(bitLength,
				this instanceof SpecialModulusPrimeField);
		this.wordCount = elementFactory.getWordCount();
		
		// This must follow the factory assignment: the modulus is stored in the factory's layout,
		// and every reduction step compares against it.
		this.modulus = elementFactory.fromBigInteger(modulus);
		this.exponentiator = useExponentiator ? StandardExponentiator.INSTANCE : null;
		
		// r = 2^wordCount
		BigInteger r = Constants.BIG_0.setBit(wordCount);
		// -m^-1 mod r
		BigInteger negInverse = getP().modInverse(r)
				.negate().and(r.subtract(Constants.BIG_1));
		// negate() followed by and(R - 1) maps -p^-1 into [0, R-1] instead of leaving a negative
		// BigInteger.
		this.montgomeryNegInverse = elementFactory.fromBigInteger(negInverse);
		
		// r^2 mod m
		BigInteger r2 = r.modPow(Constants.BIG_2, this.getP());
		// A Montgomery multiplication by R^2 mod p turns a into a*R mod p, as used by
		// toMontgomery.
		this.rSquared = elementFactory.fromBigInteger(r2);
		
		// r^3 mod m
		BigInteger r3 = r2.multiply(r).mod(this.getP());
		// Built from r2, so only one more multiplication and reduction is needed. It is used by
		// montgomeryInverse when few halvings occurred.
		this.rCubed = elementFactory.fromBigInteger(r3);
	}

	/**
	 * @return  a copy of the modulus as internal field representation.
	 */
	final FieldInteger getModulusCopy() {
		// Callers get a copy because in-place operations on it would corrupt the modulus shared by
		// every element.
		return modulus.copy();
	}

	/**
	 * Transform the specified field element into its Montgomery
	 * representation <code>a * R mod p</code>.
	 * 
	 * @param a  a field element
	 * @return   the field element transformed into Montgomery form.
	 */
	final FieldInteger toMontgomery(FieldInteger a) {
		// a * R^2 * R^-1 = a * R mod p. a itself is overwritten by multiplyMontgomery.
		return multiplyMontgomery(a, rSquared);
	}
	
    /**
     * Montgomery reduction implementation of <code>k * R<sup>-1</sup> &mod; p</code>.
     * 
     * @param k  a positive big integer
     * @return   the Montgomery reduction of k 
     */
    final FieldInteger montgomeryReduce(FieldInteger k) {
    	FieldInteger qHat = montgomeryNegInverse.multiplyByOperand(k);
    	qHat.multiplyInPlace(modulus);
    	qHat.multiplyCopy(k);
        
    	// subtract p once if the result is >= p
        if (qHat.compareWith(modulus) >= 0) {
            qHat.subtractInPlace(modulus);
        }
        return qHat;
    }
    
    /**
     * Variant of the Montgomery reduction that finishes with a reverse
     * subtraction.
     * 
     * @param sk  the value to reduce
     * @return     the montgomery reduction
     */
    final FieldInteger montgomeryReduceSigned(FieldInteger sk) {
    	FieldInteger qHat = montgomeryNegInverse.multiplyByOperand(sk);
    	qHat.multiplyInPlace(modulus);
    	
    	// The product is subtracted from sk by reverseSubtractInPlace. Within this class the
    	// method is only used by invert, to leave Montgomery form.
    	qHat.reverseSubtractInPlace(sk);
        
    	// subtract p once if the result is >= p
        if (qHat.compareWith(modulus) >= 0) {
        	qHat.subtractInPlace(modulus);
        }
        return qHat;
    }

    /**
     * Field multiplication using Montgomery's algorithm. The first operand is
     * modified in place.
     *
     * @param a  the left Montgomery multiplication operand.
     * @param b  the right Montgomery multiplication operand.
     * @return                  <code>a * b * R<sup>-1</sup> % modulus</code>.
     */
    final FieldInteger multiplyMontgomery(FieldInteger a, FieldInteger b) {
    	// a is overwritten with the unreduced product, so callers must not rely on its old value.
    	a.multiplyInPlace(b);
        return montgomeryReduce(a);
    }
	
    /**
     * Reduce the given field integer which is the multiplication of two prime
     * field elements.
     * 
     * @param p  the field integer product of two prime field elements a * b
     * @return   p mod modulus
     */
    abstract FieldInteger reduceAfterMultiply(FieldInteger p);
    
    /**
     * Reduce a field integer which is the result of a power of two shift
     * operation.
     *   
     * @param s  a field integer shifted to the left
     * @return   s reduced modulo p
     */
    abstract FieldInteger reduceAfterShift(FieldInteger s);
    
    /* FIELD ELEMENT OPERATIONS */
    
    @Override
    public final PrimeFieldElement add(GenericFieldElement inPlace, 
            GenericFieldElement other) {
        // The inPlace element is updated and returned. Both values are assumed to lie in [0, p-1],
        // so the sum is below 2p and one subtraction suffices.
        PrimeFieldElement thisElement = (PrimeFieldElement) inPlace;
        FieldInteger t = thisElement.value;
        t.addInPlace(((PrimeFieldElement) other).value);
        // s = a + b;  if (s >= p) s = s-p
        if (t.compareWith(modulus) >= 0) {
        	t.subtractInPlace(modulus);
        }
        thisElement.value = t;
        return thisElement;
    }
    
    @Override
	public final PrimeFieldElement addOutOfPlace(PrimeCharacteristicFieldElement a, 
	        PrimeCharacteristicFieldElement b) {
       // Same reduction as add, but neither operand is changed.
       FieldInteger sum = ((PrimeFieldElement) a).value.addCopy(
                ((PrimeFieldElement) b).value);
        // s = a + b;  if (s >= p) s = s-p
        if (sum.compareWith(modulus) >= 0) {
        	sum.subtractInPlace(modulus);
        }
        return new PrimeFieldElement(this, sum);
    }

    @Override
	public final PrimeFieldElement subtract(GenericFieldElement inPlace, 
	        GenericFieldElement other) {
        PrimeFieldElement p = (PrimeFieldElement) inPlace;
        FieldInteger operand = p.value;
        // subtractInPlace reports underflow through the borrow flag rather than through a sign.
        operand.subtractInPlace(((PrimeFieldElement) other).value);
        
        if (operand.hasBorrow()) {
        	// a < b: add p to bring the difference back into [0, p-1]
        	operand.addInPlace(modulus);
        	// The flag is cleared so that a later hasBorrow() check on this integer does not see a
        	// stale borrow.
        	operand.clearBorrow();
        } 
        p.value = operand;
        return p;
    }

    /**
     * @inheritDoc
     */
    @Override
	public final PrimeFieldElement subtractOutOfPlace(GenericFieldElement a, 
	        GenericFieldElement b) {
        FieldInteger diff = ((PrimeFieldElement) a).value.subtractCopy(
                ((PrimeFieldElement) b).value);
        
        if (diff.hasBorrow()) {
        	// a < b: add p to bring the difference back into [0, p-1]
        	diff.addInPlace(modulus);
        	diff.clearBorrow();
        }
        
        return new PrimeFieldElement(this, diff);
    }

	@Override
	public final PrimeFieldElement negate(GenericFieldElement element) {
	    // Zero is returned unchanged because p - 0 = p would lie outside [0, p-1].
	    if (element.isZero()) {
	        return (PrimeFieldElement) element;
	    }
	    PrimeFieldElement p = (PrimeFieldElement) element;
	    FieldInteger sub = p.value;
		// For a non-zero a in range, p - a lies in [1, p-1]. A new integer is assigned rather than
		// the old one being mutated.
		p.value = modulus.subtractCopy(sub);
		return p;
	}
	
    @Override
    public PrimeFieldElement negateOutOfPlace(GenericFieldElement a) {
        // For zero a copy is returned, since p - 0 = p would lie outside [0, p-1].
        if (a.isZero()) {
            return ((PrimeFieldElement) a).clone();
        }
        FieldInteger temp = ((PrimeFieldElement) a).value;
        return new PrimeFieldElement(this, modulus.subtractCopy(temp));
    }

	@Override
	public final PrimeFieldElement divide(GenericFieldElement dividend, 
	        GenericFieldElement divisor) {
		
		// invert works in place, so the divisor is overwritten with its inverse and the dividend
		// with the quotient.
		return multiply(dividend, invert(divisor));
	}
	
	@Override
	public final PrimeFieldElement divideBy2(PrimeCharacteristicFieldElement a) {
		PrimeFieldElement p = (PrimeFieldElement) a;
		FieldInteger pInt = p.value;
		// p is odd, so a + p is even whenever a is odd, and (a + p)/2 stays below p. Example with
		// p = 7, a = 3: (3 + 7)/2 = 5, and 2*5 = 10 = 3 mod 7.
		if (pInt.isOdd()) {
		    // if a is odd, a/2 = (a + p)/2
			pInt.addInPlace(modulus);
		} 
		// now a is definitely even!
		pInt.shiftRightInPlace();
		return p;
	}
	
    /**
     * Compute the Montgomery inverse of x.
     * 
     * Precondition: x is a non-zero Montgomery field element.
     * 
     * @param x  a field element in Montgomery form
     * @return   the inverse of x
     */
    final FieldInteger montgomeryInverse(FieldInteger x) {
        FieldInteger u = modulus.copy();
        // v aliases x, so the caller's integer is consumed by the loop.
        FieldInteger v = x;
        FieldInteger r = elementFactory.getOne();
        FieldInteger s = elementFactory.getZero();
        boolean computedDifference = false;
        // Despite its name, this flag is true when v is even, and it selects the branch that
        // strips factors of two from v.
        boolean uIsOdd = v.isEven();
        // k counts every factor of two removed, and the correction after the loop depends on it.
        int k = 0;
        do {
            if (uIsOdd) {
                // v is even: remove its factors of two
                int k1 = Integer.numberOfTrailingZeros(v.words[0]);
                while (true) {
                    if (k1 == 1) {
                        v.shiftRightInPlace();
                        s.doubleInPlace();
                        k++;
                    } else if (k1 < 32) {
                        v.shiftRightBitsInPlace(k1);
                        s.shiftLeftInPlace(k1);
                        k += k1;
                    } else {
                        // the lowest word is zero
                        v.shiftRightWordInPlace();
                        s.halveInPlace();
                        k += 32;
                        k1 = Integer.numberOfTrailingZeros(v.words[0]);
                        if (k1 > 0) {
                            // The new lowest word still has trailing zero bits, so the loop runs
                            // again instead of leaving the branch.
                            continue;
                        }
                    }
                    uIsOdd = false;
                    break;
                }
            } else {
                if (computedDifference) {
                    // u is even: remove its factors of two
                    int k1 = Integer.numberOfTrailingZeros(u.words[0]);
                    do {
                        if (k1 == 1) {
                            u.shiftRightInPlace();
                            r.doubleInPlace();
                            k++;
                            break;
                        }
                        if (k1 < 32) {
                            u.shiftRightBitsInPlace(k1);
                            r.shiftLeftInPlace(k1);
                            k += k1;
                            break;
                        }
                        // the lowest word is zero
                        u.shiftRightWordInPlace();
                        r.halveInPlace();
                        k += 32;
                        k1 = Integer.numberOfTrailingZeros(u.words[0]);
                    } while (k1 > 0);
                    computedDifference = false;
                    continue;
                }
                // The difference of two odd values is even, so one halving follows immediately.
                if (u.compareWith(v) >= 0) {
                    // u >= v
                    u.subtractInPlace(v);
                    u.shiftRightInPlace();
                    computedDifference = u.isEven();
                    s.addInPlace(r);
                    r.doubleInPlace();
                    k++;
                } else {
                    // u < v
                    v.subtractInPlace(u);
                    v.shiftRightInPlace();
                    uIsOdd = v.isEven();
                    r.addInPlace(s);
                    s.doubleInPlace();
                    k++;
                }
            }
        } while (!computedDifference || !u.isZero());
        
        // One subtraction brings r into [0, p-1] before the Montgomery conversions.
        if (r.compareWith(modulus) >= 0) {
            r.subtractInPlace(modulus);
        }
        
        FieldInteger result;
        // Choosing R^3 when k < wordCount, and then adding wordCount to k, keeps (wordCount << 1)
        // - k no greater than wordCount in both branches.
        if (k < wordCount) {
            result = multiplyMontgomery(r, rCubed);
            k += wordCount;
        } else {
            result = multiplyMontgomery(r, rSquared);
        }
        
        result.setSmallValue((wordCount << 1) - k);
        return montgomeryReduce(result);
    }

	@Override
	public PrimeFieldElement invert(GenericFieldElement term1) {
		// Zero has no inverse, and the check must come before the Montgomery steps.
		if (term1.isZero()) {
		    // division by zero is ill-defined
		    throw new IllegalArithmeticalOperationException("Division by zero!");
		}
		PrimeFieldElement a = (PrimeFieldElement) term1;
		// The value is moved into Montgomery form, inverted, then brought back. The element itself
		// is updated.
		a.value = montgomeryReduceSigned(montgomeryInverse(toMontgomery(a.value)));
		return a;
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public final GenericFieldElement[] invertElements(GenericFieldElement[] in) {
        return BatchInverter.invertAll(in);
    }

    @Override
    public PrimeFieldElement multiply(GenericFieldElement inPlace, GenericFieldElement operand) {
        PrimeFieldElement pe1 = (PrimeFieldElement) inPlace;
        FieldInteger p = pe1.value;
        // The full product is formed in place before the subclass-specific reduction.
        p.multiplyInPlace(((PrimeFieldElement) operand).value);
        pe1.value = reduceAfterMultiply(p);
        return pe1;
    }

	@Override
	public PrimeFieldElement multiplyOutOfPlace(GenericFieldElement a, GenericFieldElement b) {
		FieldInteger aInt = ((PrimeFieldElement) a).value;
		FieldInteger bInt = ((PrimeFieldElement) b).value;
		// multiplyByOperand leaves both inputs untouched.
		return new PrimeFieldElement(this, reduceAfterMultiply(aInt.multiplyByOperand(bInt)));
	}
    
    @Override
    public PrimeFieldElement multiply(GenericFieldElement inPlace, BigInteger operand) {
        PrimeFieldElement pe1 = (PrimeFieldElement) inPlace;
        FieldInteger p = pe1.value;
        // The BigInteger operand is converted but neither range-checked nor reduced here, so
        // reduceAfterMultiply receives the raw product.
        FieldInteger b = elementFactory.fromBigInteger(operand);
        p.multiplyInPlace(b);
        pe1.value = reduceAfterMultiply(p);
        return pe1;
    }
    
    @Override
	public PrimeFieldElement multiplyOutOfPlace(GenericFieldElement a, BigInteger b) {
		FieldInteger aInt = ((PrimeFieldElement) a).value;
		FieldInteger bInt = elementFactory.fromBigInteger(b);
		// Only the freshly converted bInt is mutated, so a keeps its value.
		bInt.multiplyInPlace(aInt);
		return new PrimeFieldElement(this, reduceAfterMultiply(bInt));
	}

	@Override
	public final PrimeFieldElement multiplyBy2(PrimeCharacteristicFieldElement a) {
		// The element passed in is modified and returned.
		PrimeFieldElement element = (PrimeFieldElement) a;
		
		FieldInteger tmp = element.value;
		tmp.doubleInPlace();
		
		// assume a < p, then 2a < p+p, then check if 2a >= p and subtract if yes
		if (tmp.compareWith(modulus) >= 0) {
		    tmp.subtractInPlace(modulus);
		}
		
		element.value = tmp;
		return element;
	}
	
	@Override
	public final PrimeFieldElement multiplyBy2OutOfPlace(PrimeCharacteristicFieldElement a) {
		FieldInteger tmp = ((PrimeFieldElement) a).value.doubleCopy();
		
		// assume a < p, then 2a < p+p, then check if 2a >= p and subtract if yes
		if (tmp.compareWith(modulus) >= 0) {
		    tmp.subtractInPlace(modulus);
		}
		
		return new PrimeFieldElement(this, tmp);
	}
	
    private final PrimeFieldElement multiplyBy3Impl(PrimeFieldElement element, 
            PrimeFieldElement a) {
        
        // 3a = 2a + a
        FieldInteger aInt = a.value;
        // doubleCopy reads a before element.value is replaced, so element and a may be the same
        // object, as they are in multiplyBy3.
        FieldInteger tmp = aInt.doubleCopy();
        tmp.addInPlace(aInt);
        
        // assume a < p, then 3a < 3p, so p may have to be subtracted twice
        if (tmp.compareWith(modulus) >= 0) {
            tmp.subtractInPlace(modulus);
            if (tmp.compareWith(modulus) >= 0) {
                tmp.subtractInPlace(modulus);
            }
        }
        
        element.value = tmp;
        return element;
    }

    @Override
    public final PrimeFieldElement multiplyBy3(PrimeCharacteristicFieldElement a) {
        PrimeFieldElement pfa = (PrimeFieldElement) a;
        return multiplyBy3Impl(pfa, pfa);
    }

    @Override
    public final PrimeFieldElement multiplyBy3OutOfPlace(PrimeCharacteristicFieldElement a) {
        // A fresh element receives the result, and a stays unchanged.
        return multiplyBy3Impl(new PrimeFieldElement(this), (PrimeFieldElement) a);
    }
    
	@Override
	public PrimeFieldElement multiplyByPowerOf2(PrimeCharacteristicFieldElement element, int power) {
	    PrimeFieldElement p = (PrimeFieldElement) element;
	    FieldInteger pwr2 = p.value;
	    // The shift is unreduced, so reduceAfterShift must cope with however many bits power adds.
	    pwr2.shiftLeftInPlace(power);
	    p.value = reduceAfterShift(pwr2);
		return p;
	}
	
    @Override
    public PrimeFieldElement multiplyByPowerOf2OutOfPlace(PrimeCharacteristicFieldElement element,
            int power) {
        FieldInteger pwr2 = ((PrimeFieldElement) element).value;
        return new PrimeFieldElement(this, reduceAfterShift(pwr2.shiftLeftCopy(power)));
    }

    @Override
    public PrimeFieldElement square(GenericFieldElement element) {
        PrimeFieldElement p = (PrimeFieldElement) element;
        // square() returns the unreduced square, and the reduced result replaces the value.
        p.value = reduceAfterMultiply(p.value.square());
        return p;
    }

    @Override
    public PrimeFieldElement squareOutOfPlace(GenericFieldElement element) {
        FieldInteger p = ((PrimeFieldElement) element).value;
        return new PrimeFieldElement(this, reduceAfterMultiply(p.squareCopy()));
    }

    @Override
	public final PrimeFieldElement squareRoot(FieldElement a) {
	    return squareRootImpl(a, true);
	}
	
	final PrimeFieldElement squareRootImpl(FieldElement a, boolean handleOther) {
	    // The strategy is chosen from the low bits of p. intValue keeps the low 32 bits, which is
	    // enough for mod 4 and mod 8. Example: p = 23 gives 23 & 3 = 3, p = 13 gives 13 & 7 = 5,
	    // and p = 17 falls through to Tonelli-Shanks.
	    if (squareRootStrategy == null) {
			// lazy init with the correct squRootStrategy
			int pInt = getP().intValue();
			if ((pInt & 3) == 3) {
			    // p === 3 (mod 4)
				squareRootStrategy = new SquareRootMod4Strategy(this);
			} else if ((pInt & 7) == 5) {
			    // p === 5 (mod 8)
				squareRootStrategy = new SquareRootMod8Strategy(this);
			} else {
				squareRootStrategy = new SquareRootTonelliShanks(this);
			}
		}
	    PrimeFieldElement run = (PrimeFieldElement) a;
	    // With handleOther false, the caller must already know that a is a non-zero quadratic
	    // residue; nothing is checked.
	    if (handleOther) {
	    	int symbol = getQuadraticCharacter(run);
	    	
	        if (symbol == 0) {
	            // if a == 0 mod p, it has the square root 0 mod p
	            return getZero();
	        } else if (symbol == -1) {
	            // -1 for non-residues.
	            return null;
	        }
	    }
	    return squareRootStrategy.apply(run);
	}

	@Override
	public final int getQuadraticCharacter(PrimeCharacteristicFieldElement b) {
	    // Computed via BigInteger. Returns 1 for residues, -1 for non-residues and 0 for zero.
	    return jacobiSymbol(((PrimeFieldElement) b).toBigInteger());
	}
	
	/**
	 * Compute the Jacobi symbol of the specified big integer with respect to p.
	 * 
	 * @param b  a big integer
	 * @return   (b / p)
	 */
    final int jacobiSymbol(BigInteger b) {
        // Binary Jacobi algorithm: powers of two are stripped from a, and the sign flips by the
        // second supplement and by reciprocity. Example with b = 2, p = 7: z = 1 and 7 mod 8 = 7
        // give no flip, a = 1 gives no flip, and the result is 1 (3^2 = 9 = 2 mod 7).
        int result = 1;
        BigInteger a;
        BigInteger n = getP();
        BigInteger t;
        int z = 0;
        // A single addition of n makes a non-negative only when b > -n.
        if (b.signum() < 0) {
            a = b.add(n);
        } else {
            a = b;
        }
        
        while (!n.equals(Constants.BIG_1)) {
            // a reaches zero only when it shares a factor with the original p; for a prime p that
            // means b was a multiple of p.
            if (a.signum() == 0) {
                return 0;
            }
            z = a.getLowestSetBit();
            
            if (z > 0) {
                a = a.shiftRight(z);
            }
            
            int nMod8 = n.intValue() & 7;
            if ((z & 1) == 1) {
                // (2/n) = -1 exactly when n = 3 or 5 mod 8. Only an odd number of removed twos
                // changes the sign.
                if (nMod8 == 3 || nMod8 == 5) {
                    result = -result;
                }
            }
            // Reciprocity flips the sign when both a and n are 3 mod 4.
            if ((nMod8 & 3) == 3) {
                if ((a.intValue() & 3) == 3) {
                    result = -result;
                }
            }
            t = a;
            // This is the Euclid-style swap. The loop ends once n reaches 1.
            a = n.mod(t);
            n = t;
        }

        return result;
    }

    @Override
    public PrimeFieldElement getOne() {
        return new PrimeFieldElement(this, elementFactory.getOne());
    }

    @Override
    public PrimeFieldElement getZero() {
        return new PrimeFieldElement(this, elementFactory.getZero());
    }

    /* FIELD ELEMENT CONTEXT OPERATIONS */
    @Override
    public final BigInteger getCardinality() {
    	return getP();
    }
    
    @Override
    public final PrimeFieldElement newElement(BigInteger b) {
        // Null is rejected explicitly instead of failing inside the factory.
        if (b == null) {
        	throw new NullPointerException("b must not be null!");
        }
        // reject values with more bits than the field
        if (b.bitLength() > bitLength) {
            throw new IllegalArgumentException("Not a valid field element!");
        }
        // The bit-length test only excludes values wider than bitLength bits. wrapValidated still
        // rejects values in [p, 2^bitLength).
        return wrapValidated(elementFactory.fromBigInteger(b));
    }
    
    /**
     * Wrap the specified {@link FieldInteger} in a PrimeFieldElement after
     * checking that it is in range [0, p[.
     * 
     * @param b  the field integer value
     * @return   a {@link PrimeFieldElement} wrapping b
     */
    PrimeFieldElement wrapValidated(FieldInteger b) {
    	if (b == null) {
        	throw new NullPointerException("b must not be null!");
        }
    	if (!isInRange(b)) {
    		throw new IllegalArgumentException("Not a valid field element!");
    	}
    	// Wraps b itself, not a copy.
    	return new PrimeFieldElement(this, b);
    }
    
    /**
     * Construct a new prime field element from the specified byte array.
     * If the bytes representation has more bytes than this field, an exception 
     * is thrown.
     * 
     * Use {@link #toElement(byte[])} if the given value shall be reduced
     * modulo p.
     * 
     * @param bytes  a non-null byte array
     * @return       the prime field element according to the given bytes
     */
    @Override
    public final PrimeFieldElement newElement(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("b must not be null!");
        }
        // Longer arrays are rejected even if their extra leading bytes are zero. The value check
        // follows in wrapValidated.
        if (bytes.length > byteLength) {
            throw new IllegalArgumentException("Not a valid field element!");
        }
        return wrapValidated(elementFactory.fromBytes(bytes));
    }

    /**
     * This method tries to construct a <code>PrimeFieldElement</code> from the
     *  specified byte array representation. 
     * 
     * The byte array is interpreted as an unsigned big-endian integer which
     * is reduced modulo p.
     *
     * @param element  the element as byte array interpreted as an integer
     * @return         an element of this field created from the given byte form
     * @throws NullPointerException if element is null
     */
    @Override
    public PrimeFieldElement toElement(byte[] element) {
        if (element == null) {
            throw new NullPointerException("bytes must not be null!");
        }
        // Signum 1 reads the bytes as unsigned. Reduction mod p makes any length acceptable, and
        // an empty array yields zero.
        BigInteger b = new BigInteger(1, element);
        return wrapValidated(elementFactory.fromBigInteger(b.mod(getP())));
    }
    
    /**
     * Check whether this 'element' is in range [0, p[.
     * 
     * @param e  a field integer
     * @return   whether 0 <= e < p
     */
    final boolean isInRange(FieldInteger e) {
        // Only the upper bound is checked.
        return e.compareWith(modulus) < 0; 
    }

    @Override
    public PrimeFieldElement exponentiate(GenericFieldElement element, BigInteger exponent) {
        // exponentiator is null unless the field was created with useExponentiator set to true.
        return (PrimeFieldElement) exponentiator.exponentiate(element, exponent);
    }

    @Override
    public PrimeFieldElement exponentiate(GenericFieldElement element, int exponent) {
        return (PrimeFieldElement) exponentiator.exponentiate(element, exponent);
    }

	@Override
	public final PrimeFieldElement exponentiateByPowerOf2(GenericFieldElement element, int power) {
	    PrimeFieldElement pe = (PrimeFieldElement) element;
		// Squares power times, giving a^(2^power). A power <= 0 leaves the element unchanged.
		for (int i = 0; i < power; i++) {
		    square(pe);
		}
		return pe;
	}

    @Override
    public byte[] toByteArray(FieldElement element) {
        // Output is fixed-length and big-endian, left-padded with zeros to byteLength.
        return ((PrimeFieldElement) element).value.toBytes(byteLength);
    }

    public byte[] toLEByteArray(FieldElement e) {
    	// Same length as toByteArray, but the least significant byte comes first.
    	return ((PrimeFieldElement) e).value.toLittleEndianBytes(byteLength);
    }
    
    /**
     * Convenience method for converting the given field integer fi to a BigInteger.
     * 
     * @param fi  a field integer
     * @return    the BigInteger representation of fi
     */
    BigInteger toBigInteger2(FieldInteger fi) {
    	return fi.toBigInteger();
    }

    /**
     * Check whether the given field integer is one.
     * 
     * @param i  a prime field element in the internal representation
     * @return   the result of {@link FieldInteger#isOne()}
     */
    boolean isOne(FieldInteger i) {
    	return i.isOne();
    }

    int bitAt(FieldInteger i, int index) {
    	return i.bitAt(index);
    }
    
    boolean testBit(FieldInteger i, int index) {
        return i.testBit(index);
    }

	/* FIELD OBJECT OPERATIONS */
    @Override
    public final FieldTypes getFieldType() {
        return FieldTypes.PRIME_FIELD;
    }

    @Override
    public final AbstractPrimeField getBaseField() {
        return this;
    }

    /**
     * Returns the ASN1 SEQUENCE object identifying this <tt>Fp</tt> field.
     * @return the ASN1 SEQUENCE object identifying this <tt>Fp</tt> field
     * @see iaik.asn1.SEQUENCE
     */
    @Override
	public final SEQUENCE toASN1Object() {
        SEQUENCE des = new SEQUENCE();
        des.addComponent(new ObjectID(PRIME_FIELD_OID));
        des.addComponent(new INTEGER(getP()));
        return des;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity equality means two fields with the same modulus are not equal. hashCode still
        // stays consistent with this.
        return this == other;
    }
    
    @Override
    public final int hashCode() {
        return modulus.hashCode();
    }
    
    @Override
    public String toString() {
        return "F_" + modulus;
    }
    
	public final boolean isQthResidue(PrimeFieldElement a, int q) {
		// Zero is accepted before q is examined, so zero gives true for any q, including
		// unsupported ones.
		if (a.isZero()) {
			return true;
		} else if (q == 2) {
			return getQuadraticCharacter(a) != -1;
		} else if (q == 3) {
			return getResidueTester().isCubeResidue(a);
		} else {
			throw new UnsupportedOperationException("Operation only supported"
					+ " for q==2 or q==3!");
		}
	}
	
	CubeResidueTester getResidueTester() {
		// Reading the volatile field once into t keeps the fast path to a single volatile read.
		CubeResidueTester t = residueTester;
		if (t == null) {
			// lazy creation with double-checked locking
			synchronized (this) {
				t = residueTester;
				if (t == null) {
					// A dedicated tester is built only for p = 1 mod 3; all other primes share one
					// instance.
					if (getP().mod(Constants.BIG_3).equals(Constants.BIG_1)) {
						// p mod 3 = 1
						t = residueTester = new CubicResidueModPrimeTester(getP());
					} else {
						t = residueTester = NonCubicResidueTester.INSTANCE;
					}
				}
			}
		}
		return t;
	}

    @Override
    public final PrimeFieldElement getUniformlyRandomElement() {
        // The generator is created on first use, with a strength derived from the field size.
        if (random == null) {
            random = SecurityStrength.getSecureRandom(SecurityStrength.getSecurityStrength(bitLength));
        }
        
    	// Values of bitLength random bits are drawn until one is below p, so every element is
    	// equally likely.
    	BigInteger randomElement;
    	do {
    		randomElement = new BigInteger(bitLength, random);
    	} while (randomElement.compareTo(getP()) >= 0);
    	return new PrimeFieldElement(this, 
                elementFactory.fromBigInteger(randomElement));
    }

    @Override
    public final PrimeFieldElement getUniformlyRandomNonZeroElement() {
        PrimeFieldElement fe;
        // Draws again until a non-zero element appears.
        do {
            fe = getUniformlyRandomElement();
        } while (fe.isZero());
        return fe;
    }
    
    String formatElement(FieldInteger fi) {
    	return fi.toString();
    }

}
