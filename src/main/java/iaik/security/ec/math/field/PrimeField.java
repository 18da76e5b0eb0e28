package iaik.security.ec.math.field;

import iaik.asn1.INTEGER;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.security.ec.common.Constants;
import iaik.security.ec.errorhandling.IllegalArithmeticalOperationException;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.spec.ECFieldFp;
import java.util.Random;

/**
 * Implements prime field arithmetic, for a field of integers modulo a prime.
 */
public class PrimeField extends ECFieldFp implements Field
{
    /** Object identifier of this field. */
    public static final String PRIME_FIELD_OID = "1.2.840.10045.1.1";

    /**
     * Helper object for batch inversion.
     */
    private static final BatchInverter batchInverter = new BatchInverter();

    /** RNG to be used for e.g. calculating square roots. */
    private static final Random random = new Random();

    /** The byte length of field elements of this field. */
    private final int byteLength;

    /**
     * The bit length of the order of this field.
     */
    private final int bitLength;

    /** The modulus of this field in a {@code FieldInt} (vector of 32 Bit unsigned integers). */
    final FieldInt modulus;

    /** The number of 32 Bit words needed to store values of this field. */
    final int wordCount;

    // some frequently used constants
    private final PrimeFieldElement zero = new PrimeFieldElement(this, FieldInt.zero());
    private final PrimeFieldElement one = new PrimeFieldElement(this, FieldInt.one());

    private final Divider<PrimeFieldElement> divider;

    /**
     * Used to reduce the results of some arithmetic operations, like multiplication.
     */
    private final Reducer<FieldInt> reducer;

    /**
     * Used to calculate the power (a * a * .* a) of field elements.
     */
    private final PowerCalculator power;

    /**
     * Constructor for this prime field using a given prime number P.
     *
     * @param p the prime used in this field
     */
    PrimeField(BigInteger p)
    {
        this(p, true);
    }

    /**
     * Create a new prime field modulo p with the given reduction strategy.
     *
     * @param p the prime used in this field
     * @param useCaching whether a reducer is created for this field; if {@code false}, no reducer is available
     */
    PrimeField(BigInteger p, boolean useCaching)
    {
        super(p);
        bitLength = p.bitLength();
        // Counts 32-bit words as bitLength / 32 plus one: a 255-bit prime gives 8 words, a 256-bit
        // prime gives 9.
        wordCount = (bitLength >> 5) + 1;
        modulus = new FieldInt(p);
        divider = new DividerImpl(this);
        power = new PowerCalculatorImpl(this);
        // Without a reducer, multiply, square, multiplyBy6 and multiplyByPowerOf2 cannot be used,
        // since all of them go through reduce.
        reducer = useCaching ? new ModReducer(this) : null;
        // Must run after bitLength is set, because computeByteLength reads it.
        byteLength = computeByteLength();
    }

    /**
     * Computes the byte length needed to store the field elements of this field.
     *
     * @return the necessary byte length
     */
    private int computeByteLength()
    {
        int remainder = bitLength & ByteMasks.MASKS[3];
        int tmpInt = bitLength >> 3;
        // Any leftover bits below a whole byte need one more byte.
        if (remainder > 0)
        {
            tmpInt++;
        }
        return tmpInt;
    }

    FieldInt modulusCopy()
    {
        return modulus.copy();
    }

    int getWordCount()
    {
        return wordCount;
    }

    /**
     * Needs the reducer, so only fields built with useCaching true support this.
     */
    FieldInt reduce(FieldInt t)
    {
        return reducer.reduce(t);
    }

    @Override
    public PrimeFieldElement add(FieldElement a, FieldElement b)
    {
        return add(a, b, true);
    }

    @Override
    public PrimeFieldElement add(FieldElement in1, FieldElement in2, boolean reuse)
    {
        // The sum is written into in1, which is then returned. The first operand is therefore
        // changed, so callers that still need it must clone it first.
        PrimeFieldElement eb = (PrimeFieldElement) in1;
        // Add the two values obeying the modulus.
        FieldInt a = eb.value();
        FieldInt b = ((PrimeFieldElement) in2).value();
        if (a.bitLength() < b.bitLength())
        {
            // reuse decides whether the sum starts from a copy of in2's value or from that value
            // itself.
            b = reuse ? b.copy().add(a) : b.add(a);
        }
        else
        {
            b = a.add(b);
        }
        /*
         * Since the two elements added above are bounded by P-1, the result can only be P-1 over the bound, so at most a subtraction
         * is needed to reduce the value to a value lower than P.
         */
        if (b.compareTo(modulus) >= 0)
        {
            b = b.subtract(modulus);
        }
        return eb.withValue(b);
    }

    @Override
    public PrimeFieldElement subtract(FieldElement in1, FieldElement in2)
    {
        // As in add, the difference replaces the value of in1.
        PrimeFieldElement eb = (PrimeFieldElement) in1;
        // Subtract the two values obeying the modulus.
        FieldInt b = eb.value();
        FieldInt a = ((PrimeFieldElement) in2).value();
        // Adding P first keeps the result non-negative: with P = 7, 2 - 5 becomes 2 + 7 - 5 = 4.
        if (b.compareTo(a) < 0)
        {
            b = b.add(modulus);
        }
        b = b.subtract(a);
        eb.withValue(b);
        return eb;
    }

    @Override
    public PrimeFieldElement negate(FieldElement in)
    {
        PrimeFieldElement a = (PrimeFieldElement) in;
        if (a.isZero())
        {
            return a;
        }
        // Writes P - a into in; with P = 7, 3 becomes 4.
        return a.withValue(modulus.copy().subtract(a.value()));
    }

    @Override
    public PrimeFieldElement divide(FieldElement in1, FieldElement in2)
    {
        if (in2.isZero())
        {
            throw new IllegalArithmeticalOperationException("Division by zero!");
        }
        return divider.divide((PrimeFieldElement) in1, (PrimeFieldElement) in2);
    }

    @Override
    public PrimeFieldElement invert(FieldElement in)
    {
        if (in.isZero())
        {
            throw new IllegalArithmeticalOperationException("Division by zero!");
        }
        return divider.invert((PrimeFieldElement) in);
    }

    @Override
    public FieldElement[] invertElements(FieldElement[] in)
    {
        return batchInverter.invert(in);
    }

    @Override
    public PrimeFieldElement multiply(FieldElement in1, FieldElement in2)
    {
        PrimeFieldElement a = (PrimeFieldElement) in1;
        FieldInt r = a.value().multiply(((PrimeFieldElement) in2).value());
        return a.withValue(reduce(r));
    }

    public PrimeFieldElement multiplyBy2(PrimeFieldElement a)
    {
        FieldInt tmp = a.value();
        tmp = tmp.doubled();
        // Since a < P, 2a < 2P, so one subtraction is enough.
        if (tmp.compareTo(modulus) >= 0)
        {
            tmp = tmp.subtract(modulus);
        }
        return a.withValue(tmp);
    }

    public PrimeFieldElement multiplyBy3(PrimeFieldElement a)
    {
        FieldInt tmp = a.value();
        FieldInt tmp2 = tmp.copy();
        tmp = tmp.doubled().add(tmp2);
        // 3a can reach 3P - 3, so up to two subtractions are needed: with P = 7, 6 gives 18, then
        // 11, then 4.
        while (tmp.compareTo(modulus) >= 0)
        {
            tmp = tmp.subtract(modulus);
        }
        return a.withValue(tmp);
    }

    public PrimeFieldElement multiplyBy6(PrimeFieldElement a)
    {
        FieldInt tmp = a.value();
        FieldInt tmp2 = tmp.copy();
        // 6a can exceed P several times, so the general reducer is used here.
        tmp = tmp.doubled().add(tmp2).doubled();
        return a.withValue(reduce(tmp));
    }

    public PrimeFieldElement multiplyByPowerOf2(PrimeFieldElement a, int exp)
    {
        FieldInt value = a.value().shiftLeft(exp);
        return a.withValue(reduce(value));
    }

    @Override
    public PrimeFieldElement square(FieldElement in)
    {
        PrimeFieldElement a = (PrimeFieldElement) in;
        return a.withValue(reduce(a.value().square()));
    }

    /**
     * Tonelli-Shanks square root. Returns null unless the symbol is 1, so both zero and
     * non-squares give null.
     */
    @Override
    public PrimeFieldElement squareRoot(FieldElement in)
    {
        final PrimeFieldElement e = (PrimeFieldElement) in;
        if (getLegendreSymbol(e) != 1)
        {
            return null;
        }

        // q = p - 1 = 2^s * t with t odd
        final BigInteger p = getP();
        final BigInteger q = p.subtract(Constants.BIG_1);
        final int s = q.getLowestSetBit();
        final BigInteger t = q.shiftRight(s);

        // find sNeg such that sNeg is not a square mod p
        BigInteger sNeg;
        do
        {
            // Draws random candidates until a non-square turns up; about half of the nonzero
            // values qualify. A candidate of 0 has symbol 0 and is retried.
            sNeg = new BigInteger(bitLength, random);
        } while (legendreOf(sNeg) != -1);

        PrimeFieldElement c = new PrimeFieldElement(this, sNeg);
        // c = z^t has order exactly 2^s.
        c = c.pow(t);
        int m = s;
        PrimeFieldElement t1, tt, ff1, ff2;
        // ff1 = e^((t-1)/2), t1 = e^t and ff2 = e^((t+1)/2). The loop keeps ff2^2 = t1 * e, so
        // once t1 is 1, ff2 is the root.
        ff1 = e.pow(t.subtract(Constants.BIG_1).shiftRight(1));
        // The clone is squared instead of ff1, because ff1 is still needed on the next line.
        t1 = ff1.clone().square().multiply(in);
        ff2 = ff1.multiply(in);
        while (!t1.isOne())
        {
            // i becomes the least exponent with t1^(2^i) = 1, and it is always below m.
            int i = 1;
            tt = t1.clone().square();
            while (!tt.isOne())
            {
                tt = tt.square();
                i++;
            }
            // raiseByPowerOf2 squares c in place, so ff1 and c are the same object here. The clone
            // below keeps ff1 as b while c becomes b^2.
            ff1 = c.raiseByPowerOf2(m - i - 1);
            c = ff1.clone().square();
            m = i;
            ff2 = ff2.multiply(ff1);
            t1 = t1.multiply(c);
        }
        return ff2;
    }

    /**
     * Legendre symbol of a modulo P: 1 for a nonzero square, -1 for a non-square, 0 for zero.
     */
    public int getLegendreSymbol(PrimeFieldElement a)
    {
        return legendreOf(a.toBigInteger());
    }

    /**
     * Jacobi symbol by reciprocity, with no exponentiation. Example, 3 mod 7: both 3 and 7 are 3
     * mod 4, so the sign flips to -1. The pair then becomes (1, 3), then (0, 1), and -1 is
     * returned.
     */
    private int legendreOf(BigInteger integer)
    {
        // the symbol, flipped by the reciprocity rules below
        int legendreSymbol = 1;
        // modulus P
        BigInteger p = modulus.toBigInteger();

        // loop while p != 1
        while (!p.equals(Constants.BIG_1))
        {
            // if a == 0 => the symbol is 0
            if (integer.equals(Constants.BIG_0))
            {
                return 0;
            }

            // remove all factors of two and count them
            int shift = integer.getLowestSetBit();
            if (shift > 0)
            {
                integer = integer.shiftRight(shift);
            }

            // an odd power of two flips the symbol if p mod 8 is 3 or 5
            BigInteger pModulo8 = p.mod(Constants.BIG_8);
            if ((shift & 1) == 1)
            {
                // flip when the conditions hold
                if (pModulo8.equals(Constants.BIG_3) || pModulo8.equals(Constants.BIG_5))
                {
                    legendreSymbol = -legendreSymbol;
                }
            }

            // check if aModulo4 is 3 and p mod 4 is 3 as well => flip
            BigInteger aModulo4 = integer.mod(Constants.BIG_4);
            BigInteger pModulo4 = pModulo8.mod(Constants.BIG_4);
            if (aModulo4.equals(Constants.BIG_3) && pModulo4.equals(Constants.BIG_3))
            {
                legendreSymbol = -legendreSymbol;
            }

            // swap values for next loop iteration
            BigInteger tmpA = integer;
            // Reciprocity lets (a/p) continue as (p mod a / a).
            integer = p.mod(tmpA);
            p = tmpA;
        }

        return legendreSymbol;
    }

    @Override
    public PrimeFieldElement getOne()
    {
        // Returns a clone, because arithmetic writes into its first operand and would otherwise
        // alter the shared constant.
        return one.clone();
    }

    @Override
    public PrimeFieldElement getZero()
    {
        return zero.clone();
    }

    @Override
    public BigInteger getCardinality()
    {
        return getP();
    }

    @Override
    public PrimeFieldElement newElement(BigInteger b)
    {
        // A null argument throws NullPointerException; values outside 0..P-1 throw
        // InvalidParameterException.
        if (b == null)
        {
            throw new NullPointerException("b must not be null!");
        }
        if (!containsElement(b))
        {
            throw new InvalidParameterException("Not a valid field element!");
        }
        return new PrimeFieldElement(this, b);
    }

    @Override
    public PrimeFieldElement newElement(byte[] b)
    {
        if (b == null)
        {
            throw new NullPointerException("b must not be null!");
        }
        if (!containsElement(b))
        {
            throw new InvalidParameterException("Not a valid field element!");
        }
        return new PrimeFieldElement(this, b);
    }

    @Override
    public boolean containsElement(BigInteger element)
    {
        return element.signum() >= 0 && element.compareTo(getP()) < 0;
    }

    boolean isInRange(FieldInt element)
    {
        return element.compareTo(modulus) < 0;
    }

    @Override
    public boolean containsElement(byte[] element)
    {
        return isInRange(new FieldInt(element));
    }

    @Override
    public PrimeFieldElement pow(FieldElement a, BigInteger exponent)
    {
        return (PrimeFieldElement) power.pow(a, exponent);
    }

    @Override
    public PrimeFieldElement raiseByPowerOf2(FieldElement e, int k)
    {
        PrimeFieldElement r = (PrimeFieldElement) e;
        // Squares e in place k times, giving e^(2^k); k = 3 yields e^8. A k of 0 or less returns e
        // unchanged.
        for (int i = 0; i < k; i++)
        {
            r = square(r);
        }
        return r;
    }

    @Override
    public byte[] toByteArray(FieldElement e)
    {
        // Always byteLength bytes, so every element of this field encodes to the same length.
        return ((PrimeFieldElement) e).value().toByteArray(byteLength);
    }

    @Override
    public FieldTypes getFieldType()
    {
        return FieldTypes.PRIME_FIELD;
    }

    @Override
    public SEQUENCE toASN1Object()
    {
        // The prime is component 1, which is where PrimeFieldByPrimeFactory.getField(SEQUENCE)
        // reads it.
        final SEQUENCE primeField = new SEQUENCE();
        primeField.addComponent(new ObjectID(PRIME_FIELD_OID));
        primeField.addComponent(new INTEGER(getP()));
        return primeField;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality is decided by the prime through ECFieldFp, and other ECFieldFp subclasses never
        // match.
        return (o instanceof PrimeField) && super.equals(o);
    }

    @Override
    public int hashCode()
    {
        return modulus.hashCode();
    }

    @Override
    public String toString()
    {
        return "F_" + modulus;
    }
}
