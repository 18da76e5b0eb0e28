package iaik.security.ec.math.curve;

import iaik.security.ec.math.common.PrecomputationData;
import iaik.security.ec.math.field.BinaryField;
import iaik.security.ec.math.field.BinaryFieldElement;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * Elliptic curves over GF(2<sup>m</sup>) in projective coordinates.
 * 
 */
class ProjectiveBinaryCurve extends AbstractBinaryCurve {

  /**
   * Create a new projective binary curve <em>y<sup>2</sup>z + xyz = x<sup>3</sup> + ax<sup>2</sup>z + bz<sup>3</sup></em>.
   * @param field the field
   * @param a coefficient a
   * @param b coefficient b
   * @param n (subgroup) order
   * @param neutral neutral point
   */
  ProjectiveBinaryCurve(BinaryField field, BinaryFieldElement a, BinaryFieldElement b, BigInteger n, ProjectiveCoordinate neutral) {
    super(field, a, b, n, neutral); 
  }
  
  /**
   * Create a new projective binary curve <em>y<sup>2</sup>z + xyz = x<sup>3</sup> + ax<sup>2</sup>z + bz<sup>3</sup></em>.
   * @param field the field
   * @param a coefficient a
   * @param b coefficient b
   * @param n (subgroup) order
   * @param neutral neutral point
   */
  ProjectiveBinaryCurve(BinaryField field, BigInteger a, BigInteger b, BigInteger n, ProjectiveCoordinate neutral) {
    this(field, field.newElement(a), field.newElement(b), n, neutral);
  }
  
  /**
   * Sum of points in projective coordinates.
   * @param input1 the first point
   * @param input2 the second point
   * @return the sum
   */
  @Override
  public final ECPoint addPoint(ECPoint input1, ECPoint input2) {
    // adding a neutral point?
    if (input2.isNeutralPoint()) {
      return input1;
    }
    // am I a neutral point?
    if (input1.isNeutralPoint()) {
      return input1.setCoordinate(input2.getCoordinate());
    }
    // Only the identical object is caught here. Two distinct objects for the same point fall
    // through to the zero test on t10 and t11 below.
    if (input1 == input2) {
      return doublePoint(input1);
    }
    
    // Both points must hold ProjectiveCoordinate, or the cast throws ClassCastException.
    ProjectiveCoordinate in1 = (ProjectiveCoordinate)input1.coordinate;
    ProjectiveCoordinate in2 = (ProjectiveCoordinate)input2.coordinate;
    
    BinaryFieldElement x1 = (BinaryFieldElement)in1.x;
    BinaryFieldElement y1 = (BinaryFieldElement)in1.y;
    BinaryFieldElement z1 = (BinaryFieldElement)in1.z;
    BinaryFieldElement x2 = (BinaryFieldElement)in2.x;
    BinaryFieldElement y2 = (BinaryFieldElement)in2.y;
    BinaryFieldElement z2 = (BinaryFieldElement)in2.z;

    // Each z takes part in several products, so its precomputation data is built once and reused.
    PrecomputationData z1pre = z1.getPrecomputationData();
    PrecomputationData z2pre = z2.getPrecomputationData();
    
    // t1 = y1 * z2
    BinaryFieldElement t1 = y1.multiplyOutOfPlace(z2pre);
    // t2 = x1 * z2
    BinaryFieldElement t2 = x1.multiplyOutOfPlace(z2pre);
    
    // t3 = y2 * z1 + t1
    BinaryFieldElement t3 = y2.multiplyOutOfPlace(z1pre);
    t3.add(t1);
    
    // t4 = x2 * z1 + t2
    BinaryFieldElement t4 = x2.multiplyOutOfPlace(z1pre);
    t4.add(t2);
    
    PrecomputationData t4pre = t4.getPrecomputationData();
    // t5 = t3 + t4
    PrecomputationData t5pre = t3.addOutOfPlace(t4).getPrecomputationData();
    
    // t6 = t4^2
    BinaryFieldElement t6 = t4.squareOutOfPlace();
    PrecomputationData t6pre = t6.getPrecomputationData();

    // t7 = z1 * z2
    PrecomputationData t7pre = z1.multiplyOutOfPlace(z2pre).getPrecomputationData();
    
    // t8 = t4 * t6
    BinaryFieldElement t8 = t4.multiplyOutOfPlace(t6pre);

    // t9 = (t5 * t3 + a * t6) * t7 + t8
    BinaryFieldElement t9 = t3.multiplyOutOfPlace(t5pre);
    t9.add(t6.multiplyOutOfPlace(coeffAPrecomputation), false);
    
    t9.multiply(t7pre);
    t9.add(t8);
    
    // t10 = t4 * t9
    BinaryFieldElement t10 = t9.multiplyOutOfPlace(t4pre);
    
    // t11 = (t2 * t3 + t1 * t4) * t6 + t9 * t5
    BinaryFieldElement t11 = t3.multiply(t2);
    // Overwrites t1, whose last use is here.
    t11.add(t1.multiply(t4pre), false);
    t11.multiply(t6pre);
    // t9 is overwritten here, so t10 must be taken from it out of place before this line.
    t11.add(t9.multiply(t5pre), false);

    // A shared affine x makes t4, and so t10, zero. t11 then reduces to t3^3 * z1 * z2, which is
    // zero only when the y values match too. Equal points are doubled; a point and its negative
    // give the neutral point. x1, y1 and z1 are still unchanged, so input1 can be doubled as is.
    if (t10.isZero()) {
      if (t11.isZero()) {
        // doubling:
        return doublePoint(input1);
      } else {
        // result in point at infinity:
        return getNeutralPoint();
      }
    }

    // t12 = t8 * t7
    BinaryFieldElement t12 = t8.multiply(t7pre);

    // The sum is written into input1's coordinate. input2 is never modified, since its elements
    // are only read out of place.
    in1.x = t10;
    in1.y = t11;
    in1.z = t12;
    return input1;
  }

  /**
   * Add EC point in projective coordinates to EC point in affine coordinates.
   * @param input1 the point in projective coordinates
   * @param input2 the point in affine coordinates
   */
  @Override
  public final ECPoint mixedAddPoint(ECPoint input1, ECPoint input2) {
    // adding a neutral point?
    if (input2.isNeutralPoint()) {
      return input1;
    }
    // am I a neutral point?
    if (input1.isNeutralPoint()) {
      return input1.setCoordinate(input2.getCoordinate());
    }
    
    ProjectiveCoordinate in1 = (ProjectiveCoordinate)input1.coordinate;
    // input2 must be scaled to z = 1; its z is never read.
    ProjectiveCoordinate in2 = (ProjectiveCoordinate)input2.coordinate;
    
    BinaryFieldElement x1 = (BinaryFieldElement)in1.x;
    BinaryFieldElement y1 = (BinaryFieldElement)in1.y;
    BinaryFieldElement z1 = (BinaryFieldElement)in1.z;
    BinaryFieldElement x2 = (BinaryFieldElement)in2.x;
    BinaryFieldElement y2 = (BinaryFieldElement)in2.y;
    
    PrecomputationData z1pre = z1.getPrecomputationData();
    
    // t1 = y1 + y2 * z1
    BinaryFieldElement t1 = z1.multiply(y2);
    t1.add(y1);
    PrecomputationData t1pre = t1.getPrecomputationData();
    
    // t2 = x1 + x2 * z1     
    BinaryFieldElement t2 = x2.multiplyOutOfPlace(z1pre);
    t2.add(x1);
    PrecomputationData t2pre = t2.getPrecomputationData();
    
    // t4 = t1 + t2
    BinaryFieldElement t4 = t1.addOutOfPlace(t2);

    // t5 = t2^2
    BinaryFieldElement t5 = t2.squareOutOfPlace();
    
    // t6 = t5 * t2
    BinaryFieldElement t6 = t5.multiplyOutOfPlace(t2pre);

    // t7 = (t4 * t1 + a * t5) * z1 + t6
    BinaryFieldElement t7 = t4.multiplyOutOfPlace(t1pre).add(t5.multiplyOutOfPlace(coeffAPrecomputation), false);
    
    t7.multiply(z1pre);
    t7.add(t6);
    
    // t10 = t7 * t2
    BinaryFieldElement t10 = t7.multiplyOutOfPlace(t2pre);

    // t12 = t1 * x1 + t2 * y1
    BinaryFieldElement t11 = x1.multiply(t1pre);
    BinaryFieldElement t12 = y1.multiply(t2pre).addOutOfPlace(t11);
    
    // t14 = t12 * t5 + t4 * t7
    BinaryFieldElement t14 = t12.multiplyOutOfPlace(t5);
    
    t14.add(t4.multiply(t7), false);

    // As in addPoint, t10 vanishes when both points share an affine x.
    if (t10.isZero()) {
      if (t14.isZero()) {
        // input1's coordinates were overwritten above. In this case it equals input2, so a copy of
        // input2 is doubled; scaledDoublePoint changes its argument, hence the clone.
        return scaledDoublePoint(input2.clone());
      } else {
        // result in point at infinity:
        return getNeutralPoint();
      }
    }

    // t16 = t6 * z1
    BinaryFieldElement t16 = t6.multiply(z1pre);

    in1.x = t10;
    in1.y = t14;
    in1.z = t16;
    return input1;
  }

  /**
   * Subtract EC point in affine coordinates from EC point in projective coordinates.
   * @param input1 the point in projective coordinates
   * @param input2 the point in affine coordinates
   */
  @Override
  public final ECPoint mixedSubtractPoint(ECPoint input1, ECPoint input2) {
    // adding a neutral point?
    if (input2.isNeutralPoint()) {
      return input1;
    }
    // am I a neutral point?
    if (input1.isNeutralPoint()) {
      // negatePoint changes its argument in place, so it gets a copy and input2 stays unchanged.
      return input1.setCoordinate(negatePoint(input2.clone()).coordinate);
    }
    
    ProjectiveCoordinate in1 = (ProjectiveCoordinate)input1.coordinate;
    ProjectiveCoordinate in2 = (ProjectiveCoordinate)input2.coordinate;
    
    BinaryFieldElement x1 = (BinaryFieldElement)in1.x;
    BinaryFieldElement y1 = (BinaryFieldElement)in1.y;   
    BinaryFieldElement z1 = (BinaryFieldElement)in1.z;
    BinaryFieldElement x2 = (BinaryFieldElement)in2.x;
    // Negation maps y to x + y. Done out of place, this gives the y of -input2 without touching
    // input2, and the rest matches mixedAddPoint.
    BinaryFieldElement y2 = (BinaryFieldElement)in2.y.addOutOfPlace(x2);
    
    PrecomputationData z1pre = z1.getPrecomputationData();
    
    // t1 = y1 + y2 * z1
    BinaryFieldElement t1 = z1.multiply(y2);
    t1.add(y1);
    PrecomputationData t1pre = t1.getPrecomputationData();
    
    // t3 = x1 + x2 * z1     
    BinaryFieldElement t3 = x2.multiplyOutOfPlace(z1pre);
    t3.add(x1);
    PrecomputationData t3pre = t3.getPrecomputationData();
    
    // t5 = t1 + t3
    BinaryFieldElement t5 = t1.addOutOfPlace(t3);

    // t6 = t3^2
    BinaryFieldElement t6 = t3.squareOutOfPlace();
    
    // t7 = t6 * t3
    BinaryFieldElement t7 = t6.multiplyOutOfPlace(t3pre);

    // t8 = (t5 * t1 + a * t6) * z1 + t7
    BinaryFieldElement t8 = t5.multiplyOutOfPlace(t1pre);
    t8.add(t6.multiplyOutOfPlace(coeffAPrecomputation), false);
    
    t8.multiply(z1pre);
    t8.add(t7);
    
    // t12 = t8 * t3
    BinaryFieldElement t12 = t8.multiplyOutOfPlace(t3pre);

    // t13 = t1 * x1 + t3 * y1
    BinaryFieldElement t13 = x1.multiply(t1pre);
    BinaryFieldElement t14 = y1.multiply(t3pre).addOutOfPlace(t13);
    
    // t14 = t14 * t6 + t5 * t8
    t14 = t14.multiplyOutOfPlace(t6);
    t14.add(t5.multiply(t8), false);

    if (t12.isZero()) {
      if (t14.isZero()) {
        // input1 equals -input2 here, and its own coordinates were overwritten, so a negated copy
        // of input2 is doubled.
        return scaledDoublePoint(negatePoint(input2.clone()));
      } else {
        // result in point at infinity:
        return getNeutralPoint();
      }
    }
    // t16 = t7 * z1
    BinaryFieldElement t16 = t7.multiply(z1pre);
    
    in1.x = t12;
    in1.y = t14;
    in1.z = t16;
    return input1;
  }
   
  /**
   * Sum of points in projective coordinates, both scaled to z = 1.
   * @param input1 the first point
   * @param input2 the second point
   * @return the sum
   */
  @Override
  public final ECPoint scaledAddPoint(ECPoint input1, ECPoint input2) {
    // adding a neutral point?
    if (input2.isNeutralPoint()) {
      return input1;
    }
    // am I a neutral point?
    if (input1.isNeutralPoint()) {
      return input1.setCoordinate(input2.getCoordinate());
    }

    ProjectiveCoordinate in1 = (ProjectiveCoordinate)input1.coordinate;
    ProjectiveCoordinate in2 = (ProjectiveCoordinate)input2.coordinate;
        
    BinaryFieldElement x1 = (BinaryFieldElement)in1.x;
    BinaryFieldElement y1 = (BinaryFieldElement)in1.y;
    
    // With both z equal to one, a shared x means the points are equal or negatives. The general
    // formula below would give z = t2^3 = 0 for them.
    if (x1.equals(in2.x)) {
      if (y1.equals(in2.y)) {        
        return scaledDoublePoint(input1);
      } else {
        // return Oinf
        return input1.setNeutralPoint();
      }
    }
    BinaryFieldElement x2 = (BinaryFieldElement)in2.x;
    BinaryFieldElement y2 = (BinaryFieldElement)in2.y;

    // t1 = y1 + y2
    BinaryFieldElement t1 = y2.addOutOfPlace(y1);
    // t2 = x1 + x2
    BinaryFieldElement t2 = x2.addOutOfPlace(x1);
    PrecomputationData t2pre = t2.getPrecomputationData();
    
    // t5 = t1 + t2
    PrecomputationData t5pre = t1.addOutOfPlace(t2).getPrecomputationData();

    // t6 = t2^2
    BinaryFieldElement t6 = t2.squareOutOfPlace();
    // t7 = t2^3 becomes the new z.
    BinaryFieldElement t7 = t6.multiplyOutOfPlace(t2pre);

    // t9 = t5 * t1 + a * t6 + t7
    BinaryFieldElement t9 = t1.multiplyOutOfPlace(t5pre);
    t9.add(t6.multiplyOutOfPlace(coeffAPrecomputation), false);
    
    t9.add(t7);
    BinaryFieldElement t10 = t9.multiplyOutOfPlace(t2pre);

    // t11 = (t1 * x1 + t2 * y1) * t6 + t9 * t5
    BinaryFieldElement t11 = t1.multiply(x1);
    t11.add(y1.multiply(t2pre), false);
    t11.multiply(t6);
    // t9 is overwritten here, after t10 has been taken from it.
    t11.add(t9.multiply(t5pre), false);
 
    in1.x = t10;
    in1.y = t11;
    in1.z = t7;
    return input1;
  }

  /**
   * Doubling of point in projective coordinates.
   * @param input the point to be doubled
   * @return the result
   */
  @Override
  public final ECPoint doublePoint(ECPoint input) {
    ProjectiveCoordinate in = (ProjectiveCoordinate)input.coordinate;

    BinaryFieldElement z = (BinaryFieldElement)in.z;
    // The neutral point (z = 0) is returned unchanged.
    if (z.isZero()) {
      // point equals O_inf, so return it
      return input;
    }
    BinaryFieldElement x = (BinaryFieldElement)in.x;
    BinaryFieldElement y = (BinaryFieldElement)in.y;
    
    PrecomputationData zpre = z.getPrecomputationData();
    
    // compute t1 = x^2
    BinaryFieldElement t1 = x.squareOutOfPlace();
    // compute t2 = y * z + x^2
    BinaryFieldElement t2 = y.multiply(zpre);
    t2.add(t1);
    
    // compute t6 = x * z
    BinaryFieldElement t6 = x.multiply(zpre);

    PrecomputationData t6pre = t6.getPrecomputationData();
    // t2pre belongs to t2 + t6 and is taken before the next multiply overwrites t2.
    PrecomputationData t2pre = t2.addOutOfPlace(t6).getPrecomputationData();
    
    // compute t7 = x^2 * z^2
    BinaryFieldElement t7 = t6.squareOutOfPlace();

    // compute t8 = t2 * (t2 + t6) + a * t7
    BinaryFieldElement t8 = t2.multiply(t2pre);
    t8.add(t7.multiplyOutOfPlace(coeffAPrecomputation), false);

    // compute x'
    BinaryFieldElement x3 = t8.multiplyOutOfPlace(t6pre);

    // compute y'
    BinaryFieldElement y3 = t8.multiply(t2pre);
    y3.add(t1.square().multiply(t6pre), false);
    
    // compute z'
    BinaryFieldElement z3 = t7.multiply(t6pre);
    
    in.x = x3;
    in.y = y3;
    in.z = z3;
    return input;
  }

  /**
   * Double a point whose coordinates are scaled to z = 1.
   * @param input the point
   * @return the point doubled
   */
  @Override
  public final ECPoint scaledDoublePoint(ECPoint input) {
    // adding neutral point?
    if (input.isNeutralPoint()) {
      return input;
    }
    // Coordinates must already be scaled to z = 1; z is never read.
    ProjectiveCoordinate in = (ProjectiveCoordinate)input.coordinate;

    BinaryFieldElement x = (BinaryFieldElement)in.x;
    BinaryFieldElement y = (BinaryFieldElement)in.y;
    
    PrecomputationData xpre = x.getPrecomputationData();
    
    // compute t1 = x^2
    BinaryFieldElement t1 = x.squareOutOfPlace();
    // compute t2 = y + t1
    BinaryFieldElement t2 = y.add(t1);
    // compute t3 = t2 * x + a * t1 + t2^2
    BinaryFieldElement t3 = t2.multiplyOutOfPlace(xpre);
    // The add above changed input's y in place, so t2 is that element, now holding y + x^2.
    t3.add(t1.multiplyOutOfPlace(coeffAPrecomputation), false);
    t3.add(t2.squareOutOfPlace(), false);

    PrecomputationData t3pre = t3.getPrecomputationData();

    // compute x'
    BinaryFieldElement t5 = x.multiplyOutOfPlace(t3pre);
    // compute y'
    BinaryFieldElement t6 = t2.add(x).multiply(t3pre);
    
    // x^5. t1 is squared out of place because z' = t1 * x below overwrites it. A zero x gives z' =
    // 0, the neutral point.
    BinaryFieldElement t8 = t1.squareOutOfPlace().multiply(xpre);
    t6.add(t8, false);
    // compute z'
    BinaryFieldElement z3 = t1.multiply(xpre);
    
    in.x = t5;
    in.y = t6;
    in.z = z3;
    return input;
  }

  /**
   * Negation of a point in projective coordinates.
   * @param input the point
   * @return the point with switched y coordinate
   */
  @Override
  public final ECPoint negatePoint(ECPoint input) {
    // Works in place. The neutral point (0 : 1 : 0) keeps its coordinates, since its x is zero.
    ProjectiveCoordinate in = (ProjectiveCoordinate)input.coordinate;
    // y' = y + x
    in.y = in.y.add(in.x);
    return input;
  }

  /**
   * Check for neutral point.
   * @param point the point
   * @return true if it is a neutral point; false otherwise
   */
  @Override
  public final boolean isNeutralPoint(ECPoint point) {
    return ((ProjectiveCoordinate)point.coordinate).z.isZero();
  }

  /**
   * Normalize element in projective coordinates.
   * @param input the point in projective coordinates
   * @param normalizer the normalizer
   * @return the point with scaled coordinates
   */
  @Override
  final ECPoint normalizePoint(ECPoint input, GenericFieldElement normalizer) {
    // Correct only when normalizer is the inverse of z: x and y are multiplied by it and z is set
    // to one without any check.
    ProjectiveCoordinate in = (ProjectiveCoordinate)input.coordinate;
    PrecomputationData normpre = ((BinaryFieldElement)normalizer).getPrecomputationData();
    // x = x/z * z
    in.x = ((BinaryFieldElement)in.x).multiply(normpre);
    // y = y/z * z
    in.y = ((BinaryFieldElement)in.y).multiply(normpre);
    // z = 1 * z
    in.z = field.getOne();
    
    return input;
  }

  @Override
  boolean isOnCurve(Coordinate coordinate) {
    ProjectiveCoordinate proj = (ProjectiveCoordinate)coordinate;
    BinaryFieldElement z = (BinaryFieldElement)proj.z;
    // A zero z, the neutral point, is always accepted.
    if (z.isZero()) {
      return true;
    }
    BinaryFieldElement x = (BinaryFieldElement)proj.x;
    BinaryFieldElement y = (BinaryFieldElement)proj.y;
    PrecomputationData xPre = x.getPrecomputationData();
    PrecomputationData zPre = z.getPrecomputationData();
    
    // Compares (y^2 + xy) * z with x^3 + a*x^2*z + b*z^3.
    BinaryFieldElement left = y.multiplyOutOfPlace(xPre);
    left.add(y.squareOutOfPlace(), false);
    left.multiply(zPre);

    BinaryFieldElement zSquare = z.squareOutOfPlace();
    BinaryFieldElement right2 = x.squareOutOfPlace();
    BinaryFieldElement right = right2.multiplyOutOfPlace(coeffAPrecomputation);
    right.add(zSquare.multiply(coeffBPrecomputation), false);
    right.multiply(zPre);
    right.add(right2.multiply(xPre), false);
    
    return left.equals(right);
  }
  
  /**
   * The neutral point is (0 : 1 : 0); isNeutralPoint tests only z.
   */
  ProjectiveCoordinate newNeutralCoordinate() {
    return new ProjectiveCoordinate(field.getZero(), field.getOne(), field.getZero());
  }

  ProjectiveCoordinate newProjectiveCoordinate(GenericFieldElement x, GenericFieldElement y) {
    return new ProjectiveCoordinate(x, y);
  }
  
  @Override
  public String toString() {
    return "proj. " + super.toString();
  }

  @Override
  Coordinate createCoordinate(GenericFieldElement x, GenericFieldElement y) {
    return newProjectiveCoordinate(x, y);
  }

  @Override
  Coordinate getNeutralCoordinate() {
    return newNeutralCoordinate();
  }
}
