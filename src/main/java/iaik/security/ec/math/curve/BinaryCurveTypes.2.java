/*
 * Enumerates four coordinate representations, affine through Lopez–Dahab, as CurveTypes values.
 */
package iaik.security.ec.math.curve;

public enum BinaryCurveTypes implements CurveTypes {
    AFFINE,
    PROJECTIVE,
    JACOBIAN,
    LOPEZ_DAHAB;
}
