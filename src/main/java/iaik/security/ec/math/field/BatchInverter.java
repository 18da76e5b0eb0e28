package iaik.security.ec.math.field;

/**
 * Inverts many elements of one field with a single field inversion (Montgomery's trick).
 */
final class BatchInverter {

  private BatchInverter() {
  }

  /**
   * Inverts all given elements. The elements themselves are not changed.
   *
   * @param elements non-zero elements of one field
   * @return a new array holding the inverses in new elements, in the same order
   * @throws ArithmeticException if an element is zero (thrown by its field's inversion)
   */
  static GenericFieldElement[] invertAll(final GenericFieldElement[] elements) {
    final int n = elements.length;
    final GenericFieldElement[] inverses = new GenericFieldElement[n];
    if (n == 0) {
      return inverses;
    }
    // products[i] = elements[0] * ... * elements[i]
    final GenericFieldElement[] products = new GenericFieldElement[n];
    products[0] = elements[0];
    for (int i = 1; i < n; i++) {
      products[i] = products[i - 1].multiplyOutOfPlace(elements[i]);
    }
    // inverse = (elements[0] * ... * elements[i])^-1
    GenericFieldElement inverse = products[n - 1].clone().invert();
    for (int i = n - 1; i > 0; i--) {
      inverses[i] = inverse.multiplyOutOfPlace(products[i - 1]);
      inverse = inverse.multiply(elements[i]);
    }
    inverses[0] = inverse;
    return inverses;
  }

  /**
   * The same as {@link #invertAll(GenericFieldElement[])}.
   *
   * @param elements non-zero elements of one field
   * @return a new array holding the inverses
   */
  static GenericFieldElement[] invert(final GenericFieldElement[] elements) {
    return invertAll(elements);
  }

}
