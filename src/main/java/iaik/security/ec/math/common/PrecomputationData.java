package iaik.security.ec.math.common;

/**
 * Data precomputed from one value to speed up repeated operations with that value, such as a
 * table of multiples of a point or of a polynomial.
 */
public interface PrecomputationData {

  /**
   * Get the number of entries of the precomputed data.
   *
   * @return the size of the data
   */
  int getDataSize();

  /**
   * Get the value the data was precomputed from.
   *
   * @return the original value
   */
  Object getOriginalValue();

  /**
   * Get the precomputed data.
   *
   * @return the data
   */
  Object getData();

}
