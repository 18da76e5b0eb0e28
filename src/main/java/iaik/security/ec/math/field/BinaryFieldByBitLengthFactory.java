package iaik.security.ec.math.field;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Create binary fields for given bit-length, i.e., with the order
 * <i>2^(bit-length)</i>.
 */
public final class BinaryFieldByBitLengthFactory {

  /** The thread-safe cache for all instances. */
  private final static ConcurrentHashMap<Integer, BinaryField> FIELD_CACHE = new ConcurrentHashMap<Integer, BinaryField>();
  
  /**
   * Get a binary field with the given bit-length.
   * 
   * @param m The bit length of the binary field
   * 
   * @return The field.
   */
  public static BinaryField getField(final int m) {
    
    // Lock-free read. On a miss, a field is built, possibly in several threads at once.
    BinaryField field = FIELD_CACHE.get(m);
    // maybe we have it already?
    if (field == null) {

      final BinaryField newField;
      switch (m) {
      case 163:
        newField = Field163.newInstance();
        break;
      case 233:
        newField = Field233.newInstance();
        break;
      case 283:
        newField = Field283.newInstance();
        break;
      case 409:
        newField = Field409.newInstance();
        break;
      case 571:
        newField = Field571.newInstance();
        break;
      default:
          // Other degrees use the default reduction polynomial for m from IrreducibleTerms.
          newField = new BinaryField(m); 
      }
      // putIfAbsent keeps the first stored field, and every caller returns that one. There is one
      // instance per m even when several were built.
      field = FIELD_CACHE.putIfAbsent(m, newField);
      if (field == null) {
        field = newField;
      }
    }
    return field;
  }

  /**
   * Prevent instantiation.
   */
  private BinaryFieldByBitLengthFactory() {
    // nothing to do
  }
}
