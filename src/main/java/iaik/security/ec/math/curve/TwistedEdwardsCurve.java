package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.common.PointEncoders;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericField;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeFieldElement;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

/**
 * Twisted Edwards curve in the (extended) homogeneous form.
 */
class TwistedEdwardsCurve extends EllipticCurve {

  /**
   * The field the curve is defined over.
   */
  final AbstractPrimeField primeField;
  /**
   * Curve parameter a.
   */
  private final PrimeFieldElement curveA;
  /**
   * Curve parameter d.
   */
  final PrimeFieldElement curveD;

  /**
   * The neutral point (0:1:1:0).
   */
  final ExtendedTwistedEdwardsCoordinate neutralCoords;
  /**
   * The point encoder and decoder.
   */
  private volatile PointCompressorDecompressor pointCodec;
  /**
   * The multiplicative identity {@code 1} of {@link #primeField}.
   */
  final PrimeFieldElement one;
  /**
   * Convenience constant {@code 2} in {@link #primeField}.
   */
  final PrimeFieldElement two;

  /**
   * Creates a new twisted Edwards curve in the projective extended coordinates
   * of the form {@code aX^2 + Y^2 = Z^2 + dT^2} with the supplied parameters.
   *
   * @param primeField the {@link AbstractPrimeField} of the curve
   * @param a          curve parameter a
   * @param d          curve parameter d
   * @param order      the order of the (sub-)group of points on this curve
   * @param gen        a generator of the group of points on this curve
   */
  TwistedEdwardsCurve(AbstractPrimeField primeField,
                      BigInteger a,
                      BigInteger d,
                      BigInteger order,
                      Coordinate gen) {
    super(primeField, order, gen);
    this.primeField = primeField;

    this.curveA = this.primeField.newElement(a);
    this.curveD = this.primeField.newElement(d);
    this.one = this.primeField.getOne();
    this.two = this.primeField.newElement(Constants.BIG_2);
    this.neutralCoords = new ExtendedTwistedEdwardsCoordinate(
        this.primeField.getZero(),
        this.primeField.getOne(),
        this.primeField.getOne(),
        this.primeField.getZero());

    // The check runs on the converted field elements, after all fields are set.
    checkParameters(this.curveA, this.curveD);
  }

  /**
   * Checks the validity of the curve parameter values {@code a} and {@code d}.
   *
   * @param a the value of the first curve parameter
   * @param d the value of the second curve parameter
   */
  private static void checkParameters(PrimeFieldElement a, PrimeFieldElement d) {
    // A twisted Edwards curve needs a and d distinct and both nonzero, otherwise the equation
    // degenerates.
    if (a.equals(d)) {
      throw new IllegalArgumentException("a must not equal d");
    }
    if (a.isZero()) {
      throw new IllegalArgumentException("a must not be zero");
    }
    if (d.isZero()) {
      throw new IllegalArgumentException("d must not be zero");
    }
  }

  /**
   * Adds Q into P and returns P. E = (X1 + Y1)(X2 + Y2) - A - B = X1*Y2 + Y1*X2, so no separate
   * cross products are needed.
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
    // B must be taken before the next step, because Y1.add(X1) overwrites Y1 in place.
    final GenericFieldElement B = Y1.multiplyOutOfPlace(Y2);
    // T1.multiply, Z1.multiply, Y1.add and the later in-place calls change P's own coordinate
    // elements. Q's elements are only read. The old X1, Y1, Z1 and T1 are therefore lost, and R is
    // refilled from X3, Y3, Z3 and T3 at the end.
    final GenericFieldElement C = T1.multiply(this.curveD).multiply(T2);
    final GenericFieldElement D = Z1.multiply(Z2);
    final GenericFieldElement X1plusY1XplusY2 =
        Y1.add(X1).multiply(X2.addOutOfPlace(Y2));
    final GenericFieldElement E = X1plusY1XplusY2.subtract(A).subtract(B);
    // F is taken out of place before the next line, because D.add(C) turns D, which is R.z, into
    // G.
    final GenericFieldElement F = D.subtractOutOfPlace(C);
    final GenericFieldElement G = D.add(C);
    final GenericFieldElement H = B.subtract(A.multiply(this.curveA));
    // X3 and Y3 are computed out of place first. The two products after them reuse E and F as
    // storage.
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
   * Same steps as addPoint, but Q must have Z = 1 so that D = Z1. Any other Z2 is silently treated
   * as 1.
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
    // F before G, because Z1.add(C) changes R.z in place.
    final GenericFieldElement F = Z1.subtractOutOfPlace(C);
    final GenericFieldElement G = Z1.add(C);

    final GenericFieldElement H = B.subtract(A.multiply(this.curveA));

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
   * Both P and Q must have Z = 1, so D = 1 and F, G are built from the constant one.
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
    final GenericFieldElement H = B.subtract(A.multiply(this.curveA));

    // X3 = E * F, Y3 = G * H, T3 = E * H, Z3 = F * G
    final GenericFieldElement X3 = E.multiplyOutOfPlace(F);
    final GenericFieldElement Y3 = G.multiplyOutOfPlace(H);
    final GenericFieldElement T3 = E.multiply(H);
    // Z3 = F*G = (1 - C)(1 + C) = 1 - C^2, so a squaring replaces a multiplication. C is squared
    // in place only after F and G are done with it.
    final PrimeFieldElement Z3 = this.one.subtractOutOfPlace(C.square());

    R.x = X3;
    R.y = Y3;
    R.z = Z3;
    R.xyProduct = T3;
    return P;
  }

  /**
   * Doubling never reads T1. AP = (X1 + Y1)^2 - X1^2 - Y1^2 = 2*X1*Y1.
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
    // D must be taken before the AP step, because A.add(B) there turns A into A + B.
    final GenericFieldElement D = A.multiplyOutOfPlace(this.curveA);
    final GenericFieldElement XplusY = X1.add(Y1);
    // AP = (X1 + Y1)^2 - A - B
    final GenericFieldElement AP =
        XplusY.square().subtract(A.add(B));
    final GenericFieldElement G = D.addOutOfPlace(B);
    final GenericFieldElement F = G.subtractOutOfPlace(C);
    final GenericFieldElement H = D.subtract(B);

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
   * Doubling for a P with Z = 1: C = 2*Z1^2 becomes the constant 2, F = G - 2, and Z3 = F*G = G^2
   * - 2G. Example: G = 5 gives Z3 = 25 - 10 = 15 = 3*5.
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
    final GenericFieldElement D = A.multiplyOutOfPlace(this.curveA);
    final GenericFieldElement XplusY = Y1.add(X1);
    // AP = (X1 + Y1)^2 - A - B
    final GenericFieldElement AP =
        XplusY.square().subtract(A.add(B));
    final GenericFieldElement G = D.addOutOfPlace(B);
    // F = G - 2Z1Sq = G - 2
    final GenericFieldElement H = D.subtract(B);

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

  /**
   * On a twisted Edwards curve the inverse of (x, y) is (-x, y), so only X and T change sign. The
   * neutral point (0:1:1:0) maps to itself.
   */
  @Override
  public ECPoint negatePoint(ECPoint P) {
    final ExtendedTwistedEdwardsCoordinate coords =
        (ExtendedTwistedEdwardsCoordinate) P.coordinate;
    coords.x.negate();
    coords.xyProduct.negate();
    return P;
  }

  @Override
  public ECPoint scalePoint(ECPoint P) {
    final ExtendedTwistedEdwardsCoordinate coords =
        (ExtendedTwistedEdwardsCoordinate) P.coordinate;
    final GenericFieldElement zInverse;
    // Skips the inversion when Z is already 1.
    if (!coords.z.isOne()) {
      zInverse = coords.z.invert();
      return normalizePoint(P, zInverse);
    }
    return P;
  }

  /**
   * lambda must be the inverse of Z. X, Y and T are scaled by it and Z is set to 1 without any
   * check. Example: (2:4:2:4) with lambda = 1/2 gives (1:2:1:2), the affine point (1, 2) with t =
   * x*y = 2.
   */
  @Override
  ECPoint normalizePoint(ECPoint P, GenericFieldElement lambda) {
    final ExtendedTwistedEdwardsCoordinate coords =
        (ExtendedTwistedEdwardsCoordinate) P.coordinate;
    coords.x.multiply(lambda);
    coords.y.multiply(lambda);
    coords.z = this.primeField.getOne();
    coords.xyProduct.multiply(lambda);
    return P;
  }

  @Override
  public final boolean isNeutralPoint(ECPoint P) {
    return ((ExtendedTwistedEdwardsCoordinate) P.coordinate).equals(this.neutralCoords);
  }

  /*------------------------------------------------------------------
   *                 Conversion Methods
   *------------------------------------------------------------------*/

  @Override
  boolean isOnCurve(Coordinate coords) {
    final ExtendedTwistedEdwardsCoordinate R =
        (ExtendedTwistedEdwardsCoordinate) coords;
    final GenericFieldElement X1Sq = R.x.squareOutOfPlace();
    final GenericFieldElement aX1Sq = X1Sq.multiply(this.curveA);
    final GenericFieldElement Y1Sq = R.y.squareOutOfPlace();
    // lhs = aX1Sq + Y1Sq
    final GenericFieldElement lhs = aX1Sq.add(Y1Sq);

    final GenericFieldElement Z1Sq = R.z.squareOutOfPlace();
    final GenericFieldElement T1Sq = R.xyProduct.squareOutOfPlace();
    final GenericFieldElement dT1Sq = T1Sq.multiply(this.curveD);
    // rhs = Z1Sq + dT1Sq
    final GenericFieldElement rhs = Z1Sq.add(dT1Sq);

    return lhs.equals(rhs);
  }

  @Override
  Coordinate getNeutralCoordinate() {
    // A clone is returned so that a caller modifying the point in place cannot alter
    // neutralCoords, which isNeutralPoint compares against.
    return this.neutralCoords.deepCopy();
  }

  @Override
  Coordinate toCoordinate(java.security.spec.ECPoint other) {
    // A null point maps to the neutral coordinate.
    if (other == null)
      return getNeutralCoordinate();

    final PrimeFieldElement x = primeField.newElement(other.getAffineX());
    final PrimeFieldElement y = primeField.newElement(other.getAffineY());
    return new ExtendedTwistedEdwardsCoordinate(x, y);
  }

  @Override
  public byte[] encodePoint(ECPoint P, PointEncoders encoders) {
    // Created on first use. Concurrent first calls may each build a codec, and the last write is
    // kept.
    if (this.pointCodec == null)
      this.pointCodec = new TwistedEdwardsPointCompressorDecompressor(this);
    // scalePoint rewrites P itself to Z = 1, so encoding changes P's representation but not the
    // point.
    return this.pointCodec.compress(P.scalePoint());
  }

  @Override
  public ECPoint decodePoint(byte[] encoded, int fieldElementLength)
      throws DecodingException {
    if (this.pointCodec == null)
      this.pointCodec = new TwistedEdwardsPointCompressorDecompressor(this);
    return this.pointCodec.decompress(encoded, fieldElementLength);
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
  GenericFieldElement recoverY(GenericFieldElement X, int signBit) {
    // Y^2 = (X^2 * a - 1) / (X^2 * d - 1)
    final GenericFieldElement x2 = X.square();

    // X.square() above squares X in place, so callers pass a clone. From a*x^2 + y^2 = 1 +
    // d*x^2*y^2, y^2 = (1 - a*x^2)/(1 - d*x^2), written here with both signs flipped.
    final GenericFieldElement num = this.curveA.multiplyOutOfPlace(x2).subtract(one);
    final GenericFieldElement denominator = x2.multiply(this.curveD).subtract(one);
    // Only reached when d*X^2 = 1. A point would then also need a*X^2 = 1, forcing a = d, which
    // checkParameters rejects.
    if (denominator.isZero()) {
      //  X is not a valid X coordinate
      return null;
    }

    final GenericFieldElement Y2 = num.divide(denominator);
    if (Y2 == null) {
      return null;
    }
    final GenericFieldElement Y = Y2.squareRoot();
    if (Y == null) {
      // invalid X coordinate
      return null;
    }
    // The sign is the low bit of the last byte of the encoding, and Y is negated in place when it
    // differs. signBit is expected to be 0 or 1.
    final byte[] yBytes = Y.toByteArray();
    final int rSignBit = yBytes[yBytes.length - 1] & 0x01;
    if (rSignBit != signBit)
      Y.negate();

    return Y;
  }

  /**
   * Recovers the y coordinate of an affine point given the x coordinate.
   * Returns {@code null} if there is no such point on the curve
   *
   * @param X        the x coordinate of the affine to recover the y coordinate
   *                 of
   * @param signBit  sign bit of the y coordinate the be returned
   * @return the {@code PrimeFieldElement y} matching {@code X} and {@code
   * signBit} or {@code null} if there exists no such coordinate
   */
  PrimeFieldElement recoverYPrime(PrimeFieldElement X, int signBit) {
    // Y^2 = (X^2 - 1) / (X^2 * d - a)
    final PrimeFieldElement x2 = X.squareOutOfPlace();
    // With the argument taking the place of y, this ratio solves the curve equation for x^2. The
    // sign then applies to the returned value.
    final PrimeFieldElement numerator = x2.subtractOutOfPlace(one);

    // Zero means d*X^2 = a; a solution would also need X^2 = 1, giving d = a.
    final PrimeFieldElement denominator = x2.multiply(this.curveD).subtract(this.curveA);
    if (denominator.isZero()) {
      //  X is not a valid X coordinate
      return null;
    }

    final PrimeFieldElement ySq = numerator.divide(denominator);
    final PrimeFieldElement Y = ySq.squareRoot();
    if (Y == null) {
      // invalid X coordinate
      return null;
    }

    // The sign is read with getBit(0), and the value returned by negate is what gets returned.
    if (Y.getBit(0) != signBit) {
      return Y.negate();
    }

    return Y;
  }

  /**
   * Maps the point to the coordinates {@code u = (1 + y) / (1 - y)} and
   * {@code v = u / x} of its affine form. The x and y coordinates of
   * {@code P} are overwritten with their affine values.
   *
   * @param P the point to map
   * @return the coordinates {@code (u, v)}
   */
  ProjectiveCoordinate toAffine(ExtendedTwistedEdwardsCoordinate P) {
    // z is cloned before inverting so P.z keeps its value. P.x and P.y are overwritten with the
    // affine x and y.
    GenericFieldElement Z1Inv = P.z.clone().invert();
    GenericFieldElement a = P.x.multiply(Z1Inv);
    GenericFieldElement b = P.y.multiply(Z1Inv);

    GenericFieldElement u = this.one.addOutOfPlace(b);
    GenericFieldElement v = this.one.subtractOutOfPlace(b);

    // u and v are cloned here because the next line changes both in place, through v.multiply(a)
    // and u.divide. Example: affine y = 0 gives u/v = 1 and u/(v*x) = 1/x.
    GenericFieldElement uOverV = u.clone().divide(v.clone());
    GenericFieldElement uOverVx = u.divide(v.multiply(a));

    return new ProjectiveCoordinate(uOverV, uOverVx);
  }

  @Override
  public ECPoint getPoint(GenericFieldElement x) {
    // x is cloned because recoverY squares its argument in place, while the original x goes into
    // the coordinate. This overload always requests sign bit 1.
    GenericFieldElement y = recoverY(x.clone(), 1);
    if (y == null)
      return null;
    return new ECPoint(this, new ExtendedTwistedEdwardsCoordinate(x, y));
  }

  @Override
  public ECPoint getPoint(GenericFieldElement x, int signBit) {
    GenericFieldElement y = recoverY(x.clone(), signBit);
    if (y == null)
      return null;
    return new ECPoint(this, new ExtendedTwistedEdwardsCoordinate(x, y));
  }

  @Override
  public ECPoint newPoint(GenericFieldElement x, GenericFieldElement y) {
    return new ECPoint(this, new ExtendedTwistedEdwardsCoordinate(x, y), true);
  }

  @Override
  public boolean equals(final Object obj) {
    // check object reference and class
    if (obj == null || !(obj instanceof TwistedEdwardsCurve)) {
      return false;
    }
    TwistedEdwardsCurve oCurve = (TwistedEdwardsCurve) obj;
    return oCurve.primeField.equals(this.primeField)
        && oCurve.curveA.equals(this.curveA)
        && oCurve.curveD.equals(this.curveD);
  }

  @Override
  public int hashCode() {
    // Built from the same three fields that equals compares; keep the two in step.
    return Arrays.hashCode(new Object[]{primeField, curveA, curveD});
  }

  @Override
  public String toString() {
    return "Ed_E," + this.curveA + "," + this.curveD;
  }

  /**
   * Curve type specific set of multiplication methods suitable for
   * computing point multiplications on this type of curve.
   *
   * @return a non-empty set of suitable multiplication methods
   */
  @Override
  final Set<MultiplicationMethod> getSupportedMultiplicationMethods() {
    // Signed-digit methods depend on cheap negation, which here costs two field negations.
    return EnumSet.of(MultiplicationMethod.NAF, MultiplicationMethod.WNAF);
  }

  /**
   * Curve type specific set of precomputation methods suitable for precomputing
   * points on this type of curve.
   *
   * @return a non-empty set of suitable precomputation methods
   */
  @Override
  final Set<PrecomputationMethod> getSupportedPrecomputationMethods() {
    return EnumSet.of(PrecomputationMethod.COMB2, PrecomputationMethod.COMB, PrecomputationMethod.WNAF);
  }

  public AbstractPrimeField getPrimeField() {
    return primeField;
  }

  @Override
  public GenericField getField() {
    return getPrimeField();
  }
}
