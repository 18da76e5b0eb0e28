package iaik.security.ec.math.curve;

/**
 * Used for a repeated Frobenius mapping on an {@link ExtendedProjectiveCoordinate}.
 *
 */
final class ExtendedFrobeniusMap extends ProjectiveFrobeniusMap {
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
            instance = new ExtendedFrobeniusMap();
        }
        return instance;
    }
    
    /**
     * Map an elliptic curve point, given in extended projective coordinates,
     * and set the denominator to z<sup>2</sup>.
     * 
     * @param p the point to map
     * @param i the map should be repeated {@code i} times
     * @return the mapped point
     */
    @Override
    ECPoint mapPoint(ECPoint p, int i) {
        // The superclass maps x, y and z in place. The denominator is recomputed afterwards rather
        // than mapped.
        p = super.mapPoint(p, i);
        
        final ExtendedProjectiveCoordinate point = (ExtendedProjectiveCoordinate) p.coordinate;

        
        // This must follow the superclass call so that the denominator is derived from the already
        // mapped z.
        point.denominator = point.z.squareOutOfPlace();
        
        return p;
    }
    
    /**
     * Singleton constructor.
     */
    private ExtendedFrobeniusMap() {
    }
}
