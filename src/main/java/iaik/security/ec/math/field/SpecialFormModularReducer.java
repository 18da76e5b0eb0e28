/*
 * Reduces values for a prime field whose modulus p has the form 2^n minus a positive gap smaller
 * than 2^(n/2), with n a multiple of 32. The constructor checks that form, throws
 * InvalidPrimeException otherwise, and picks one Reduction strategy: CoefficientReduction when the
 * field supplies a coefficient array, SparseReduction when isApplicable accepts it, else
 * ModulusReduction. reduce splits its input at wordCount words and keeps passing the high part to
 * that strategy and recombining until the loop ends, then runs a final offset loop.
 */
package iaik.security.ec.math.field;

import iaik.security.ec.common.Constants;

import java.math.BigInteger;

final class SpecialFormModularReducer implements ModularReducer<BigInt>
{

	public static final class InvalidPrimeException extends Exception
	{
		private static final long serialVersionUID = 6883404406813579742L;
	}
	
	private static final class CoefficientReduction implements Reduction
	{
		private final int[] coefficients;

		public CoefficientReduction(final int[] coefficients)
		{
			this.coefficients = coefficients;
			// The caller's array is stored and negated in place, so the caller sees the change and
			// reduce always reads odd entries already negated.
			negateOddIndexed(coefficients);
		}
		
		/**
		 * For every odd index <code>i</code>, the multiplier value of <code>coefficients[i]</code>
		 * must be negated.
		 * 
		 * @param results coefficient array
		 */
		private void negateOddIndexed(final int[] results)
		{
			for (int i = 1; i < results.length; i += 2)
			{
				results[i] *= -1;
			}
		}

		@Override
		public BigInt reduce(final BigInt h)
		{
			final int d = this.coefficients.length;
			
			// Accumulate the shifted terms given by the coefficient pairs;
			// the sign of each odd-indexed coefficient selects addition or subtraction
			BigInt e = h.f(this.coefficients[0]);
			BigInt f = e.n();
			// With six coefficients the loop runs only for i = 2, reading coefficients 0, 2 and 3;
			// the final step below reads coefficient 5.
			for ( int i = 2 ; i < (d-2) ; i+=2 ) {
				e = e.h( this.coefficients[ (i-2) ] - this.coefficients[ i ]);
				if ( this.coefficients[(i+1)] > 0 ) {
					f = f.a((BigIntValue) e);
				} else {
					f = f.b((BigIntValue) e);
				}
			}
			// combine with 'h' according to the sign of the last coefficient
			if ( this.coefficients[(d-1)] > 0 ) {
				e = f.a((BigIntValue) h);
			} else {
				e = f.b((BigIntValue) h);
			}
			
			return e;
		}
	}

	private static interface Reduction
	{
		public BigInt reduce(BigInt h);
	}

	private final class ModulusReduction implements Reduction
	{
		private final BigInt value;

		public ModulusReduction()
		{
			// Being an inner class, this reads fieldSize and offset from the enclosing reducer, so
			// it must be built after both fields are assigned, as the constructor does.
			this.value = new BigInt(SpecialFormModularReducer.this.fieldSize).b((BigIntValue) SpecialFormModularReducer.this.offset);
		}

		@Override
		public BigInt reduce(final BigInt h)
		{
			return h.d(this.value);
		}
	}

	private static final class SparseReduction implements Reduction
	{
		private final BigInt value;

		public SparseReduction(final int fieldSize, final BigInt offset)
		{
			this.value = new BigInt(fieldSize).b((BigIntValue) offset).b(1).n();
		}

		private static boolean isApplicable(final int fieldSize, final BigInt offset)
		{
			BigInt temp = new BigInt(fieldSize).b((BigIntValue) offset);
			return ((temp.d() == 2) && (temp.c()[1] == 1));
		}

		@Override
		public BigInt reduce(final BigInt h)
		{
			return h.k(1).a(h.d(this.value));
		}
	}

	private final int wordCount;

	private final int fieldSize;
	private final BigInt offset;
	private final Reduction reduction;

	/**
	 * Creates a reducer for primes of the form <code>2^n - c</code> with small <code>c</code>.
	 *
	 * @param field prime field to reduce for
	 * @throws InvalidPrimeException if the prime is not of the required form
	 */
	public SpecialFormModularReducer(final PrimeField field) throws InvalidPrimeException
	{
		final int fieldSize = field.getFieldSize();
		// Requiring a multiple of 32 lets wordCount count whole 32-bit words, for example 256 bits
		// giving 8 words.
		if ((fieldSize % Integer.SIZE) != 0)
			throw new InvalidPrimeException();

		final BigInteger twoPowFieldSize = Constants.BIG_0.setBit(fieldSize);
		final BigInteger twoPowHalfFieldSize = Constants.BIG_0.setBit(fieldSize >>> 1);
		// For p = 2^n - c this gives offset = -c.
		final BigInteger offset = field.getP().subtract(twoPowFieldSize);
		// Accepts only 0 < 2^n - p < 2^(n/2); for n = 256 the gap must be below 2^128.
		if ((offset.signum() < 0) && (offset.negate().compareTo(twoPowHalfFieldSize) < 0))
		{
			this.fieldSize = fieldSize;
			this.wordCount = (fieldSize >>> 5);
			this.offset = field.a();
			final int[] coefficients = field.c();
			if ( coefficients != null ) 
			{
				this.reduction = new CoefficientReduction(coefficients);
			}
			else if (SparseReduction.isApplicable(fieldSize, this.offset))
			{
				this.reduction = new SparseReduction(fieldSize, this.offset);
			} else
			{
				this.reduction = new ModulusReduction();
			}
			// Returning here skips the exception thrown for moduli that fail the check.
			return;
		}

		throw new InvalidPrimeException();
	}

	@Override
	public BigInt reduce(final BigInt h)
	{
		BigInt h1 = h.j(this.wordCount);
		BigInt h0 = h.b(this.wordCount);
		while (!h1.f())
		{
			BigInt h2 = h0.a(this.reduction.reduce(h1), false);
			h1 = h2.j(this.wordCount);
			h0 = h2.b(this.wordCount);
		}

		while (h0.c(this.offset) >= 0)
		{
			h0 = h0.b((BigIntValue) this.offset);
		}

		return h0;
	}
}
