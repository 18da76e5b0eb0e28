package iaik.security.ec.math.curve;

/**
 * Enum holding all supported curve types for curves over GF(2^n).
 * 
 */
public enum BinaryCurveCoordinateTypes implements CoordinateTypes {

    /** Affine point representation. */
    AFFINE,

    /** Projective point representation. */
    PROJECTIVE,

    /** Jacobian point representation. */
    JACOBIAN,

    /** Lopez-Dahab point representation. */
    LOPEZ_DAHAB;
}
