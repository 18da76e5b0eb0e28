package iaik.security.ec.math.curve;

/**
 * Enum holding all supported curve types for curves over Fp.
 * 
 * 
 */
public enum PrimeCurveCoordinateTypes implements CoordinateTypes {

    /** Affine point representation. */
    AFFINE,

    /** Projective point representation. */
    PROJECTIVE,

    /** Jacobian point representation. */
    JACOBIAN,

    /** Extended Jacobian point representation. */
    EXTENDED_JACOBIAN,

    /** Extended twisted Edwards point representation (X : Y : Z : T), for twisted Edwards curves. */
    EXTENDED_TWISTED_EDWARDS,

    /** x-only (X : Z) representation of the Montgomery ladder, for Montgomery curves. */
    XZ,

    /**
     * The trailing comma and lone semicolon end the constant list; add new constants above this
     * line.
     */
    ;
}
