/*
 * Encodes curve points as a tag byte followed by the affine x, and decodes them by solving the
 * curve equation for y. Subclasses supply yBit, which sets the bit that compress writes.
 * decompress passes that bit to the curve's decompressYWithBit, so both must agree on its meaning.
 */
package iaik.security.ec.math.curve;

import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.math.field.ExtensionField;
import iaik.security.ec.math.field.GenericField;
import iaik.security.ec.math.field.GenericFieldElement;

abstract class AbstractPointCodec implements PointCompressorDecompressor {
	final CompressibleCurve curve;
	final GenericField field;

	AbstractPointCodec(CompressibleCurve curve) {
		switch (curve.getField().getFieldType()) {
      case BINARY_FIELD:
				break;
			case PRIME_FIELD:
				break;
			case EXTENSION_FIELD:
				// Only quadratic extensions get through here; any other degree falls through to
				// default and throws.
				if (((ExtensionField) curve.getField()).getDegreeOverBaseField() == 2) {
					break;
				}
			default:
				throw new UnsupportedOperationException(
						"Point encoding is currently not supported for this type of field!");
		}

		this.curve = curve;
		this.field = curve.getField();
	}

	/**
	 * Returns the bit of the compressed form that tells the affine y from the other root with x.
	 */
	abstract int yBit(GenericFieldElement x, GenericFieldElement y);

	// The tag COMPRESSION_FLAG | yBit, then the affine x (SEC 1 2.3.3); p must not be neutral.
	@Override
	public byte[] compress(final ECPoint p) {
		// The clone is scaled, so the caller's point keeps its own coordinates.
		final Coordinate c = curve.scalePoint(p.clone()).coordinate;
		final byte[] x = c.getX().toByteArray();
		final byte[] encoded = new byte[x.length + 1];
		encoded[0] = (byte) (COMPRESSION_FLAG | yBit(c.getX(), c.getY()));
		System.arraycopy(x, 0, encoded, 1, x.length);
		return encoded;
	}

	@Override
	public ECPoint decompress(final byte[] bytes, final int fx) 
	                                                throws DecodingException {
		if ((bytes == null) || (bytes.length == 0) ||
		                             ((bytes[0] & COMPRESSION_FLAG) == 0)) {
			throw new DecodingException("Invalid encoded EC point!");
		}

		// Only the lowest tag bit chooses the y root; tag bits other than COMPRESSION_FLAG and
		// this one are not read.
		final int yBit = bytes[0] & 1;

		// fx is the full encoded length including the tag, so fx − 1 bytes of x follow it.
		final byte[] value = new byte[fx - 1]; // bytes array ex tag
		System.arraycopy(bytes, 1, value, 0, value.length);

		/* Assuming it's an x-coordinate */
		final GenericFieldElement x = field.newElement(value);
		final GenericFieldElement y = curve.decompressYWithBit(x, yBit);

		if (y == null) {
			throw new DecodingException("x is not a valid x-coordinate on " +
		                                                          curve + "!");
		}

		return curve.newPoint(x, y);
	}
}
