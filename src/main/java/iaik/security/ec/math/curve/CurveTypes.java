package iaik.security.ec.math.curve;

/**
 * An enumeration containing the currently supported curve types in elliptic curve cryptography.
 * @see EllipticCurve
 */
public enum CurveTypes {

    /** Weierstrass curve */
    WEIERSTRASS,
    
    /** Twisted Edwards curve */
    TWISTED_EDWARDS,
    
    /** Montgomery curve */
    MONTGOMERY
}
