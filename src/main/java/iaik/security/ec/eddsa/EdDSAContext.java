package iaik.security.ec.eddsa;

import java.security.spec.AlgorithmParameterSpec;

/**
 * This class specifies the context {@code C} for EdDSA.
 * The context is a bit string with a length up to 255 bytes used for domain
 * separation between different applications.
 *
 */
public final class EdDSAContext implements AlgorithmParameterSpec {

    /**
     * The bit string {@code C} used for domain separation (the context).
     */
    private final byte [] context_;


    /**
     * Default constructor (using an empty context).
     */
    public EdDSAContext() {
        // An empty context passes both checks in the main constructor.
        this(new byte[0]);
    }


    /**
     * Constructor for a given context.
     *
     * @param context the bit string {@code C} used for domain separation
     *
     * @throws NullPointerException  if {@code context} is {@code null}
     * @throws IllegalArgumentException  if {@code context} exceeds a length of 255 bytes
     */
    public EdDSAContext(byte [] context) {
        if(context == null) throw new NullPointerException("context is null");
        // At most 255 bytes, so the length always fits in one unsigned byte.
        if(context.length > 0xFF) throw new IllegalArgumentException("Context too large!");
        // The array is kept as given, not copied, so later changes by the caller show through.
        context_ = context;
    }


    /**
     * Get the bit string used for domain separation (called {@code C} in the EdDSA specification).
     *
     * @return the bit string {@code C} used for domain separation
     */
    public byte [] getContext() {
        // Returns the internal array itself, not a copy.
        return(context_);
    }


    /**
     * Get the length of the context.
     *
     * @return the length of the context
     */
    public int getLength() {
        return(context_.length);
    }
}
