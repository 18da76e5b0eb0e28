package iaik.security.ec.math.field;

import java.math.BigInteger;

/**
 * Raises field elements to a power. The result is a new element, and the base is not changed.
 */
interface Exponentiator {

  /**
   * Computes base<sup>exponent</sup> for a non-negative exponent.
   *
   * @param base the base; not changed
   * @param exponent the exponent
   * @return the power in a new element; one for a zero exponent
   */
  GenericFieldElement exponentiate(GenericFieldElement base, BigInteger exponent);

  /**
   * int counterpart of {@link #exponentiate(GenericFieldElement, BigInteger)}.
   *
   * @param base the base; not changed
   * @param exponent the exponent
   * @return the power in a new element
   */
  GenericFieldElement exponentiate(GenericFieldElement base, int exponent);

}
