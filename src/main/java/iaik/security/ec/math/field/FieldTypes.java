package iaik.security.ec.math.field;

/** Types of fields. See {@link GenericField#getFieldType()}. */
public enum FieldTypes {

  /** A {@link BinaryField}. */
  BINARY_FIELD,

  /** A prime field. */
  PRIME_FIELD,

  /** An {@link ExtensionField}. */
  EXTENSION_FIELD;

}
