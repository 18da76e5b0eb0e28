package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeFieldElement;

import java.math.BigInteger;

/**
 * Unit Edwards curve in projective extended coordinates.
 */
final class UnitEdwardsCurve extends TwistedEdwardsCurve {

  /**
   * Creates a new unit Edwards curve in the projective extended coordinates
   * of the form {@code X^2 + Y^2 = Z^2 + dT^2} with the supplied
   * parameters.
   *
   * @param primeField the {@link AbstractPrimeField} of the curve
   * @param d          curve parameter d
   * @param order      the order of the (sub-)group of points on this curve
   * @param gen        a generator of the group of points on this curve
   */
  UnitEdwardsCurve(AbstractPrimeField primeField,
                   BigInteger d,
                   BigInteger order,
                   Coordinate gen) {
    // a is fixed to 1, so the overrides below drop every multiplication by a, leaving H = B - A
    // and D = A.
    super(primeField, Constants.BIG_1, d, order, gen);
  }

  /**
   * Same in-place order as the twisted version: B before Y1.add(X1), F before D.add(C), and X3 and
   * Y3 before E and F are reused as storage.
   */
  @Override
  public ECPoint addPoint(ECPoint P, ECPoint Q) {
    if (Q.isNeutralPoint())
      return P;
    if (P.isNeutralPoint())
      return P.setCoordinate(Q.getCoordinate());

    final ExtendedTwistedEdwardsCoordinate R = (ExtendedTwistedEdwardsCoordinate) P.coordinate,
                                           S = (ExtendedTwistedEdwardsCoordinate) Q.coordinate;

    // Use the designated multiplication methods to do the heavy lifting
    final GenericFieldElement X1 = R.x, X2 = S.x;
    final GenericFieldElement Y1 = R.y, Y2 = S.y;
    final GenericFieldElement Z1 = R.z, Z2 = S.z;
    final GenericFieldElement T1 = R.xyProduct, T2 = S.xyProduct;
    final GenericFieldElement A = X1.multiplyOutOfPlace(X2);
    final GenericFieldElement B = Y1.multiplyOutOfPlace(Y2);
    final GenericFieldElement C = T1.multiply(this.curveD).multiply(T2);
    final GenericFieldElement D = Z1.multiply(Z2);
    final GenericFieldElement X1plusY1XplusY2 =
        Y1.add(X1).multiply(X2.addOutOfPlace(Y2));
    final GenericFieldElement E = X1plusY1XplusY2.subtract(A).subtract(B);
    final GenericFieldElement F = D.subtractOutOfPlace(C);
    final GenericFieldElement G = D.add(C);
    final GenericFieldElement H = B.subtract(A);
    final GenericFieldElement X3 = E.multiplyOutOfPlace(F);
    final GenericFieldElement Y3 = G.multiplyOutOfPlace(H);
    final GenericFieldElement T3 = E.multiply(H);
    final GenericFieldElement Z3 = F.multiply(G);

    R.x = X3;
    R.y = Y3;
    R.z = Z3;
    R.xyProduct = T3;
    return P;
  }

  /**
   * Q must have Z = 1, so D is replaced by Z1; any other Z2 is silently treated as 1.
   */
  @Override
  public ECPoint mixedAddPoint(ECPoint P, ECPoint Q) {
    if (Q.isNeutralPoint())
      return P;
    if (P.isNeutralPoint())
      return P.setCoordinate(Q.getCoordinate());

    final ExtendedTwistedEdwardsCoordinate R = (ExtendedTwistedEdwardsCoordinate) P.coordinate,
                                           S = (ExtendedTwistedEdwardsCoordinate) Q.coordinate;
    final GenericFieldElement X1 = R.x, X2 = S.x;
    final GenericFieldElement Y1 = R.y, Y2 = S.y;
    // Z2 = 1
    final GenericFieldElement Z1 = R.z;
    final GenericFieldElement T1 = R.xyProduct, T2 = S.xyProduct;

    final GenericFieldElement A = X1.multiplyOutOfPlace(X2);
    final GenericFieldElement B = Y1.multiplyOutOfPlace(Y2);
    final GenericFieldElement C = T1.multiply(this.curveD).multiply(T2);
    // D = Z1 * Z2 = Z1
    final GenericFieldElement X1plusY1XplusY2 =
        X1.add(Y1).multiply(X2.addOutOfPlace(Y2));
    final GenericFieldElement E = X1plusY1XplusY2.subtract(A).subtract(B);
    // F before G, because Z1.add(C) overwrites R.z in place.
    final GenericFieldElement F = Z1.subtractOutOfPlace(C);
    final GenericFieldElement G = Z1.add(C);

    final GenericFieldElement H = B.subtract(A);

    // X3 = E * F, Y3 = G * H, T3 = E * H, Z3 = F * G
    final GenericFieldElement X3 = E.multiplyOutOfPlace(F);
    final GenericFieldElement Y3 = G.multiplyOutOfPlace(H);
    final GenericFieldElement T3 = E.multiply(H);
    final GenericFieldElement Z3 = F.multiply(G);

    R.x = X3;
    R.y = Y3;
    R.z = Z3;
    R.xyProduct = T3;
    return P;
  }

  /**
   * Both inputs must have Z = 1.
   */
  @Override
  public ECPoint scaledAddPoint(ECPoint P, ECPoint Q) {
    if (Q.isNeutralPoint())
      return P;
    if (P.isNeutralPoint())
      return P.setCoordinate(Q.getCoordinate());

    final ExtendedTwistedEdwardsCoordinate R = (ExtendedTwistedEdwardsCoordinate) P.coordinate,
                                           S = (ExtendedTwistedEdwardsCoordinate) Q.coordinate;
    final GenericFieldElement X1 = R.x, X2 = S.x;
    final GenericFieldElement Y1 = R.y, Y2 = S.y;
    final GenericFieldElement T1 = R.xyProduct, T2 = S.xyProduct;
    // Z1 = Z2 = Z3 = 1
    final GenericFieldElement A = X1.multiplyOutOfPlace(X2);
    final GenericFieldElement B = Y1.multiplyOutOfPlace(Y2);
    final GenericFieldElement C = T1.multiply(this.curveD).multiply(T2);
    // D = Z1 * Z2 = 1
    final GenericFieldElement X1plusY1XplusY2 =
        X1.add(Y1).multiply(X2.addOutOfPlace(Y2));
    final GenericFieldElement E = X1plusY1XplusY2.subtract(A).subtract(B);
    final PrimeFieldElement F = this.one.subtractOutOfPlace(C);
    final GenericFieldElement G = this.one.addOutOfPlace(C);
    final GenericFieldElement H = B.subtract(A);

    // X3 = E * F, Y3 = G * H, T3 = E * H, Z3 = F * G
    final GenericFieldElement X3 = E.multiplyOutOfPlace(F);
    final GenericFieldElement Y3 = G.multiplyOutOfPlace(H);
    final GenericFieldElement T3 = E.multiply(H);
    // Z3 = (1 - C)(1 + C) = 1 - C^2, computed after F and G no longer need C.
    final PrimeFieldElement Z3 = this.one.subtractOutOfPlace(C.square());

    R.x = X3;
    R.y = Y3;
    R.z = Z3;
    R.xyProduct = T3;
    return P;
  }

  /**
   * With a = 1, D = A, so G = A + B and H = A - B. T1 is never read.
   */
  @Override
  public ECPoint doublePoint(ECPoint P) {
    if (P.isNeutralPoint())
      return P;

    final ExtendedTwistedEdwardsCoordinate R = (ExtendedTwistedEdwardsCoordinate) P.coordinate;
    final GenericFieldElement X1 = R.x;
    final GenericFieldElement Y1 = R.y;
    final GenericFieldElement Z1 = R.z;

    final GenericFieldElement A = X1.squareOutOfPlace();
    final GenericFieldElement B = Y1.squareOutOfPlace();
    // C = 2 * Z1 * Z1
    final PrimeFieldElement C =
        this.primeField.multiplyBy2((PrimeFieldElement) Z1.square());
    final GenericFieldElement XplusY = X1.add(Y1);
    // AP = (X1 + Y1)^2 - A - B
    final GenericFieldElement AP =
        XplusY.square().subtract(A).subtract(B);
    // AP subtracts A and B separately so that A keeps its value until here. G must then be taken
    // before the next line turns A into H in place.
    final GenericFieldElement G = A.addOutOfPlace(B);
    final GenericFieldElement F = G.subtractOutOfPlace(C);
    final GenericFieldElement H = A.subtract(B);

    final GenericFieldElement X3 = AP.multiplyOutOfPlace(F);
    final GenericFieldElement Y3 = G.multiplyOutOfPlace(H);
    final GenericFieldElement T3 = AP.multiply(H);
    final GenericFieldElement Z3 = F.multiply(G);

    R.x = X3;
    R.y = Y3;
    R.z = Z3;
    R.xyProduct = T3;
    return P;
  }

  /**
   * Z = 1 is assumed, so C = 2, F = G - 2 and Z3 = F*G = G^2 - 2G.
   */
  @Override
  public ECPoint scaledDoublePoint(ECPoint P) {
    if (P.isNeutralPoint())
      return P;

    final ExtendedTwistedEdwardsCoordinate R = (ExtendedTwistedEdwardsCoordinate) P.coordinate;
    final GenericFieldElement X1 = R.x;
    final GenericFieldElement Y1 = R.y;

    final GenericFieldElement A = X1.squareOutOfPlace();
    final GenericFieldElement B = Y1.squareOutOfPlace();
    final GenericFieldElement G = A.addOutOfPlace(B);
    // Y1.add(X1) overwrites Y1 only after B is taken. AP = (X1 + Y1)^2 - G reuses G = A + B.
    final GenericFieldElement XplusY = Y1.add(X1);
    // AP = (X1 + Y1)^2 - A - B
    final GenericFieldElement AP = XplusY.square().subtract(G);
    // A becomes H in place; A is not read after this.
    final GenericFieldElement H = A.subtract(B);

    final GenericFieldElement X3 =
        AP.multiplyOutOfPlace(G.subtractOutOfPlace(this.two));
    final GenericFieldElement Y3 = G.multiplyOutOfPlace(H);
    final GenericFieldElement T3 = AP.multiply(H);
    // Z3 = G^2 - 2G
    final GenericFieldElement Z3 =
        G.squareOutOfPlace().subtract(this.primeField.multiplyBy2((PrimeFieldElement) G));

    R.x = X3;
    R.y = Y3;
    R.z = Z3;
    R.xyProduct = T3;
    return P;
  }

  /*------------------------------------------------------------------
   *                 Conversion Methods
   *------------------------------------------------------------------*/

  @Override
  boolean isOnCurve(Coordinate coords) {
    final ExtendedTwistedEdwardsCoordinate R =
        (ExtendedTwistedEdwardsCoordinate) coords;
    // Homogenized check X^2 + Y^2 = Z^2 + d*T^2 with a = 1.
    final GenericFieldElement X1Sq = R.x.squareOutOfPlace();
    final GenericFieldElement Y1Sq = R.y.squareOutOfPlace();
    // lhs = X1Sq + Y1Sq
    final GenericFieldElement lhs = X1Sq.add(Y1Sq);

    final GenericFieldElement Z1Sq = R.z.squareOutOfPlace();
    final GenericFieldElement T1Sq = R.xyProduct.squareOutOfPlace();
    final GenericFieldElement dT1Sq = T1Sq.multiply(this.curveD);
    // rhs = Z1Sq + dT1Sq
    final GenericFieldElement rhs = Z1Sq.add(dT1Sq);

    return lhs.equals(rhs);
  }

  /**
   * Recovers the y coordinate of an affine point given the x coordinate.
   * Returns {@code null} if there is no such point on the curve
   *
   * @param X        the x coordinate of the affine to recover the y coordinate
   *                 of
   * @param signBit  sign bit of the y coordinate the be returned
   * @return the {@code GenericFieldElement y} matching {@code X} and {@code
   * signBit} or {@code null} if there exists no such coordinate
   */
  @Override
  GenericFieldElement recoverY(GenericFieldElement X, int signBit) {
    // Y^2 = (X^2 - 1) / (X^2 * d - 1)
    final GenericFieldElement x2 = X.square();

    // numerator = X^2 - 1
    final GenericFieldElement numerator = x2.subtractOutOfPlace(one);

    // Zero means d*X^2 = 1. A point would then also need X^2 = 1, giving d = 1 = a, which the
    // constructor rejects.
    final GenericFieldElement denominator = this.curveD.multiplyOutOfPlace(x2).subtract(one);
    if (denominator.isZero()) {
      //  X is not a valid X coordinate
      return null;
    }

    // A null quotient is treated as no point.
    final GenericFieldElement Y2 = numerator.divide(denominator);
    if (Y2 == null) {
      return null;
    }
    final GenericFieldElement Y = Y2.squareRoot();
    if (Y == null) {
      // invalid X coordinate
      return null;
    }
    // The sign is the low bit of the last byte of the encoding, and Y is negated in place when it
    // differs.
    final byte[] yBytes = Y.toByteArray();
    final int rSignBit = yBytes[yBytes.length - 1] & 0x01;
    if (rSignBit != signBit)
      Y.negate();

    return Y;
  }

  @Override
  public boolean equals(final Object obj) {
    // check object reference and class
    if (obj == null || obj.getClass() != UnitEdwardsCurve.class) {
      return false;
    }
    // getClass() is used rather than instanceof, so only another UnitEdwardsCurve matches. a is
    // always 1 here, so the field and d decide equality, and the inherited hashCode stays
    // consistent.
    UnitEdwardsCurve oCurve = (UnitEdwardsCurve) obj;
    return oCurve.primeField.equals(this.primeField)
        && oCurve.curveD.equals(this.curveD);
  }
}
