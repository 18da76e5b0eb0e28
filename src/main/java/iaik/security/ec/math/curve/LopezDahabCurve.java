/*
 * Implements group arithmetic for a binary-field curve in Lopez-Dahab projective coordinates,
 * where (X, Y, Z) stands for the affine point (X/Z, Y/Z^2) and Z = 0 marks the neutral point. Each
 * operation rewrites the first argument's coordinate fields and returns that same point. Many
 * field calls (add, multiply, and square without OutOfPlace) change their receiver, so
 * intermediate values share objects with the input coordinates and the order of steps matters.
 * Mixed and scaled variants expect the second point, or both points, to have Z = 1, and save
 * multiplications; precomputed forms of the coefficients a and b come from the parent binary-curve
 * class.
 */
package iaik.security.ec.math.curve;

import iaik.security.ec.math.common.PrecomputationData;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldElement;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Binary curve in Lopez-Dahab projective coordinates (x = X/Z, y = Y/Z^2).
 */
class LopezDahabCurve extends AbstractBinaryCurve {

	LopezDahabCurve(final BinaryField field, final BinaryFieldElement a,
		final BinaryFieldElement b, final BigInteger n,
		final BinaryProjectiveCoordinate g) {
		super(field, a, b, n, g);
	}

	/**
	 * Converts the integer coefficients to field elements and delegates to the element
	 * constructor.
	 */
	LopezDahabCurve(final BinaryField field, final BigInteger a, final BigInteger b,
		final BigInteger n, final BinaryProjectiveCoordinate g) {
		this(field, field.newElement(a), field.newElement(b), n, g);
	}

	/**
	 * General projective addition. A neutral q leaves p as it is, and a neutral p takes q's
	 * coordinate.
	 */
	@Override
	public ECPoint addPoint(final ECPoint p, final ECPoint q) {
		if (q.isNeutralPoint()) {
			return p;
		} else if (p.isNeutralPoint()) {
			return p.setCoordinate(q.getCoordinate());
		}
		final BinaryProjectiveCoordinate pc = (BinaryProjectiveCoordinate) p.coordinate;
		final BinaryProjectiveCoordinate qc = (BinaryProjectiveCoordinate) q.coordinate;

		final BinaryFieldElement x0 = (BinaryFieldElement) pc.x;
		final BinaryFieldElement y0 = (BinaryFieldElement) pc.y;
		final BinaryFieldElement z0 = (BinaryFieldElement) pc.z;
		final BinaryFieldElement x1 = (BinaryFieldElement) qc.x;
		final BinaryFieldElement y1 = (BinaryFieldElement) qc.y;
		final BinaryFieldElement z1 = (BinaryFieldElement) qc.z;

		final PrecomputationData z0pd = z0.getPrecomputationData();

		// a = X0 Z1 and b = X1 Z0 put both x values over the common denominator Z0 Z1, so they
		// match exactly when the affine x values match.
		final BinaryFieldElement a = x0.multiplyOutOfPlace(z1);
		final PrecomputationData apd = a.getPrecomputationData();

		final BinaryFieldElement b = x1.multiplyOutOfPlace(z0pd);

		final BinaryFieldElement c = a.squareOutOfPlace();
		final BinaryFieldElement d = b.squareOutOfPlace();
		final BinaryFieldElement e = a.addOutOfPlace(b);
		final PrecomputationData epd = c.addOutOfPlace(d).getPrecomputationData();

		// f = Y0 Z1^2 and g = Y1 Z0^2 likewise put both y values over Z0^2 Z1^2 for the equality
		// test below.
		final BinaryFieldElement f = z1.squareOutOfPlace().multiply(y0);
		final BinaryFieldElement g = y1.multiplyOutOfPlace(z0.squareOutOfPlace());
		// e = 0 means both inputs have the same affine x: p == q is doubled, p == -q gives neutral.
		if (e.isZero()) {
			return f.equals(g) ? doublePoint(p) : getNeutralPoint();
		}
		final BinaryFieldElement h = f.addOutOfPlace(g).multiply(e);

		// The new Z is Z0 Z1 (a + b)^2, read through the precomputed data of c + d, which equals
		// (a + b)^2 in characteristic 2.
		final BinaryFieldElement i = z1.multiplyOutOfPlace(z0pd).multiply(epd);

		final BinaryFieldElement j = g.add(d, false).multiply(apd);

		// k = c + f is changed in place into (c + f) b and added into j; c is not read afterwards.
		final BinaryFieldElement k = c.add(f);
		k.multiply(b);
		j.add(k, false);

		final BinaryFieldElement m = h.multiplyOutOfPlace(apd);
		m.add(f.multiply(epd), false).multiply(epd);

		final BinaryFieldElement l = h.add(i).multiply(j);
		m.add(l, false);

		// The results replace p's coordinate fields, so p now holds the sum and is returned.
		pc.x = j;
		pc.y = m;
		pc.z = i;
		return p;
	}

	/**
	 * Adds an affine q, whose Z is never read, to a projective p using mixed-addition formulas
	 * that need fewer multiplications than addPoint.
	 */
	@Override
	public ECPoint mixedAddPoint(final ECPoint p, final ECPoint q) {
		if (q.isNeutralPoint()) {
			return p;
		} else if (p.isNeutralPoint()) {
			return p.setCoordinate(q.getCoordinate());
		}
		final BinaryProjectiveCoordinate pc = (BinaryProjectiveCoordinate) p.coordinate;
		final BinaryProjectiveCoordinate qc = (BinaryProjectiveCoordinate) q.coordinate;

		final BinaryFieldElement x0 = (BinaryFieldElement) pc.x;
		final BinaryFieldElement y0 = (BinaryFieldElement) pc.y;
		final BinaryFieldElement z0 = (BinaryFieldElement) pc.z;
		final BinaryFieldElement x1 = (BinaryFieldElement) qc.x;
		final BinaryFieldElement y1 = (BinaryFieldElement) qc.y;

		final PrecomputationData z0pd = z0.getPrecomputationData();

		// A = Y1 Z0^2 + Y0 and B = X1 Z0 + X0. z0pd was captured before this line squares Z0 in
		// place, so the later multiplications by z0pd still use the original Z0.
		final BinaryFieldElement A = y1.multiplyOutOfPlace(z0.square());
		A.add(y0, false);

		final BinaryFieldElement B = x1.multiplyOutOfPlace(z0pd);
		B.add(x0, false);

		// B = 0 means p and q have the same affine x. If A is zero as well they are equal, and a
		// clone of the affine q is doubled so q itself stays untouched.
		if (B.isZero()) {
			return A.isZero() ? scaledDoublePoint(q.clone()) : getNeutralPoint();
		}

		// C = B Z0, D = C^2 becomes the new Z, E = X1 D, and F becomes the new X as C(a C + B^2 +
		// A) + A^2.
		final BinaryFieldElement C = B.multiplyOutOfPlace(z0pd);
		final PrecomputationData cpd = C.getPrecomputationData();

		final BinaryFieldElement D = C.squareOutOfPlace();
		final BinaryFieldElement E = x1.multiplyOutOfPlace(D);
		final BinaryFieldElement F = C
			.multiplyOutOfPlace(this.coeffAPrecomputation);
		F.add(B.square(), false).add(A).multiply(cpd).add(A.squareOutOfPlace(),
			false);
		// G = (A C + D)(E + F) and H = (Y1 + X1) D^2 add up to the new Y.
		final BinaryFieldElement G = A.multiply(cpd).add(D).multiply(E.add(F));

		final BinaryFieldElement H = y1.addOutOfPlace(x1)
			.multiply(D.squareOutOfPlace());

		pc.x = F;
		pc.y = G.add(H, false);
		pc.z = D;
		return p;
	}

	/**
	 * Subtracts an affine q by running mixed addition on -q = (x1, y1 + x1), computed on the fly.
	 * q itself is left unchanged, since the neutral and doubling branches work on clones.
	 */
	@Override
	public ECPoint mixedSubtractPoint(final ECPoint p, final ECPoint q) {
		if (q.isNeutralPoint()) {
			return p;
		} else if (p.isNeutralPoint()) {
			return p.setCoordinate(negatePoint(q.clone()).coordinate);
		}

		final BinaryProjectiveCoordinate pc = (BinaryProjectiveCoordinate) p.coordinate;
		final BinaryProjectiveCoordinate qc = (BinaryProjectiveCoordinate) q.coordinate;

		final BinaryFieldElement x0 = (BinaryFieldElement) pc.x;
		final BinaryFieldElement y0 = (BinaryFieldElement) pc.y;
		final BinaryFieldElement z0 = (BinaryFieldElement) pc.z;
		final BinaryFieldElement x1 = (BinaryFieldElement) qc.x;
		// y coordinate of -q
		final BinaryFieldElement y1 = ((BinaryFieldElement) qc.y).addOutOfPlace(x1);

		final PrecomputationData z0pd = z0.getPrecomputationData();

		final BinaryFieldElement A = y1.multiplyOutOfPlace(z0.square());
		A.add(y0, false);

		final BinaryFieldElement B = x1.multiplyOutOfPlace(z0pd);
		B.add(x0, false);

		// Equal x and a matching y for -q means p equals -q, so -q is doubled; equal x with A
		// non-zero means p equals q, and the difference is neutral.
		if (B.isZero()) {
			return A.isZero() ? scaledDoublePoint(negatePoint(q.clone())) : getNeutralPoint();
		}

		final BinaryFieldElement C = B.multiplyOutOfPlace(z0pd);
		final PrecomputationData cpd = C.getPrecomputationData();

		final BinaryFieldElement D = C.squareOutOfPlace();
		final BinaryFieldElement E = x1.multiplyOutOfPlace(D);
		final BinaryFieldElement F = C
			.multiplyOutOfPlace(this.coeffAPrecomputation);
		F.add(B.square(), false).add(A).multiply(cpd).add(A.squareOutOfPlace(),
			false);
		final BinaryFieldElement G = A.multiply(cpd).add(D).multiply(E.add(F));

		// y1 + x1 gives back q's original y, which is the (Y1 + X1) factor of mixedAddPoint taken
		// for -q.
		final BinaryFieldElement H = y1.add(x1).multiply(D.squareOutOfPlace());

		pc.x = F;
		pc.y = G.add(H, false);
		pc.z = D;
		return p;
	}

	/**
	 * Adds two affine points, reading neither Z, and returns the sum in projective form with Z =
	 * (x0 + x1)^2, which avoids an inversion.
	 */
	@Override
	public ECPoint scaledAddPoint(final ECPoint p, final ECPoint q) {
		if (q.isNeutralPoint()) {
			return p;
		} else if (p.isNeutralPoint()) {
			return p.setCoordinate(q.getCoordinate());
		}
		final BinaryProjectiveCoordinate pc = (BinaryProjectiveCoordinate) p.coordinate;
		final BinaryProjectiveCoordinate qc = (BinaryProjectiveCoordinate) q.coordinate;

		final BinaryFieldElement x0 = (BinaryFieldElement) pc.x;
		final BinaryFieldElement y0 = (BinaryFieldElement) pc.y;
		final BinaryFieldElement x1 = (BinaryFieldElement) qc.x;
		final BinaryFieldElement y1 = (BinaryFieldElement) qc.y;

		// Equal x with equal y doubles p; equal x otherwise means q = -p, and p is made neutral in
		// place.
		if (x0.equals(x1)) {
			if (y0.equals(y1)) {
				return scaledDoublePoint(p);
			} else {
				return p.setNeutralPoint();
			}
		}

		// A and B overwrite p's own y and x, which is allowed because p's coordinate is replaced
		// at the end.
		final BinaryFieldElement A = y0.add(y1);
		final BinaryFieldElement B = x0.add(x1);
		final PrecomputationData Bpd = B.getPrecomputationData();

		final BinaryFieldElement C = B.squareOutOfPlace();
		final BinaryFieldElement D = x1.multiplyOutOfPlace(C);
		final BinaryFieldElement E = B.multiplyOutOfPlace(this.coeffAPrecomputation);
		E.add(C).add(A).multiply(Bpd).add(A.squareOutOfPlace(), false);
		final BinaryFieldElement F = A.multiply(Bpd).add(C).multiply(D.add(E));

		final BinaryFieldElement G = y1.addOutOfPlace(x1)
			.multiply(C.squareOutOfPlace());

		pc.x = E;
		pc.y = F.add(G, false);
		pc.z = C;
		return p;
	}

	/**
	 * Projective doubling: Z3 = X^2 Z^2, X3 = X^4 + b Z^4, and Y3 = b Z^4 Z3 + X3 (a Z3 + Y^2 + b
	 * Z^4). A zero Z is the neutral point, which doubles to itself.
	 */
	@Override
	public ECPoint doublePoint(final ECPoint p) {
		final BinaryProjectiveCoordinate pc = (BinaryProjectiveCoordinate) p.coordinate;

		final BinaryFieldElement z0 = (BinaryFieldElement) pc.z;

		if (z0.isZero()) {
			return p;
		}

		final BinaryFieldElement x0 = (BinaryFieldElement) pc.x;
		final BinaryFieldElement y0 = (BinaryFieldElement) pc.y;

		// Z and X are squared in place, so the input's own elements become the new Z and X. b = b
		// Z^4 must be taken out of place before a overwrites the squared Z.
		final BinaryFieldElement z0squared = z0.square();
		final BinaryFieldElement b = z0squared.squareOutOfPlace()
			.multiplyOutOfPlace(this.coeffBPrecomputation);

		final BinaryFieldElement x0Squared = x0.square();

		final BinaryFieldElement a = z0squared.multiply(x0Squared);

		final BinaryFieldElement d = x0Squared.square();
		d.add(b);

		final BinaryFieldElement c = a.multiplyOutOfPlace(this.coeffAPrecomputation);
		c.add(y0.square(), false).add(b).multiply(d)
			.add(a.multiplyOutOfPlace(b), false);

		pc.x = d;
		pc.y = c;
		pc.z = a;
		return p;
	}

	/**
	 * Doubles an affine point with Z taken as 1, so the Z factors of doublePoint drop out: Z3 =
	 * x^2, X3 = x^4 + b, and Y3 = b Z3 + X3 (a Z3 + y^2 + b).
	 */
	@Override
	public ECPoint scaledDoublePoint(final ECPoint p) {
		if (p.isNeutralPoint()) {
			return p;
		}
		final BinaryProjectiveCoordinate pc = (BinaryProjectiveCoordinate) p.coordinate;
		final BinaryFieldElement x0 = (BinaryFieldElement) pc.x;
		final BinaryFieldElement y0 = (BinaryFieldElement) pc.y;

		final BinaryFieldElement a = x0.square();
		final BinaryFieldElement b = a.squareOutOfPlace().add(this.coeffB);
		final BinaryFieldElement c = a
			.multiplyOutOfPlace(this.coeffAPrecomputation)
			.add(y0.square(), false).add(this.coeffB).multiply(b)
			.add(a.multiplyOutOfPlace(this.coeffBPrecomputation), false);

		pc.x = b;
		pc.y = c;
		pc.z = a;
		return p;
	}

	/**
	 * On a binary curve -(x, y) = (x, x + y). With x = X/Z and y = Y/Z^2 this becomes Y + X Z,
	 * while X and Z stay unchanged; the point is changed in place.
	 */
	@Override
	public ECPoint negatePoint(final ECPoint p) {
		final BinaryProjectiveCoordinate pc = (BinaryProjectiveCoordinate) p.coordinate;
		pc.y = ((BinaryFieldElement) pc.y)
			.add((BinaryFieldElement) pc.x.multiplyOutOfPlace(pc.z), false);
		return p;
	}

	@Override
	public final boolean isNeutralPoint(final ECPoint p) {
		return ((ProjectiveCoordinate) p.coordinate).z.isZero();
	}

	@Override
	ECPoint normalizePoint(final ECPoint point, final GenericFieldElement inverseZ) {
		final BinaryProjectiveCoordinate c = (BinaryProjectiveCoordinate) point.coordinate;
		c.y = inverseZ.squareOutOfPlace().multiply(c.y);
		c.x = inverseZ.multiply(c.x);
		c.z = this.field.getOne();
		return point;
	}

	// checks Y^2 + XYZ = X^3 Z + a X^2 Z^2 + b Z^4
	@Override
	boolean isOnCurve(final Coordinate point) {
		final BinaryProjectiveCoordinate c = (BinaryProjectiveCoordinate) point;

		final BinaryFieldElement z = (BinaryFieldElement) c.z;
		// Z = 0 is the neutral point, which is accepted without evaluating the equation.
		if (z.isZero()) {
			return true;
		}
		final BinaryFieldElement x = (BinaryFieldElement) c.x;
		final BinaryFieldElement y = (BinaryFieldElement) c.y;
		final PrecomputationData zpd = z.getPrecomputationData();

		final BinaryFieldElement Z2 = z.squareOutOfPlace();

		final PrecomputationData xpd = x.getPrecomputationData();
		// The left side is Y X Z + Y^2 and the right side is (a X^2 + b Z^2) Z^2 + X^3 Z. Both are
		// built from out-of-place copies, except x2, which is multiplied in place once it is no
		// longer needed.
		final BinaryFieldElement l = y.multiplyOutOfPlace(xpd).multiply(zpd)
			.add(y.squareOutOfPlace(), false);

		final BinaryFieldElement x2 = x.squareOutOfPlace();
		final BinaryFieldElement r = x2.multiplyOutOfPlace(this.coeffAPrecomputation)
			.add(Z2.multiplyOutOfPlace(this.coeffBPrecomputation), false)
			.multiply(Z2).add(x2.multiply(xpd).multiply(zpd), false);

		return l.equals(r);
	}

	/**
	 * (X, Y, Z) = (1, 0, 0); only the zero Z marks it as neutral for isNeutralPoint.
	 */
	BinaryProjectiveCoordinate createNeutralCoordinate() {
		return new BinaryProjectiveCoordinate(this.field.getOne(),
			this.field.getZero(), this.field.getZero());
	}

	/**
	 * Builds a coordinate from affine x and y with the two-argument constructor.
	 */
	BinaryProjectiveCoordinate wrapCoordinate(final GenericFieldElement x,
		final GenericFieldElement y) {
		return new BinaryProjectiveCoordinate((BinaryFieldElement) x, (BinaryFieldElement) y);
	}

	@Override
	public String toString() {
		return "L-D " + super.toString();
	}

	@Override
	Coordinate createCoordinate(final GenericFieldElement x,
		final GenericFieldElement y) {
		return wrapCoordinate(x, y);
	}

	@Override
	Coordinate getNeutralCoordinate() {
		return this.createNeutralCoordinate();
	}
}
