package iaik.security.ec.ecdh;

import java.security.spec.AlgorithmParameterSpec;

/**
 * Marker interface for key derivation function parameters.
 *
 */
public interface KDFParameterSpec extends AlgorithmParameterSpec {
}
