/*
 * Holds a public key on one of the curves set up by EdStandardizedParameterFactory as two views
 * kept in step: the point w_ and its byte encoding wBytes_. A key can come from a point, from
 * encoded point bytes plus parameters, or from an encoded key structure read by decode, which
 * finds the parameters by the algorithm OID. createEncodedPublicKey fills in whichever view is
 * missing and then builds the algorithm ID and octet string the key info is made from. equals and
 * hashCode use the encoded bytes together with the base state, and isValid checks range, curve
 * membership and that the encoding decodes back to the point.
 */
package iaik.security.ec.common;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.OCTET_STRING;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.math.field.Field;
import iaik.security.ec.math.field.FieldTypes;
import iaik.security.ec.provider.ECCelerate;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.spec.ECFieldFp;
import java.security.spec.ECPoint;
import java.util.Arrays;

public class EdPublicKey extends AbstractECPublicKey implements EdKey {

    /**
     * Encoded point bytes: set with w_ in the byte constructor and decode, or derived from w_ in
     * createEncodedPublicKey while still null.
     */
    private byte[] wBytes_;

    public EdPublicKey(EdParameterSpec params, ECPoint w) {
        this(params, w, true);
    }

    public EdPublicKey(EdParameterSpec params, ECPoint w, boolean validate) {
        super(params, w, validate);
    }

    public EdPublicKey(final byte[] encodedKey) throws InvalidKeyException {
        super(encodedKey);
    }

    public EdPublicKey(final ASN1Object publicKeyInfo) throws InvalidKeyException {
        super(publicKeyInfo);
    }

    public EdPublicKey(final InputStream in) throws IOException, InvalidKeyException {
        super(in);
    }

    public EdPublicKey(final EdPublicKeySpec spec) {
        this(spec.getParams(), spec.getW());
    }

    public EdPublicKey(final EdParameterSpec params, final byte[] wBytes) {
        this(params, wBytes, true);
    }

    /**
     * The length must be keySize >>> 3, i.e. bits / 8: 256 gives 32 bytes, 456 gives 57. A
     * decoding failure becomes an IllegalArgumentException. validate=false skips only the on-curve
     * test, not decoding, and the given array is stored as is.
     */
    EdPublicKey(final EdParameterSpec params, final byte[] wBytes, final boolean validate) {
        if (params == null || wBytes == null) {
            throw new NullPointerException("Either params or wBytes is null!");
        }

        if (wBytes.length != (params.getKeySize() >>> 3)) {
            throw new IllegalArgumentException("wBytes does not have expected length!");
        }

        final EllipticCurve curve = params.getCurve();

        try {
            final ECPoint w = curve.decodePoint(wBytes);
            if (validate && !curve.containsPoint(w)) {
                throw new IllegalArgumentException("w is not contained in the curve!");
            }

            w_ = w;
            wBytes_ = wBytes;
            params_ = params;
        } catch (final DecodingException e) {
            throw new IllegalArgumentException("Unable to decode point w!", e);
        }

        // wBytes_ is already set, so this call does not re-encode and only builds the ASN.1 fields
        // from the given bytes.
        createEncodedPublicKey();
    }

    @Override
    public EdParameterSpec getParams() {
        return (EdParameterSpec) params_;
    }

    /**
     * Reads public_key_algorithm, so that field must already be populated before this call; a null
     * there fails inside the try block and surfaces as InvalidKeyException.
     */
    protected void decode(final byte[] encodedKey) throws InvalidKeyException {
        try {
            encodedPublicKey_ = new OCTET_STRING(encodedKey);

            final ASN1Object algParams = public_key_algorithm.getParameter();
            // Keys of this kind carry no algorithm parameters: an absent value or an ASN.1 NULL is
            // accepted, anything else is rejected.
            if (algParams != null && !algParams.isA(ASN.NULL)) {
                throw new InvalidKeyException("No EdDSA public key: parameters specified!");
            }

            final String oid = public_key_algorithm.getAlgorithm().getID();
            final EdParameterSpec params = EdStandardizedParameterFactory.getParametersByOID(oid);
            if (params == null) {
                throw new InvalidKeyException("Unknown parameter oid: " + oid);
            }

            final byte[] wBytes = (byte[]) encodedPublicKey_.getValue();
            if (wBytes.length != params.getKeySize() >>> 3) {
                throw new InvalidKeyException("wBytes does not have expected length!");
            }

            final EllipticCurve curve = params.getCurve();
            final ECPoint w = curve.decodePoint(wBytes);
            if (!curve.containsPoint(w)) {
                // This IllegalArgumentException is caught by the generic handler below and reaches
                // the caller as InvalidKeyException "Invalid EC key!".
                throw new IllegalArgumentException("w is not a point on the curve specified by params!");
            }

            // The fields are assigned only after every check passes, so a failed decode leaves the
            // previous state unchanged.
            params_ = params;
            w_ = w;
            wBytes_ = wBytes;
        } catch (final InvalidKeyException e) {
            // pass exact exception to distinguish between invalid and malformed encoded key
            throw e;
        } catch (final Exception e) {
            throw new InvalidKeyException("Invalid EC key!", e);
        }
    }

    @Override
    public String getAlgorithm() {
        return "EdDSA";
    }

    @Override
    public int getKeyLength() {
        return getParams().getKeySize();
    }

    @Override
    protected void createEncodedPublicKey() {
        final EdParameterSpec params = getParams();

        try {
            if (wBytes_ == null) {
                wBytes_ = params.getCurve().encodePoint(w_);
                // A Montgomery encoding holds x alone: w_ becomes the point it decodes to, so that
                // keys made from the point and from its encoding agree.
                w_ = params.getCurve().decodePoint(wBytes_);
            }

            // The OID in the algorithm ID is the one decode looks up again, so encode and decode
            // agree on parameters.
            public_key_algorithm = params.toAlgorithmID();
            encodedPublicKey_ = new OCTET_STRING(wBytes_);
        } catch (final Exception e) {
            throw new RuntimeException("Unable to encode key!", e);
        }

        // Called last, once both public_key_algorithm and encodedPublicKey_ hold their new values.
        createPublicKeyInfo();
    }

    @Override
    public int hashCode() {
        // Mixes the same parts that equals compares, so equal keys get equal hash codes.
        return Arrays.hashCode(wBytes_) ^ super.hashCode();
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof EdPublicKey)) {
            return false;
        }

        final EdPublicKey otherKey = (EdPublicKey) other;
        return Arrays.equals(wBytes_, otherKey.wBytes_) && super.equals(otherKey);
    }

    @Override
    public boolean isValid() {
        // Identity comparison: only the shared POINT_INFINITY constant is detected here.
        if (ECPoint.POINT_INFINITY == w_) {
            return false;
        }

        final EllipticCurve curve = params_.getCurve();
        final Field field = curve.getField();
        final FieldTypes fieldType = field.getFieldType();

        final BigInteger x = w_.getAffineX();
        final BigInteger y = w_.getAffineY();

        // Only prime fields are handled; every other field type falls through to the exception at
        // the end.
        if (fieldType == FieldTypes.PRIME_FIELD) {
            final BigInteger p = ((ECFieldFp) field).getP();
            // Coordinates must lie in [0, p); a point given as, say, x = p would otherwise pass as
            // the same field element.
            if (x.signum() < 0 || x.compareTo(p) >= 0) {
                return false;
            }
            if (y.signum() < 0 || y.compareTo(p) >= 0) {
                return false;
            }

            if (!curve.containsPoint(w_)) {
                return false;
            }

            try {
                // The stored bytes must decode to exactly w_; a mismatch or decoding error means
                // the two views have diverged.
                if (!curve.decodePoint(wBytes_).equals(w_)) {
                    return false;
                }
            } catch (final DecodingException e) {
                return false;
            }

            if (ECCelerate.isNISTSP56AFullCheckEnabled()) {
                // n*W == infinity
                final BigInteger n = params_.getOrder();
                // With the full check on, W times the group order n must give infinity, which
                // holds only for points in the subgroup of order n.
                final ECPoint mult = curve.multiplyPoint(w_, n);
                return ECPoint.POINT_INFINITY == mult;
            }

            // only minimal check done, not checking full order / cofactor
            return true;
        }

        throw new UnsupportedOperationException("Not yet supported for field types from prime fields!");
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Ed public key: " + getParams().getAlgorithmName());
        sb.append("\nPoint: ")
                .append(Util.toString(w_));
        sb.append("\nPoint (encoded): ")
                .append(Util.toString(wBytes_));
        sb.append('\n');
        return sb.toString();
    }

    /**
     * Returns the internal array itself, so changes made by the caller also change this key.
     */
    public byte[] getWBytes() {
        return wBytes_;
    }
}
