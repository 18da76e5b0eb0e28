package iaik.security.ec.math.field;

/**
 * Common interface for operations that map a value to a value of the same type.
 *
 * @param <R> The type of the value.
 */
interface ElementTransform<R extends Operand> {


    /**
     * Applies the operation to a specified value.
     *
     * @param a The value.
     * @return  The resulting value.
     */
    R transform(final R a);

}
