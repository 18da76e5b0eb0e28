package iaik.security.ec.math.curve;

/**
 * Used for a repeated Frobenius mapping on an {@link AffineCoordinate}.
 *
 */
final class AffineFrobeniusMap extends AbstractFrobeniusMap {
    /** The only needed instance for this class.*/
    private static FrobeniusMap instance;
    
    /**
     * Get the one and only instance.
     * 
     * @return instance available.
     */
    public static FrobeniusMap getInstance() {
        // Created lazily on first call; later calls return the same instance.
        if (instance == null) {
            instance = new AffineFrobeniusMap();
        }
        return instance;
    }
    
    /**
     * Map an elliptic curve point, given in affine coordinates.
     * 
     * @param p the point to map
     * @param i the map should be repeated {@code i} times
     * @return the mapped point
     */
    @Override
    ECPoint mapPoint(ECPoint p, int i) {
        final AffineCoordinate point = (AffineCoordinate) p.coordinate;

        // The point is mapped in place, and the same ECPoint is returned. Both coordinates must be
        // ExtensionFieldElement instances, or frobenius throws ClassCastException.
        point.x = frobenius(point.x, i);
        point.y = frobenius(point.y, i);

        return p;
    }
    
    /**
     * Singleton constructor.
     */
    private AffineFrobeniusMap() {
    }
}
