package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.GenericFieldElement;

import java.security.InvalidParameterException;

/**
 * Extended twisted Edwards coordinate.
 * The extended twisted Edwards coordinate is a projective coordinate that additionally
 * stores the product of the x and y coordinates.
 * 
 * @see ProjectiveCoordinate
 *
 */
final class ExtendedTwistedEdwardsCoordinate extends ProjectiveCoordinate {
	/** The factor t = x*y */
	GenericFieldElement xyProduct;

	/**
	 * Creates a new trivial (affine) extended twisted Edwards coordinate by two coordinates in the plane.
	 *  
	 * @param x the x coordinate
	 * @param y the y coordinate
	 */
	ExtendedTwistedEdwardsCoordinate(GenericFieldElement x, GenericFieldElement y) {
		super(x, y);
		// From affine input, t is simply x*y.
		this.xyProduct = product(x, y);
	}

	/**
	 * Creates a new extended twisted Edwards coordinate by three coordinates.
	 *  
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * @param z the weight, i.e. (x/z, y/z)
	 */
	ExtendedTwistedEdwardsCoordinate(GenericFieldElement x, GenericFieldElement y, GenericFieldElement z) {
		// (x, y, z) is stored as (x*z, y*z, z^2) while t stays x*y, which keeps X*Y == T*Z. For
		// example, x=2, y=3, z=5 gives X=10, Y=15, Z=25, T=6, and 150 == 6*25.
		super(x.multiplyOutOfPlace(z), y.multiplyOutOfPlace(z), z.squareOutOfPlace());
		this.xyProduct = product(x, y);
	}

	/**
	 * Creates a new extended twisted Edwards coordinate by four coordinates.
	 *  
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * @param z the weight, i.e. (x/z, y/z)
	 * @param xyProduct the z-scaled x * y product, i.e. xy/z
	 */
	ExtendedTwistedEdwardsCoordinate(GenericFieldElement x, GenericFieldElement y, GenericFieldElement z,
			GenericFieldElement xyProduct) {
		super(x, y, z);

		// Enforces the invariant x*y == t*z; inconsistent input throws InvalidParameterException.
		if (!product(x, y).equals(xyProduct.multiplyOutOfPlace(z))) {
			throw new InvalidParameterException("t is not x*y");
		}

		this.xyProduct = xyProduct;
	}

	@Override
	public ExtendedTwistedEdwardsCoordinate deepCopy() {
		// Copying goes through the validating constructor, so the invariant is re-checked on every
		// deep copy.
		return new ExtendedTwistedEdwardsCoordinate(x.clone(), y.clone(), z.clone(), xyProduct.clone());
	}

	/**
	 * Compute the product of the two coordinate factors x and y.
	 * 
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * 
	 * @return the product x * y
	 */
	private static GenericFieldElement product(GenericFieldElement x, GenericFieldElement y) {
		return x.multiplyOutOfPlace(y);
	}

	@Override
	public String toString() {
		// The printed order is x : y : t : z, with t before z.
		return "(" + x + " : " + y + " : " + xyProduct + " : " + z + ")";
	}

	@Override
	public ProjectiveCoordinate toJacobian() {
		return deepCopy();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return deepCopy();
	}
}
