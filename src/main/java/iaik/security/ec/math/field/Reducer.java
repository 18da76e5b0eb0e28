package iaik.security.ec.math.field;

/**
 * Reduces values modulo the modulus of a field.
 *
 * @param <T> the type of the values
 */
interface Reducer<T> {

  /**
   * Reduces the given value, possibly in place.
   *
   * @param t the value
   * @return the reduced value
   */
  T reduce(T t);
}
