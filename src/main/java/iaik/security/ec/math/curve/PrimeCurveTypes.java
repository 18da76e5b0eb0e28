package iaik.security.ec.math.curve;

/**
 * Enum holding all supported curve types for curves over Fp.
 * 
 * 
 */
public enum PrimeCurveTypes implements CurveTypes {

    /** Affine point representation. */
    AFFINE,

    /** Projective point representation. */
    PROJECTIVE,

    /** Jacobian point representation. */
    JACOBIAN,

    /** Extended Jacobian point representation. */
    EXTENDED_JACOBIAN,

    /**
     * The trailing comma and lone semicolon end the constant list; add new constants above this
     * line.
     */
    ;
}
