package iaik.security.ec.math.field;

import iaik.asn1.SEQUENCE;

import java.math.BigInteger;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Factory class to get prime fields.
 * Uses elliptic curve standard fields if possible, creates them otherwise and
 * caches them.
 */
public final class PrimeFieldByPrimeFactory {
  private static final ConcurrentHashMap<BigInteger, AbstractPrimeField> fields;
  /**
   * Written only during class initialization and only read afterwards, so a plain HashSet is used.
   */
  private static final HashSet<BigInteger> standardPrimes;

  static {
    fields = new ConcurrentHashMap<BigInteger, AbstractPrimeField>();

    standardPrimes = new HashSet<BigInteger>();
    standardPrimes.add(StandardPrimes.P192);
    standardPrimes.add(StandardPrimes.P224);
    standardPrimes.add(StandardPrimes.P25519);
    standardPrimes.add(StandardPrimes.P256);
    standardPrimes.add(StandardPrimes.P384);
    standardPrimes.add(StandardPrimes.P448);
    standardPrimes.add(StandardPrimes.P521);
  }

  private PrimeFieldByPrimeFactory() {}

  public static AbstractPrimeField getField(SEQUENCE spec) {
    // Component 1 of the SEQUENCE must hold a BigInteger; anything else gives a
    // ClassCastException.
    BigInteger p = (BigInteger)spec.getComponentAt(1).getValue();
    return getField(p);
  }

  /**
   * Get a prime field implementation for the given prime value {@literal p}.
   * @param prime
   *          the prime value {@literal p}
   * @return a prime field implementation
   */
  public static AbstractPrimeField getField(BigInteger prime) {
    if (prime == null)
      throw new NullPointerException("prime must not be null!");

    AbstractPrimeField field = fields.get(prime);

    if (field == null) {
      AbstractPrimeField newField = null;
      // check first whether it is one of the standard primes
      if (standardPrimes.contains(prime)) {
        // A standard prime is looked up by its bit length, so each standard prime needs its own
        // length in the switch of PrimeFieldByBitLengthFactory.
        newField = PrimeFieldByBitLengthFactory.getField(prime.bitLength());
      }

      // no, we have to create it on our own
      if (newField == null) {
        // Rejects composites before any field is built; a composite passes with probability at
        // most 2^-100.
        if (!prime.isProbablePrime(100))
          throw new IllegalArgumentException(prime.toString(16) + " is not a prime!");
        // is specialized field possible?
        if (SpecialModulusPrimeField.isSpecialModulus(prime)) {
          try {
            // The constructor may still reject the prime; then newField stays null and the code
            // falls through below.
            newField = new SpecialModulusPrimeField(prime);
          } catch (SpecialModulusPrimeField.InvalidPrimeException e) {
            newField = null;
          }
        }
        // no, not possible -> generic field implementation
        if (newField == null) {
          newField = new BigNumberPrimeField(prime);
        }
      }

      // Concurrent callers may each build a field; all of them get the instance stored first.
      field = fields.putIfAbsent(prime, newField);
      if (field == null) {
        field = newField;
      }
    }
    return field;

  }

}
