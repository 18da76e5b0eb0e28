package iaik.security.ec.math.field;

/**
 * Inverts and divides field elements in place.
 *
 * @param <E> the type of the elements
 */
interface Inverter<E> {

  /**
   * Replaces the given non-zero element by its inverse.
   *
   * @param a the element
   * @return a, now holding <i>a<sup>-1</sup></i>
   */
  E invert(E a);

  /**
   * Replaces the dividend by the quotient.
   *
   * @param a the dividend
   * @param b the non-zero divisor; may be destroyed
   * @return a, now holding <i>a/b</i>
   */
  E divide(E a, E b);
}
