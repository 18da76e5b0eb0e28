package iaik.security.ec.math.curve;

/**
 * The identity Frobenius map. Does nothing.
 *
 */
enum IdentityFrobeniusMap implements FrobeniusMap {
    INSTANCE;
    
    /**
     * Do nothing.
     * 
     * @param p the point
     * @param k ignored
     * @return the point
     */
    @Override
    public ECPoint apply(final ECPoint p, final int k) {
        // Returns p unchanged for every k; there is no neutral-point check because nothing is
        // changed.
        return p;
    }
}
