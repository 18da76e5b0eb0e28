package iaik.security.ec.ecies;

import iaik.security.ec.common.ECKey;
import iaik.security.ec.common.ECKeyFactory;
import iaik.security.ec.common.ECKeyPairGenerator;
import iaik.security.ec.common.ECParameterSpec;
import iaik.security.ec.common.ECPrivateKey;
import iaik.security.ec.common.ECPublicKey;
import iaik.security.ec.common.KeyDerivationFunction;
import iaik.security.ec.common.SecurityStrength;
import iaik.security.ec.common.Util;
import iaik.security.ec.common.X963KDFParameterSpec;
import iaik.security.ec.common.X963KeyDerivationFunction;
import iaik.security.ec.errorhandling.DecodingException;
import iaik.security.ec.provider.ECCelerate;
import iaik.security.provider.IAIK;
import iaik.utils.CryptoUtils;

import java.io.ByteArrayOutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * ECIES implementation as {@link CipherSpi}.
 *
 * Encryption generates an ephemeral key pair and performs a key agreement with
 * the recipient's public key. The shared secret is fed into a key derivation
 * function, whose output keys the symmetric cipher (or XOR) and the MAC.
 * The symmetric cipher, the MAC etc. can be specified through an
 * {@link ECIESParameterSpec}.
 */
public final class ECIES extends CipherSpi {

    private final KeyPairGenerator keyPairGenerator;

    private ECIESParameterSpec parameterSpec = null;

    private ECParameterSpec curveParams = null;

    private KeyDerivationFunction kdf;

    private boolean xorMode;

    private Mac mac;
    private int macLength;
    private Cipher cipher;
    private int cipherKeyLength;

    private int mode; // encryption/decryption

    private SecureRandom random;

    private KeyAgreement keyAgreement;

    private ByteArrayOutputStream buffer; // accumulated input for doFinal

    private transient PublicKey ephemeralPublicKey;

    private transient ECPrivateKey privateKey;
    private transient ECPublicKey publicKey;

    /*
     * This is the ephemeral key pair created during
     * ephemeral key generation.
     */
    private transient KeyPair keyPair;

    /**
     * Creates a cipher object using a default {@link ECKeyPairGenerator}
     * to generate ephemeral keys.
     */
    public ECIES() {
	this(new ECKeyPairGenerator());
    }

    /**
     * Creates a cipher object using the given key pair generator
     * to generate ephemeral keys.
     */
    ECIES(final KeyPairGenerator keyPairGen) {
	keyPairGenerator = keyPairGen;
    }

    @Override
    protected void engineSetMode(final String mode) throws NoSuchAlgorithmException {
	// NOP
    }

    @Override
    protected void engineSetPadding(final String padding) throws NoSuchPaddingException {
	// NOP
    }

    @Override
    protected int engineGetBlockSize() {
	// Returns 0 because output is produced only as a whole message.
	return 0;
    }

    @Override
    protected int engineGetOutputSize(final int inputLen) {
	// the tag is as long as the MAC's output, whatever the length of its key
	final int tagLength = mac.getMacLength();
	if (mode == Cipher.ENCRYPT_MODE) {
	    // encrypt
	    if (xorMode){
		// Encryption output is the ephemeral point, then ciphertext, then the tag. In XOR
		// mode the ciphertext is as long as the plaintext.
		return buffer.size() + inputLen + tagLength + encodedPointLength();
	    }
	    // The cipher is keyed only in doFinal, so its block size gives the length: CBC with PKCS#5
	    // padding pads n bytes up to the next whole block.
	    final int blockSize = cipher.getBlockSize();
	    return ((buffer.size() + inputLen) / blockSize + 1) * blockSize + tagLength + encodedPointLength();
	} else if (mode == Cipher.DECRYPT_MODE) {
	    // decrypt
	    if (xorMode){
		// Decryption output is the input minus the point and the tag.
		return buffer.size() + inputLen - tagLength - encodedPointLength();
	    }
	    return buffer.size() + inputLen - tagLength - encodedPointLength();
	}
	throw new IllegalStateException("Cipher is not initialized");
    }

    @Override
    protected byte[] engineGetIV() {
	// No IV is exposed; the symmetric cipher gets an all-zero IV internally.
	return null;
    }

    // JavaDoc inherited
    @Override
    protected int engineGetKeySize(final Key key) throws InvalidKeyException {
	if (key == null) {
	    throw new NullPointerException();
	}

	final ECKey keyAsEC = ECKeyFactory.translateKey(key);

	// The key size is reported as the field size of the key's curve, in bits.
	return keyAsEC.getParams().getCurve().getIAIKCurve().getField().getFieldSize();
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
	try {
	    final AlgorithmParameters result = AlgorithmParameters.getInstance("ECIES", IAIK.getInstance());
	    result.init(parameterSpec);
	    return result;
	} catch (final Exception e) {
	    // Any failure yields null, including a call made before init when parameterSpec is still
	    // null.
	    return null;
	}
    }

    @Override
    protected void engineInit(final int opmode, final Key key, final SecureRandom random) throws InvalidKeyException {
	try {
	    engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
	} catch (final InvalidAlgorithmParameterException e) {
	    // A parameter error is reported as a key error because this overload declares only
	    // InvalidKeyException.
	    throw new InvalidKeyException(e);
	}
    }

    // JavaDoc inherited
    @Override
    protected void engineInit(final int opmode, final Key key, final AlgorithmParameterSpec spec,
	    final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {

	buffer = new ByteArrayOutputStream();
	this.random = random;

	// The spec must be settled first, because xorMode, the cipher and the MAC are all read from
	// parameterSpec.
	initParameters(spec);
	try {
	    keyAgreement = createKeyAgreement();
	} catch (final NoSuchAlgorithmException e) {
	    throw new InvalidKeyException(e);
	}

	xorMode = parameterSpec.getSymmetricCipherName().equals("XOR");

	if (!xorMode) {
	    initCipher();
	}
	initMac();

	buffer.reset();

	// curveParams is set only while the key is converted, so initRandom and key pair generation
	// must come after. Any other opmode leaves mode unchanged.
	if (opmode == Cipher.ENCRYPT_MODE) {
	    initEncryption(key, spec);
	} else if (opmode == Cipher.DECRYPT_MODE) {
	    initDecryption(key, spec);
	}
    }

    /*
     * This method prepares this cipher instance for encryption mode.
     * This in particular implies generating an ephemeral key pair
     * for this encryption process.
     */
    private void initEncryption(final Key key, final AlgorithmParameterSpec spec) throws InvalidKeyException,
							  InvalidAlgorithmParameterException {

	publicKey = toPublicKey(key);
	initRandom();

	// The first message takes this pair; encrypt makes one for each further message.
	keyPair = generateKeyPair();
	ephemeralPublicKey = keyPair.getPublic();

	mode = Cipher.ENCRYPT_MODE;
    }

    /*
     * This method prepares this cipher instance for decryption mode.
     */
    private void initDecryption(final Key key, final AlgorithmParameterSpec spec) throws InvalidKeyException {

	privateKey = toPrivateKey(key);
	initRandom();

	mode = Cipher.DECRYPT_MODE;
    }

    // JavaDoc inherited
    @Override
    protected void engineInit(final int opmode, final Key key, final AlgorithmParameters params,
	    final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {

	if (params == null) {
	    engineInit(opmode, key, random);
	} else {
	    AlgorithmParameterSpec parameterSpec;
	    try {
		parameterSpec = params.getParameterSpec(ECIESParameterSpec.class);
	    } catch (final InvalidParameterSpecException e) {
		// this cannot happen, it would be internal error
		throw new RuntimeException("Internal error: invalid parameters type.");
	    }
	    engineInit(opmode, key, parameterSpec, random);
	}
    }

    @Override
    protected byte[] engineUpdate(final byte[] input, final int inputOffset, final int inputLen) {
	// we have to accumulate all input data before doFinal
	if (input != null) {
	    // Update only collects input, because the MAC and the XOR key stream both depend on the
	    // whole message. Null input is ignored.
	    buffer.write(input, inputOffset, inputLen);
	}
	return null; // no output
    }

    @Override
    protected int engineUpdate(final byte[] input, final int inputOffset, final int inputLen, final byte[] output,
	    final int outputOffset) throws ShortBufferException {

	if (output.length < engineGetOutputSize(inputLen)) {
	    throw new ShortBufferException("Output buffer too small");
	}
	// This always returns 0, because update produces no output.
	final byte[] result = engineUpdate(input, inputOffset, inputLen);
	if (result == null) {
	    return 0;
	}
	System.arraycopy(result, 0, output, outputOffset, result.length);
	return result.length;
    }

    @Override
    protected byte[] engineDoFinal(final byte[] in, final int inOffset, final int inLen)
	    throws IllegalBlockSizeException, BadPaddingException {

	engineUpdate(in, inOffset, inLen);

	final byte[] input = buffer.toByteArray();
	// The buffer is emptied so that the next doFinal on the same instance starts with fresh input.
	buffer.reset();

	try {
	    if (mode == Cipher.ENCRYPT_MODE) {
		return encrypt(input);
	    } else if (mode == Cipher.DECRYPT_MODE) {
		return decrypt(input);
	    }
	} finally {
	    if (parameterSpec != null) {
		resetMessage();
	    }
	}
	// not initialized
	return null;
    }

    /*
     * Brings this cipher back to the state after init, as the next message needs: the KDF starts
     * anew, and the ephemeral key pair is spent, so that encrypt generates a new one.
     */
    private void resetMessage() {
	try {
	    initParameters(parameterSpec);
	} catch (final InvalidAlgorithmParameterException e) {
	    throw new ProviderException(e);
	}
	keyPair = null;
    }

    @Override
    protected int engineDoFinal(final byte[] input, final int inputOffset, final int inputLen, final byte[] output,
	    final int outputOffset) throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {

	if (output.length - outputOffset < engineGetOutputSize(inputLen)) {
	    throw new ShortBufferException("Output buffer is too short.");
	}
	final byte[] result = engineDoFinal(input, inputOffset, inputLen);
	System.arraycopy(result, 0, output, outputOffset, result.length);
	return result.length;
    }

    /*
     * Takes the provided spec as ECIES parameter spec and initializes the KDF
     * with its KDF parameters; if no spec or no KDF parameters are given,
     * default values are applied.
     */
    private void initParameters(final AlgorithmParameterSpec spec) throws InvalidAlgorithmParameterException {

	ECIESParameterSpec tmpParams;

	if (spec != null) {
	    if (!(spec instanceof ECIESParameterSpec)) {
		throw new InvalidAlgorithmParameterException("Invalid ECIES parameters!");
	    }
	    tmpParams = (ECIESParameterSpec) spec;
	    if (tmpParams.getKDFParams() != null) {
		// The KDF object is kept across inits but re-initialized on each one, so a spec without
		// KDF parameters falls back to the default digest.
		getKDF().engineInit(tmpParams.getKDFParams());
	    } else {
		getKDF().engineInit(new X963KDFParameterSpec(ECIESParameterSpec.getDefaultKDFMessageDigest()));
	    }
	} else {
	    // With no spec, all ECIES defaults apply.
	    tmpParams = new ECIESParameterSpec();
	    getKDF().engineInit(new X963KDFParameterSpec(ECIESParameterSpec.getDefaultKDFMessageDigest()));
	}
	parameterSpec = tmpParams;
    }

    /*
     * Encrypts the given plain text: derives the key stream from the shared secret,
     * encrypts the plain text, and generates an authentication tag.
     * Finally, the ephemeral public key, ciphered text, and authentication tag are assembled to construct the result.
     */
    private byte[] encrypt(final byte[] plain) throws IllegalBlockSizeException, BadPaddingException {

	if (keyPair == null) {
	    try {
		keyPair = generateKeyPair();
	    } catch (final InvalidAlgorithmParameterException e) {
		throw new ProviderException(e);
	    }
	}
	/*
	 * Prepare the cipher: The key stream has to be created.
	 */
	final byte[] keyStream = deriveKeyStream(keyPair.getPrivate(), publicKey, plain.length);

	byte[] cipherTxt = applyCipher(plain, keyStream);

	// MAC calculation
	byte[] tag = null;

	try {
	    tag = computeMac(keyStream, cipherTxt);
	} catch (final InvalidKeyException e) {
	    throw new ProviderException("MAC generation error: " + e.getMessage());
	}

	/*
	 * We assemble now the ephemeral public key, ciphered text, tag into message
	 * that will be the output of this encryption:
	 */
	byte[] encoded = assembleMessage(cipherTxt, tag);

	return encoded;
    }

    /**
     * Encrypts or decrypts the input, either by XOR with the key material
     * or with the initialized symmetric cipher.
     *
     * @param inputData the data to process
     * @param keyMaterial key material containing data for the underlying cipher's key as well as the MAC key.
     * @return the processed data
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    private byte[] applyCipher(final byte[] inputData, final byte[] keyMaterial) throws IllegalBlockSizeException, BadPaddingException {

	if (xorMode) {
		byte[] cipherTxt = new byte[inputData.length];
	    // The key material is longer than the input (message plus MAC key), and only the first
	    // inputData.length bytes are combined.
	    CryptoUtils.xorBlock(inputData, keyMaterial, cipherTxt);
	    return cipherTxt;
	}
	return cipher.doFinal(inputData);
    }

    /*
     * This method handles the decryption of a given message.
     * It splits the data, takes the ephemeral public key component,
     * and computes the key stream.
     * It then checks the tag; if successful, it decrypts the ciphered text and returns it,
     * else an exception is thrown.
     */
    private byte[] decrypt(final byte[] message) throws BadPaddingException, IllegalBlockSizeException {

	// The message must hold at least an encoded point and a full tag, so an empty ciphertext is
	// still accepted. For example, a 65-byte point and a 32-byte tag need at least 97 bytes.
	if (message.length < encodedPointLength() + mac.getMacLength()) {
	    throw new IllegalBlockSizeException("Input is too short for an ECIES message.");
	}

	final byte[][] msgParts = splitMessage(message);

	final byte[] cipherTxt = msgParts[0];
	final byte[] tag = msgParts[1];

	// Key stream derivation
	final byte[] keyStream = deriveKeyStream(privateKey, ephemeralPublicKey, cipherTxt.length);

	byte[] generatedTag = null;

	// MAC calculation akin to ECIES#encrypt
	try {
	    generatedTag = computeMac(keyStream, cipherTxt);
	} catch (final InvalidKeyException e) {
	    throw new ProviderException("MAC generation error: " + e.getMessage());
	}

	// tag verification
	if (!MessageDigest.isEqual(tag, generatedTag)) {
	    throw new BadPaddingException("MAC tag verification failed!");
	}

	// This is reached only after the tag matched, so nothing is deciphered from a message that
	// fails verification.
	return applyCipher(cipherTxt, keyStream);
    }

    /*
     * This is a helper method that assembles ephemeral public key, ciphered text, and tag
     * to the resulting structure to be returned in encryption mode.
     */
    private byte[] assembleMessage(final byte[] cipherTxt, final byte[] tag) {

	// This encoding must have the length returned by encodedPointLength, or the receiver will
	// split the message at the wrong place.
	final byte[] encodedEphemeral = encodePublicKey(keyPair.getPublic());

	final int lEncodedEphemeral = encodedEphemeral.length;
	final int lMac = mac.getMacLength();

	/*
	 * We assemble now the ephemeral public key, ciphered text, tag into message
	 * that will be the output of this encryption:
	 */
	final byte[] resultMsg = new byte[lEncodedEphemeral + cipherTxt.length + lMac];
	System.arraycopy(encodedEphemeral, 0, resultMsg, 0, lEncodedEphemeral);
	System.arraycopy(cipherTxt, 0, resultMsg, lEncodedEphemeral, cipherTxt.length);
	System.arraycopy(tag, 0, resultMsg, lEncodedEphemeral + cipherTxt.length, lMac);

	return resultMsg;
    }

    /*
     * This helper method splits an ECIES message into its constituting parts.
     * This method returns only the ciphered text and the tag.
     * It has to initialize the ephemeral public key component.
     */
    private byte[][] splitMessage(final byte[] message) throws BadPaddingException {

	final int lMac = mac.getMacLength();
	final int lEncodedEphemeral = encodedPointLength();

	// The ciphertext is whatever lies between the point and the tag.
	final int lCipherTxt = message.length - lEncodedEphemeral - lMac;

	/*
	 * The input is (ephemeral public key, ciphered text, mac tag);
	 * extract the three parts.
	 */
	final byte[] encodedEphemeral = new byte[lEncodedEphemeral];
	final byte[] cipherTxt = new byte[lCipherTxt];
	final byte[] tag = new byte[lMac];

	System.arraycopy(message, 0, encodedEphemeral, 0, lEncodedEphemeral);
	System.arraycopy(message, lEncodedEphemeral, cipherTxt, 0, lCipherTxt);
	System.arraycopy(message, lEncodedEphemeral + lCipherTxt, tag, 0, lMac);

	// Decoding the ephemeral point sets ephemeralPublicKey as a side effect, and decrypt relies on
	// this before it derives the key stream.
	ephemeralPublicKey = decodePublicKey(encodedEphemeral);

	return new byte[][] { cipherTxt, tag };
    }

    /*
     * Takes a private key and a public key to agree on a shared secret,
     * from which the key stream is derived by the KDF.
     * The needed size of the generated key stream depends on the processing mode.
     * If a symmetric cipher is used, it is initialized with the first part of the key stream.
     */
    private byte[] deriveKeyStream(final PrivateKey privateKey, final PublicKey publicKey, final int msgLength) {

	// The key stream is laid out as cipher key then MAC key, all lengths in bytes. In XOR mode the
	// first part is as long as the message, so the key stream grows with it. For example, a
	// 16-byte cipher key and a 32-byte MAC key give 48 bytes, which is 384 bits requested from the
	// KDF.
	final int neededKeyBits = xorMode ? msgLength : cipherKeyLength;
	final int neededBits = (neededKeyBits + macLength);

	/*
	 * As part of the ECIES scheme, this method takes both ephemeral and static keys
	 * to calculate the shared secret.
	 */
	try {
	    keyAgreement.init(privateKey);
	    keyAgreement.doPhase(publicKey, true);
	    byte[] keyStream = keyAgreement.generateSecret();

	    /*
	     * We construct a new key stream by using the shared secret as 'key material'.
	     */
	    final byte[] keyMaterial = getKDF().engineGenerateKey(keyStream, neededBits * 8);

	    if (!xorMode) {
		// set the symmetric key in the cipher
		final byte[] rgbCipherKey = new byte[cipherKeyLength];
		System.arraycopy(keyMaterial, 0, rgbCipherKey, 0, cipherKeyLength);

		final SecretKeySpec cipherKey = new SecretKeySpec(rgbCipherKey, parameterSpec.getSymmetricCipherName());
		// an all-zero block is used as IV
		final byte[] rgbIV = new byte[cipher.getBlockSize()];
		// The symmetric cipher is keyed here and nowhere else, so applyCipher must only run after
		// deriveKeyStream. The field mode holds the Cipher opmode constant, so the same cipher
		// encrypts or decrypts.
		cipher.init(mode, cipherKey, new IvParameterSpec(rgbIV), random);
	    }
	    keyStream = keyMaterial;

	    return keyStream;
	} catch (final Exception e) {
	    throw new RuntimeException("Key stream generation error", e);
	}
    }

    /*
     * This helper is a wrapper to encode elliptic curve points.
     */
    private byte[] encodePublicKey(final PublicKey key) {

	final ECPoint point = ((ECPublicKey) key).getW();
	return this.curveParams.getCurve().getIAIKCurve().newPoint(point).encodePoint();
    }

    /*
     * Returns the length of an encoded point on the current curve,
     * computed by encoding the generator.
     */
    private int encodedPointLength() {
	// Encoding the generator gives the length for every point, since all points on the curve
	// encode to the same size here. splitMessage depends on this to find where the ciphertext
	// starts.
	return this.curveParams.getCurve().encodePoint(this.curveParams.getGenerator()).length;
    }

    /*
     * This helper is a wrapper to decode elliptic curve points.
     */
    private PublicKey decodePublicKey(final byte[] encoded) throws BadPaddingException {

	try {
	    final ECPoint w = this.curveParams.getCurve().decodePoint(encoded);
	    final PublicKey publicKey = new ECPublicKey(this.curveParams, w);

	    return publicKey;
	} catch (final DecodingException e) {
	    final BadPaddingException bpe = new BadPaddingException("Invalid ephemeral public key encoding!");
	    bpe.initCause(e);
	    throw bpe;
	}
    }

    /*
     * Initialize a MAC as it is needed for ECIES.
     */
    private void initMac() {
	try {
	    mac = Mac.getInstance(parameterSpec.getMacName(), IAIK.getInstance());
	    macLength = parameterSpec.getMacLength();
	} catch (final Exception e) {
	    throw new RuntimeException("ECIES initialization error (MAC)", e);
	}
    }

    /**
     * Creates the symmetric cipher named in the specification
     * and retrieves the key length of that cipher in bytes.
     */
    private void initCipher() {
	try {
	    cipher = Cipher.getInstance(parameterSpec.getSymmetricCipherName(), IAIK.getInstance());
	    cipherKeyLength = parameterSpec.getCipherKeyLength();
	} catch (final Exception e) {
	    throw new RuntimeException("ECIES initialization error (symmetric cipher)", e);
	}
    }

    /*
     * This computes the MAC tag over the ciphered text (followed by the MAC encoding
     * parameter, if any), keyed with the part of the key stream following the cipher key.
     */
    private byte[] computeMac(final byte[] keyStream, final byte[] cipherTxt) throws InvalidKeyException {

	byte[] encodingParam = parameterSpec.getMacEncodingParameter();

	byte[] macInput = null;

	// generate tag
	final int macKeyStart = xorMode ? cipherTxt.length : cipherKeyLength;
	// The MAC key is whatever follows the cipher key part, so its length is macLength bytes as
	// derived above. In XOR mode it starts right after the message-length prefix.
	final byte[] macKey = new byte[keyStream.length - macKeyStart];
	System.arraycopy(keyStream, macKeyStart, macKey, 0, macKey.length);
	mac.init(new SecretKeySpec(macKey, parameterSpec.getMacName()));

	// The encoding parameter is appended after the ciphertext and covered by the tag, but it is
	// not sent in the message.
	if (encodingParam != null) {
	    macInput = new byte[cipherTxt.length + encodingParam.length];
	    System.arraycopy(cipherTxt, 0, macInput, 0, cipherTxt.length);
	    System.arraycopy(encodingParam, 0, macInput, cipherTxt.length, encodingParam.length);
	} else {
	    macInput = cipherTxt;
	}
	return mac.doFinal(macInput);
    }

    private static KeyAgreement createKeyAgreement() throws NoSuchAlgorithmException {
	return KeyAgreement.getInstance(ECIESParameterSpec.getKeyAgreementName(), ECCelerate.getInstance());
    }

    private KeyDerivationFunction getKDF() {
	// Created lazily so that initParameters can configure it before first use.
	if (kdf == null) {
	    kdf = new X963KeyDerivationFunction();
	}
	return kdf;
    }

    private void initRandom() {
	final SecurityStrength secStrength = SecurityStrength.getSecurityStrength(curveParams.getOrder());
	final boolean enforceTRNG = ECCelerate.areSP80057RecommendationsEnforced();
	// With no random given, a generator matching the strength of the curve order is used.
	if (random == null) { // unspecified; use default
	    random = SecurityStrength.getSecureRandom(secStrength);
	} else {
	    if (enforceTRNG) {
		// check RNG according to SP 800-57
		try {
		    // A given random is replaced without notice if it fails the strength check, but only
		    // when SP 800-57 enforcement is on.
		    Util.checkSecureRandom(random, secStrength);
		} catch (final IllegalArgumentException e) {
		    random = SecurityStrength.getSecureRandom(secStrength);
		}
	    }
	}
    }

    private KeyPair generateKeyPair() throws InvalidAlgorithmParameterException {

	// The ephemeral key is generated on the recipient's curve so the key agreement can take both
	// keys.
	keyPairGenerator.initialize(curveParams, random);
	return keyPairGenerator.generateKeyPair();
    }

    private ECPrivateKey toPrivateKey(final Key key) throws InvalidKeyException {
	if (key == null) {
	    throw new NullPointerException();
	}
	final ECKey keyAsEC = ECKeyFactory.translateKey(key);
	if (!(keyAsEC instanceof ECPrivateKey)) {
	    throw new InvalidKeyException("Not an EC private key!");
	}
	// The curve of the key becomes the curve for point encoding, random strength and ephemeral
	// keys.
	curveParams = keyAsEC.getParams();
	return (ECPrivateKey) keyAsEC;
    }

    private ECPublicKey toPublicKey(final Key key) throws InvalidKeyException {
	if (key == null) {
	    throw new NullPointerException();
	}
	final ECKey keyAsEC = ECKeyFactory.translateKey(key);
	if (!(keyAsEC instanceof ECPublicKey)) {
	    throw new InvalidKeyException("Not an EC public key!");
	}
	// The curve of the key becomes the curve for point encoding, random strength and ephemeral
	// keys.
	curveParams = keyAsEC.getParams();
	return (ECPublicKey) keyAsEC;
    }



}
