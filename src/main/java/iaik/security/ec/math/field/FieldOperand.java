package iaik.security.ec.math.field;

/**
 * Marker for values that a {@link FieldInteger} multiplication accepts as operand.
 */
interface FieldOperand {
}
