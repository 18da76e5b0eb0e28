package iaik.security.ec.common;

import iaik.security.ec.errorhandling.AddonNotAvailableException;
import iaik.security.ec.provider.ECCelerate;

/**
 * This enum contains representations of supported encodings for EC points together with their
 * defined encoding in bytes as defined in ANSI X9.62.
 * 
 */
public enum PointEncoders {

    /**
     * An uncompressed point contains 2 coordinates, <code>x, y</code>
     */
    UNCOMPRESSED((byte) 0x04),

    /**
     * A compressed point contains the <code>x</code> coordinate and a boolean flag which shows if
     * the <code>y</code> coordinate should be even or odd, see ANSI X9.62, 4.2.1
     */
    COMPRESSED((byte) 0x02);


    /**
     * This is the leading byte of an encoded point, as in ANSI X9.62.
     */
    private final byte encoding;


    PointEncoders (final byte encoding) {
        this.encoding = encoding;
    }


    /**
     * @return the byte defining the encoding.
     */
    public byte getEncoding () {
        return this.encoding;
    }


    /**
     * @return actual default point encoder.
     */
    public static PointEncoders getDefaultPointEncoder () {
        return defaultEncoder;
    }


    /**
     * @param defaultPointEncoder default point encoder. Must not be <code>null</code>.
     * 
     * @throws AddonNotAvailableException if you set this to {@link PointEncoders#COMPRESSED},
     *             however, compression functionality was not found.
     * @throws NullPointerException if <code>defaultPointEncoder</code> is <code>null</code>.
     */
    public static void setDefaultPointEncoder (final PointEncoders defaultPointEncoder) {
        if (defaultPointEncoder == null) {
            throw new NullPointerException("defaultPointEncoder is null!");
        }
        // Checked when set, so the default can never become COMPRESSED while the addon is missing.
        if (defaultPointEncoder == COMPRESSED && !ECCelerate.isAddonAvailable()) {
            throw new AddonNotAvailableException("Point compressor not found!");
        }
        defaultEncoder = defaultPointEncoder;
    }


    /**
     * @return all encodings (OR'ed)
     */
    public static byte getSupportedEncodings () {
        return supportedEncodings;
    }

    // static fields of enum: must be after the constants
    private volatile static PointEncoders defaultEncoder = UNCOMPRESSED;

    private static final byte supportedEncodings;


    static {
        // With the addon this yields 0x02 | 0x04 = 0x06; without it, only 0x04.
        supportedEncodings = (ECCelerate.isAddonAvailable())
                                                            ? (byte) (COMPRESSED.getEncoding() | UNCOMPRESSED.getEncoding())
                                                            : UNCOMPRESSED.getEncoding();
    }

} // PointEncoders
