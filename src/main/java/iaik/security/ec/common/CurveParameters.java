package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * One entry of the standardized curve table: the domain parameters of a named curve as the
 * curve-data classes give them. All big values are hexadecimal strings, read by
 * ECStandardizedParameterFactory.
 */
final class CurveParameters {

  /** The names of the curve; the first one is the canonical name. */
  final String[] names;
  /** The object identifier of the curve, or {@code null} if it has none. */
  final String oid;
  /** The bit length of the underlying field. */
  final int bitLength;
  /** The prime p, or the reduction polynomial of a binary field. */
  final String fieldModulus;
  /** The curve coefficient a. */
  final String coefficientA;
  /** The curve coefficient b (d for Edwards curves, B for Montgomery curves). */
  final String coefficientB;
  /** The x-coordinate of the generator. */
  final String generatorX;
  /** The y-coordinate of the generator. */
  final String generatorY;
  /** The order of the generator. */
  final String order;
  /** The cofactor. */
  final int cofactor;
  /** The seed the curve was derived from, or {@code null}. */
  final String seed;
  /** The form of the curve. */
  final CurveTypes curveType;
  /** The type of the underlying field. */
  final FieldTypes fieldType;
  /** Whether this curve is the default one for its bit length. */
  final boolean defaultForBitLength;
  /** First optional binary-curve value (Koblitz s0), or {@code null}. */
  final String binaryOptionalA;
  /** Second optional binary-curve value (Koblitz s1), or {@code null}. */
  final String binaryOptionalB;
  /** First optional prime-curve value (GLV beta), or {@code null}. */
  final String primeOptionalA;
  /** Second optional prime-curve value (GLV lambda), or {@code null}. */
  final String primeOptionalB;

  /**
   * Creates a table entry; the arguments are stored as given, in field order.
   */
  CurveParameters(final String[] names, final String oid, final int bitLength,
      final String fieldModulus, final String coefficientA, final String coefficientB,
      final String generatorX, final String generatorY, final String order, final int cofactor,
      final String seed, final CurveTypes curveType, final FieldTypes fieldType,
      final boolean defaultForBitLength, final String binaryOptionalA,
      final String binaryOptionalB, final String primeOptionalA, final String primeOptionalB) {
    this.names = names;
    this.oid = oid;
    this.bitLength = bitLength;
    this.fieldModulus = fieldModulus;
    this.coefficientA = coefficientA;
    this.coefficientB = coefficientB;
    this.generatorX = generatorX;
    this.generatorY = generatorY;
    this.order = order;
    this.cofactor = cofactor;
    this.seed = seed;
    this.curveType = curveType;
    this.fieldType = fieldType;
    this.defaultForBitLength = defaultForBitLength;
    this.binaryOptionalA = binaryOptionalA;
    this.binaryOptionalB = binaryOptionalB;
    this.primeOptionalA = primeOptionalA;
    this.primeOptionalB = primeOptionalB;
  }
}
