/*
 * Tests the X9.63 key derivation function against an independent SEC 1 computation built from
 * MessageDigest. It also tests the DER encoding and decoding of its parameter and SharedInfo
 * structures, and the errors for bad parameters or input. The helper sec1Kdf rebuilds the expected
 * bytes from the fixed Z and SHARED_INFO, which the KDF under test also receives.
 */
package iaik.security.ec.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;

import org.junit.jupiter.api.Test;

class X963KeyDerivationFunctionTest {

  /**
   * The same secret and SharedInfo feed both the KDF under test and the reference helper, so any
   * difference in output comes from the derivation itself.
   */
  private static final byte[] Z = "shared secret Z of an ECDH run".getBytes();
  private static final byte[] SHARED_INFO = { 1, 2, 3, 4, 5 };

  /** SEC 1 3.6.1: K = Hash(Z || 1 || SharedInfo) || Hash(Z || 2 || SharedInfo) || ..., cut. */
  private static byte[] sec1Kdf(final String digest, final int bytes) throws Exception {
    // The counter is written as four big-endian bytes with only the low byte set, so this
    // reference is correct only up to 255 blocks. That is far more than the 75 bytes the tests
    // request.
    final MessageDigest md = MessageDigest.getInstance(digest);
    final ByteArrayOutputStream k = new ByteArrayOutputStream();
    // Hash blocks are appended until enough bytes exist. For 600 bits (75 bytes), SHA-1 needs four
    // 20-byte blocks and SHA-256 needs three 32-byte blocks, and the extra bytes are cut off.
    for (int counter = 1; k.size() < bytes; counter++) {
      md.update(Z);
      md.update(new byte[] { 0, 0, 0, (byte) counter });
      // digest(SHARED_INFO) appends SharedInfo after Z and the counter, then resets the digest for
      // the next block.
      k.write(md.digest(SHARED_INFO));
    }
    final byte[] out = new byte[bytes];
    System.arraycopy(k.toByteArray(), 0, out, 0, bytes);
    return out;
  }

  @Test
  void derivesTheSec1Bytes() throws Exception {
    final Object[][] digests = { { AlgorithmID.sha1, "SHA-1" }, { AlgorithmID.sha256, "SHA-256" } };
    for (final Object[] d : digests) {
      // The 128-bit case fits in one block of either digest. The 600-bit case needs several blocks
      // and an uneven cut, which exercises the counter and the truncation.
      for (final int bits : new int[] { 128, 600 }) {
        final X963KeyDerivationFunction kdf = new X963KeyDerivationFunction();
        kdf.engineInit(new X963KDFParameterSpec((AlgorithmID) d[0], bits, SHARED_INFO));
        assertArrayEquals(sec1Kdf((String) d[1], bits / 8), kdf.engineGenerateKey(Z), d[1] + " " + bits);
      }
    }
  }

  @Test
  void parametersEncodeToDerAndDecodeBackEqual() throws Exception {
    final X963KDFParameterSpec spec = new X963KDFParameterSpec(AlgorithmID.sha256);
    final byte[] der = DerCoder.encode(spec.toASN1Object());
    // A spec built with only a digest must survive DER encoding and decoding and compare equal to
    // the original.
    assertEquals(spec, X963KDFParameterSpec.decode(DerCoder.decode(der)));

    // The SharedInfo structure, with all its optional fields, comes back with the same content.
    final X963ASN1SharedInfo info = new X963ASN1SharedInfo(AlgorithmID.sha384, new byte[] { 1 },
        new byte[] { 2 }, new byte[] { 3 }, new byte[] { 4 });
    final ASN1Object decoded = DerCoder.decode(DerCoder.encode(info.toASN1Object()));
    // Specs built from the original SharedInfo and from the decoded one must compare equal, so
    // every optional field came back with the same content.
    assertEquals(new X963KDFParameterSpec(AlgorithmID.sha256, 256, info),
        new X963KDFParameterSpec(AlgorithmID.sha256, 256, new X963ASN1SharedInfo(decoded)));
  }

  @Test
  void sharedInfoDropsTheKeyInfoParametersEveryTime() {
    final AlgorithmID aesCbc =
        new AlgorithmID(new ObjectID("2.16.840.1.101.3.4.1.2"), new OCTET_STRING(new byte[16]));
    // Only the digest field and one optional field are set, and the key-info algorithm carries a
    // 16-byte octet string parameter.
    final X963ASN1SharedInfo info = new X963ASN1SharedInfo(aesCbc, null, null, new byte[] { 7 }, null);
    final byte[] first = DerCoder.encode(info.toASN1Object());
    // Encoding twice must give identical bytes. The first component of the encoding is the
    // key-info AlgorithmID, and its parameter slot must be NULL.
    assertArrayEquals(first, DerCoder.encode(info.toASN1Object()));
    assertTrue(info.toASN1Object().getComponentAt(0).getComponentAt(1).isA(ASN.NULL));
    // Dropping the parameter in the encoding must not change the caller's AlgorithmID object,
    // which still holds its octet string.
    assertTrue(aesCbc.getParameter() instanceof OCTET_STRING);
  }

  @Test
  void rejectsBadParametersAndInput() {
    // decoding
    final SEQUENCE wrongOid = new SEQUENCE();
    wrongOid.addComponent(new ObjectID("1.2.3"));
    wrongOid.addComponent(AlgorithmID.sha256.toASN1Object());
    final SEQUENCE noAlgorithmId = new SEQUENCE();
    noAlgorithmId.addComponent(X963KDFParameterSpec.OID);
    noAlgorithmId.addComponent(new SEQUENCE());
    assertThrows(IllegalArgumentException.class, () -> X963KDFParameterSpec.decode(wrongOid));
    assertThrows(IllegalArgumentException.class, () -> X963KDFParameterSpec.decode(noAlgorithmId));
    final SEQUENCE oidOnly = new SEQUENCE();
    oidOnly.addComponent(X963KDFParameterSpec.OID);
    assertThrows(IllegalArgumentException.class, () -> X963KDFParameterSpec.decode(oidOnly));
    assertThrows(IllegalArgumentException.class, () -> X963KDFParameterSpec.decode(new INTEGER(1)));
    // An empty SEQUENCE is not a valid SharedInfo, and this constructor reports it with
    // CodingException, not IllegalArgumentException.
    assertThrows(CodingException.class, () -> new X963ASN1SharedInfo(new SEQUENCE()));

    // parameters
    assertThrows(IllegalArgumentException.class, () -> new X963KDFParameterSpec(AlgorithmID.shake256, 128));
    assertThrows(IllegalArgumentException.class, () -> new X963KDFParameterSpec(AlgorithmID.sha256, -8));
    final X963KeyDerivationFunction kdf = new X963KeyDerivationFunction();
    // Initializing with a null spec must fail up front, so no later call runs without parameters.
    assertThrows(IllegalArgumentException.class, () -> kdf.engineInit(null));

    // key generation
    kdf.engineInit(new X963KDFParameterSpec(AlgorithmID.sha256));
    // After init with a spec that has only a digest, generating a key with no explicit length is
    // refused.
    assertThrows(IllegalArgumentException.class, () -> kdf.engineGenerateKey(Z));
    // An empty shared secret is refused even when a length of 128 bits is given.
    assertThrows(IllegalArgumentException.class, () -> kdf.engineGenerateKey(new byte[0], 128));
  }
}
