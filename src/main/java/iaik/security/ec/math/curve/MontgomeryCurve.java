package iaik.security.ec.math.curve;

import iaik.security.ec.common.Constants;
import iaik.security.ec.math.field.AbstractPrimeField;
import iaik.security.ec.math.field.GenericFieldElement;
import iaik.security.ec.math.field.PrimeFieldElement;

import java.math.BigInteger;

/**
 * Curve in Montgomery form B*y^2 = x^3 + A*x^2 + x, worked with x-only doubling and ladder steps;
 * general point addition is not offered and throws.
 */
final class MontgomeryCurve extends AbstractPrimeCurve {
  private final PrimeFieldElement doubleA;
  private final PrimeFieldElement doubleB;
  private final PrimeFieldElement inverseB;
  private final PrimeFieldElement scaledAPlusTwo;

  MontgomeryCurve(
      AbstractPrimeField field,
      BigInteger order,
      PrimeFieldElement a,
      PrimeFieldElement b,
      Coordinate generator) {
    super(field, a, b, order, generator);

    PrimeFieldElement two = field.newElement(Constants.BIG_2);
    // A = 2 or -2 makes B*(A^2 - 4) zero and the curve singular; B = 0 leaves no curve at all.
    checkCoefficients(a, b, two);

    doubleA = a.multiplyBy2OutOfPlace();
    inverseB = b.clone().invert();
    doubleB = b.multiplyBy2OutOfPlace();

    // (A + 2) / 4
    scaledAPlusTwo = two.add(a).divideBy2().divideBy2();
  }

  private static void checkCoefficients(
          PrimeFieldElement a, PrimeFieldElement b, PrimeFieldElement two) {
    if (a.equals(two) || a.negateOutOfPlace().equals(two)) {
      throw new IllegalArgumentException("a must not be 2 or -2");
    }

    if (b.isZero()) {
      throw new IllegalArgumentException("b must not be 0");
    }
  }

  @Override
  public void precompute(ECPoint pt) {
    getPrecomputedMultiplier().precompute(pt);
    // Set only after precomputation returns, so a failure leaves the flag false.
    precomputed = true;
  }

  /**
   * Operation not supported by Montgomery curves.
   * {@inheritDoc}
   *
   * @throws UnsupportedOperationException Not supported for Montgomery curves.
   */
  @Override
  public ECPoint multiplySimultaneouslyWithPrecomputedPoint(
      BigInteger g, ECPoint p, BigInteger h) {
    throw new UnsupportedOperationException("multiplySimultaneouslyWithPrecomputedPoint is not available.");
  }

  /**
   * Operation not supported by Montgomery curves.
   * {@inheritDoc}
   *
   * @throws UnsupportedOperationException Not supported for Montgomery curves.
   */
  @Override
  public ECPoint addPoint(ECPoint q1, ECPoint q2) {
    throw new UnsupportedOperationException("addPoint is not available.");
  }

  /**
   * Operation not supported by Montgomery curves.
   * {@inheritDoc}
   *
   * @throws UnsupportedOperationException Not supported for Montgomery curves.
   */
  @Override
  public ECPoint mixedAddPoint(ECPoint q1, ECPoint q2) {
    throw new UnsupportedOperationException("mixedAddPoint is not available.");
  }

  /**
   * Operation not supported by Montgomery curves.
   * {@inheritDoc}
   *
   * @throws UnsupportedOperationException Not supported for Montgomery curves.
   */
  @Override
  public ECPoint scaledAddPoint(ECPoint q1, ECPoint q2) {
    throw new UnsupportedOperationException("scaledAddPoint is not available.");
  }

  /**
   * Double a given point.
   * {@inheritDoc}
   *
   * @param ecPoint the point to be doubled
   * @return The result of the doubling operation.
   */
  @Override
  public ECPoint doublePoint(ECPoint ecPoint) {
    ProjectiveCoordinate coordinate = (ProjectiveCoordinate) ecPoint.coordinate;
    GenericFieldElement x = coordinate.getX();
    GenericFieldElement z = coordinate.getZ();

    // xDbl = (x + z)^2 * (x - z)^2
    GenericFieldElement pPlusZSq = x.addOutOfPlace(z).square();
    GenericFieldElement pMinusZSq = x.subtractOutOfPlace(z).square();

    // E = (x+z)^2 - (x-z)^2
    GenericFieldElement e = pPlusZSq.subtractOutOfPlace(pMinusZSq);

    // E is formed out of place beforehand, so it no longer depends on pPlusZSq after this product.
    GenericFieldElement xProduct = pPlusZSq.multiply(pMinusZSq);

    // zDbl = [(A+2)/4]E + (x-z)^2E
    GenericFieldElement zNew = scaledAPlusTwo.multiplyOutOfPlace(e).add(pMinusZSq).multiply(e);

    if (zNew.isZero()) {
      // if the denominator is 0, y cannot be recovered
      return getNeutralPoint();
    }

    // divide leaves the affine x in xProduct (and inverts zNew), so z becomes one. y of 2P
    // follows from -P, 2P and their sum P, as in the ladder.
    GenericFieldElement zInverse = z.clone().invert();
    GenericFieldElement affineX = x.multiplyOutOfPlace(zInverse);
    GenericFieldElement yNew = computeSlope(affineX,
        coordinate.y.multiplyOutOfPlace(zInverse).negate(), xProduct.divide(zNew), affineX);

    coordinate.x = xProduct;
    coordinate.y = yNew;
    coordinate.z = field.getOne();
    return ecPoint;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ECPoint scaledDoublePoint(ECPoint ecPoint) {
    ProjectiveCoordinate coordinate = (ProjectiveCoordinate)ecPoint.coordinate;
    GenericFieldElement x = coordinate.getX();

    GenericFieldElement xSquare = x.squareOutOfPlace();

    // xNew = (x^2 - 1)^2
    GenericFieldElement xNew = xSquare.subtractOutOfPlace(field.getOne()).square();

    // zNew = 4 * x * (x^2 + Ax + 1)
    GenericFieldElement sum =
            xSquare.add(x.multiplyOutOfPlace(a)).add(field.getOne());
    // 4x computed by shifting; zNew is zero for x = 0 or x^2 + A*x + 1 = 0, both of which give the
    // neutral point.
    GenericFieldElement zNew = field.multiplyByPowerOf2OutOfPlace((PrimeFieldElement)x, 2).multiply(sum);

    if (zNew.isZero()) {
      // if the denominator is 0, y cannot be recovered
      return getNeutralPoint();
    }
    // divide leaves the affine x in xNew (and inverts zNew), so z becomes one. y of 2P follows
    // from -P, 2P and their sum P, as in the ladder.
    GenericFieldElement newY =
        computeSlope(x, coordinate.y.negateOutOfPlace(), xNew.divide(zNew), x);

    coordinate.x = xNew;
    coordinate.y = newY;
    coordinate.z = field.getOne();
    return ecPoint;
  }

  /**
   * Montgomery ladder step on (X1 : Z1) and (X2 : Z2), where x is the
   * x-coordinate of their difference.
   * Writes x and z of the doubled first point, followed by x and z of the sum,
   * to the output array.
   * {@inheritDoc}
   */
  @Override
  void ladderStep(GenericFieldElement x, GenericFieldElement x1, GenericFieldElement z1,
          GenericFieldElement x2, GenericFieldElement z2, GenericFieldElement[] outProjCoords) {

    GenericFieldElement or1Sum = x1.addOutOfPlace(z1);
    GenericFieldElement or1SumSquare = or1Sum.squareOutOfPlace();
    GenericFieldElement or1Diff = x1.subtractOutOfPlace(z1);
    GenericFieldElement or1DiffSquare = or1Diff.squareOutOfPlace();
    // Despite the name this is E = (X1+Z1)^2 - (X1-Z1)^2 = 4*X1*Z1; e.g. X1 = 3, Z1 = 1 gives 16 -
    // 4 = 12.
    GenericFieldElement or1SumMulOr1Diff = or1SumSquare.subtractOutOfPlace(or1DiffSquare);

    GenericFieldElement or2Sum = x2.addOutOfPlace(z2);
    GenericFieldElement or2Diff = x2.subtractOutOfPlace(z2);

    // (X2 - Z2)(X1 + Z1)
    GenericFieldElement diffTimesSum = or2Diff.multiply(or1Sum);
    // (X2 + Z2)(X1 - Z1)
    GenericFieldElement sumTimesDiff = or2Sum.multiply(or1Diff);

    // x(R) = ((X2 - Z2)(X1 + Z1) + (X2 + Z2)(X1 - Z1))^2
    GenericFieldElement xr = diffTimesSum.addOutOfPlace(sumTimesDiff).square();

    // z(R) = x * ((X2 - Z2)(X1 + Z1) - (X2 + Z2)(X1 - Z1))^2
    GenericFieldElement zr = diffTimesSum.subtract(sumTimesDiff).square().multiply(x);

    // x(Q) = (X1+Z1)^2*(X1-Z1)^2
    GenericFieldElement xq = or1SumSquare.multiply(or1DiffSquare);

    // z(Q) = E*((X1-Z1)^2+((A+2)/4)*E), where E = (X1+Z1)^2-(X1-Z1)^2
    GenericFieldElement zq = or1SumMulOr1Diff.clone().multiply(or1DiffSquare.add(
            or1SumMulOr1Diff.multiply(scaledAPlusTwo)));

    outProjCoords[0] = xq;
    outProjCoords[1] = zq;
    outProjCoords[2] = xr;
    outProjCoords[3] = zr;
  }

  /**
   * {@inheritDoc}
   *
   * Negation is a no op on Montgomery curves.
   */
  @Override
  public ECPoint negatePoint(ECPoint p) {
    return p;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ECPoint scalePoint(ECPoint p) {
    ProjectiveCoordinate coordinate = (ProjectiveCoordinate)p.coordinate;
    // z = 1 needs no work and z = 0 (neutral) has no inverse, so both are returned as they are.
    if (!coordinate.z.isOne() && !coordinate.z.isZero()) {
      return rescalePoint(p, coordinate.z.invert());
    }
    return p;
  }

  /**
   * Multiplies x and y of the point by the given factor and sets z to one.
   *
   * @param p the point
   * @param z the rescale parameter
   * @return the point
   */
  @Override
  ECPoint rescalePoint(ECPoint p, GenericFieldElement z) {
    ProjectiveCoordinate coordinate = (ProjectiveCoordinate)p.coordinate;

    // Both coordinates are changed in place; callers pass the inverse of z.
    coordinate.x.multiply(z);
    coordinate.y.multiply(z);

    coordinate.z = field.getOne();
    return p;
  }

  @Override
  public boolean isNeutralPoint(ECPoint p) {
    return ((ProjectiveCoordinate)p.coordinate).z.isZero();
  }

  @Override
  boolean isOnCurve(Coordinate coordinate) {
    ProjectiveCoordinate projectiveCoordinate = (ProjectiveCoordinate)coordinate;
    GenericFieldElement x = projectiveCoordinate.x;
    GenericFieldElement y = projectiveCoordinate.y;
    GenericFieldElement z = projectiveCoordinate.z;

    // z = 0 is the neutral point and is accepted without the equation.
    if (z.isZero()) {
      return true;
    }

    // right side
    GenericFieldElement xSquare = x.squareOutOfPlace();
    GenericFieldElement zSquare = z.squareOutOfPlace();
    // Homogeneous form X*(X^2 + A*X*Z + Z^2) = B*Y^2*Z, i.e. x = X/Z, y = Y/Z.
    GenericFieldElement right = xSquare.add(z.multiplyOutOfPlace(x).multiply(a)).add(zSquare);
    right.multiply(x);

    // left side
    GenericFieldElement left = y.squareOutOfPlace().multiply(b);
    left.multiply(z);

    return left.equals(right);
  }

  @Override
  Coordinate newNeutralCoordinate() {
    // (0 : 1 : 0), whose z = 0 is what isNeutralPoint tests.
    return new ProjectiveCoordinate(field.getZero(), field.getOne(), field.getZero());
  }

  @Override
  Coordinate toCoordinate(java.security.spec.ECPoint ecPoint) {
    if (ecPoint == null) {
      // neutral
      return newNeutralCoordinate();
    }

    BigInteger x = ecPoint.getAffineX();
    BigInteger y = ecPoint.getAffineY();

    // java.security.spec.ECPoint.POINT_INFINITY reports null affine coordinates.
    if (x == null || y == null) {
      // no affine coordinates: neutral point
      return newNeutralCoordinate();
    }

    PrimeFieldElement xFe = field.newElement(x);
    PrimeFieldElement yFe = field.newElement(y);
    return new ProjectiveCoordinate(xFe, yFe);
  }

  TwistedEdwardsCurve getCurveParameters() {
    // twisted Edwards coefficients:
    // alpha = (a + 2)/b
    // beta = (a - 2)/b

    // (a + 2)*b^(-1)
    PrimeFieldElement two = field.getOne().add(field.getOne());
    // Edwards a = (A + 2)/B and d = (A - 2)/B, the usual map from Montgomery to twisted Edwards
    // form.
    PrimeFieldElement alpha = a.addOutOfPlace(two).multiply(inverseB);

    // (a - 2)*b^(-1)
    PrimeFieldElement beta = a.subtractOutOfPlace(two).multiply(inverseB);

    ExtendedTwistedEdwardsCoordinate start = toTriple((ProjectiveCoordinate)getGenerator().getCoordinate());

    return new TwistedEdwardsCurve(field, alpha.toBigInteger(), beta.toBigInteger(), getOrder(), start);
  }

  ExtendedTwistedEdwardsCoordinate toTriple(ProjectiveCoordinate coordinate) {
    // affine x, then recover y
    GenericFieldElement x;
    if (coordinate.z.isOne()) {
      x = coordinate.x;
    } else {
      x = coordinate.x.clone().divide(coordinate.z);
    }
    // y is recovered from x, so its sign is whichever root squareRoot returns.
    GenericFieldElement y = recoverY(x);

    // x*y
    GenericFieldElement xByY = x.multiplyOutOfPlace(y);

    // u = (x + 1)*x
    GenericFieldElement u = x.addOutOfPlace(field.getOne()).multiply(x);
    // v = x*y - y
    GenericFieldElement v = xByY.subtractOutOfPlace(y);
    // w = x*y + y
    GenericFieldElement w = xByY.add(y);

    // u/w = x/y and v/w = (x - 1)/(x + 1), the Edwards coordinates of the point.
    return new ExtendedTwistedEdwardsCoordinate(u,v,w);
  }

  /**
   * Creates an ECPoint from the given x-coordinate.
   *
   * @param x The x-coordinate.
   * @return The ec point, or null if no y-coordinate exists.
   */
  @Override
  public ECPoint getPoint(GenericFieldElement x) {
    GenericFieldElement y = recoverY(x);
    return y != null ? new ECPoint(this, new ProjectiveCoordinate(x, y)) : null;
  }

  /**
   * Creates an ECPoint from the given x and the least significant bit of the
   * y-coordinate.
   *
   * @param x The x-coordinate.
   * @param yBit The least significant bit of the y-coordinate.
   * @return The ec point, or null if no y-coordinate exists.
   */
  @Override
  public ECPoint getPoint(GenericFieldElement x, int yBit) {
    GenericFieldElement y = recoverYWithParity(x, yBit);
    return y != null ? new ECPoint(this, new ProjectiveCoordinate(x, y)) : null;
  }

  GenericFieldElement computeSlope(
      final GenericFieldElement x1,
      final GenericFieldElement y1,
      final GenericFieldElement x2,
      final GenericFieldElement zz) {
    // factor = (x1 * x2 + 1) * (x1 + x2 + 2 * A) - 2 * A - (x1 - x2)^2 * zz
    GenericFieldElement factor = x1.multiplyOutOfPlace(x2).add(field.getOne());
    factor.multiply(x1.addOutOfPlace(x2).add(doubleA));
    factor.subtract(doubleA);
    factor.subtract(x1.subtractOutOfPlace(x2).square().multiply(zz));

    // 2 * B * y1
    GenericFieldElement doubleY = y1.multiplyOutOfPlace(doubleB);
    // A zero 2*B*y1 means a vertical tangent, reported as null.
    if (doubleY.isZero()) {
      // infinity
      return null;
    }
    // s = factor / doubleY
    return factor.divide(doubleY);
  }

  /**
   * Recover the y-coordinate.
   *
   * @param x The x-coordinate.
   * @return The y-coordinate.
   */
  @Override
  GenericFieldElement recoverY(GenericFieldElement x) {
    // y^2 = (x^3 + Ax^2 + x) / B
    GenericFieldElement xiq = x.squareOutOfPlace();
    // Returns null when the right side has no square root, which getPoint passes on as null.
    return xiq.multiplyOutOfPlace(x).add(xiq.multiply(a)).add(x).multiply(inverseB).squareRoot();
  }

  /**
   * Recover the y-coordinate.
   *
   * @param x The x-coordinate.
   * @param yBit The least significant bit of the y-coordinate.
   * @return The y-coordinate.
   */
  @Override
  GenericFieldElement recoverYWithParity(GenericFieldElement x, int yBit) {
    // y^2 = (x^3 + Ax^2 + x) / B
    GenericFieldElement xiq = x.squareOutOfPlace();
    GenericFieldElement y =
        xiq.multiplyOutOfPlace(x)
            .add(xiq.multiply(a))
            .add(x)
            .multiply(inverseB)
            .squareRoot();

    if (y != null) {
      // check last bit
      byte[] yqb = y.toByteArray();
      // The last byte is read as the least significant one.
      int tmp = yqb[yqb.length - 1] & 1;
      tmp ^= yBit & 1;

      // Negation flips parity for nonzero y in an odd prime field, e.g. p = 13, y = 4 becomes 9; y
      // = 0 stays 0 and keeps parity 0 whatever yBit asks.
      if (tmp == 1) {
        y.negate();
      }
    }
    return y;
  }

  @Override
  public ECPoint newPoint(GenericFieldElement x, GenericFieldElement y) {
    return new ECPoint(this, new ProjectiveCoordinate(x, y));
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof MontgomeryCurve)) {
      return false;
    }

    MontgomeryCurve other = (MontgomeryCurve) o;
    // Order and generator are not compared, so curves differing only in those are equal.
    return field.equals(other.field) && a.equals(other.a) && b.equals(other.b);
  }

  @Override
  Coordinate newCoordinate(GenericFieldElement x, GenericFieldElement y) {
    return new ProjectiveCoordinate(x, y);
  }

  @Override
  PointCompressorDecompressor getPointCompressor() {
    // This curve has no point compressor.
    return null;
  }

  /**
   * Get a point encoder.
   *
   * @param multiplicationMethod The multiplication method
   * @return A point encoder.
   */
  @Override
  PointEncoder createEncoder(EllipticCurve.MultiplicationMethod multiplicationMethod) {
    // The multiplication method is not used.
    return new MontgomeryLadder();
  }

  /**
   * Get a point decoder.
   *
   * @param precomputationMethod The precomputation method
   * @return A point decoder.
   */
  @Override
  PointDecoder createDecoder(EllipticCurve.PrecomputationMethod precomputationMethod) {
    // The precomputation method is not used.
    return new MontgomeryLadder();
  }

}
