/*
 * Provides the constants of the prime239v3 curve. create() feeds these strings, with fixed curve
 * and field type values, to the CurveParameters constructor in the order the constructor expects.
 */
package iaik.security.ec.common;

import iaik.security.ec.math.curve.CurveTypes;
import iaik.security.ec.math.field.FieldTypes;

/**
 * Encapsulates the "prime239v3" curve parameters.
 */
final class Prime239v3Parameters {

    final static String[] names = { "prime239v3", "X9.62 prime239v3" };

    final static String oid = "1.2.840.10045.3.1.6";

    final static int keySize = 239;

    final static String P = "7FFFFFFFFFFFFFFFFFFFFFFF7FFFFFFFFFFF8000000000007FFFFFFFFFFF";

    final static String A = "7FFFFFFFFFFFFFFFFFFFFFFF7FFFFFFFFFFF8000000000007FFFFFFFFFFC";

    final static String B = "255705FA2A306654B1F4CB03D6A750A30C250102D4988717D9BA15AB6D3E";

    final static String G = "6768AE8E18BB92CFCF005C949AA2C6D94853D0E660BBF854B1C9505FE95A";

    final static String H = "1607E6898F390C06BC1D552BAD226F3B6FCFE48B6E818499AF18E3ED6CF3";

    final static String N = "7FFFFFFFFFFFFFFFFFFFFFFF7FFFFF975DEB41B3A6057C3C432146526551";

    final static int coFactor = 1;

    /**
     * A null seed; create() passes it as is, next to the null auxiliary strings.
     */
    final static String seed = null;

    final static String auxiliary1 = null;

    final static String auxiliary2 = null;

    /**
     * Each call builds a new CurveParameters object, so callers never share an instance through
     * this method.
     */
    static CurveParameters create() {
        return new CurveParameters(names, oid, keySize, P, A, B, G, H, N, coFactor, seed,
            CurveTypes.WEIERSTRASS, FieldTypes.PRIME_FIELD, false, null, null, auxiliary1,
            auxiliary2);
    }

}
