package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.errorhandling.InvalidCurveException;
import iaik.security.ec.math.field.AbstractPrimeField;

import java.math.BigInteger;

/**
 * Prime field Montgomery curve factory: curves By<sup>2</sup> = x<sup>3</sup> + Ax<sup>2</sup> + x,
 * such as Curve25519 and Curve448 of RFC 7748, in x-only (XZ) coordinates.
 */
public final class PrimeMontgomeryCurveFactory {

  // private constructor to prevent instantiation
  private PrimeMontgomeryCurveFactory() {
  }

  /**
   * Returns a Montgomery curve over a prime field.
   *
   * @param type the coordinate system, {@link PrimeCurveCoordinateTypes#XZ} or {@code null} for it
   * @param primeField the prime field
   * @param a the parameter A of the curve equation
   * @param b the parameter B of the curve equation
   * @param order the order of the base point, or {@code null} if unknown
   * @return the curve
   * @throws InvalidCurveException if the curve is singular, i.e. B(A<sup>2</sup> - 4) = 0
   * @throws NullPointerException if the field, a or b is {@code null}
   * @throws IllegalArgumentException if the coordinate system is not supported
   */
  public static EllipticCurve getCurve(final PrimeCurveCoordinateTypes type,
      final AbstractPrimeField primeField, final BigInteger a, final BigInteger b,
      final BigInteger order) throws InvalidCurveException {
    if (primeField == null || a == null || b == null) {
      throw new NullPointerException();
    }
    if (type != null && type != PrimeCurveCoordinateTypes.XZ) {
      throw new IllegalArgumentException("Coordinate system " + type + " unsupported");
    }
    final BigInteger p = primeField.getP();
    if (b.mod(p).signum() == 0 || a.pow(2).subtract(Constants.BIG_4).mod(p).signum() == 0) {
      throw new InvalidCurveException("The curve is singular!");
    }
    return new MontgomeryCurve(primeField, order, primeField.newElement(a),
        primeField.newElement(b), null);
  }
}
