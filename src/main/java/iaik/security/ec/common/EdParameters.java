package iaik.security.ec.common;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * The algorithm parameters of the Edwards and Montgomery parameter sets (Ed25519, Ed448, X25519,
 * X448), encoded as their AlgorithmIdentifier.
 */
public final class EdParameters extends AlgorithmParametersSpi {

  /** The parameter set backing this object. */
  private EdParameterSpec params;

  /**
   * Initializes this object with an {@link EdParameterSpec} or an {@link ECGenParameterSpec}
   * naming a parameter set.
   *
   * @param paramSpec the parameter specification
   * @throws InvalidParameterSpecException if the spec is of another type or names no parameter
   *           set
   */
  @Override
  protected void engineInit(final AlgorithmParameterSpec paramSpec)
      throws InvalidParameterSpecException {
    EdParameterSpec spec = null;
    if (paramSpec instanceof EdParameterSpec) {
      spec = (EdParameterSpec) paramSpec;
    } else if (paramSpec instanceof ECGenParameterSpec) {
      spec = EdStandardizedParameterFactory.getParameters((ECGenParameterSpec) paramSpec);
    }
    if (spec == null) {
      throw new InvalidParameterSpecException("Unknown or unsupported parameter spec!");
    }
    this.params = spec;
  }

  /**
   * Decodes the parameters from a DER encoded AlgorithmIdentifier or OBJECT IDENTIFIER.
   *
   * @param encodedParams the DER encoding
   * @throws IOException if the encoding cannot be parsed or names no parameter set
   */
  @Override
  protected void engineInit(final byte[] encodedParams) throws IOException {
    try {
      final ASN1Object asn = DerCoder.decode(encodedParams);
      final ObjectID oid = asn.isA(ASN.ObjectID) ? (ObjectID) asn
          : new AlgorithmID(asn).getAlgorithm();
      final EdParameterSpec spec = EdStandardizedParameterFactory.getParametersByOID(oid.getID());
      if (spec == null) {
        throw new IOException("Unknown parameter oid " + oid.getID());
      }
      this.params = spec;
    } catch (final CodingException e) {
      throw new IOException("Parsing error: " + e);
    }
  }

  /**
   * Equivalent to {@link #engineInit(byte[])}; the decoding method is ignored.
   */
  @Override
  protected void engineInit(final byte[] encodedParams, final String decodingMethod)
      throws IOException {
    engineInit(encodedParams);
  }

  /**
   * Returns the parameters as {@link EdParameterSpec} (or a supertype) or as
   * {@link ECGenParameterSpec}.
   */
  @Override
  protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(final Class<T> paramSpec)
      throws InvalidParameterSpecException {
    if (paramSpec.isAssignableFrom(EdParameterSpec.class)) {
      return paramSpec.cast(this.params);
    } else if (paramSpec.isAssignableFrom(ECGenParameterSpec.class)) {
      return paramSpec.cast(new ECGenParameterSpec(this.params.getAlgorithmName()));
    }
    throw new InvalidParameterSpecException("Unsupported AlgorithmParameterSpec!");
  }

  /**
   * Returns the DER encoded AlgorithmIdentifier of the parameters.
   */
  @Override
  protected byte[] engineGetEncoded() throws IOException {
    return DerCoder.encode(this.params.toASN1Object());
  }

  /**
   * Equivalent to {@link #engineGetEncoded()}; the encoding method is ignored.
   */
  @Override
  protected byte[] engineGetEncoded(final String encodingMethod) throws IOException {
    return engineGetEncoded();
  }

  /**
   * Returns the name of the parameter set, or "" if not initialized.
   */
  @Override
  protected String engineToString() {
    return (this.params == null) ? "" : this.params.toString();
  }
}
