package iaik.security.ec.math.field;

import iaik.security.ec.math.common.Pair;

import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Factory to construct the specialized prime field for prime a+b
 */
public final class PrimeFieldSumABFactory {
  /**
   * Keyed by the pair (a, b), so two pairs giving the same prime get separate cache entries.
   */
  private static final ConcurrentHashMap<Pair<BigInteger, BigInteger>, AbstractPrimeField> fields;

  static {
    fields = new ConcurrentHashMap<>();
  }

  private PrimeFieldSumABFactory() {}

  public static AbstractPrimeField getField(BigInteger aV, BigInteger bV) {
    if (aV == null || bV == null)
      throw new NullPointerException("a and b must not be null!");

    Pair<BigInteger, BigInteger> key = Pair.newInstance(aV, bV);
    AbstractPrimeField field = fields.get(key);
    if (field == null) {
      AbstractPrimeField newField = null;

      BigInteger p = BarretoNaehrigPrimeField.computePrime(aV, bV);
      // The sum is checked for primality before any field is built.
      if (!p.isProbablePrime(100))
        throw new IllegalArgumentException("Given a and b do not give a prime!");

      // is the given prime big enough to have a specialized implementation?
      if (p.bitLength() > 4) {
        newField = new BarretoNaehrigPrimeField(aV, bV);
      } else {
        // too small, use a prime field from the generic factory
        newField = PrimeFieldByPrimeFactory.getField(p);
      }

      // Concurrent callers may each build a field; all get the instance stored first.
      field = fields.putIfAbsent(key,  newField);
      if (field == null) {
        field = newField;
      }
    }
    return field;
  }
}
