package iaik.security.ec.math.field;

import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.security.ec.common.Constants;

import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Create binary fields from a given irreducible polynomial.
 */
public final class BinaryFieldByIrreducibleFactory {

  /** The thread-safe cache for all instances. */
  private final static ConcurrentHashMap<BigInteger, BinaryField> FIELD_CACHE =
      new ConcurrentHashMap<BigInteger, BinaryField>();
  
  /**
   * Get a binary field with the given field ID.
   * 
   * @param fieldID The field ID representing an irreducible 
   *        trinomial or pentanomial.
   * 
   * @return The field.
   */
  public static BinaryField getField(final SEQUENCE fieldID) {

      // Component 0 is the field-type OID. Component 1 holds m, the basis OID and the basis
      // parameters.
      final SEQUENCE characteristicTwo = (SEQUENCE) fieldID.getComponentAt(1);
      
      final BigInteger m = (BigInteger) characteristicTwo.getComponentAt(0).getValue();
      final ObjectID basis = (ObjectID) characteristicTwo.getComponentAt(1);
      
      // Starts from x^m + 1; the middle terms are set below.
      BigInteger modulus = Constants.BIG_1.setBit(m.intValue());
      BigInteger temp;
      
      if (basis.equals(BinaryField.CHARACTERISTIC_TWO_GN_BASIS_OID)) {
          temp = (BigInteger) characteristicTwo.getComponentAt(2).getValue();
          modulus.setBit(temp.intValue());
          // ONB bases are always rejected.
          throw new IllegalArgumentException("ONB base representations are not supported!");
      } else if (basis.equals(BinaryField.CHARACTERISTIC_TWO_TP_BASIS_OID)) {
          temp = (BigInteger) characteristicTwo.getComponentAt(2).getValue();
          modulus = modulus.setBit(temp.intValue());
      } else if (basis.equals(BinaryField.CHARACTERISTIC_TWO_PP_BASIS_OID)) {
          SEQUENCE k = (SEQUENCE) characteristicTwo.getComponentAt(2);
          
          // the mid terms must be positive and strictly increasing
          temp = (BigInteger) k.getComponentAt(0).getValue();
          modulus = modulus.setBit(temp.intValue());
          final BigInteger k1 = temp;
          
          if (k1.signum() <= 0) {
              throw new IllegalArgumentException("Invalid pentanomial!");
          }
          temp = (BigInteger) k.getComponentAt(1).getValue();
          modulus = modulus.setBit(temp.intValue());
          final BigInteger k2 = temp;
          if (k2.compareTo(k1) <= 0) {
              throw new IllegalArgumentException("Invalid pentanomial!");
          }
          
          temp = (BigInteger) k.getComponentAt(2).getValue();
          modulus = modulus.setBit(temp.intValue());
          final BigInteger k3 = temp;
          if (k3.compareTo(k2) <= 0) {
              throw new IllegalArgumentException("Invalid pentanomial!");
          }
      } else {
          throw new IllegalArgumentException("Unknown base representation!");
      }
      
      return BinaryFieldByIrreducibleFactory.getField(modulus);
  }
  
  /**
   * Get a binary field with the given irreducible polynomial.
   * 
   * @param irreducible The irreducible polynomial of the field.
   * 
   * @return The field.
   * @throws NullPointerException If <tt>irreducible == null</tt>.
   */
  public static BinaryField getField(final BigInteger irreducible) {
    if (irreducible == null) {

      throw new NullPointerException();
    }

    // maybe we have it already?
    BinaryField field = FIELD_CACHE.get(irreducible);
    
    // nope, create it
    if (field == null) {

      BinaryField newField = null;
      final int m = irreducible.bitLength() - 1;
      // When the polynomial matches the default for m, the bit-length factory's instance is
      // reused, so both factories return the same field.
      if (IrreducibleTerms.isSupported(m)) {

        // check if we have the reduction default
        final int[] midTerms = IrreducibleTerms.midTermsOf(m);
        // The default polynomial x^m + middle terms + 1 must equal the given one exactly for a
        // match; any missing or extra term differs.
        BigInteger test = Constants.BIG_1.setBit(m);
        for (final int term : midTerms) {
          test = test.setBit(term);
        }
        if (test.equals(irreducible)) {
            newField = BinaryFieldByBitLengthFactory.getField(m);
        }
      }
      
      if (newField == null) {
        if (isValidIrreducible(irreducible)) {
          newField = new BinaryField(irreducible);
        } else {
          throw new IllegalArgumentException(
              "The given polynomial is not an irreducible trinomial or pentanomial!");
        }
      }
      // The first stored field wins. It is cached under the given polynomial even when it came
      // from the bit-length factory.
      field = FIELD_CACHE.putIfAbsent(irreducible, newField);
      if (field == null) {
          field = newField;
      }
    }
    return field;
  }

  /**
   * Checks that the given irreducible polynomial is valid for a binary field.
   * 
   * @param irreducible The irreducible to test
   * 
   * @return True if the irreducible is valid
   */
  private static boolean isValidIrreducible(final BigInteger irreducible) {

      // The polynomial must be positive with constant term 1; without that term it is divisible by
      // x.
      if ((irreducible.signum() <= 0) || (irreducible.getLowestSetBit() > 0)) {
          return false;
      }
      
      final int weight = irreducible.bitCount();
      if (weight != 3 && weight != 5) {
          return false;
      }
      
      // for trinomials we need to check this, as there are no irreducible
      // polynomials of this form
      final int m = irreducible.bitLength() - 1;
      if (weight == 3 && ((m & 7) == 0)) {

          return false;
      }

      final Polynomial polynomial = new Polynomial(irreducible);
      // The weight and degree checks are cheap filters; this is the full irreducibility test.
      return Polynomial.isIrreducible(polynomial);
  }
  
  /**
   * Prevent instantiation.
   */
  private BinaryFieldByIrreducibleFactory() {
    // nothing to do
  }
}
