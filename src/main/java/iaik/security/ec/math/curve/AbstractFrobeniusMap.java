package iaik.security.ec.math.curve;

import iaik.security.ec.math.field.ExtensionFieldElement;
import iaik.security.ec.math.field.GenericFieldElement;

import java.math.BigInteger;

/**
 * The base class for all Frobenius mappings.
 * 
 *
 */
abstract class AbstractFrobeniusMap implements FrobeniusMap {
    private static final BigInteger mask = BigInteger.valueOf((1 << 28) - 1);

    /**
     * Compute the Frobenius mapping of an elliptic curve point.
     * Returns the point unchanged if {@code repeat} is zero or the point is the neutral point.
     * 
     * @param p the point to map
     * @param repeat the Frobenius mapping process should be repeated {@code repeat} times
     * @return the mapped point
     */
    @Override
    public final ECPoint apply(ECPoint p, int repeat) {
        // mapPoint is reached only for a non-zero repeat and a non-neutral point. In the
        // short-circuit cases the same object is returned untouched.
        if (repeat == 0 || p.isNeutralPoint()) {
            return p;
        }
        
        return mapPoint(p, repeat);
    }
    
    /**
     * Apply the Frobenius mapping.
     * 
     * @param a the extension field element to map
     * @param repeat the repeat counter
     * @return the mapped {@code a}
     */
    static ExtensionFieldElement frobenius(GenericFieldElement a, int repeat) {
        // Every mapped coordinate must be an ExtensionFieldElement; other elements throw
        // ClassCastException.
        return ((ExtensionFieldElement) a).applyFrobenius(repeat);
    }

    /**
     * Compute repeatedly a mapping.
     * 
     * @param p the point to map
     * @param repeat the times to repeat
     * @return the mapped point
     */
    abstract ECPoint mapPoint(ECPoint p, int repeat);
}
