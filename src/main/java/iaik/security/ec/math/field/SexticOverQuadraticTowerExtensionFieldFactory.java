package iaik.security.ec.math.field;

import iaik.security.ec.math.common.Pair;

import java.math.BigInteger;
import java.util.concurrent.ConcurrentHashMap;

public final class SexticOverQuadraticTowerExtensionFieldFactory
{
	/**
	 * The key holds the characteristic p and ePlusV, not the quadratic field object. Equality of
	 * ePlusV includes its own field, though.
	 */
	private static final ConcurrentHashMap<Pair<BigInteger, QuadraticExtensionFieldElement>, SexticOverQuadraticTowerExtensionField> fields = new ConcurrentHashMap<>();

	public static SexticOverQuadraticTowerExtensionField getField(final QuadraticExtensionField field, final QuadraticExtensionFieldElement ePlusV)
	{
		final Pair<BigInteger, QuadraticExtensionFieldElement> key = Pair.newInstance(field.getBaseField().getP(), ePlusV);

		// Optimistically get the expected field if it exists
		SexticOverQuadraticTowerExtensionField expected = fields.get(key);
		
		if ( expected == null )
		{
			// If not, initialize the 'SexticOverQuadraticTowerExtensionField' for the key and place it if not already present.
			// Again, retrieve whatever the current field at that key is:
			final SexticOverQuadraticTowerExtensionField f = new SexticOverQuadraticTowerExtensionField(field, ePlusV);
			// putIfAbsent makes every racing caller receive the same instance. A field built by a
			// losing thread is simply discarded.
			expected = fields.putIfAbsent(key, f);
			
			// If our new field was successfully added, return that one, otherwise the one already there
			if ( expected == null )
			{
				expected = f;
			}
		}
		
		return expected;
	}

	public static SexticOverQuadraticTowerExtensionField getField(final QuadraticExtensionField field)
	{
		// Routes through the caching overload, so repeated calls return the cached instance.
		return getField(field, SexticOverQuadraticTowerExtensionField.findNonResidue(field));
	}

	private SexticOverQuadraticTowerExtensionFieldFactory()
	{

	}

}
