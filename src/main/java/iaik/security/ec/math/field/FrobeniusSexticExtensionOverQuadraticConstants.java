package iaik.security.ec.math.field;

import iaik.security.ec.common.Constants;

import java.math.BigInteger;

/** Frobenius constants of a sextic extension over a quadratic extension field. */
public final class FrobeniusSexticExtensionOverQuadraticConstants {

  /** Powers of alpha. */
  private final QuadraticExtensionFieldElement[] alphaPowers =
      new QuadraticExtensionFieldElement[5];

  /** Powers of the norm of alpha. */
  private final PrimeFieldElement[] normPowers = new PrimeFieldElement[4];

  /** Powers of alpha scaled by powers of its norm. */
  private final QuadraticExtensionFieldElement[] scaledPowers =
      new QuadraticExtensionFieldElement[5];

  /**
   * Initialize the constants for a field extension over a base field of order {@code pOverBaseField}.
   *
   * @param pOverBaseField order of the base field
   * @param g an element in the base field, i.e. the first extension
   */
  FrobeniusSexticExtensionOverQuadraticConstants(
      BigInteger pOverBaseField, QuadraticExtensionFieldElement g) {

    // BigInteger.divide truncates, so e is exact only when pOverBaseField ≡ 1 (mod 6). For
    // example, 13 gives e = 2.
    BigInteger e = pOverBaseField.subtract(Constants.BIG_1).divide(Constants.BIG_6);
    // Cloned because exponentiate works in place and would otherwise overwrite g.
    QuadraticExtensionFieldElement alpha = g.clone().exponentiate(e);

    // alphaPowers[i] holds alpha^(i+1): indices 0 to 4 hold alpha^1 to alpha^5. alpha^4 is taken
    // as the square of alpha^2.
    alphaPowers[0] = alpha.clone();
    alphaPowers[1] = alphaPowers[0].squareOutOfPlace();
    alphaPowers[2] = alphaPowers[1].multiplyOutOfPlace(alphaPowers[0]);
    alphaPowers[3] = alphaPowers[1].squareOutOfPlace();
    alphaPowers[4] = alphaPowers[3].multiplyOutOfPlace(alphaPowers[0]);

    // normPowers[i] holds N(alpha)^(i+1), for i from 0 to 3.
    normPowers[0] = alpha.getNorm();
    normPowers[1] = normPowers[0].squareOutOfPlace();
    normPowers[2] = normPowers[1].multiplyOutOfPlace(normPowers[0]);
    normPowers[3] = normPowers[1].squareOutOfPlace();

    for (int i = scaledPowers.length - 1; i >= 0; i--) {
      // The i % 3 exponent wraps the norm power. For example, scaledPowers[3] = alpha^4 * N, and
      // scaledPowers[4] = alpha^5 * N^2. The loop order does not affect the results.
      scaledPowers[i] = alphaPowers[i].multiplyByBaseOutOfPlace(normPowers[i % 3]);
    }
  }

  /**
   * Apply to the given element the constant {@code constant} of Frobenius {@code imgn}.
   *
   * @param productOfFrobeniusAndElement element to operate on, where after the execution the result
   *     is stored
   * @param imgn order of the used Frobenius
   * @param constant index of the constant
   * @return Product of the element and the constant.
   */
  public ExtensionFieldElement multiplyWithConstant(
      ExtensionFieldElement productOfFrobeniusAndElement, int imgn, int constant) {
    // constant is 1-based. It may be 1 to 5 for order 1 and for the default case, and 1 to 4 for
    // order 2; other values fail with ArrayIndexOutOfBoundsException. Every order other than 1 and
    // 2 uses the scaled powers.
    switch (imgn) {
      case 1:
        productOfFrobeniusAndElement.multiply(alphaPowers[constant - 1]);
        break;
      case 2:
        productOfFrobeniusAndElement.multiplyByBase(normPowers[constant - 1]);
        break;
      default:
        productOfFrobeniusAndElement.multiply(scaledPowers[constant - 1]);
    }

    // The argument itself holds the product, since every branch multiplies in place.
    return productOfFrobeniusAndElement;
  }
}
