package iaik.security.ec.math.curve;

/**
 * The map computes the Frobenius mapping of an elliptic curve point.
 */
interface FrobeniusMap {
    /**
     * Compute the Frobenius mapping of an elliptic curve point.
     * 
     * @param p the point to map
     * @param i the Frobenius mapping process should be repeated {@code i} times
     * @return the mapped point
     */
    ECPoint apply(ECPoint p, int i);
}
