package iaik.security.ec.math.field;

/**
 * The inverter of binary fields whose reduction polynomial has all middle terms at or above 64.
 * The Euclidean algorithm of {@link SmallInverter} serves these fields as well.
 */
final class LargeInverter extends SmallInverter {

  /**
   * Creates an inverter for the given field.
   *
   * @param field the field
   */
  LargeInverter(final BinaryField field) {
    super(field);
  }
}
