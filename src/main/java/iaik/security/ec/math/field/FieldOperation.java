package iaik.security.ec.math.field;

/**
 * Common interface for unary and binary field operations.
 *
 */
interface FieldOperation<E extends FieldElement> {


    /**
     * Unary form of the operation; combine below is the binary form.
     */
    E transform(final E a);


    E combine(final E a, final E b);

}
