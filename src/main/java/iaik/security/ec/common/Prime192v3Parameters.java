/*
 * Holds the fixed values of one named prime-field Weierstrass curve as static constants. create()
 * hands them in a set order to the CurveParameters constructor. The class keeps no other state and
 * needs no setup before create() is called.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Encapsulates the "prime192v3" curve parameters.
 */
final class Prime192v3Parameters {

    final static String[] names = { "prime192v3", "X9.62 prime192v3" };

    final static String oid = "1.2.840.10045.3.1.3";

    /**
     * Equals the bit length of P: its 48 hex digits, the first being F, give 48 × 4 = 192 bits.
     */
    final static int keySize = 192;

    final static String P = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFF";

    final static String A = "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFFFFFFFFFFFC";

    final static String B = "22123DC2395A05CAA7423DAECCC94760A7D462256BD56916";

    final static String G = "7D29778100C65A1DA1783716588DCE2B8B4AEE8E228F1896";

    final static String H = "38A90F22637337334B49DCB66A6DC8F9978ACA7648A943B0";

    final static String N = "FFFFFFFFFFFFFFFFFFFFFFFF7A62D031C83F4294F640EC13";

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
