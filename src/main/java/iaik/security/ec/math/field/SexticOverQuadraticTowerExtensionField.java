/*
 * Implements arithmetic in a degree-six extension of a quadratic field. Each element is six
 * quadratic coefficients a0..a5 of a polynomial in X, and products are reduced with X^6 = v, where
 * v is the non-residue fixed at construction. The constructor checks v and picks a
 * NonResidueMultiplier; every product that folds a power X^6 or higher back into low degree goes
 * through it. It also builds the Frobenius constants that applyFrobenius uses, and conjugate,
 * invert and the norm are built on applyFrobenius. Most operations work in place: they overwrite
 * the first argument's coefficients and use its coefficient objects as scratch, while the
 * OutOfPlace variants return a new element. There are also sparse products for elements with three
 * nonzero coefficients, and squaring and exponentiation routines for a special subgroup
 * (squareUni, exponentiateUni).
 */
package iaik.security.ec.math.field;

import iaik.security.ec.common.Constants;

import java.math.BigInteger;

/**
 * The subField and nonResidue members used throughout are not declared here, so they come from
 * ExtensionField2. The super call in the constructor receives the quadratic field, the degree 6
 * and v.
 */
public final class SexticOverQuadraticTowerExtensionField extends ExtensionField2 {

	/**
	 * Chosen once in the constructor and never replaced. Every multiply, square, sparse product
	 * and multiplyByAdjointRoot calls it wherever a degree-6 term wraps around. A multiplier that
	 * does not really multiply by v would corrupt every product in the field.
	 */
	private final NonResidueMultiplier nonResidueMultiplier;
	/**
	 * Built from p and v in the constructor. It is only read by applyFrobenius and exposed through
	 * getFrobeniusConstants.
	 */
	private final FrobeniusSexticExtensionOverQuadraticConstants frobeniusConstants;

	/**
	 * Creates the sextic extension field F_p^6 as tower of the form F_p^6
	 * / F_p^2 defined by the irreducible polynomial X^6-v, with v being a
	 * quadratic and cubic non residue.
	 * 
	 * @param quadraticField
	 *        The quadratic field F_p^2 to extend.
	 * @param nonResidue
	 *        The quadratic and cubic non residue v.
	 */
	SexticOverQuadraticTowerExtensionField(final QuadraticExtensionField quadraticField, final QuadraticExtensionFieldElement nonResidue) {
		super(quadraticField, 6, nonResidue);

		// The same checker call that findNonResidue uses, so any value returned by findNonResidue
		// passes here. A rejected v throws before any member is assigned.
		if (!SexticOverQuadraticTowerExtensionField.isNonResidue(nonResidue))
			throw new IllegalArgumentException("nonResidue must be a quadratic and cubic non residue!");

		// The casts require both coordinates of v to be prime field elements. The multipliers
		// below treat first as the constant part and second as the coefficient of the quadratic
		// field's adjoint root u, so v = v0 + v1*u.
		final PrimeFieldElement v0 = (PrimeFieldElement) nonResidue.first;
		final PrimeFieldElement v1 = (PrimeFieldElement) nonResidue.second;

		// If v = 1 + u, multiplying by v needs only one multiply by u and one addition. If v = 1 -
		// u, a subtraction replaces the addition. The second test compares -v1 with one, which
		// matches v1 = p - 1.
		final boolean v0IsOne = v0.isOne();
		if (v0IsOne && v1.isOne())
			this.nonResidueMultiplier = AddAdjointRootMultiplier.INSTANCE;
		else if (v0IsOne && v1.negateOutOfPlace().isOne())
			this.nonResidueMultiplier = SubtractAdjointRootMultiplier.INSTANCE;
		else {
			// These are the integer representatives of v0 and v1, used only to detect coordinates
			// that are powers of two.
			final BigInteger v0LSW = v0.toBigInteger();
			final BigInteger v1LSW = v1.toBigInteger();

			// bitCount 1 means exactly one bit is set, so each coordinate is 2^k and
			// getLowestSetBit returns k. For example, v = 4 + 2u gives shifts 2 and 1, and a*v
			// becomes 4a + 2(a*u) using doublings. A zero coordinate has bitCount 0 and falls
			// through to the generic full multiplication.
			if (v0LSW.bitCount() == 1 && v1LSW.bitCount() == 1)
				this.nonResidueMultiplier = new ShiftedAdjointRootMultiplier(v0LSW.getLowestSetBit(), v1LSW.getLowestSetBit());
			else
				this.nonResidueMultiplier = new GenericNonResidueMultiplier(this);
		}

		// The constants depend only on p (taken from the prime base field) and on v. They must
		// match the v stored by super, or applyFrobenius gives wrong images.
		this.frobeniusConstants = new FrobeniusSexticExtensionOverQuadraticConstants(quadraticField.getBaseField().getP(), nonResidue);
	}

	/**
	 * Searches candidates in a fixed order: 1+u, 2+u, 1+2u, then 3+u, 4+u and so on, returning the
	 * first one the checker accepts. The final loop has no bound, so the method returns only when
	 * some candidate passes.
	 */
	static QuadraticExtensionFieldElement findNonResidue(final QuadraticExtensionField quadraticField) {
		// One checker is built for the quadratic field and reused for every candidate.
		final NonResidueChecker checker = new NonResidueChecker(quadraticField);

		final QuadraticExtensionFieldElement nonRes = quadraticField.newElement(new BigInteger[] { Constants.BIG_1, Constants.BIG_1 });
		if (SexticOverQuadraticTowerExtensionField.checkNonResidue(nonRes, checker))
			return nonRes;

		final QuadraticExtensionFieldElement one = quadraticField.getOne();
		// This changes nonRes in place from 1+u to 2+u, because adding one touches only the
		// constant coordinate.
		nonRes.add(one);
		if (SexticOverQuadraticTowerExtensionField.checkNonResidue(nonRes, checker))
			return nonRes;

		// 1+2u gets its own object because nonRes was already changed above.
		final QuadraticExtensionFieldElement nonRes2 = quadraticField.newElement(new BigInteger[] { Constants.BIG_1, Constants.BIG_2 });
		if (SexticOverQuadraticTowerExtensionField.checkNonResidue(nonRes2, checker))
			return nonRes2;

		final PrimeFieldElement baseOne = quadraticField.getBaseField().getOne();

		// The constant starts at 3 because 1+u and 2+u have already been tried.
		final QuadraticExtensionFieldElement candidate = quadraticField.newElement(new BigInteger[] { Constants.BIG_3, Constants.BIG_1 });
		while (!SexticOverQuadraticTowerExtensionField.checkNonResidue(candidate, checker)) {
			candidate.add(one);
			// After the constant coordinate wraps back to zero, the u coordinate is raised by one.
			// For p = 7 the sequence runs 3+u, 4+u, 5+u, 6+u, then 0+2u, 1+2u, and so on.
			if (candidate.first.isZero())
				candidate.second = candidate.second.add(baseOne);
		}

		return candidate;
	}

	/**
	 * Used by the constructor, which has no checker of its own, so a fresh one is built for the
	 * element's field.
	 */
	private static boolean isNonResidue(final QuadraticExtensionFieldElement element) {
		return SexticOverQuadraticTowerExtensionField.checkNonResidue(element, new NonResidueChecker(element.getField()));
	}

	/**
	 * Asks the checker about degree 6 with the factors 2 and 3. This matches the constructor's
	 * requirement that v be a quadratic and a cubic non-residue.
	 */
	private static boolean checkNonResidue(final QuadraticExtensionFieldElement element, final NonResidueChecker checker) {
		return checker.isValidNonResidue(6, new int[] { 2, 3 }, element);
	}

	/**
	 * Negating a polynomial negates each coefficient and needs no reduction. The argument is
	 * changed and returned.
	 */
	@Override
	public SexticExtensionFieldElement negate(final GenericFieldElement a) {
		final SexticExtensionFieldElement ee = (SexticExtensionFieldElement) a;

		ee.a[0].negate();
		ee.a[1].negate();
		ee.a[2].negate();
		ee.a[3].negate();
		ee.a[4].negate();
		ee.a[5].negate();

		return ee;
	}

	/**
	 * The argument is left alone, and each result coefficient comes from the coefficient's own
	 * out-of-place negation.
	 */
	@Override
	public SexticExtensionFieldElement negateOutOfPlace(final GenericFieldElement a) {
		final SexticExtensionFieldElement ee = (SexticExtensionFieldElement) a;
		final SexticExtensionFieldElement result = new SexticExtensionFieldElement(this);

		result.a[0] = ee.a[0].negateOutOfPlace();
		result.a[1] = ee.a[1].negateOutOfPlace();
		result.a[2] = ee.a[2].negateOutOfPlace();
		result.a[3] = ee.a[3].negateOutOfPlace();
		result.a[4] = ee.a[4].negateOutOfPlace();
		result.a[5] = ee.a[5].negateOutOfPlace();

		return result;
	}

	/**
	 * Addition is coefficientwise because both operands share the basis 1, X, ..., X^5. a is
	 * changed and returned, and b is only read.
	 */
	@Override
	public SexticExtensionFieldElement add(final GenericFieldElement a, final GenericFieldElement b) {
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a, bb = (SexticExtensionFieldElement) b;

		aa.a[0].add(bb.a[0]);
		aa.a[1].add(bb.a[1]);
		aa.a[2].add(bb.a[2]);
		aa.a[3].add(bb.a[3]);
		aa.a[4].add(bb.a[4]);
		aa.a[5].add(bb.a[5]);

		return aa;
	}

	/**
	 * Same as add, but the six sums go into a new element and both inputs are kept.
	 */
	@Override
	public SexticExtensionFieldElement addOutOfPlace(final PrimeCharacteristicFieldElement a, final PrimeCharacteristicFieldElement b) {
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a, bb = (SexticExtensionFieldElement) b;
		final SexticExtensionFieldElement result = new SexticExtensionFieldElement(this);

		result.a[0] = aa.a[0].addOutOfPlace(bb.a[0]);
		result.a[1] = aa.a[1].addOutOfPlace(bb.a[1]);
		result.a[2] = aa.a[2].addOutOfPlace(bb.a[2]);
		result.a[3] = aa.a[3].addOutOfPlace(bb.a[3]);
		result.a[4] = aa.a[4].addOutOfPlace(bb.a[4]);
		result.a[5] = aa.a[5].addOutOfPlace(bb.a[5]);

		return result;
	}

	/**
	 * Adding a prime field constant affects only the base part of coefficient 0, since the
	 * constant lies in the prime field. The other five coefficients stay as they are, and a is
	 * changed and returned.
	 */
	static SexticExtensionFieldElement addBaseElement(final SexticExtensionFieldElement a, final PrimeFieldElement b) {
		a.a[0].addBase(b);
		return a;
	}

	/**
	 * Coefficientwise subtraction written into a. b is only read.
	 */
	@Override
	public SexticExtensionFieldElement subtract(final GenericFieldElement a, final GenericFieldElement b) {
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a, bb = (SexticExtensionFieldElement) b;

		aa.a[0].subtract(bb.a[0]);
		aa.a[1].subtract(bb.a[1]);
		aa.a[2].subtract(bb.a[2]);
		aa.a[3].subtract(bb.a[3]);
		aa.a[4].subtract(bb.a[4]);
		aa.a[5].subtract(bb.a[5]);

		return aa;
	}

	/**
	 * Coefficientwise difference into a new element, leaving both inputs as they were.
	 */
	@Override
	public SexticExtensionFieldElement subtractOutOfPlace(final GenericFieldElement a, final GenericFieldElement b) {
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a, bb = (SexticExtensionFieldElement) b;
		final SexticExtensionFieldElement result = new SexticExtensionFieldElement(this);

		result.a[0] = aa.a[0].subtractOutOfPlace(bb.a[0]);
		result.a[1] = aa.a[1].subtractOutOfPlace(bb.a[1]);
		result.a[2] = aa.a[2].subtractOutOfPlace(bb.a[2]);
		result.a[3] = aa.a[3].subtractOutOfPlace(bb.a[3]);
		result.a[4] = aa.a[4].subtractOutOfPlace(bb.a[4]);
		result.a[5] = aa.a[5].subtractOutOfPlace(bb.a[5]);

		return result;
	}

	/**
	 * Schoolbook product of two degree-5 polynomials, then reduction with X^6 = v (rho in the
	 * comments). It uses six diagonal products t_i = a_i*b_i and fifteen pair products m_ij =
	 * (a_i+a_j)(b_i+b_j). Each cross sum a_i*b_j + a_j*b_i is m_ij - t_i - t_j, which gives 6 + 15
	 * = 21 quadratic multiplications. The result replaces a's coefficients.
	 */
	@Override
	public SexticExtensionFieldElement multiply(final GenericFieldElement a, final GenericFieldElement b) {
		/*
		 * Karatsuba-like multiplication using 21 multiplications in the
		 * quadratic subfield.
		 */
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a, bb = (SexticExtensionFieldElement) b;

		final PrimeCharacteristicFieldElement a0 = aa.a[0], a1 = aa.a[1], a2 = aa.a[2];
		final PrimeCharacteristicFieldElement a3 = aa.a[3], a4 = aa.a[4], a5 = aa.a[5];

		final PrimeCharacteristicFieldElement b0 = bb.a[0], b1 = bb.a[1], b2 = bb.a[2];
		final PrimeCharacteristicFieldElement b3 = bb.a[3], b4 = bb.a[4], b5 = bb.a[5];

		// The diagonal products are out of place, so the coefficients stay readable for the pair
		// products below.
		final PrimeCharacteristicFieldElement t0 = a0.multiplyOutOfPlace(b0);
		final PrimeCharacteristicFieldElement t1 = a1.multiplyOutOfPlace(b1);
		final PrimeCharacteristicFieldElement t2 = a2.multiplyOutOfPlace(b2);
		final PrimeCharacteristicFieldElement t3 = a3.multiplyOutOfPlace(b3);
		final PrimeCharacteristicFieldElement t4 = a4.multiplyOutOfPlace(b4);
		final PrimeCharacteristicFieldElement t5 = a5.multiplyOutOfPlace(b5);

		// Every pair product builds its own sum with addOutOfPlace, except the ones that take a_i
		// at its last use.
		final PrimeCharacteristicFieldElement m01 = a0.addOutOfPlace(a1).multiply(b0.addOutOfPlace(b1));
		final PrimeCharacteristicFieldElement m02 = a0.addOutOfPlace(a2).multiply(b0.addOutOfPlace(b2));
		final PrimeCharacteristicFieldElement m12 = a1.addOutOfPlace(a2).multiply(b1.addOutOfPlace(b2));
		final PrimeCharacteristicFieldElement m03 = a0.addOutOfPlace(a3).multiply(b0.addOutOfPlace(b3));
		final PrimeCharacteristicFieldElement m13 = a1.addOutOfPlace(a3).multiply(b1.addOutOfPlace(b3));
		final PrimeCharacteristicFieldElement m04 = a0.addOutOfPlace(a4).multiply(b0.addOutOfPlace(b4));
		final PrimeCharacteristicFieldElement m23 = a2.addOutOfPlace(a3).multiply(b2.addOutOfPlace(b3));
		final PrimeCharacteristicFieldElement m14 = a1.addOutOfPlace(a4).multiply(b1.addOutOfPlace(b4));
		// a0.add(a5) changes a0 in place. This is the last time a0 is read, and likewise for a1,
		// a2, a3 and a4 at m15, m25, m35 and m45. Moving any of these lines earlier would feed an
		// altered coefficient into a later product.
		final PrimeCharacteristicFieldElement m05 = a0.add(a5).multiply(b0.addOutOfPlace(b5));
		final PrimeCharacteristicFieldElement m24 = a2.addOutOfPlace(a4).multiply(b2.addOutOfPlace(b4));
		final PrimeCharacteristicFieldElement m15 = a1.add(a5).multiply(b1.addOutOfPlace(b5));
		final PrimeCharacteristicFieldElement m34 = a3.addOutOfPlace(a4).multiply(b3.addOutOfPlace(b4));
		final PrimeCharacteristicFieldElement m25 = a2.add(a5).multiply(b2.addOutOfPlace(b5));
		final PrimeCharacteristicFieldElement m35 = a3.add(a5).multiply(b3.addOutOfPlace(b5));
		final PrimeCharacteristicFieldElement m45 = a4.add(a5).multiply(b4.addOutOfPlace(b5));

		// c2 = rho*(m35 + t4 - t3 - t5) + m02 + t1 - t0 - t2
		final PrimeCharacteristicFieldElement c2 = m35;
		// c2 takes over m35's object, and m35 is not read again. The terms of degree 8, a3*b5 +
		// a4*b4 + a5*b3, are m35 - t3 - t5 + t4. They are multiplied by v and land in degree 2.
		c2.add(t4);
		c2.subtract(t3);
		c2.subtract(t5);
		this.nonResidueMultiplier.multiplyByNonResidue(c2);
		c2.add(m02);
		c2.add(t1);
		c2.subtract(t0);
		c2.subtract(t2);

		// c3 = rho*(m45 - t4 - t5) + m03 + m12 - t0 - t1 - t2 - t3
		final PrimeCharacteristicFieldElement c3 = m45;
		// Degree 9 has only a4*b5 + a5*b4, which is m45 - t4 - t5, so only this sum is scaled by
		// v.
		c3.subtract(t4);
		c3.subtract(t5);
		this.nonResidueMultiplier.multiplyByNonResidue(c3);
		c3.add(m03);
		c3.add(m12);
		c3.subtract(t0);
		c3.subtract(t1);
		c3.subtract(t2);
		c3.subtract(t3);

		// c0 = rho*(m15 + m24 + t3 - t1 - t2 - t4 - t5) + t0
		final PrimeCharacteristicFieldElement c0 = m15;
		// Worked for c0: the degree-6 terms a1*b5 + a5*b1 + a2*b4 + a4*b2 + a3*b3 equal (m15 - t1
		// - t5) + (m24 - t2 - t4) + t3. That sum times v, plus a0*b0 = t0, is the new coefficient
		// 0.
		c0.add(m24);
		c0.add(t3);
		c0.subtract(t1);
		c0.subtract(t2);
		c0.subtract(t4);
		c0.subtract(t5);
		this.nonResidueMultiplier.multiplyByNonResidue(c0);
		c0.add(t0);

		// c1 = rho*(m25 + m34 - t2 - t3 - t4 - t5) + m01 - t0 - t1
		final PrimeCharacteristicFieldElement c1 = m25;
		// Degree 7 collects a2*b5 + a5*b2 + a3*b4 + a4*b3, which is m25 + m34 - t2 - t5 - t3 - t4.
		// After multiplying by v, the degree-1 part m01 - t0 - t1 is added.
		c1.add(m34);
		c1.subtract(t2);
		c1.subtract(t3);
		c1.subtract(t4);
		c1.subtract(t5);
		this.nonResidueMultiplier.multiplyByNonResidue(c1);
		c1.add(m01);
		c1.subtract(t0);
		c1.subtract(t1);

		// c5 = m05 + m14 + m23 - t0 - t1 - t2 - t3 - t4 - t5
		final PrimeCharacteristicFieldElement c5 = m05;
		// Degree 5 never wraps around, so c5 has no v term. The three pair sums m05, m14 and m23
		// each lose both of their diagonal products.
		c5.add(m14);
		c5.add(m23);
		c5.subtract(t0);
		c5.subtract(t1);
		c5.subtract(t2);
		c5.subtract(t3);
		c5.subtract(t4);
		c5.subtract(t5);

		// c4 = rho*t5 + m04 + m13 + t2 - t0 - t1 - t3 - t4
		final PrimeCharacteristicFieldElement c4 = t5;
		// c4 takes over t5's object, so it must be built last. Every coefficient above still
		// subtracts the plain t5, and scaling it by v earlier would change them. a5*b5 has degree
		// 10 and wraps around to degree 4.
		this.nonResidueMultiplier.multiplyByNonResidue(c4);
		c4.add(m04);
		c4.add(m13);
		c4.add(t2);
		c4.subtract(t0);
		c4.subtract(t1);
		c4.subtract(t3);
		c4.subtract(t4);

		// The six results replace a's coefficient objects. The old objects were already used as
		// scratch by the in-place adds.
		aa.a[0] = c0;
		aa.a[1] = c1;
		aa.a[2] = c2;
		aa.a[3] = c3;
		aa.a[4] = c4;
		aa.a[5] = c5;

		return aa;
	}

	/**
	 * The formulas are the same as in multiply. Here every sum is taken with addOutOfPlace, so
	 * neither input changes, and the scratch products become the new element's coefficients.
	 */
	@Override
	public SexticExtensionFieldElement multiplyOutOfPlace(final GenericFieldElement a, final GenericFieldElement b) {
		final SexticExtensionFieldElement result = new SexticExtensionFieldElement(this);

		/*
		 * Karatsuba-like multiplication using 21 multiplications in the
		 * quadratic subfield.
		 */
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a, bb = (SexticExtensionFieldElement) b;

		final PrimeCharacteristicFieldElement a0 = aa.a[0], a1 = aa.a[1], a2 = aa.a[2];
		final PrimeCharacteristicFieldElement a3 = aa.a[3], a4 = aa.a[4], a5 = aa.a[5];

		final PrimeCharacteristicFieldElement b0 = bb.a[0], b1 = bb.a[1], b2 = bb.a[2];
		final PrimeCharacteristicFieldElement b3 = bb.a[3], b4 = bb.a[4], b5 = bb.a[5];

		final PrimeCharacteristicFieldElement t0 = a0.multiplyOutOfPlace(b0);
		final PrimeCharacteristicFieldElement t1 = a1.multiplyOutOfPlace(b1);
		final PrimeCharacteristicFieldElement t2 = a2.multiplyOutOfPlace(b2);
		final PrimeCharacteristicFieldElement t3 = a3.multiplyOutOfPlace(b3);
		final PrimeCharacteristicFieldElement t4 = a4.multiplyOutOfPlace(b4);
		final PrimeCharacteristicFieldElement t5 = a5.multiplyOutOfPlace(b5);

		final PrimeCharacteristicFieldElement m01 = a0.addOutOfPlace(a1).multiply(b0.addOutOfPlace(b1));
		final PrimeCharacteristicFieldElement m02 = a0.addOutOfPlace(a2).multiply(b0.addOutOfPlace(b2));
		final PrimeCharacteristicFieldElement m12 = a1.addOutOfPlace(a2).multiply(b1.addOutOfPlace(b2));
		final PrimeCharacteristicFieldElement m03 = a0.addOutOfPlace(a3).multiply(b0.addOutOfPlace(b3));
		final PrimeCharacteristicFieldElement m13 = a1.addOutOfPlace(a3).multiply(b1.addOutOfPlace(b3));
		final PrimeCharacteristicFieldElement m04 = a0.addOutOfPlace(a4).multiply(b0.addOutOfPlace(b4));
		final PrimeCharacteristicFieldElement m23 = a2.addOutOfPlace(a3).multiply(b2.addOutOfPlace(b3));
		final PrimeCharacteristicFieldElement m14 = a1.addOutOfPlace(a4).multiply(b1.addOutOfPlace(b4));
		final PrimeCharacteristicFieldElement m05 = a0.addOutOfPlace(a5).multiply(b0.addOutOfPlace(b5));
		final PrimeCharacteristicFieldElement m24 = a2.addOutOfPlace(a4).multiply(b2.addOutOfPlace(b4));
		final PrimeCharacteristicFieldElement m15 = a1.addOutOfPlace(a5).multiply(b1.addOutOfPlace(b5));
		final PrimeCharacteristicFieldElement m34 = a3.addOutOfPlace(a4).multiply(b3.addOutOfPlace(b4));
		final PrimeCharacteristicFieldElement m25 = a2.addOutOfPlace(a5).multiply(b2.addOutOfPlace(b5));
		final PrimeCharacteristicFieldElement m35 = a3.addOutOfPlace(a5).multiply(b3.addOutOfPlace(b5));
		final PrimeCharacteristicFieldElement m45 = a4.addOutOfPlace(a5).multiply(b4.addOutOfPlace(b5));

		// c2 = rho*(m35 + t4 - t3 - t5) + m02 + t1 - t0 - t2
		final PrimeCharacteristicFieldElement c2 = m35;
		c2.add(t4);
		c2.subtract(t3);
		c2.subtract(t5);
		this.nonResidueMultiplier.multiplyByNonResidue(c2);
		c2.add(m02);
		c2.add(t1);
		c2.subtract(t0);
		c2.subtract(t2);

		// c3 = rho*(m45 - t4 - t5) + m03 + m12 - t0 - t1 - t2 - t3
		final PrimeCharacteristicFieldElement c3 = m45;
		c3.subtract(t4);
		c3.subtract(t5);
		this.nonResidueMultiplier.multiplyByNonResidue(c3);
		c3.add(m03);
		c3.add(m12);
		c3.subtract(t0);
		c3.subtract(t1);
		c3.subtract(t2);
		c3.subtract(t3);

		// c0 = rho*(m15 + m24 + t3 - t1 - t2 - t4 - t5) + t0
		final PrimeCharacteristicFieldElement c0 = m15;
		c0.add(m24);
		c0.add(t3);
		c0.subtract(t1);
		c0.subtract(t2);
		c0.subtract(t4);
		c0.subtract(t5);
		this.nonResidueMultiplier.multiplyByNonResidue(c0);
		c0.add(t0);

		// c1 = rho*(m25 + m34 - t2 - t3 - t4 - t5) + m01 - t0 - t1
		final PrimeCharacteristicFieldElement c1 = m25;
		c1.add(m34);
		c1.subtract(t2);
		c1.subtract(t3);
		c1.subtract(t4);
		c1.subtract(t5);
		this.nonResidueMultiplier.multiplyByNonResidue(c1);
		c1.add(m01);
		c1.subtract(t0);
		c1.subtract(t1);

		// c5 = m05 + m14 + m23 - t0 - t1 - t2 - t3 - t4 - t5
		final PrimeCharacteristicFieldElement c5 = m05;
		c5.add(m14);
		c5.add(m23);
		c5.subtract(t0);
		c5.subtract(t1);
		c5.subtract(t2);
		c5.subtract(t3);
		c5.subtract(t4);
		c5.subtract(t5);

		// c4 = rho*t5 + m04 + m13 + t2 - t0 - t1 - t3 - t4
		final PrimeCharacteristicFieldElement c4 = t5;
		this.nonResidueMultiplier.multiplyByNonResidue(c4);
		c4.add(m04);
		c4.add(m13);
		c4.add(t2);
		c4.subtract(t0);
		c4.subtract(t1);
		c4.subtract(t3);
		c4.subtract(t4);

		result.a[0] = c0;
		result.a[1] = c1;
		result.a[2] = c2;
		result.a[3] = c3;
		result.a[4] = c4;
		result.a[5] = c5;

		return result;
	}

	/**
	 * b is reduced mod p first, so any BigInteger works. For example, -1 becomes p - 1 and p + 2
	 * becomes 2. The reduced value then scales each coefficient in place.
	 */
	@Override
	public SexticExtensionFieldElement multiply(final GenericFieldElement a, final BigInteger b) {
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a;
		final PrimeFieldElement bb = this.getBaseField().newElement(b.mod(this.getBaseField().getP()));

		aa.a[0].multiplyByBase(bb);
		aa.a[1].multiplyByBase(bb);
		aa.a[2].multiplyByBase(bb);
		aa.a[3].multiplyByBase(bb);
		aa.a[4].multiplyByBase(bb);
		aa.a[5].multiplyByBase(bb);

		return aa;
	}

	/**
	 * The same reduction of b, but each scaled coefficient goes into a new element and a is left
	 * as it was.
	 */
	@Override
	public SexticExtensionFieldElement multiplyOutOfPlace(final GenericFieldElement a, final BigInteger b) {
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a;
		final SexticExtensionFieldElement result = new SexticExtensionFieldElement(this);

		final PrimeFieldElement bb = this.getBaseField().newElement(b.mod(this.getBaseField().getP()));

		result.a[0] = aa.a[0].multiplyByBaseOutOfPlace(bb);
		result.a[1] = aa.a[1].multiplyByBaseOutOfPlace(bb);
		result.a[2] = aa.a[2].multiplyByBaseOutOfPlace(bb);
		result.a[3] = aa.a[3].multiplyByBaseOutOfPlace(bb);
		result.a[4] = aa.a[4].multiplyByBaseOutOfPlace(bb);
		result.a[5] = aa.a[5].multiplyByBaseOutOfPlace(bb);

		return result;
	}

	/**
	 * Doubling is coefficientwise, because 2 is a prime field scalar. a is changed and returned.
	 */
	@Override
	public SexticExtensionFieldElement multiplyBy2(final PrimeCharacteristicFieldElement a) {
		final SexticExtensionFieldElement ee = (SexticExtensionFieldElement) a;

		ee.a[0].multiplyBy2();
		ee.a[1].multiplyBy2();
		ee.a[2].multiplyBy2();
		ee.a[3].multiplyBy2();
		ee.a[4].multiplyBy2();
		ee.a[5].multiplyBy2();

		return ee;
	}

	/**
	 * Coefficientwise doubling into a new element.
	 */
	@Override
	public SexticExtensionFieldElement multiplyBy2OutOfPlace(final PrimeCharacteristicFieldElement a) {
		final SexticExtensionFieldElement ee = (SexticExtensionFieldElement) a;
		final SexticExtensionFieldElement result = new SexticExtensionFieldElement(this);

		result.a[0] = ee.a[0].multiplyBy2OutOfPlace();
		result.a[1] = ee.a[1].multiplyBy2OutOfPlace();
		result.a[2] = ee.a[2].multiplyBy2OutOfPlace();
		result.a[3] = ee.a[3].multiplyBy2OutOfPlace();
		result.a[4] = ee.a[4].multiplyBy2OutOfPlace();
		result.a[5] = ee.a[5].multiplyBy2OutOfPlace();

		return result;
	}

	/**
	 * Tripling is coefficientwise and in place.
	 */
	@Override
	public SexticExtensionFieldElement multiplyBy3(final PrimeCharacteristicFieldElement a) {
		final SexticExtensionFieldElement ee = (SexticExtensionFieldElement) a;

		ee.a[0].multiplyBy3();
		ee.a[1].multiplyBy3();
		ee.a[2].multiplyBy3();
		ee.a[3].multiplyBy3();
		ee.a[4].multiplyBy3();
		ee.a[5].multiplyBy3();

		return ee;
	}

	/**
	 * Coefficientwise tripling into a new element.
	 */
	@Override
	public SexticExtensionFieldElement multiplyBy3OutOfPlace(final PrimeCharacteristicFieldElement a) {
		final SexticExtensionFieldElement ee = (SexticExtensionFieldElement) a;
		final SexticExtensionFieldElement result = new SexticExtensionFieldElement(this);

		result.a[0] = ee.a[0].multiplyBy3OutOfPlace();
		result.a[1] = ee.a[1].multiplyBy3OutOfPlace();
		result.a[2] = ee.a[2].multiplyBy3OutOfPlace();
		result.a[3] = ee.a[3].multiplyBy3OutOfPlace();
		result.a[4] = ee.a[4].multiplyBy3OutOfPlace();
		result.a[5] = ee.a[5].multiplyBy3OutOfPlace();

		return result;
	}

	/**
	 * Each coefficient is scaled by 2^power in place. For example, power 3 multiplies every
	 * coefficient by 8.
	 */
	@Override
	public SexticExtensionFieldElement multiplyByPowerOf2(final PrimeCharacteristicFieldElement a, final int power) {
		final SexticExtensionFieldElement ee = (SexticExtensionFieldElement) a;

		ee.a[0].multiplyByPowerOf2(power);
		ee.a[1].multiplyByPowerOf2(power);
		ee.a[2].multiplyByPowerOf2(power);
		ee.a[3].multiplyByPowerOf2(power);
		ee.a[4].multiplyByPowerOf2(power);
		ee.a[5].multiplyByPowerOf2(power);

		return ee;
	}

	/**
	 * The same scaling by 2^power, written into a new element.
	 */
	@Override
	public SexticExtensionFieldElement multiplyByPowerOf2OutOfPlace(final PrimeCharacteristicFieldElement a, final int power) {
		final SexticExtensionFieldElement ee = (SexticExtensionFieldElement) a;
		final SexticExtensionFieldElement result = new SexticExtensionFieldElement(this);

		result.a[0] = ee.a[0].multiplyByPowerOf2OutOfPlace(power);
		result.a[1] = ee.a[1].multiplyByPowerOf2OutOfPlace(power);
		result.a[2] = ee.a[2].multiplyByPowerOf2OutOfPlace(power);
		result.a[3] = ee.a[3].multiplyByPowerOf2OutOfPlace(power);
		result.a[4] = ee.a[4].multiplyByPowerOf2OutOfPlace(power);
		result.a[5] = ee.a[5].multiplyByPowerOf2OutOfPlace(power);

		return result;
	}

	/**
	 * A zero divisor is rejected before inversion. b is inverted on a clone, so the caller's b
	 * keeps its value, while a is overwritten with a * b^-1.
	 */
	@Override
	public SexticExtensionFieldElement divide(final GenericFieldElement a, final GenericFieldElement b) {
		if (b.isZero())
			throw new IllegalArgumentException("Division by zero.");
		return this.multiply(a, b.clone().invert());
	}

	/**
	 * Halving is coefficientwise and in place, using the coefficients' own divideBy2.
	 */
	@Override
	public SexticExtensionFieldElement divideBy2(final PrimeCharacteristicFieldElement a) {
		final SexticExtensionFieldElement ee = (SexticExtensionFieldElement) a;

		ee.a[0].divideBy2();
		ee.a[1].divideBy2();
		ee.a[2].divideBy2();
		ee.a[3].divideBy2();
		ee.a[4].divideBy2();
		ee.a[5].divideBy2();

		return ee;
	}

	/**
	 * A single conjugation is applyFrobenius with exponent 2 (see conjugate(a, num)).
	 */
	@Override
	public SexticExtensionFieldElement conjugate(final ExtensionFieldElement a) {
		return this.conjugate(a, 1);
	}

	/**
	 * Computes a^-1 as (product of a's five conjugates) / N(a). The norm N(a) is a times those
	 * same five conjugates, so this product times a is N(a). The norm lies in the quadratic
	 * subfield, so only one quadratic inversion is needed. A zero element is rejected first.
	 */
	@Override
	public SexticExtensionFieldElement invert(final GenericFieldElement a) {
		if (a.isZero())
			throw new IllegalArgumentException("Divison by zero.");

		final SexticExtensionFieldElement ae = (SexticExtensionFieldElement) a;

		// normToQuadratic works on clones, so ae still holds the original value here.
		final QuadraticExtensionFieldElement norm = SexticOverQuadraticTowerExtensionField.normToQuadratic(ae);
		norm.invert();

		// Each later conjugate() call moves to the next conjugate. inverse starts as the first
		// conjugate and ends as the product of the first through fifth.
		final SexticExtensionFieldElement conjugate = ae.conjugate();
		final SexticExtensionFieldElement inverse = conjugate.clone();

		conjugate.conjugate();
		inverse.multiply(conjugate);

		conjugate.conjugate();
		inverse.multiply(conjugate);

		conjugate.conjugate();
		inverse.multiply(conjugate);

		conjugate.conjugate();
		inverse.multiply(conjugate);

		// Each coefficient of the product is scaled by the inverted norm and stored back into ae,
		// so ae itself ends up holding a^-1 and is returned.
		ae.a[0] = inverse.a[0].multiply(norm);
		ae.a[1] = inverse.a[1].multiply(norm);
		ae.a[2] = inverse.a[2].multiply(norm);
		ae.a[3] = inverse.a[3].multiply(norm);
		ae.a[4] = inverse.a[4].multiply(norm);
		ae.a[5] = inverse.a[5].multiply(norm);

		return ae;
	}

	/**
	 * Same layout as multiply, with b = a. Here s_i = a_i^2 and q_ij = (a_i+a_j)^2, so 2*a_i*a_j =
	 * q_ij - s_i - s_j. The result replaces a's coefficients.
	 */
	@Override
	public SexticExtensionFieldElement square(final GenericFieldElement a) {
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a;

		final PrimeCharacteristicFieldElement a0 = aa.a[0], a1 = aa.a[1], a2 = aa.a[2];
		final PrimeCharacteristicFieldElement a3 = aa.a[3], a4 = aa.a[4], a5 = aa.a[5];

		final PrimeCharacteristicFieldElement s0 = a0.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s1 = a1.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s2 = a2.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s3 = a3.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s4 = a4.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s5 = a5.squareOutOfPlace();

		final PrimeCharacteristicFieldElement q01 = a0.addOutOfPlace(a1).square();
		final PrimeCharacteristicFieldElement q02 = a0.addOutOfPlace(a2).square();
		final PrimeCharacteristicFieldElement q12 = a1.addOutOfPlace(a2).square();
		final PrimeCharacteristicFieldElement q03 = a0.addOutOfPlace(a3).square();
		final PrimeCharacteristicFieldElement q13 = a1.addOutOfPlace(a3).square();
		final PrimeCharacteristicFieldElement q04 = a0.addOutOfPlace(a4).square();
		final PrimeCharacteristicFieldElement q23 = a2.addOutOfPlace(a3).square();
		final PrimeCharacteristicFieldElement q14 = a1.addOutOfPlace(a4).square();
		// As in multiply, the in-place add at q05, q15, q25, q35 and q45 happens at the last use
		// of a0..a4. Earlier squares must not be reordered after them.
		final PrimeCharacteristicFieldElement q05 = a0.add(a5).square();
		final PrimeCharacteristicFieldElement q24 = a2.addOutOfPlace(a4).square();
		final PrimeCharacteristicFieldElement q15 = a1.add(a5).square();
		final PrimeCharacteristicFieldElement q34 = a3.addOutOfPlace(a4).square();
		final PrimeCharacteristicFieldElement q25 = a2.add(a5).square();
		final PrimeCharacteristicFieldElement q35 = a3.add(a5).square();
		final PrimeCharacteristicFieldElement q45 = a4.add(a5).square();

		final PrimeCharacteristicFieldElement c2 = q35;
		// c2 reuses q35's object. The degree-8 part 2*a3*a5 + a4^2 is scaled by v and added to the
		// degree-2 part 2*a0*a2 + a1^2.
		c2.add(s4);
		c2.subtract(s3);
		c2.subtract(s5);
		nonResidueMultiplier.multiplyByNonResidue(c2);
		c2.add(q02);
		c2.add(s1);
		c2.subtract(s0);
		c2.subtract(s2);

		final PrimeCharacteristicFieldElement c3 = q45;
		c3.subtract(s4);
		c3.subtract(s5);
		nonResidueMultiplier.multiplyByNonResidue(c3);
		c3.add(q03);
		c3.add(q12);
		c3.subtract(s0);
		c3.subtract(s1);
		c3.subtract(s2);
		c3.subtract(s3);

		final PrimeCharacteristicFieldElement c0 = q15;
		c0.add(q24);
		c0.add(s3);
		c0.subtract(s1);
		c0.subtract(s2);
		c0.subtract(s4);
		c0.subtract(s5);
		nonResidueMultiplier.multiplyByNonResidue(c0);
		c0.add(s0);

		final PrimeCharacteristicFieldElement c1 = q25;
		c1.add(q34);
		c1.subtract(s2);
		c1.subtract(s3);
		c1.subtract(s4);
		c1.subtract(s5);
		nonResidueMultiplier.multiplyByNonResidue(c1);
		c1.add(q01);
		c1.subtract(s0);
		c1.subtract(s1);

		final PrimeCharacteristicFieldElement c5 = q05;
		c5.add(q14);
		c5.add(q23);
		c5.subtract(s0);
		c5.subtract(s1);
		c5.subtract(s2);
		c5.subtract(s3);
		c5.subtract(s4);
		c5.subtract(s5);

		// c4 reuses s5, so it is computed after every other coefficient has subtracted the
		// unscaled s5.
		final PrimeCharacteristicFieldElement c4 = s5;
		nonResidueMultiplier.multiplyByNonResidue(c4);
		c4.add(q04);
		c4.add(q13);
		c4.add(s2);
		c4.subtract(s0);
		c4.subtract(s1);
		c4.subtract(s3);
		c4.subtract(s4);

		aa.a[0] = c0;
		aa.a[1] = c1;
		aa.a[2] = c2;
		aa.a[3] = c3;
		aa.a[4] = c4;
		aa.a[5] = c5;

		return aa;
	}

	/**
	 * The same formulas as square, but every sum is out of place and the scratch values become a
	 * new element, so a is not changed.
	 */
	@Override
	public SexticExtensionFieldElement squareOutOfPlace(final GenericFieldElement a) {
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a;

		final PrimeCharacteristicFieldElement a0 = aa.a[0], a1 = aa.a[1], a2 = aa.a[2];
		final PrimeCharacteristicFieldElement a3 = aa.a[3], a4 = aa.a[4], a5 = aa.a[5];

		final PrimeCharacteristicFieldElement s0 = a0.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s1 = a1.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s2 = a2.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s3 = a3.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s4 = a4.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s5 = a5.squareOutOfPlace();

		final PrimeCharacteristicFieldElement q01 = a0.addOutOfPlace(a1).square();
		final PrimeCharacteristicFieldElement q02 = a0.addOutOfPlace(a2).square();
		final PrimeCharacteristicFieldElement q12 = a1.addOutOfPlace(a2).square();
		final PrimeCharacteristicFieldElement q03 = a0.addOutOfPlace(a3).square();
		final PrimeCharacteristicFieldElement q13 = a1.addOutOfPlace(a3).square();
		final PrimeCharacteristicFieldElement q04 = a0.addOutOfPlace(a4).square();
		final PrimeCharacteristicFieldElement q23 = a2.addOutOfPlace(a3).square();
		final PrimeCharacteristicFieldElement q14 = a1.addOutOfPlace(a4).square();
		final PrimeCharacteristicFieldElement q05 = a0.addOutOfPlace(a5).square();
		final PrimeCharacteristicFieldElement q24 = a2.addOutOfPlace(a4).square();
		final PrimeCharacteristicFieldElement q15 = a1.addOutOfPlace(a5).square();
		final PrimeCharacteristicFieldElement q34 = a3.addOutOfPlace(a4).square();
		final PrimeCharacteristicFieldElement q25 = a2.addOutOfPlace(a5).square();
		final PrimeCharacteristicFieldElement q35 = a3.addOutOfPlace(a5).square();
		final PrimeCharacteristicFieldElement q45 = a4.addOutOfPlace(a5).square();

		final PrimeCharacteristicFieldElement c2 = q35;
		c2.add(s4);
		c2.subtract(s3);
		c2.subtract(s5);
		nonResidueMultiplier.multiplyByNonResidue(c2);
		c2.add(q02);
		c2.add(s1);
		c2.subtract(s0);
		c2.subtract(s2);

		final PrimeCharacteristicFieldElement c3 = q45;
		c3.subtract(s4);
		c3.subtract(s5);
		nonResidueMultiplier.multiplyByNonResidue(c3);
		c3.add(q03);
		c3.add(q12);
		c3.subtract(s0);
		c3.subtract(s1);
		c3.subtract(s2);
		c3.subtract(s3);

		final PrimeCharacteristicFieldElement c0 = q15;
		c0.add(q24);
		c0.add(s3);
		c0.subtract(s1);
		c0.subtract(s2);
		c0.subtract(s4);
		c0.subtract(s5);
		nonResidueMultiplier.multiplyByNonResidue(c0);
		c0.add(s0);

		final PrimeCharacteristicFieldElement c1 = q25;
		c1.add(q34);
		c1.subtract(s2);
		c1.subtract(s3);
		c1.subtract(s4);
		c1.subtract(s5);
		nonResidueMultiplier.multiplyByNonResidue(c1);
		c1.add(q01);
		c1.subtract(s0);
		c1.subtract(s1);

		final PrimeCharacteristicFieldElement c5 = q05;
		c5.add(q14);
		c5.add(q23);
		c5.subtract(s0);
		c5.subtract(s1);
		c5.subtract(s2);
		c5.subtract(s3);
		c5.subtract(s4);
		c5.subtract(s5);

		// s5 is reused for c4 only after all the other coefficients have read it.
		final PrimeCharacteristicFieldElement c4 = s5;
		nonResidueMultiplier.multiplyByNonResidue(c4);
		c4.add(q04);
		c4.add(q13);
		c4.add(s2);
		c4.subtract(s0);
		c4.subtract(s1);
		c4.subtract(s3);
		c4.subtract(s4);

		final SexticExtensionFieldElement result = new SexticExtensionFieldElement(this);

		result.a[0] = c0;
		result.a[1] = c1;
		result.a[2] = c2;
		result.a[3] = c3;
		result.a[4] = c4;
		result.a[5] = c5;

		return result;
	}

	@Override
	public SexticExtensionFieldElement squareRoot(final ExtensionFieldElement a, final boolean takeNegativeRoot) {
		throw new UnsupportedOperationException("No implementation, yet!");
	}

	@Override
	public SexticExtensionFieldElement squareRoot(final ExtensionFieldElement a) {
		throw new UnsupportedOperationException("No implementation, yet!");
	}

	/**
	 * Multiplies the element by all five of its conjugates, six factors in total, working on
	 * clones so the argument is kept. The full product is fixed by the conjugation map, so it lies
	 * in the quadratic subfield, and only coefficient 0 is returned.
	 */
	private static QuadraticExtensionFieldElement normToQuadratic(final SexticExtensionFieldElement element) {
		final SexticExtensionFieldElement result = element.clone();

		// After each multiply, conjugate() moves this copy to the next conjugate, so the factors
		// used are the first through fifth.
		final SexticExtensionFieldElement conjugate = element.clone().conjugate();

		result.multiply(conjugate);
		conjugate.conjugate();

		result.multiply(conjugate);
		conjugate.conjugate();

		result.multiply(conjugate);
		conjugate.conjugate();

		result.multiply(conjugate);
		conjugate.conjugate();

		result.multiply(conjugate);

		return (QuadraticExtensionFieldElement) result.a[0];
	}

	/**
	 * The norm to the prime field is obtained in two steps: first the norm to the quadratic
	 * subfield, then that element's own norm down to F_p.
	 */
	@Override
	public PrimeFieldElement getNorm(final ExtensionFieldElement a) {
		return SexticOverQuadraticTowerExtensionField.normToQuadratic((SexticExtensionFieldElement) a).getNorm();
	}

	/**
	 * The unit is the quadratic one in coefficient 0 and zero in coefficients 1 through 5.
	 */
	@Override
	public SexticExtensionFieldElement getOne() {
		return new SexticExtensionFieldElement(this, new PrimeCharacteristicFieldElement[] { this.subField.getOne(), this.subField.getZero(), this.subField.getZero(), this.subField.getZero(), this.subField.getZero(), this.subField.getZero() });
	}

	@Override
	public SexticExtensionFieldElement getZero() {
		return new SexticExtensionFieldElement(this, new PrimeCharacteristicFieldElement[] { this.subField.getZero(), this.subField.getZero(), this.subField.getZero(), this.subField.getZero(), this.subField.getZero(), this.subField.getZero() });
	}

	/**
	 * Expects an Object[] of exactly six entries, each of a kind the quadratic field's newElement
	 * accepts. Any other object fails at the cast with ClassCastException, and a wrong length
	 * throws IllegalArgumentException.
	 */
	@Override
	public SexticExtensionFieldElement newElement(final Object b) {
		if (b == null)
			throw new NullPointerException("b most not be null!");

		final Object[] bb = (Object[]) b;
		if (bb.length != 6)
			throw new IllegalArgumentException("Not a valid field element!");

		final QuadraticExtensionField subField = (QuadraticExtensionField) this.subField;

		return new SexticExtensionFieldElement(this, new PrimeCharacteristicFieldElement[] { subField.newElement(bb[0]), subField.newElement(bb[1]), subField.newElement(bb[2]), subField.newElement(bb[3]), subField.newElement(bb[4]), subField.newElement(bb[5]) });
	}

	/**
	 * Rejects nulls and any coefficient that belongs to another field. The coefficients are cloned
	 * before storage, so in-place operations on the new element do not reach the caller's objects.
	 */
	public SexticExtensionFieldElement newElement(final PrimeCharacteristicFieldElement b0, final PrimeCharacteristicFieldElement b1, final PrimeCharacteristicFieldElement b2, final PrimeCharacteristicFieldElement b3, final PrimeCharacteristicFieldElement b4, final PrimeCharacteristicFieldElement b5) {
		if (b0 == null || b1 == null || b2 == null || b3 == null || b4 == null || b5 == null)
			throw new NullPointerException("at least one parameter was null!");

		final QuadraticExtensionField subField = (QuadraticExtensionField) this.subField;
		if (!(subField.equals(b0.getField()) && subField.equals(b1.getField()) && subField.equals(b2.getField()) && subField.equals(b3.getField()) && subField.equals(b4.getField()) && subField.equals(b5.getField())))
			throw new IllegalArgumentException("Not a valid field element!");

		return new SexticExtensionFieldElement(this, new PrimeCharacteristicFieldElement[] { b0.clone(), b1.clone(), b2.clone(), b3.clone(), b4.clone(), b5.clone() });
	}

	/**
	 * Splits the bytes into six equal chunks, with coefficient i read from offset i*len/6. For
	 * example, 48 bytes give six 8-byte chunks at offsets 0, 8, ..., 40. An empty array passes the
	 * length check and hands empty chunks to the quadratic field.
	 */
	@Override
	public SexticExtensionFieldElement newElement(final byte[] bytes) {
		if (bytes == null)
			throw new NullPointerException("bytes must not be null!");

		if ((bytes.length % 6) != 0)
			throw new IllegalArgumentException("Not a valid field element!");

		final int bytesPerElement = bytes.length / 6;

		final byte[] e0, e1, e2, e3, e4, e5;

		e0 = new byte[bytesPerElement];
		e1 = new byte[bytesPerElement];
		e2 = new byte[bytesPerElement];
		e3 = new byte[bytesPerElement];
		e4 = new byte[bytesPerElement];
		e5 = new byte[bytesPerElement];

		System.arraycopy(bytes, 0, e0, 0, bytesPerElement);
		System.arraycopy(bytes, bytesPerElement, e1, 0, bytesPerElement);
		System.arraycopy(bytes, 2 * bytesPerElement, e2, 0, bytesPerElement);
		System.arraycopy(bytes, 3 * bytesPerElement, e3, 0, bytesPerElement);
		System.arraycopy(bytes, 4 * bytesPerElement, e4, 0, bytesPerElement);
		System.arraycopy(bytes, 5 * bytesPerElement, e5, 0, bytesPerElement);

		// Routed through the six-coefficient newElement, so the field check and cloning apply here
		// too.
		return this.newElement(this.subField.newElement(e0), this.subField.newElement(e1), this.subField.newElement(e2), this.subField.newElement(e3),
				this.subField.newElement(e4), this.subField.newElement(e5));
	}

	/**
	 * Same six-way split as newElement(byte[]). Each chunk is decoded with the quadratic field's
	 * toElement instead.
	 */
	@Override
	public SexticExtensionFieldElement toElement(final byte[] bytes) {
		if (bytes == null)
			throw new NullPointerException("bytes must not be null!");

		if (bytes.length % 6 != 0)
			throw new IllegalArgumentException("Not a valid field element!");

		final int bytesPerElement = bytes.length / 6;

		final byte[] e0, e1, e2, e3, e4, e5;

		e0 = new byte[bytesPerElement];
		e1 = new byte[bytesPerElement];
		e2 = new byte[bytesPerElement];
		e3 = new byte[bytesPerElement];
		e4 = new byte[bytesPerElement];
		e5 = new byte[bytesPerElement];

		System.arraycopy(bytes, 0, e0, 0, bytesPerElement);
		System.arraycopy(bytes, bytesPerElement, e1, 0, bytesPerElement);
		System.arraycopy(bytes, 2 * bytesPerElement, e2, 0, bytesPerElement);
		System.arraycopy(bytes, 3 * bytesPerElement, e3, 0, bytesPerElement);
		System.arraycopy(bytes, 4 * bytesPerElement, e4, 0, bytesPerElement);
		System.arraycopy(bytes, 5 * bytesPerElement, e5, 0, bytesPerElement);

		return this.newElement(this.subField.toElement(e0), this.subField.toElement(e1), this.subField.toElement(e2),
				this.subField.toElement(e3), this.subField.toElement(e4), this.subField.toElement(e5));
	}

	@Override
	public SexticExtensionFieldElement getUniformlyRandomElement() {
		return this.newElement(subField.getUniformlyRandomElement(), subField.getUniformlyRandomElement(), subField.getUniformlyRandomElement(),
				subField.getUniformlyRandomElement(),  subField.getUniformlyRandomElement(), subField.getUniformlyRandomElement());
	}

	/**
	 * Coefficient 0 is drawn nonzero, and the coefficients form a basis representation, so the
	 * element cannot be zero. The other five coefficients may still be zero.
	 */
	@Override
	public SexticExtensionFieldElement getUniformlyRandomNonZeroElement() {
		return this.newElement(subField.getUniformlyRandomNonZeroElement(), subField.getUniformlyRandomElement(), subField.getUniformlyRandomElement(),
				subField.getUniformlyRandomElement(),  subField.getUniformlyRandomElement(), subField.getUniformlyRandomElement());
	}

	/**
	 * Returns six rows, one per coefficient in order 0..5. Each row is that quadratic
	 * coefficient's own BigInteger array.
	 */
	@Override
	public BigInteger[][] toBigIntegers(final ExtensionFieldElement element) {
		final SexticExtensionFieldElement ee = (SexticExtensionFieldElement) element;
		final QuadraticExtensionFieldElement[] parts = new QuadraticExtensionFieldElement[] { (QuadraticExtensionFieldElement) ee.a[0],
			(QuadraticExtensionFieldElement) ee.a[1], (QuadraticExtensionFieldElement) ee.a[2], (QuadraticExtensionFieldElement) ee.a[3],
				(QuadraticExtensionFieldElement) ee.a[4], (QuadraticExtensionFieldElement) ee.a[5] };

		return new BigInteger[][] { (BigInteger[]) parts[0].toBigIntegers(), (BigInteger[]) parts[1].toBigIntegers(),
			(BigInteger[]) parts[2].toBigIntegers(), (BigInteger[]) parts[3].toBigIntegers(), (BigInteger[]) parts[4].toBigIntegers(),
				(BigInteger[]) parts[5].toBigIntegers() };
	}

	/**
	 * Prints the quadratic field in parentheses, then the modulus in the form /(X^6-(v)).
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("(").append(this.subField).append(")")
				.append("/(X^6-(").append(this.nonResidue).append("))").toString();
	}

	/**
	 * The prime field value is first lifted into the quadratic field, then placed as the constant
	 * coefficient.
	 */
	@Override
	public SexticExtensionFieldElement newElementFromBaseField(final PrimeFieldElement element) {
		return this.newElementFromSubField(((QuadraticExtensionField) this.subField).newElementFromBaseField(element));
	}

	/**
	 * The element is stored as coefficient 0 without copying. Coefficients 2 to 5 get clones of
	 * the zero, so coefficients 1 to 5 are distinct objects and an in-place change to one cannot
	 * alter another.
	 */
	@Override
	public SexticExtensionFieldElement newElementFromSubField(final PrimeCharacteristicFieldElement element) {
		final QuadraticExtensionFieldElement zero = (QuadraticExtensionFieldElement) this.subField.getZero();
		return new SexticExtensionFieldElement(this, new PrimeCharacteristicFieldElement[] { element, zero, zero.clone(), zero.clone(), zero.clone(), zero.clone() });
	}

	/**
	 * Scales each coefficient in place by a prime field element.
	 */
	@Override
	public SexticExtensionFieldElement multiply(final ExtensionFieldElement a, final PrimeFieldElement b) {
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a;

		aa.a[0].multiplyByBase(b);
		aa.a[1].multiplyByBase(b);
		aa.a[2].multiplyByBase(b);
		aa.a[3].multiplyByBase(b);
		aa.a[4].multiplyByBase(b);
		aa.a[5].multiplyByBase(b);

		return aa;
	}

	/**
	 * Only narrows the return type of the stored v, so callers get it as a quadratic element.
	 */
	@Override
	public QuadraticExtensionFieldElement getNonResidue() {
		return (QuadraticExtensionFieldElement) super.getNonResidue();
	}

	@Override
	public int getQuadraticCharacter(final PrimeCharacteristicFieldElement a) {
		throw new UnsupportedOperationException("No implementation, yet!");
	}

	/**
	 * Multiplies by X: every coefficient moves up one place, and a5*X^6 wraps to v*a5 in place 0.
	 * For example, (a0, ..., a5) becomes (v*a5, a0, a1, a2, a3, a4). a5 is scaled in place before
	 * the shift, and the coefficient objects are moved rather than copied.
	 */
	@Override
	public SexticExtensionFieldElement multiplyByAdjointRoot(final ExtensionFieldElement a) {
		final SexticExtensionFieldElement aa = (SexticExtensionFieldElement) a;
		final PrimeCharacteristicFieldElement last = aa.a[5];
		this.nonResidueMultiplier.multiplyByNonResidue(last);
		aa.a[5] = aa.a[4];
		aa.a[4] = aa.a[3];
		aa.a[3] = aa.a[2];
		aa.a[2] = aa.a[1];
		aa.a[1] = aa.a[0];
		aa.a[0] = last;

		return aa;
	}

	/**
	 * Reads only coefficients 0, 2 and 3 of the sparse element. Any value in places 1, 4 or 5 is
	 * ignored.
	 */
	public SexticExtensionFieldElement multiplyDenseSparse023(final SexticExtensionFieldElement element, final ExtensionFieldElement sparseElement) {
		final SexticExtensionFieldElement s = (SexticExtensionFieldElement) sparseElement;

		final PrimeCharacteristicFieldElement b0 = s.a[0];
		final PrimeCharacteristicFieldElement b2 = s.a[2];
		final PrimeCharacteristicFieldElement b3 = s.a[3];

		return this.multiplyDenseSparse023(element, b0, b2, b3);
	}

	/**
	 * The second factor is b0 + b2*X^2 + b3*X^3. With b1 = b4 = b5 = 0, pair products involving a
	 * missing b_j need only b_i, giving 3 diagonal and 12 pair products, 15 multiplications
	 * instead of 21. The result replaces element's coefficients, and b0, b2 and b3 are only read.
	 */
	public SexticExtensionFieldElement multiplyDenseSparse023(final SexticExtensionFieldElement element, final PrimeCharacteristicFieldElement b0,
			final PrimeCharacteristicFieldElement b2, final PrimeCharacteristicFieldElement b3) {
		/*
		 * Multiplies a dense element with a sparse element whose only nonzero
		 * coefficients are those at index 0, 2 and 3.
		 */
		final PrimeCharacteristicFieldElement a0 = element.a[0], a1 = element.a[1], a2 = element.a[2];
		final PrimeCharacteristicFieldElement a3 = element.a[3], a4 = element.a[4], a5 = element.a[5];

		// t0, t1 and t2 are the only nonzero diagonal products: a0*b0, a2*b2 and a3*b3.
		final PrimeCharacteristicFieldElement t0 = a0.multiplyOutOfPlace(b0);
		final PrimeCharacteristicFieldElement t1 = a2.multiplyOutOfPlace(b2);
		final PrimeCharacteristicFieldElement t2 = a3.multiplyOutOfPlace(b3);

		final PrimeCharacteristicFieldElement m01 = a0.addOutOfPlace(a1).multiply(b0);
		final PrimeCharacteristicFieldElement m02 = a0.addOutOfPlace(a2).multiply(b0.addOutOfPlace(b2));
		final PrimeCharacteristicFieldElement m12 = a1.addOutOfPlace(a2).multiply(b2);
		final PrimeCharacteristicFieldElement m03 = a0.addOutOfPlace(a3).multiply(b0.addOutOfPlace(b3));
		final PrimeCharacteristicFieldElement m13 = a1.addOutOfPlace(a3).multiply(b3);
		final PrimeCharacteristicFieldElement m04 = a0.addOutOfPlace(a4).multiply(b0);
		final PrimeCharacteristicFieldElement m23 = a2.addOutOfPlace(a3).multiply(b2.addOutOfPlace(b3));
		// In-place adds on a0, a2 and a3 happen at each one's last use, as in multiply.
		final PrimeCharacteristicFieldElement m05 = a0.add(a5).multiply(b0);
		final PrimeCharacteristicFieldElement m24 = a2.addOutOfPlace(a4).multiply(b2);
		final PrimeCharacteristicFieldElement m34 = a3.addOutOfPlace(a4).multiply(b3);
		final PrimeCharacteristicFieldElement m25 = a2.add(a5).multiply(b2);
		final PrimeCharacteristicFieldElement m35 = a3.add(a5).multiply(b3);

		// c2 = rho*(m35 - t2) + m02 - t0 - t1
		final PrimeCharacteristicFieldElement c2 = m35;
		// Degree 8 is a3*b5 + a5*b3 + a4*b4, which reduces to a5*b3 = m35 - t2 here. It wraps to
		// degree 2 through v.
		c2.subtract(t2);
		this.nonResidueMultiplier.multiplyByNonResidue(c2);
		c2.add(m02);
		c2.subtract(t0);
		c2.subtract(t1);

		// c3 = m03 + m12 - t0 - t1 - t2
		final PrimeCharacteristicFieldElement c3 = m03;
		// Worked example: coefficient 3 is a0*b3 + a3*b0 + a1*b2. m03 - t0 - t2 gives the first
		// two terms and m12 - t1 gives a1*b2. No term wraps around.
		c3.add(m12);
		c3.subtract(t0);
		c3.subtract(t1);
		c3.subtract(t2);

		// c0 = rho*(m24 + t2 - t1) + t0
		final PrimeCharacteristicFieldElement c0 = m24;
		// Degree 6 reduces to a3*b3 + a4*b2, which is t2 + (m24 - t1). That sum is scaled by v,
		// and t0 is added.
		c0.add(t2);
		c0.subtract(t1);
		this.nonResidueMultiplier.multiplyByNonResidue(c0);
		c0.add(t0);

		// c1 = rho*(m25 + m34 - t1 - t2) + m01 - t0
		final PrimeCharacteristicFieldElement c1 = m25;
		// Degree 7 is a5*b2 + a4*b3 + a3*b4, where b4 is zero. That gives (m25 - t1) + (m34 - t2).
		c1.add(m34);
		c1.subtract(t1);
		c1.subtract(t2);
		this.nonResidueMultiplier.multiplyByNonResidue(c1);
		c1.add(m01);
		c1.subtract(t0);

		// c5 = m05 + m23 - t0 - t1 - t2
		final PrimeCharacteristicFieldElement c5 = m05;
		c5.add(m23);
		c5.subtract(t0);
		c5.subtract(t1);
		c5.subtract(t2);

		// c4 = m04 + m13 + t1 - t0 - t2
		final PrimeCharacteristicFieldElement c4 = m04;
		// Degree 4 is a4*b0 + a1*b3 + a2*b2, which is (m04 - t0) + (m13 - t2) + t1.
		c4.add(m13);
		c4.add(t1);
		c4.subtract(t0);
		c4.subtract(t2);

		element.a[0] = c0;
		element.a[1] = c1;
		element.a[2] = c2;
		element.a[3] = c3;
		element.a[4] = c4;
		element.a[5] = c5;

		return element;
	}

	/**
	 * As in the dense case, only coefficients 0, 2 and 3 of the sparse argument are read.
	 */
	public SexticExtensionFieldElement multiplySparse023(final SexticExtensionFieldElement element, final ExtensionFieldElement sparseElement) {
		final SexticExtensionFieldElement s = (SexticExtensionFieldElement) sparseElement;

		final PrimeCharacteristicFieldElement b0 = s.a[0];
		final PrimeCharacteristicFieldElement b2 = s.a[2];
		final PrimeCharacteristicFieldElement b3 = s.a[3];

		return this.multiplySparse023(element, b0, b2, b3);
	}

	/**
	 * Both factors are treated as having only coefficients 0, 2 and 3. Coefficients 1, 4 and 5 of
	 * element are never read and are replaced. The exponent sums 0, 2, 3, 4, 5 and 6 give 3
	 * diagonal and 3 pair products, 6 multiplications in all.
	 */
	public SexticExtensionFieldElement multiplySparse023(final SexticExtensionFieldElement element, final PrimeCharacteristicFieldElement b0,
			final PrimeCharacteristicFieldElement b2, final PrimeCharacteristicFieldElement b3) {
		final PrimeCharacteristicFieldElement a0 = element.a[0], a2 = element.a[2], a3 = element.a[3];
		final PrimeCharacteristicFieldElement t0, t1, t2;

		t0 = a0.multiplyOutOfPlace(b0);
		t1 = a2.multiplyOutOfPlace(b2);
		t2 = a3.multiplyOutOfPlace(b3);

		final PrimeCharacteristicFieldElement m0, m1, m2;

		m0 = a0.addOutOfPlace(a2).multiply(b0.addOutOfPlace(b2));
		// The in-place adds here change a0 and b0, and the next line changes a2 and b2. This
		// happens at their last use, but b0 and b2 belong to the sparse factor, so its
		// coefficients 0 and 2 no longer hold their input values afterwards.
		m1 = a0.add(a3).multiply(b0.add(b3));
		m2 = a2.add(a3).multiply(b2.add(b3));

		final PrimeCharacteristicFieldElement v0, v1, v2, v3, v4, v5;

		v2 = m0;
		v2.subtract(t0);
		v2.subtract(t1);

		v3 = m1;
		v3.subtract(t0);
		v3.subtract(t2);

		// Out of place because t2 is still subtracted when v5 is formed. X^6 = v sends a3*b3 to
		// coefficient 0.
		v0 = nonResidueMultiplier.multiplyByNonResidueOutOfPlace(t2);
		v0.add(t0);

		// No pair of exponents from {0, 2, 3} sums to 1 or 7, so coefficient 1 is always zero.
		v1 = this.subField.getZero();

		v5 = m2;
		v5.subtract(t1);
		v5.subtract(t2);

		// a2*b2 is the whole degree-4 term, so t1's object is used directly. It is stored only
		// after every use of t1 above.
		v4 = t1;

		element.a[0] = v0;
		element.a[1] = v1;
		element.a[2] = v2;
		element.a[3] = v3;
		element.a[4] = v4;
		element.a[5] = v5;

		return element;
	}

	/**
	 * Reads only coefficients 0, 3 and 4 of the sparse argument.
	 */
	public SexticExtensionFieldElement multiplyDenseSparse034(final SexticExtensionFieldElement element, final ExtensionFieldElement sparseElement) {
		final SexticExtensionFieldElement s = (SexticExtensionFieldElement) sparseElement;

		final PrimeCharacteristicFieldElement b0 = s.a[0];
		final PrimeCharacteristicFieldElement b3 = s.a[3];
		final PrimeCharacteristicFieldElement b4 = s.a[4];

		return this.multiplyDenseSparse034(element, b0, b3, b4);
	}

	/**
	 * The second factor is b0 + b3*X^3 + b4*X^4. The locals c0..c5 do not sit at their own
	 * positions: each one's comment gives the coefficient it becomes, and the assignments at the
	 * end place it. The 15 products r0..r14 replace the 21 of the dense case.
	 */
	public SexticExtensionFieldElement multiplyDenseSparse034(final SexticExtensionFieldElement element, final PrimeCharacteristicFieldElement b0,
			final PrimeCharacteristicFieldElement b3, final PrimeCharacteristicFieldElement b4) {
		/*
		 * Multiplies a dense element with a sparse element whose only nonzero
		 * coefficients are those at index 0, 3 and 4.
		 */

		final PrimeCharacteristicFieldElement a0 = element.a[0], a1 = element.a[1], a2 = element.a[2];
		final PrimeCharacteristicFieldElement a3 = element.a[3], a4 = element.a[4], a5 = element.a[5];

		final PrimeCharacteristicFieldElement r0 = a0.multiplyOutOfPlace(b0);
		final PrimeCharacteristicFieldElement r1 = a3.multiplyOutOfPlace(b3);
		final PrimeCharacteristicFieldElement r2 = a4.multiplyOutOfPlace(b4);

		final PrimeCharacteristicFieldElement r3 = a0.addOutOfPlace(a1).multiply(b0);
		final PrimeCharacteristicFieldElement r4 = a0.addOutOfPlace(a2).multiply(b0);
		final PrimeCharacteristicFieldElement r5 = a0.addOutOfPlace(a3).multiply(b0.addOutOfPlace(b3));
		final PrimeCharacteristicFieldElement r6 = a1.addOutOfPlace(a3).multiply(b3);

		final PrimeCharacteristicFieldElement r7 = a0.addOutOfPlace(a4).multiply(b0.addOutOfPlace(b4));
		final PrimeCharacteristicFieldElement r8 = a2.addOutOfPlace(a3).multiply(b3);

		// r9, r10, r11, r13 and r14 use in-place adds on a1, a0, a2, a3 and a4, each at that
		// coefficient's last read.
		final PrimeCharacteristicFieldElement r9 = a1.add(a4).multiply(b4);

		final PrimeCharacteristicFieldElement r10 = a0.add(a5).multiply(b0);
		final PrimeCharacteristicFieldElement r11 = a2.add(a4).multiply(b4);

		final PrimeCharacteristicFieldElement r12 = a3.addOutOfPlace(a4).multiply(b3.addOutOfPlace(b4));

		final PrimeCharacteristicFieldElement r13 = a3.add(a5).multiply(b3);
		final PrimeCharacteristicFieldElement r14 = a4.add(a5).multiply(b4);

		// coefficient 2: rho*(r13 + r2 - r1) + r4 - r0
		final PrimeCharacteristicFieldElement c0 = r13;
		// For coefficient 2, r13 - r1 is a5*b3 and r2 is a4*b4. Both have degree 8, so they pass
		// through v before the degree-2 part a2*b0 = r4 - r0 is added.
		c0.add(r2);
		c0.subtract(r1);
		this.nonResidueMultiplier.multiplyByNonResidue(c0);
		c0.add(r4);
		c0.subtract(r0);

		// coefficient 3: rho*(r14 - r2) + r5 - r0 - r1
		final PrimeCharacteristicFieldElement c1 = r14;
		c1.subtract(r2);
		this.nonResidueMultiplier.multiplyByNonResidue(c1);
		c1.add(r5);
		c1.subtract(r0);
		c1.subtract(r1);

		// coefficient 0: rho*(r11 + r1 - r2) + r0
		final PrimeCharacteristicFieldElement c2 = r11;
		c2.add(r1);
		c2.subtract(r2);
		this.nonResidueMultiplier.multiplyByNonResidue(c2);
		c2.add(r0);

		// coefficient 1: rho*(r12 - r1 - r2) + r3 - r0
		final PrimeCharacteristicFieldElement c3 = r12;
		c3.subtract(r1);
		c3.subtract(r2);
		this.nonResidueMultiplier.multiplyByNonResidue(c3);
		c3.add(r3);
		c3.subtract(r0);

		// coefficient 5: r10 + r9 + r8 - r0 - r1 - r2
		final PrimeCharacteristicFieldElement c4 = r10;
		c4.add(r9);
		c4.add(r8);
		c4.subtract(r0);
		c4.subtract(r1);
		c4.subtract(r2);

		// coefficient 4: r7 + r6 - r0 - r1 - r2
		final PrimeCharacteristicFieldElement c5 = r7;
		c5.add(r6);
		c5.subtract(r0);
		c5.subtract(r1);
		c5.subtract(r2);

		// Places each local at the coefficient named in its comment, so c2 becomes place 0, c3
		// place 1, c0 place 2, and so on.
		element.a[0] = c2;
		element.a[1] = c3;
		element.a[2] = c0;
		element.a[3] = c1;
		element.a[4] = c5;
		element.a[5] = c4;

		return element;
	}

	/**
	 * Reads only coefficients 0, 3 and 4 of the sparse argument.
	 */
	public SexticExtensionFieldElement multiplySparse034(final SexticExtensionFieldElement element, final ExtensionFieldElement sparseElement) {
		final SexticExtensionFieldElement s = (SexticExtensionFieldElement) sparseElement;

		final PrimeCharacteristicFieldElement b0 = s.a[0];
		final PrimeCharacteristicFieldElement b3 = s.a[3];
		final PrimeCharacteristicFieldElement b4 = s.a[4];

		return this.multiplySparse034(element, b0, b3, b4);
	}

	/**
	 * Both factors are treated as having only coefficients 0, 3 and 4. The exponent sums 0, 3, 4,
	 * 6, 7 and 8 reduce to places 0, 3, 4, 0, 1 and 2, so place 5 is always zero. Coefficients 1,
	 * 2 and 5 of element are ignored.
	 */
	public SexticExtensionFieldElement multiplySparse034(final SexticExtensionFieldElement element, final PrimeCharacteristicFieldElement b0,
			final PrimeCharacteristicFieldElement b3, final PrimeCharacteristicFieldElement b4) {
		final PrimeCharacteristicFieldElement a0 = element.a[0], a3 = element.a[3], a4 = element.a[4];
		final PrimeCharacteristicFieldElement t0, t1, t2;

		t0 = a0.multiplyOutOfPlace(b0);
		t1 = a3.multiplyOutOfPlace(b3);
		t2 = a4.multiplyOutOfPlace(b4);

		final PrimeCharacteristicFieldElement m0, m1, m2;

		m0 = a0.addOutOfPlace(a3).multiply(b0.addOutOfPlace(b3));
		// As in multiplySparse023, the adds on this line and the next change a0, b0, a3 and b3 in
		// place. The sparse factor's coefficients 0 and 3 are altered after the call.
		m1 = a0.add(a4).multiply(b0.add(b4));
		m2 = a3.add(a4).multiply(b3.add(b4));

		final PrimeCharacteristicFieldElement v0, v1, v2, v3, v4, v5;

		// a4*b4 has degree 8, so v*t2 goes to place 2. The multiply is out of place because t2 is
		// still needed for v3 and v4.
		v0 = nonResidueMultiplier.multiplyByNonResidueOutOfPlace(t2);

		v1 = m0;
		v1.subtract(t0);
		v1.subtract(t1);

		// Place 0 is t0 plus the wrapped degree-6 term v*a3*b3. Out of place because t1 is still
		// needed for v3.
		v2 = nonResidueMultiplier.multiplyByNonResidueOutOfPlace(t1);
		v2.add(t0);

		// Degree 7 is a3*b4 + a4*b3, which is m2 - t1 - t2. It wraps to place 1 through v.
		v3 = m2;
		v3.subtract(t1);
		v3.subtract(t2);
		this.nonResidueMultiplier.multiplyByNonResidue(v3);

		v4 = m1;
		v4.subtract(t0);
		v4.subtract(t2);

		v5 = this.subField.getZero();

		// The v locals are named by order of computation, not by position. The assignments here
		// decide the layout.
		element.a[0] = v2;
		element.a[1] = v3;
		element.a[2] = v0;
		element.a[3] = v1;
		element.a[4] = v4;
		element.a[5] = v5;

		return element;
	}

	/**
	 * Conjugation number num is the Frobenius power with exponent 2*num. For example, num = 1
	 * gives 2, and num = 3 gives 6, which negates the odd coefficients.
	 */
	@Override
	public SexticExtensionFieldElement conjugate(final ExtensionFieldElement a, final int num) {
		return this.applyFrobenius(a, num << 1);
	}

	@Override
	public SexticExtensionFieldElement applyFrobenius(final ExtensionFieldElement a, final int exp) {
		// Exponents from 12 upward are first reduced mod 12. For example, 15 becomes 3, so at most
		// one extra call is made here.
		if (exp >= 12)
			return this.applyFrobenius(a, exp % 12);

		SexticExtensionFieldElement result = (SexticExtensionFieldElement) a;
		// Exponents 0, 1, 2, 3 and 6 are computed directly. The others are chains of these,
		// because Frobenius powers add when composed.
		if (exp < 4 || exp == 6) {
			ExtensionFieldElement r0, r1, r2, r3, r4, r5;
			r0 = (ExtensionFieldElement) result.a[0];
			r2 = (ExtensionFieldElement) result.a[2];
			r4 = (ExtensionFieldElement) result.a[4];
			r1 = (ExtensionFieldElement) result.a[1];
			r3 = (ExtensionFieldElement) result.a[3];
			r5 = (ExtensionFieldElement) result.a[5];

			switch (exp) {
			case 0:
				// identity
				break;
			// Each quadratic coefficient gets its own Frobenius. Then coefficient i, for i from 1
			// to 5, is multiplied by constant (1, i) from the table. Coefficient 0 needs no
			// constant.
			case 1: {
				r0 = r0.applyFrobenius(1);
				final ExtensionFieldElement b0 = r1.applyFrobenius(1);
				final ExtensionFieldElement b1 = r2.applyFrobenius(1);
				final ExtensionFieldElement b2 = r3.applyFrobenius(1);
				final ExtensionFieldElement b3 = r4.applyFrobenius(1);
				final ExtensionFieldElement b4 = r5.applyFrobenius(1);

				r1 = this.frobeniusConstants.multiplyWithConstant(b0, 1, 1);
				r2 = this.frobeniusConstants.multiplyWithConstant(b1, 1, 2);
				r3 = this.frobeniusConstants.multiplyWithConstant(b2, 1, 3);
				r4 = this.frobeniusConstants.multiplyWithConstant(b3, 1, 4);
				r5 = this.frobeniusConstants.multiplyWithConstant(b4, 1, 5);

				break;
			}
			// No quadratic Frobenius is applied to the coefficients here; they are only scaled.
			// Coefficient 0 stays as it is. Coefficients 4 and 5 reuse the constants of indices 1
			// and 2 and are then negated.
			case 2: {
				r4 = this.frobeniusConstants.multiplyWithConstant(r4, 2, 1);
				r2 = this.frobeniusConstants.multiplyWithConstant(r2, 2, 2);
				r4.negate();

				r1 = this.frobeniusConstants.multiplyWithConstant(r1, 2, 1);
				r5 = this.frobeniusConstants.multiplyWithConstant(r5, 2, 2);
				r3 = this.frobeniusConstants.multiplyWithConstant(r3, 2, 3);
				r5.negate();

				break;
			}
			// Like exponent 1, the quadratic Frobenius is applied to every coefficient, but with
			// the exponent-3 table. Coefficients 4 and 5 are negated after scaling.
			case 3: {
				r0 = r0.applyFrobenius(1);
				final ExtensionFieldElement b0 = r1.applyFrobenius(1);
				final ExtensionFieldElement b1 = r2.applyFrobenius(1);
				final ExtensionFieldElement b2 = r3.applyFrobenius(1);
				final ExtensionFieldElement b3 = r4.applyFrobenius(1);
				final ExtensionFieldElement b4 = r5.applyFrobenius(1);
				r2 = this.frobeniusConstants.multiplyWithConstant(b1, 3, 2);
				r4 = this.frobeniusConstants.multiplyWithConstant(b3, 3, 4);
				r4.negate();

				r1 = this.frobeniusConstants.multiplyWithConstant(b0, 3, 1);
				r3 = this.frobeniusConstants.multiplyWithConstant(b2, 3, 3);
				r5 = this.frobeniusConstants.multiplyWithConstant(b4, 3, 5);
				r5.negate();

				break;
			}
			// Exponent 6 needs only sign changes: the odd coefficients are negated and the even
			// ones are kept.
			case 6:
				r1.negate();
				r3.negate();
				r5.negate();
				break;
			}

			// The images are written back into the argument, so the caller's element is changed
			// and is also the return value.
			result.a[0] = r0;
			result.a[2] = r2;
			result.a[4] = r4;
			result.a[1] = r1;
			result.a[3] = r3;
			result.a[5] = r5;

			return result;
		}

		// For example, 10 runs as exponent 6, then 3, then 1. Each step changes the same element
		// in place.
		switch (exp) {
		case 4: {
			result = this.applyFrobenius(result, 3);
			result = this.applyFrobenius(result, 1);
			break;
		}
		case 5: {
			result = this.applyFrobenius(result, 3);
			result = this.applyFrobenius(result, 2);
			break;
		}
		case 7: {
			result = this.applyFrobenius(result, 6);
			result = this.applyFrobenius(result, 1);
			break;
		}
		case 8: {
			result = this.applyFrobenius(result, 6);
			result = this.applyFrobenius(result, 2);
			break;
		}
		case 9: {
			result = this.applyFrobenius(result, 6);
			result = this.applyFrobenius(result, 3);
			break;
		}
		case 10: {
			result = this.applyFrobenius(result, 6);
			result = this.applyFrobenius(result, 3);
			result = this.applyFrobenius(result, 1);
			break;
		}
		case 11: {
			result = this.applyFrobenius(result, 6);
			result = this.applyFrobenius(result, 3);
			result = this.applyFrobenius(result, 2);
			break;
		}
		}

		return result;
	}

	public FrobeniusSexticExtensionOverQuadraticConstants getFrobeniusConstants() {
		return this.frobeniusConstants;
	}

	/**
	 * Reads the coefficients as three pairs (0,3), (2,5) and (1,4), each of the form x + y*X^3
	 * with (X^3)^2 = v. Each new coefficient is 3 times a square term plus or minus twice an old
	 * coefficient. For example, new a3 = 6*a0*a3 + 2*a3 and new a0 = 3*(a0^2 + v*a3^2) - 2*a0. The
	 * element is overwritten with the result.
	 */
	public SexticExtensionFieldElement squareUni(final SexticExtensionFieldElement element) {
		/*
		 * Squaring for elements of the cyclotomic subgroup.
		 */

		final PrimeCharacteristicFieldElement a0, a1, a2, a3, a4, a5;
		final PrimeCharacteristicFieldElement s0, s1, s2, s3, s5;
		final PrimeCharacteristicFieldElement d0, d1, d2, d4;

		a0 = element.a[0];
		a1 = element.a[1];
		a2 = element.a[2];
		a3 = element.a[3];
		a4 = element.a[4];
		a5 = element.a[5];

		// All squares and doublings that need the original values are taken first. The steps below
		// reuse a0, a1, a2, a3, a4 and a5 themselves as scratch.
		s0 = a0.squareOutOfPlace();
		s1 = a1.squareOutOfPlace();
		s2 = a2.squareOutOfPlace();
		s3 = a3.squareOutOfPlace();
		s5 = a5.squareOutOfPlace();

		d0 = a0.multiplyBy2OutOfPlace();
		d1 = a1.multiplyBy2OutOfPlace();
		d4 = a4.multiplyBy2OutOfPlace();
		d2 = a2.multiplyBy2OutOfPlace();

		// a0.add(a3) changes a0's object into the sum. The square minus s0 and s3 leaves 2*a0*a3;
		// s0 and d0 were saved earlier for this reason.
		final PrimeCharacteristicFieldElement c3 = a0.add(a3);
		c3.square();
		c3.subtract(s0);
		c3.subtract(s3);
		c3.multiplyBy3();
		// a3 is doubled in place only after its last use in the sum above.
		a3.multiplyBy2();
		c3.add(a3);

		// s3's object becomes c0. This is allowed because s3 was last read for c3.
		final PrimeCharacteristicFieldElement c0 = s3;
		this.nonResidueMultiplier.multiplyByNonResidue(c0);
		c0.add(s0);
		c0.multiplyBy3();
		c0.subtract(d0);

		// c1 = 3*v*(2*a2*a5) + 2*a1. a2 becomes the sum here, after its square and double were
		// saved.
		final PrimeCharacteristicFieldElement c1 = a2.add(a5);
		c1.square();
		c1.subtract(s2);
		c1.subtract(s5);
		c1.multiplyBy3();
		this.nonResidueMultiplier.multiplyByNonResidue(c1);
		c1.add(d1);

		// s5's object becomes c4 after c1 has finished reading it.
		final PrimeCharacteristicFieldElement c4 = s5;
		this.nonResidueMultiplier.multiplyByNonResidue(c4);
		c4.add(s2);
		c4.multiplyBy3();
		c4.subtract(d4);

		final PrimeCharacteristicFieldElement c5 = a1.add(a4);
		c5.square();
		c5.subtract(s1);
		// a4 is squared in place. Its double d4 was saved earlier, and this square is later reused
		// as c2.
		a4.square();
		c5.subtract(a4);
		c5.multiplyBy3();
		// a5 is doubled in place after every use of its original value.
		a5.multiplyBy2();
		c5.add(a5);

		final PrimeCharacteristicFieldElement c2 = a4;
		this.nonResidueMultiplier.multiplyByNonResidue(c2);
		c2.add(s1);
		c2.multiplyBy3();
		c2.subtract(d2);

		element.a[0] = c0;
		element.a[1] = c1;
		element.a[2] = c2;
		element.a[3] = c3;
		element.a[4] = c4;
		element.a[5] = c5;

		return element;
	}

	/**
	 * Left-to-right square-and-multiply that keeps the element in compressed form between
	 * squarings. Squaring uses squareUni's formulas, so the result is meaningful only for elements
	 * squareUni is for. For example, exponent 6 = 110b squares and multiplies for bit 1, giving
	 * g^3, then squares for bit 0, giving g^6 in compressed form, and the tail decompresses it.
	 * Exponent 1 returns the element unchanged.
	 */
	public SexticExtensionFieldElement exponentiateUni(final SexticExtensionFieldElement element, final BigInteger exponent) {
		// The base is cloned because element is overwritten on every step.
		final SexticExtensionFieldElement gs = element.clone();

		// The top bit is accounted for by starting from the base itself, so the loop begins one
		// bit lower.
		for (int i = exponent.bitLength() - 2; i >= 0; i--) {
			// Only places 1, 2, 4 and 5 are updated, and places 0 and 3 go stale. Back-to-back
			// compressed squarings are fine because none of them reads places 0 or 3.
			this.squareCompressed(element);
			if (exponent.testBit(i)) {
				// A full multiplication reads all six places, so the stale ones are rebuilt first.
				this.decompress(element);
				element.multiply(gs);
			}
		}
		// An even exponent ends on a compressed square, so places 0 and 3 are rebuilt here.
		if (exponent.bitLength() > 1 && !exponent.testBit(0))
			this.decompress(element);

		return element;
	}

	/*
	 * Recomputes the coefficients 0 and 3 from the coefficients 1, 2, 4 and 5.
	 */
	private SexticExtensionFieldElement decompress(final SexticExtensionFieldElement element) {
		// Reads only places 1, 2, 4 and 5 and writes only places 0 and 3. Every product below is
		// taken out of place or on a temporary.
		final PrimeCharacteristicFieldElement a1 = element.a[1];
		final PrimeCharacteristicFieldElement a4 = element.a[4];
		final PrimeCharacteristicFieldElement a2 = element.a[2];
		final PrimeCharacteristicFieldElement a5 = element.a[5];
		PrimeCharacteristicFieldElement c3;
		PrimeCharacteristicFieldElement c0;

		// When a1 is nonzero: a3 = (v*a5^2 + 3*a2^2 - 2*a4) / (4*a1), and a0 = v*(2*a3^2 + a1*a5 -
		// 3*a2*a4) + 1.
		if (!a1.isZero()) {
			final PrimeCharacteristicFieldElement t0 = a2.squareOutOfPlace();
			t0.multiplyBy3();
			final PrimeCharacteristicFieldElement t1 = a4.multiplyBy2OutOfPlace();
			c3 = a5.squareOutOfPlace();
			nonResidueMultiplier.multiplyByNonResidue(c3);
			c3.add(t0);
			c3.subtract(t1);
			// 4*a1 is formed with a two-bit power-of-two shift, and the divisor handed to divide
			// is a clone.
			c3.divide(a1.multiplyByPowerOf2OutOfPlace(2).clone());

			// t1 (2*a4) is turned in place into 3*a4. t1's own value was already used in c3 on the
			// line above.
			final PrimeCharacteristicFieldElement t2 = t1.add(a4);
			t2.multiply(a2);
			final PrimeCharacteristicFieldElement t3 = a1.multiplyOutOfPlace(a5);

			c0 = c3.squareOutOfPlace();
			c0.multiplyBy2();
			c0.add(t3);
			c0.subtract(t2);
			nonResidueMultiplier.multiplyByNonResidue(c0);
			// The trailing +1 is added to the base part of the constant coordinate.
			c0.addBase(this.getBaseField().getOne());
		} else {
			c3 = a2.multiplyOutOfPlace(a5);
			c3.multiplyBy2();
			c3.divide(a4.clone());

			final PrimeCharacteristicFieldElement t1 = a4.multiplyOutOfPlace(a2);
			t1.multiplyBy3();

			c0 = c3.squareOutOfPlace();
			c0.multiplyBy2();
			c0.subtract(t1);
			nonResidueMultiplier.multiplyByNonResidue(c0);
			c0.addBase(this.getBaseField().getOne());
		}

		element.a[0] = c0;
		element.a[3] = c3;

		return element;
	}

	/*
	 * Squares in compressed form, updating only the coefficients 1, 2, 4 and 5.
	 */
	private SexticExtensionFieldElement squareCompressed(final SexticExtensionFieldElement element) {
		// Uses the squareUni formulas for places 1, 2, 4 and 5 only, for example new a1 =
		// 3*v*(2*a2*a5) + 2*a1. The old places 0 and 3 are neither read nor written.
		final PrimeCharacteristicFieldElement a1 = element.a[1];
		final PrimeCharacteristicFieldElement a4 = element.a[4];
		final PrimeCharacteristicFieldElement a2 = element.a[2];
		final PrimeCharacteristicFieldElement a5 = element.a[5];

		// Every square and pair sum is formed out of place before the old coefficients are doubled
		// in place below.
		final PrimeCharacteristicFieldElement s2 = a2.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s5 = a5.squareOutOfPlace();
		final PrimeCharacteristicFieldElement q25 = a2.addOutOfPlace(a5);
		q25.square();

		final PrimeCharacteristicFieldElement s1 = a1.squareOutOfPlace();
		final PrimeCharacteristicFieldElement s4 = a4.squareOutOfPlace();
		final PrimeCharacteristicFieldElement q14 = a1.addOutOfPlace(a4);
		q14.square();

		final PrimeCharacteristicFieldElement c1 = q25;
		c1.subtract(s2);
		c1.subtract(s5);
		this.nonResidueMultiplier.multiplyByNonResidue(c1);
		c1.multiplyBy3();

		final PrimeCharacteristicFieldElement c4 = s5;
		this.nonResidueMultiplier.multiplyByNonResidue(c4);
		c4.add(s2);
		c4.multiplyBy3();

		final PrimeCharacteristicFieldElement c5 = q14;
		c5.subtract(s1);
		c5.subtract(s4);
		c5.multiplyBy3();

		final PrimeCharacteristicFieldElement c2 = s4;
		this.nonResidueMultiplier.multiplyByNonResidue(c2);
		c2.add(s1);
		c2.multiplyBy3();

		// The old coefficient objects are doubled in place and folded in. This comes only after
		// every product above has read them.
		a1.multiplyBy2();
		c1.add(a1);
		a4.multiplyBy2();
		c4.subtract(a4);
		a2.multiplyBy2();
		c2.subtract(a2);
		a5.multiplyBy2();
		c5.add(a5);

		element.a[1] = c1;
		element.a[2] = c2;
		element.a[4] = c4;
		element.a[5] = c5;

		return element;
	}

	/**
	 * Multiplies a quadratic coefficient by v. The in-place method changes a and returns it. The
	 * out-of-place method returns a new value and leaves a as it was.
	 */
	private static interface NonResidueMultiplier {

		QuadraticExtensionFieldElement multiplyByNonResidue(final PrimeCharacteristicFieldElement a);

		QuadraticExtensionFieldElement multiplyByNonResidueOutOfPlace(final PrimeCharacteristicFieldElement a);

	}

	/**
	 * Used when v has no cheap shape. It does a full quadratic multiplication by the field's
	 * stored non-residue.
	 */
	private static final class GenericNonResidueMultiplier implements NonResidueMultiplier {

		private final SexticOverQuadraticTowerExtensionField extension;

		GenericNonResidueMultiplier(final SexticOverQuadraticTowerExtensionField extension) {
			super();

			this.extension = extension;
		}

		@Override
		public QuadraticExtensionFieldElement multiplyByNonResidue(final PrimeCharacteristicFieldElement a) {
			return (QuadraticExtensionFieldElement) a.multiply(this.extension.nonResidue);
		}

		@Override
		public QuadraticExtensionFieldElement multiplyByNonResidueOutOfPlace(final PrimeCharacteristicFieldElement a) {
			return (QuadraticExtensionFieldElement) a.multiplyOutOfPlace(this.extension.nonResidue);
		}

	}

	/**
	 * Used for v = 2^e + 2^r*u, with a*v = 2^e*a + 2^r*(a*u). For example, v = 2 + 4u gives e = 1
	 * and r = 2, so a*v = 2a + 4*(a*u). A shift of zero means a factor of one and is skipped.
	 */
	private static final class ShiftedAdjointRootMultiplier implements NonResidueMultiplier {

		private final int elementShift;
		private final int rootShift;

		ShiftedAdjointRootMultiplier(final int elementShift, final int rootShift) {
			super();

			this.elementShift = elementShift;
			this.rootShift = rootShift;
		}

		@Override
		public QuadraticExtensionFieldElement multiplyByNonResidue(final PrimeCharacteristicFieldElement a) {
			// a*u is taken out of place before a is shifted in place, since the shift would change
			// the value it is computed from.
			final QuadraticExtensionFieldElement adjointRoot = ((QuadraticExtensionFieldElement) a).multiplyByAdjointRootOutOfPlace();
			if (this.rootShift > 0)
				adjointRoot.multiplyByPowerOf2(this.rootShift);
			if (this.elementShift > 0)
				a.multiplyByPowerOf2(this.elementShift);
			a.add(adjointRoot);

			return (QuadraticExtensionFieldElement) a;
		}

		@Override
		public QuadraticExtensionFieldElement multiplyByNonResidueOutOfPlace(final PrimeCharacteristicFieldElement a) {
			final QuadraticExtensionFieldElement adjointRoot = ((QuadraticExtensionFieldElement) a).multiplyByAdjointRootOutOfPlace();
			if (this.rootShift > 0)
				adjointRoot.multiplyByPowerOf2(this.rootShift);

			// With no element shift, b is a itself. Only adjointRoot is changed by the add, so a
			// keeps its value.
			PrimeCharacteristicFieldElement b = a;

			if (this.elementShift > 0)
				b = a.multiplyByPowerOf2OutOfPlace(this.elementShift);
			adjointRoot.add(b);

			return adjointRoot;
		}

	}

	/**
	 * Used for v = 1 + u, where a*v = a + a*u.
	 */
	private static enum AddAdjointRootMultiplier implements NonResidueMultiplier {

		INSTANCE;

		@Override
		public QuadraticExtensionFieldElement multiplyByNonResidue(final PrimeCharacteristicFieldElement a) {
			// The argument a*u is computed from the original a before a.add changes a.
			return (QuadraticExtensionFieldElement) a.add(((QuadraticExtensionFieldElement) a).multiplyByAdjointRootOutOfPlace());
		}

		@Override
		public QuadraticExtensionFieldElement multiplyByNonResidueOutOfPlace(final PrimeCharacteristicFieldElement a) {
			final QuadraticExtensionFieldElement adjointRoot = ((QuadraticExtensionFieldElement) a).multiplyByAdjointRootOutOfPlace();
			adjointRoot.add(a);

			return adjointRoot;
		}

	}

	/**
	 * Used for v = 1 - u, where a*v = a - a*u.
	 */
	private static enum SubtractAdjointRootMultiplier implements NonResidueMultiplier {

		INSTANCE;

		@Override
		public QuadraticExtensionFieldElement multiplyByNonResidue(final PrimeCharacteristicFieldElement a) {
			// As in the adding variant, a*u is computed before a is changed by the subtraction.
			return (QuadraticExtensionFieldElement) a.subtract(((QuadraticExtensionFieldElement) a).multiplyByAdjointRootOutOfPlace());
		}

		@Override
		public QuadraticExtensionFieldElement multiplyByNonResidueOutOfPlace(final PrimeCharacteristicFieldElement a) {
			return (QuadraticExtensionFieldElement) a.subtractOutOfPlace(((QuadraticExtensionFieldElement) a).multiplyByAdjointRootOutOfPlace());
		}

	}

}
