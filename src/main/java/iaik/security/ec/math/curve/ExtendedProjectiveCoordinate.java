package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.GenericFieldElement;

/**
 * An extended projective coordinate with an additional denominator.
 *
 */
final class ExtendedProjectiveCoordinate extends GenericProjectiveCoordinate {
	/** The denominator. */
	GenericFieldElement denominator;
	
	/**
	 * Constructor to create an extended projective coordinate by only the affine x- and y-coordinates. 
	 * Sets z = 1 and the denominator to 1.
	 *  
	 * @param x the affine x-coordinate.
	 * @param y the affine y-coordinate.
	 */
	ExtendedProjectiveCoordinate(GenericFieldElement x, GenericFieldElement y) {
	  // With z and denominator both one, the coordinate reads directly as the affine point (x, y).
	  super(x, y, x.getField().getOne());
    this.denominator =  x.getField().getOne();
	}
	
	/**
	 * Constructor to create an extended projective coordinate.
	 * 
	 * @param x the x-coordinate.
	 * @param y the y-coordinate.
	 * @param z the weight for projectivity.
	 * @param denominator the denominator.
	 */
	ExtendedProjectiveCoordinate(GenericFieldElement x, GenericFieldElement y, GenericFieldElement z,
	                                                                             GenericFieldElement denominator) {
	  super(x, y, z);
		this.denominator = denominator;
	}

	@Override
	public String toString() {
		return "(" + x + " : " + y + " : " + z + " : " + denominator + ")";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// The exact class is required, so a plain GenericProjectiveCoordinate with the same x, y
		// and z never compares equal.
		if (obj == null || obj.getClass() != ExtendedProjectiveCoordinate.class) {
			return false;
		}
		ExtendedProjectiveCoordinate p = (ExtendedProjectiveCoordinate) obj;
		// x values are compared as ratios x/denominator by cross-multiplying, which avoids
		// inversion. For example, x = 2, denominator = 1 equals x = 4, denominator = 2, since 2*2
		// == 4*1.
		if (!x.multiplyOutOfPlace(p.denominator).equals(p.x.multiplyOutOfPlace(denominator))) {
			return false;
		}
		final GenericFieldElement denominatorZ = denominator.multiplyOutOfPlace(z);
		// y values are compared as ratios y/(denominator*z). The in-place multiply is applied only
		// to results of multiplyOutOfPlace, so neither operand's fields are used as receivers.
		return  p.denominator.multiplyOutOfPlace(p.z).multiply(y).equals(denominatorZ.multiply(p.y));
	}

	/**
	 * Create a copy of this point.
	 * 
	 * @return the copy of this point.
	 */
	public ExtendedProjectiveCoordinate duplicate() {
		// Every component, including the denominator, goes through clone(); deepCopy, toJacobian
		// and clone all route here.
		return new ExtendedProjectiveCoordinate(x.clone(), y.clone(), z.clone(), denominator.clone());
	}

	@Override
	public GenericFieldElement getDenominator() {
		return denominator;
	}

	@Override
	public GenericProjectiveCoordinate deepCopy() {
		return duplicate();
	}

  @Override
  public ProjectiveCoordinate toJacobian() {
    // No conversion takes place: the result is a copy in the same extended representation.
    return duplicate();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return duplicate();
  }

}
