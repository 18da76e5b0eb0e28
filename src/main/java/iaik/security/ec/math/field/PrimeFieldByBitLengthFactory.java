package iaik.security.ec.math.field;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Factory class to get prime fields.
 * Uses elliptic curve standard fields if possible, creates them otherwise and
 * caches them.
 */
public final class PrimeFieldByBitLengthFactory {

  /**
   * Cache keyed by bit length. Once a field is stored for a length, every later call for that
   * length returns the same instance.
   */
  private static final ConcurrentHashMap<Integer, AbstractPrimeField> fields;

  static {
    fields = new ConcurrentHashMap<>();
  }

  private PrimeFieldByBitLengthFactory() {}

  public static AbstractPrimeField getField(int bitLength) {
    // A fresh SecureRandom is only used if no cached or standard field exists for this length.
    return getField(bitLength, new SecureRandom());
  }
  
  /**
   * random matters only when a new prime must be generated; null falls back to a new SecureRandom.
   */
  public static AbstractPrimeField getField(int bitLength, Random random) {
    AbstractPrimeField field = fields.get(bitLength);

    AbstractPrimeField newField = null;
    if (random == null) {
      random = new SecureRandom();
    }
    if (field == null) {
      // check first whether we have standard fields available by bit length
      switch (bitLength) {
        case 192:
          newField = P192FieldFactory.create();
          break;
        case 224:
          newField = P224FieldFactory.create();
          break;
        case 255:
          newField = P25519FieldFactory.create();
          break;
        case 256:
          newField = P256FieldFactory.create();
          break;
        case 384:
          newField = P384FieldFactory.create();
          break;
        case 448:
          newField = P448FieldFactory.create();
          break;
        case 521:
          newField = P521FieldFactory.create();
          break;
        default:
      }

      // no standard field available, have to generate a random prime
      if (newField == null) {
        // Gives a prime of exactly bitLength bits with composite probability below 2^-100. Throws
        // ArithmeticException for bitLength below 2.
        BigInteger p = new BigInteger(bitLength, 100, random);
        newField = new BigNumberPrimeField(p);
      }

      // Concurrent callers may each build a field, but only the first one stored is returned to
      // all of them. Each bit length thus maps to one shared instance per run.
      field = fields.putIfAbsent(bitLength, newField);
      if (field == null) {
        field = newField;
      }
    }

    return field;
  }
}
