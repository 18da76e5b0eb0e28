/*
 * Supplies the constant data for the curve named prime239v1: two alias names, a dotted OID string,
 * a key size and hex-digit strings. create() passes them by position to CurveParameters, together
 * with the Weierstrass curve type and the prime field type.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Encapsulates the "prime239v1" curve parameters.
 */
final class Prime239v1Parameters {

    final static String[] names = { "prime239v1", "X9.62 prime239v1" };

    final static String oid = "1.2.840.10045.3.1.4";

    /**
     * Matches the bit length of P: 60 hex digits give 240 bits, and because the leading digit 7
     * has its top bit clear, the length is one fewer, 239.
     */
    final static int keySize = 239;

    final static String P = "7FFFFFFFFFFFFFFFFFFFFFFF7FFFFFFFFFFF8000000000007FFFFFFFFFFF";

    final static String A = "7FFFFFFFFFFFFFFFFFFFFFFF7FFFFFFFFFFF8000000000007FFFFFFFFFFC";

    final static String B = "6B016C3BDCF18941D0D654921475CA71A9DB2FB27D1D37796185C2942C0A";

    final static String G = "0FFA963CDCA8816CCC33B8642BEDF905C3D358573D3F27FBBD3B3CB9AAAF";

    final static String H = "7DEBE8E4E90A5DAE6E4054CA530BA04654B36818CE226B39FCCB7B02F1AE";

    final static String N = "7FFFFFFFFFFFFFFFFFFFFFFF7FFFFF9E5E9A9F5D9071FBD1522688909D0B";

    final static int coFactor = 1;

    final static String seed = null;

    final static String auxiliary1 = null;

    final static String auxiliary2 = null;

    static CurveParameters create() {
        return new CurveParameters(names, oid, keySize, P, A, B, G, H, N, coFactor, seed,
            CurveTypes.WEIERSTRASS, FieldTypes.PRIME_FIELD, false, null, null, auxiliary1,
            auxiliary2);
    }

}
