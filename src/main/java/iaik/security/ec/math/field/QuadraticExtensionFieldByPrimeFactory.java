package iaik.security.ec.math.field;

import iaik.security.ec.math.common.Pair;

import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Factory class to get a quadratic extension field.
 */
public final class QuadraticExtensionFieldByPrimeFactory {
  /**
   * Keyed by (base field, beta). Base fields from PrimeFieldByPrimeFactory are cached, so the same
   * prime yields the same base field instance in the key.
   */
  private static final ConcurrentHashMap<Pair<AbstractPrimeField, BigInteger>, QuadraticExtensionField> fields;

  static {
    fields = new ConcurrentHashMap<Pair<AbstractPrimeField, BigInteger>, QuadraticExtensionField>();
  }

  private QuadraticExtensionFieldByPrimeFactory() {}

  /**
   * Get the quadratic extension field having {@literal u^2 = beta}
   * @param baseField
   *          the base prime field
   * @param beta
   *          the value {@literal beta}
   * @return the cached or newly created quadratic extension field
   */
  public static QuadraticExtensionField getField(AbstractPrimeField baseField, BigInteger beta) {
    Pair<AbstractPrimeField, BigInteger> key = Pair.newInstance(baseField, beta);
    QuadraticExtensionField field = fields.get(key);
    if (field == null) {
      QuadraticExtensionField newField = new QuadraticExtensionField(baseField, beta);
      // Concurrent callers may each build a field; all get the instance stored first.
      field = fields.putIfAbsent(key, newField);
      if (field == null) {
        field = newField;
      }
    }

    return field;

  }

  public static QuadraticExtensionField getField(BigInteger p, BigInteger beta) {
    return getField(PrimeFieldByPrimeFactory.getField(p), beta);
  }

  public static QuadraticExtensionField getField(BigInteger p, int beta) {
    // beta is widened with BigInteger.valueOf; for example, -1 requests the field with u^2 = -1.
    return getField(p, BigInteger.valueOf(beta));
  }

  public static QuadraticExtensionField getField(BigInteger p) {
    return getField(PrimeFieldByPrimeFactory.getField(p));
  }

  public static QuadraticExtensionField getField(AbstractPrimeField primeField) {
    // beta comes from QuadraticExtensionField.findNonResidue. The result is cached under that beta
    // and shares its entry with an explicit call using the same value.
    return getField(primeField, QuadraticExtensionField.findNonResidue(primeField));
  }

}
