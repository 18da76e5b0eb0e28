/*
 * Bundles encoded public point bytes and their parameters as a KeySpec; EdPublicKey's spec
 * constructor passes both to its byte-array constructor, where length and decoding are checked.
 */
package iaik.security.ec.common;

import java.security.spec.KeySpec;

public final class EdPublicKeySpec implements KeySpec {

    private final byte[] wBytes_;

    private final EdParameterSpec params_;

    public EdPublicKeySpec(final byte[] wBytes, final EdParameterSpec params) {
        wBytes_ = wBytes;
        params_ = params;
    }

    public EdParameterSpec getParams() {
        return params_;
    }

    public byte[] getW() {
        return wBytes_;
    }

}
