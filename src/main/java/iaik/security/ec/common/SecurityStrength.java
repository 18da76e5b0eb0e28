package iaik.security.ec.common;

import iaik.security.provider.IAIK;
import iaik.security.random.AES128SP80090Random;
import iaik.security.random.AES192SP80090Random;
import iaik.security.random.AES256SP80090Random;
import iaik.security.random.HMacSHA1SP80090Random;
import iaik.security.random.HMacSHA224SP80090Random;
import iaik.security.random.HMacSHA256SP80090Random;
import iaik.security.random.HMacSHA384SP80090Random;
import iaik.security.random.HMacSHA512SP80090Random;
import iaik.security.random.SHA1SP80090Random;
import iaik.security.random.SHA224SP80090Random;
import iaik.security.random.SHA256SP80090Random;
import iaik.security.random.SHA384SP80090Random;
import iaik.security.random.SHA512SP80090Random;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;

/**
 * Defines NIST security levels.
 * 
 */
public enum SecurityStrength {

    /**
     * Security strength of 80 bit.
     */
    S80_BITS(80),

    /**
     * Security strength of 112 bit.
     */
    S112_BITS(112),

    /**
     * Security strength of 128 bit.
     */
    S128_BITS(128),

    /**
     * Security strength of 192 bit.
     */
    S192_BITS(192),

    /**
     * Security strength of 256 bit.
     */
    S256_BITS(256);


    /**
     * Security strength in bits.
     */
    private final int bits;


    /**
     * Private enum constructor.
     * 
     * @param bits security strength in bits.
     */
    private SecurityStrength (final int bits) {
        this.bits = bits;
    }


    /**
     * Returns the security strength expressed in bit corresponding to this enum constant.
     * 
     * @return the security strength in bit.
     */
    public int getBits () {
        return this.bits;
    }


    /**
     * Returns a SecureRandom object appropriate for the given security strength.
     * 
     * @param securityStrength security strength whereby a suited SecureRandom object must be
     *            returned.
     * @return a SecureRandom object ready for use with the corresponding <code>securityStrength</code>
     *         param.
     * @throws NullPointerException if <code>securityStrength</code> is <code>null</code>.
     */
    public static SecureRandom getSecureRandom (final SecurityStrength securityStrength) {
        if (securityStrength == null) {
            throw new NullPointerException("securityStrength is null!");
        }
        try {

            // Only four cases are listed; S256_BITS falls through to the SHA-512 DRBG below.
            switch (securityStrength) {
                case S80_BITS:
                    // Each level maps to a hash DRBG from the IAIK provider whose hash supports
                    // that strength.
                    return SecureRandom.getInstance("SHA1PRNG-SP80090", IAIK.getInstance());

                case S112_BITS:
                    return SecureRandom.getInstance("SHA224PRNG-SP80090", IAIK.getInstance());

                case S128_BITS:
                    return SecureRandom.getInstance("SHA256PRNG-SP80090", IAIK.getInstance());

                case S192_BITS:
                    return SecureRandom.getInstance("SHA384PRNG-SP80090", IAIK.getInstance());

            }
            return SecureRandom.getInstance("SHA512PRNG-SP80090", IAIK.getInstance());
        } catch (final NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown as the unchecked ProviderException.
            throw new ProviderException("Unable to obtain SecureRandom object! It seems that you are using a version of IAIK-JCE prior to 4.0!", e);
        }
    }


    /**
     * Checks whether or not a PRNG has the required security strength (or better). If so, the PRNG
     * can be used with the corresponding BIT strength.
     * 
     * @param random PRNG to be checked.
     * @param securityStrength securityStrength whereby the PRNG must have, resp. have better.
     * @return <code>true</code> if <code>random</code> has at least securityStrength, <code>false</code>
     *         otherwise.
     */
    static boolean isStrengthSupported (final SecureRandom random, final SecurityStrength securityStrength) {
        // The algorithm name is checked first. The class is consulted only when the name carries
        // none of the tags.
        final String prng = random.getAlgorithm();
        int randomBitStrength = getNameStrength(prng);

        if (randomBitStrength != 0) {
            // the tag in the name decides
        } else if (random instanceof SHA1SP80090Random || random instanceof HMacSHA1SP80090Random) {
            randomBitStrength = 80;
        } else if (random instanceof SHA224SP80090Random || random instanceof HMacSHA224SP80090Random) {
            randomBitStrength = 112;
        } else if (random instanceof SHA256SP80090Random
                   || random instanceof HMacSHA256SP80090Random
                   || random instanceof AES128SP80090Random) {
            randomBitStrength = 128;
        } else if (random instanceof SHA384SP80090Random
                   || random instanceof HMacSHA384SP80090Random
                   || random instanceof AES192SP80090Random) {
            randomBitStrength = 192;
        } else if (random instanceof SHA512SP80090Random
                   || random instanceof HMacSHA512SP80090Random
                   || random instanceof AES256SP80090Random) {
            randomBitStrength = 256;
        }
        // A stronger PRNG also satisfies a weaker request; a 256-bit PRNG passes a 128-bit
        // request.
        return (randomBitStrength >= securityStrength.getBits());
    } // isStrengthSupported


    /**
     * Checks whether or not the PRNG with the given algorithm name has the required security
     * strength (or better), judged by the tag in its name.
     * 
     * @param prng algorithm name of the PRNG to be checked.
     * @param securityStrength securityStrength whereby the PRNG must have, resp. have better.
     * @return <code>true</code> if the name tags at least securityStrength, <code>false</code>
     *         otherwise.
     */
    static boolean isStrengthSupported (final String prng, final SecurityStrength securityStrength) {
        return (getNameStrength(prng) >= securityStrength.getBits());
    }


    /**
     * Returns the security strength in bits that the tag in a PRNG name stands for.
     * 
     * @param prng algorithm name of the PRNG.
     * @return the strength in bits, or 0 if the name carries no tag.
     */
    private static int getNameStrength (final String prng) {
        // Zero means unrecognised, which fails every check because the lowest level is 80 bits.
        int randomBitStrength = 0;

        // The first matching tag wins.
        if (prng.contains("SHA1")) {
            randomBitStrength = 80;
        } else if (prng.contains("SHA224")) {
            randomBitStrength = 112;
        } else if (prng.contains("SHA256") || prng.contains("AES128")) {
            randomBitStrength = 128;
        } else if (prng.contains("SHA384") || prng.contains("AES192")) {
            randomBitStrength = 192;
        } else if (prng.contains("SHA512") || prng.contains("AES256")) {
            randomBitStrength = 256;
        }
        return randomBitStrength;
    }


    /**
     * Returns the appropriate security strength for the given parameters.
     * <p>
     * This corresponds for example to table 3 in NIST SP 800-57.
     * </p>
     * <p>
     * 
     * <table border="1" cellpadding="3" cellspacing="0"><tr><th>Order <code>n</code> (bit length)
     * </th> <th>Strength</th></tr>
     * <tr><td>160<br>
     * 224</td><td>80</td></tr>
     * <tr><td>224<br>
     * 256</td><td>112</td></tr>
     * <tr><td>256<br>
     * 384</td><td>128</td></tr>
     * <tr><td>384<br>
     * 512</td><td>192</td></tr>
     * <tr><td>&ge; 512</td><td>256</td></tr>
     * </table>
     * </p>
     * 
     * @param order order of an elliptic curve
     * @return the appropriate security strength.
     * @throws InvalidParameterException if <code>n</code> bit lengths &lt; 160 bit.
     * @throws NullPointerException if <code>n</code> is <code>null</code>.
     */
    public static SecurityStrength getSecurityStrength (final BigInteger order) {
        if (order == null) {
            throw new NullPointerException("order is null!");
        }
        // Only the bit length matters. For example, a 256-bit order maps to S128_BITS.
        return getSecurityStrength(order.bitLength());
    }


    /**
     * Returns the appropriate security strength for the given parameters.
     * <p>
     * This corresponds for example to table 3 in NIST SP 800-57.
     * </p>
     * <p>
     * 
     * <table border="1" cellpadding="3" cellspacing="0"><tr><th>Order <code>n</code> (bit length)
     * </th> <th>Strength</th></tr>
     * <tr><td>160<br>
     * 224</td><td>80</td></tr>
     * <tr><td>224<br>
     * 256</td><td>112</td></tr>
     * <tr><td>256<br>
     * 384</td><td>128</td></tr>
     * <tr><td>384<br>
     * 512</td><td>192</td></tr>
     * <tr><td>&ge; 512</td><td>256</td></tr>
     * </table>
     * </p>
     * 
     * @param order bit length of the order of an elliptic curve
     * @return the appropriate security strength.
     * @throws InvalidParameterException if <code>order</code> &lt; 160 bit.
     */
    public static SecurityStrength getSecurityStrength (final int order) {
        // Orders shorter than 160 bits have no matching level and are rejected.
        if (order < 160) {
            throw new InvalidParameterException("Invalid key size!");
        }

        // The ranges are half-open, so a boundary belongs to the higher level: 224 bits gives 112,
        // 384 bits gives 192.
        if (order >= 160 && order < 224) {
            return SecurityStrength.S80_BITS;
        } else if (order >= 224 && order < 256) {
            return SecurityStrength.S112_BITS;
        } else if (order >= 256 && order < 384) {
            return SecurityStrength.S128_BITS;
        } else if (order >= 384 && order < 512) {
            return SecurityStrength.S192_BITS;
        }
        // Everything from 512 bits up maps here, for example a 521-bit order.
        return SecurityStrength.S256_BITS;
    } // getSecurityStrength

} // enum SecurityStrength
