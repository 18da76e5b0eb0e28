package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.BinaryFieldElement;

/**
 * Binary projective coordinate with an additional denominator.
 *
 */
final class ExtendedBinaryProjectiveCoordinate extends BinaryProjectiveCoordinate {
	/** The denominator.*/
	BinaryFieldElement denominator;
	
	/**
	 * Create a point with unity denominator.
	 *  
	 * @param x the x coordinate.
	 * @param y the y coordinate.
	 */
	ExtendedBinaryProjectiveCoordinate(BinaryFieldElement x, BinaryFieldElement y) {
		// Unity z and denominator make x and y the affine values.
		this(x, y, x.getField().getOne(), x.getField().getOne());
	}
	
	/**
	 * Create a point.
	 *  
	 * @param x the x coordinate.
	 * @param y the y coordinate.
	 * @param z the projectivity weight.
	 * @param denominator the denominator.
	 */
	ExtendedBinaryProjectiveCoordinate(BinaryFieldElement x, BinaryFieldElement y, BinaryFieldElement z,
			BinaryFieldElement denominator) {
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
		// The exact class is required; a plain BinaryProjectiveCoordinate never compares equal.
		if (obj == null || obj.getClass() != ExtendedBinaryProjectiveCoordinate.class) {
			return false;
		}
		ExtendedBinaryProjectiveCoordinate p = (ExtendedBinaryProjectiveCoordinate) obj;
		// x is compared as the ratio x/z and y as the ratio y/denominator, each by
		// cross-multiplication. For example, x = 1, z = 1 matches x = z = a for any non-zero a.
		return x.multiplyOutOfPlace(p.z).equals(p.x.multiplyOutOfPlace(z))
		    && p.denominator.multiplyOutOfPlace(y).equals(denominator.multiplyOutOfPlace(p.y));
	}
	
	/**
	 * Create a deep copy of this point.
	 * 
	 * @return the copied point.
	 */
	public ExtendedBinaryProjectiveCoordinate duplicate() {
		// The casts are needed for x, y and z, while the denominator's clone is used directly.
		return new ExtendedBinaryProjectiveCoordinate((BinaryFieldElement) x.clone(), (BinaryFieldElement) y.clone(), (BinaryFieldElement) z.clone(), denominator.clone());
	}
	
	@Override
	public BinaryProjectiveCoordinate deepCopy() {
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
