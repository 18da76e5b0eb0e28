/*
 * Keeps the constants of the prime239v2 curve as package-private static fields. The only behaviour
 * is create(), which forwards them with the Weierstrass and prime-field type tags to the
 * CurveParameters constructor.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Encapsulates the "prime239v2" curve parameters.
 */
final class Prime239v2Parameters {

    final static String[] names = { "prime239v2", "X9.62 prime239v2" };

    final static String oid = "1.2.840.10045.3.1.5";

    final static int keySize = 239;

    /**
     * P and A are the very same strings as in prime239v1 and prime239v3; B, G, H, N and the oid
     * alone set this curve apart.
     */
    final static String P = "7FFFFFFFFFFFFFFFFFFFFFFF7FFFFFFFFFFF8000000000007FFFFFFFFFFF";

    final static String A = "7FFFFFFFFFFFFFFFFFFFFFFF7FFFFFFFFFFF8000000000007FFFFFFFFFFC";

    final static String B = "617FAB6832576CBBFED50D99F0249C3FEE58B94BA0038C7AE84C8C832F2C";

    final static String G = "38AF09D98727705120C921BB5E9E26296A3CDCF2F35757A0EAFD87B830E7";

    final static String H = "5B0125E4DBEA0EC7206DA0FC01D9B081329FB555DE6EF460237DFF8BE4BA";

    final static String N = "7FFFFFFFFFFFFFFFFFFFFFFF800000CFA7E8594377D414C03821BC582063";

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
