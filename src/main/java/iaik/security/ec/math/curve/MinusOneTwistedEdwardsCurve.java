/*
 * Implements point arithmetic for twisted Edwards curves −x² + y² = 1 + d·x²·y² over a prime
 * field, in extended coordinates (X, Y, Z, T) with T = X·Y/Z. Each add and double variant reads
 * its operands, computes new X, Y, Z and T, writes them into p's coordinate and returns p itself;
 * q is only read. The mixed and scaled variants take one or both inputs with Z = 1 and drop the
 * products that involve it. isOnCurve and recoverY work from the same equation.
 */
package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeFieldElement;

import java.math.BigInteger;

/**
 * Twisted Edwards curve over a prime field with a = -1.
 * 
 * @see TwistedEdwardsCurve
 *
 */
final class MinusOneTwistedEdwardsCurve extends TwistedEdwardsCurve {
	/**
	 * Creates Edwards curve defined by the equation <em>-x<sup>2</sup> + y<sup>2</sup> = 1 + d*x<sup>2</sup>*y<sup>2</sup></em>.
	 * 
	 * @param primeField the underlying prime field
	 * @param d the parameter d
	 * @param order the order of the curve, maybe <code>null</code>
	 * @param base the base coordinate, maybe <code>null</code>
	 */
	public MinusOneTwistedEdwardsCurve(AbstractPrimeField primeField, BigInteger d, BigInteger order, Coordinate base) {
		// a is passed as p − 1, the field's representative of −1, which the formulas below
		// hard-wire.
		super(primeField, primeField.getP().subtract(BigInteger.ONE), d, order, base);
	}
	
	@Override
	public ECPoint addPoint(final ECPoint p, final ECPoint q) {
		// If q is neutral, p is already the sum; if p is neutral, it takes q's coordinate and no
		// formula runs.
		if (q.isNeutralPoint()) {
			return p;
		}
		if (p.isNeutralPoint()) {
			return p.setCoordinate(q.getCoordinate());
		}
		
		final ExtendedTwistedEdwardsCoordinate p1 = (ExtendedTwistedEdwardsCoordinate) p.coordinate;
		final ExtendedTwistedEdwardsCoordinate p2 = (ExtendedTwistedEdwardsCoordinate) q.coordinate;
		
		final GenericFieldElement x1 = p1.x;
		final GenericFieldElement x2 = p2.x;
		final GenericFieldElement y1 = p1.y;
		final GenericFieldElement y2 = p2.y;
		final GenericFieldElement z1 = p1.z;
		final GenericFieldElement z2 = p2.z;
		final GenericFieldElement t1 = p1.xyProduct;
		final GenericFieldElement t2 = p2.xyProduct;
		
		// A and B are taken out of place first, because the later in-place calls (multiply, add)
		// overwrite x1, y1, z1 and t1, which belong to p.
		final GenericFieldElement a = x1.multiplyOutOfPlace(x2);
		final GenericFieldElement b = y1.multiplyOutOfPlace(y2);
		final GenericFieldElement c = t1.multiply(curveD).multiply(t2);
		final GenericFieldElement d = z1.multiply(z2);
		// E = (x1 + y1)(x2 + y2) − A − B = x1·y2 + x2·y1, and H = B + A is B − a·A with a = −1.
		final GenericFieldElement e = y1.add(x1).multiply(x2.addOutOfPlace(y2)).subtract(a).subtract(b);
		final GenericFieldElement f = d.subtractOutOfPlace(c);
		final GenericFieldElement g = d.add(c);
		final GenericFieldElement h = b.add(a);
		
		// X3 = EF
		final GenericFieldElement x3 = e.multiplyOutOfPlace(f);
		
		// Y3 = GH
		final GenericFieldElement y3 = g.multiplyOutOfPlace(h);
		
		// T3 = EH
		final GenericFieldElement t3 = e.multiply(h);
		
		// Z3 = FG
		final GenericFieldElement z3 = f.multiply(g);
		
		// Writing back last matters: p's old fields were overwritten by the in-place steps, so
		// only these four values hold the result.
		p1.x = x3;
		p1.y = y3;
		p1.z = z3;
		p1.xyProduct = t3;
		
		return p;
	}

	@Override
	public ECPoint mixedAddPoint(ECPoint p, ECPoint q) {
		if (q.isNeutralPoint()) {
			return p;
		}
		if (p.isNeutralPoint()) {
			return p.setCoordinate(q.getCoordinate());
		}
		
		final ExtendedTwistedEdwardsCoordinate p1 = (ExtendedTwistedEdwardsCoordinate) p.coordinate;
		final ExtendedTwistedEdwardsCoordinate p2 = (ExtendedTwistedEdwardsCoordinate) q.coordinate;
		
		final GenericFieldElement x1 = p1.x;
		final GenericFieldElement x2 = p2.x;
		final GenericFieldElement y1 = p1.y;
		final GenericFieldElement y2 = p2.y;
		final GenericFieldElement z1 = p1.z;
		final GenericFieldElement t1 = p1.xyProduct;
		final GenericFieldElement t2 = p2.xyProduct;
		
		final GenericFieldElement a = x1.multiplyOutOfPlace(x2);
		final GenericFieldElement b = y1.multiplyOutOfPlace(y2);
		final GenericFieldElement c = t1.multiply(curveD).multiply(t2);
		final GenericFieldElement e = x1.add(y1).multiply(x2.addOutOfPlace(y2)).subtract(a).subtract(b);
		// Mixed addition takes Z2 = 1, so D = Z1·Z2 reduces to z1 and q's z is never read.
		final GenericFieldElement f = z1.subtractOutOfPlace(c);
		final GenericFieldElement g = z1.add(c);
		final GenericFieldElement h = b.add(a);
		
		// X3 = EF
		final GenericFieldElement x3 = e.multiplyOutOfPlace(f);
		
		// Y3 = GH
		final GenericFieldElement y3 = g.multiplyOutOfPlace(h);
		
		// T3 = EH
		final GenericFieldElement t3 = e.multiply(h);
		
		// Z3 = FG
		final GenericFieldElement z3 = f.multiply(g);
		
		p1.x = x3;
		p1.y = y3;
		p1.z = z3;
		p1.xyProduct = t3;
		
		return p;
	}

	@Override
	public ECPoint scaledAddPoint(final ECPoint p, final ECPoint q) {
		if (q.isNeutralPoint()) {
			return p;
		}
		if (p.isNeutralPoint()) {
			return p.setCoordinate(q.getCoordinate());
		}
		
		final ExtendedTwistedEdwardsCoordinate p1 = (ExtendedTwistedEdwardsCoordinate) p.coordinate;
		final ExtendedTwistedEdwardsCoordinate p2 = (ExtendedTwistedEdwardsCoordinate) q.coordinate;
		
		final GenericFieldElement x1 = p1.x;
		final GenericFieldElement x2 = p2.x;
		final GenericFieldElement y1 = p1.y;
		final GenericFieldElement y2 = p2.y;
		
		final GenericFieldElement t1 = p1.xyProduct;
		final GenericFieldElement t2 = p2.xyProduct;
		
		final GenericFieldElement a = x1.multiplyOutOfPlace(x2);
		final GenericFieldElement b = y1.multiplyOutOfPlace(y2);
		final GenericFieldElement c = t1.multiply(curveD).multiply(t2);
		final GenericFieldElement e = x1.add(y1).multiply(x2.addOutOfPlace(y2)).subtract(a).subtract(b);
		// Both inputs are taken with Z = 1, so D = 1, F = 1 − C and G = 1 + C. Z3 = F·G = 1 − C²,
		// which lets c be squared in place last, after F and G no longer need it.
		final PrimeFieldElement f = one.subtractOutOfPlace(c);
		final GenericFieldElement g = one.addOutOfPlace(c);
		final GenericFieldElement d = b.add(a);
		
		// X3 = EF
		final GenericFieldElement x3 = e.multiplyOutOfPlace(f);
		
		// Y3 = GD
		final GenericFieldElement y3 = g.multiplyOutOfPlace(d);
		
		// T3 = ED
		final GenericFieldElement t3 = e.multiply(d);
		
		// Z3 = 1 - C^2
		final PrimeFieldElement z3 = one.subtractOutOfPlace(c.square());
		
		p1.x = x3;
		p1.y = y3;
		p1.z = z3;
		p1.xyProduct = t3;
		
		return p;
	}

	@Override
	public ECPoint doublePoint(final ECPoint p) {
		if (p.isNeutralPoint()) {
			return p;
		}
		
		final ExtendedTwistedEdwardsCoordinate p1 = (ExtendedTwistedEdwardsCoordinate) p.coordinate;
		
		final GenericFieldElement x1 = p1.x;
		final GenericFieldElement y1 = p1.y;
		final GenericFieldElement z1 = p1.z;
		
		final GenericFieldElement a = x1.squareOutOfPlace();
		final GenericFieldElement b = y1.squareOutOfPlace();
		// C = 2·Z1²; doubling does not read T1, and the in-place square of z1 is harmless because
		// p's z is replaced at the end.
		final PrimeFieldElement c = primeField.multiplyBy2((PrimeFieldElement) z1.square());
		// D = a·A = −A since a = −1, and E = (x1 + y1)² − A − B = 2·x1·y1. Here f is D + B and g
		// is f − C, so X3 = E·g, Y3 = f·h and Z3 = g·f.
		final GenericFieldElement d = a.negateOutOfPlace();
		final GenericFieldElement e = x1.add(y1).square().subtract(a.add(b));
		final GenericFieldElement f = d.addOutOfPlace(b);
		final GenericFieldElement g = f.subtractOutOfPlace(c);
		final GenericFieldElement h = d.subtract(b);
		
		// X3 = EG
		final GenericFieldElement x3 = e.multiplyOutOfPlace(g);
		
		// Y3 = FH
		final GenericFieldElement y3 = f.multiplyOutOfPlace(h);
		
		// T3 = EH
		final GenericFieldElement t3 = e.multiply(h);
		
		// Z3 = GF
		final GenericFieldElement z3 = g.multiply(f);
		
		p1.x = x3;
		p1.y = y3;
		p1.z = z3;
		p1.xyProduct = t3;
		
		return p;
	}

	@Override
	public ECPoint scaledDoublePoint(ECPoint p) {
		if (p.isNeutralPoint()) {
			return p;
		}
		
		final ExtendedTwistedEdwardsCoordinate p1 = (ExtendedTwistedEdwardsCoordinate) p.coordinate;
		
		final GenericFieldElement x1 = p1.x;
		final GenericFieldElement y1 = p1.y;
		
		final GenericFieldElement a = x1.squareOutOfPlace();
		final GenericFieldElement b = y1.squareOutOfPlace();
		final GenericFieldElement c = a.negateOutOfPlace();
		final GenericFieldElement d = y1.add(x1).square().subtract(a.add(b));
		final GenericFieldElement e = c.addOutOfPlace(b);
		final GenericFieldElement f = c.subtract(b);
		// With Z1 = 1, C = 2·Z1² is the constant two, so g = e − 2 and Z3 = e·g is written as E² −
		// 2E; for example, E = 5 gives 25 − 10 = 15 = 5·3.
		final GenericFieldElement g = e.subtractOutOfPlace(two);
		
		// X3 = DG
		final GenericFieldElement x3 = d.multiplyOutOfPlace(g);
		
		// Y3 = EF
		final GenericFieldElement y3 = e.multiplyOutOfPlace(f);
		
		// T3 = DF
		final GenericFieldElement t3 = d.multiply(f);
		
		// Z3 = E^2 - 2E
		final GenericFieldElement z3 = e.squareOutOfPlace().subtract(primeField.multiplyBy2((PrimeFieldElement) e));
		
		p1.x = x3;
		p1.y = y3;
		p1.z = z3;
		p1.xyProduct = t3;
		
		return p;
	}

	@Override
	boolean isOnCurve(Coordinate p) {
		ExtendedTwistedEdwardsCoordinate ec = (ExtendedTwistedEdwardsCoordinate) p;
		// Checks −X² + Y² = Z² + d·T², which is the curve equation multiplied by Z² after
		// substituting x = X/Z, y = Y/Z and T = X·Y/Z. The relation T·Z = X·Y itself is not
		// checked here.
		final GenericFieldElement t = ec.x.squareOutOfPlace().negate();
		t.add(ec.y.squareOutOfPlace());
		t.subtract(ec.z.squareOutOfPlace());
		t.subtract(curveD.multiplyOutOfPlace(ec.xyProduct.squareOutOfPlace()));
		
		return t.isZero();
	}

	@Override
	GenericFieldElement recoverY(GenericFieldElement x, int sign) {
		// Solves the curve equation for y² = −(x² + 1)/(d·x² − 1); x2mp1 is taken out of place
		// before x2 is scaled in place by d.
		final GenericFieldElement x2 = x.square();
		final GenericFieldElement x2mp1 = x2.addOutOfPlace(one).negate();
		final GenericFieldElement x2dmp1 = x2.multiply(curveD).subtract(one);

		// When d·x² = 1 there is no y, so null is returned before any division by zero.
		if (x2dmp1.isZero()) {
			return null;
		}
		
		final GenericFieldElement t = x2mp1.divide(x2dmp1);

		if (t == null) {
			return null;
		}
		
		// A null root means y² is not a square, so x is not on the curve.
		final GenericFieldElement y = t.squareRoot();

		if (y == null) {
			return null;
		}

		// The parity of the last byte of toByteArray chooses between y and −y; negate flips y in
		// place when that parity differs from sign.
		final byte[] value = y.toByteArray();
		if ((value[value.length - 1] & 1) != sign) {
			y.negate();
		}
		
		return y;
		
	}

	@Override
	public boolean equals(Object o) {
		// Since a is fixed at −1, matching the field and d is enough for equality.
		if (o == null || !(o instanceof MinusOneTwistedEdwardsCurve)) {
			return false;
		}
		
		final MinusOneTwistedEdwardsCurve p = (MinusOneTwistedEdwardsCurve) o;
		
		return p.primeField.equals(primeField) && p.curveD.equals(curveD);
	}
}
