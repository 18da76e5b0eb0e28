package iaik.security.ec.math.curve;

/**
 * Used for a repeated Frobenius mapping on an {@link ProjectiveCoordinate}.
 *
 */
final class JacobianFrobeniusMap extends AbstractFrobeniusMap {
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
            instance = new JacobianFrobeniusMap();
        }
        return instance;
    }
    
    /**
     * Map an elliptic curve point, given in projective coordinates.
     * 
     * @param p the point to map
     * @param i the map should be repeated {@code i} times
     * @return the mapped point
     */
    @Override
    ECPoint mapPoint(ECPoint p, int i) {
        final ProjectiveCoordinate point = (ProjectiveCoordinate) p.coordinate;

        // All three coordinates are replaced on the caller's point, and the same ECPoint is
        // returned.
        point.x = frobenius(point.x, i);
        point.y = frobenius(point.y, i);
        point.z = frobenius(point.z, i);
        
        return p;
    }
    
    /**
     * Singleton constructor.
     */
    private JacobianFrobeniusMap() {
    }
}
