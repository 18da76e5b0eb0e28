package iaik.security.ec.math.field;

/**
 * Marker for field integer operands, as used by {@link ElementTransform}.
 */
interface Operand extends FieldOperand {
}
