/*
 * Builds and parses a package of AES-encrypted blocks whose session key is RSA-encrypted with a
 * private key. The writer calls initKeys, then writeFileHeader, writeByteArray with encryptBlock
 * results, and writeFileTrailer. The reader calls setPublicKey, then decodePackage, which checks
 * the header fingerprint, recovers the session key with the public key, decrypts and optionally
 * inflates each block, and verifies the trailer's CRC and size. Every field is preceded by the
 * SIGNATURE int, and instance fields hold the keys, ciphers and compression buffers that persist
 * across calls.
 */
package app.util;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PackFileCodec {
	public static final String DIGEST_ALGORITHM = "SHA1";

	/**
	 * Same value as Cipher.DECRYPT_MODE.
	 */
	private static final int DECRYPT_MODE = 2;

	private static final String FILE_MAGIC = "SSBG";
	private static final String TRAILER_MAGIC = "SSED";
	/**
	 * Added to the size stored in the trailer so the stored value also counts the trailer.
	 */
	private static final int TRAILER_SIZE = 16;

	// marker written before every field of the file
	private static final int SIGNATURE = 1635010898;
	/**
	 * Initial size and growth step of both compression buffers.
	 */
	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * Fields in the order readFileHeader parses them; publicKeySha1 is compared with the caller's
	 * expected fingerprint.
	 */
	public class FileHeader {
		public String magic; // FILE_MAGIC
		public byte[] publicKeySha1; // 160bit=20bytes
		public byte[] encryptedKey;
		public boolean compressed;
		public int blockCount;
	}

	/**
	 * Ignores any Throwable so cleanup in a finally block cannot replace an exception already
	 * thrown.
	 */
	private void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Throwable e) {
		}
	}

	/**
	 * Must be the first read on the stream, because the final header-length int is compared with
	 * the absolute stream position. The magic's trailing signature is consumed before the magic is
	 * checked.
	 */
	public FileHeader readFileHeader(ChecksumInputStream input, byte[] expectPublicKeySha1) throws IOException {
		if (input.getPosition() != 0) {
			throw new IOException("readFileHeader error, already readed some data");
		}

		FileHeader header = new FileHeader();
		header.magic = StreamCodec.readString(input, 4);
		readSignature(input);

		if (!header.magic.equals(FILE_MAGIC)) {
			throw new IOException("bad magic: " + header.magic);
		}

		header.publicKeySha1 = StreamCodec.readBytes(input);
		readSignature(input);

		if (!Arrays.equals(expectPublicKeySha1, header.publicKeySha1)) {
			throw new IOException("bad public key sha1: publicKeySha1=" + HexUtil.toHex(expectPublicKeySha1) + ", fingerprint="
					+ HexUtil.toHex(header.publicKeySha1));
		}

		header.encryptedKey = StreamCodec.readBytes(input);
		readSignature(input);
		header.compressed = StreamCodec.readBoolean(input);
		readSignature(input);
		header.blockCount = StreamCodec.readInt(input);
		readSignature(input);

		// Equals the position just after this int, e.g. fields ending at byte 60 store 64.
		long expectSize = StreamCodec.readInt(input);

		if (input.getPosition() != expectSize) {
			throw new IOException("bad size: size=" + expectSize + ", readed=" + input.getPosition());
		}
		return header;
	}

	/**
	 * Expects Base64 PKCS#8 bytes; any key spec failure is rethrown as a RuntimeException.
	 */
	public  PrivateKey parsePrivateKey(KeyFactory kf, String privateKey) {
		if (!kf.getAlgorithm().equals("RSA")) {
			throw new RuntimeException("not RSA KeyFactory:" + kf.getAlgorithm());
		}
		byte[] privateKeyBytes = Base64Util.decode(privateKey, 0);
		if (privateKeyBytes == null) {
			throw new RuntimeException("privateKeyBytes == null");
		}
		PrivateKey privateKeyObject;
		try {
			KeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
			privateKeyObject = kf.generatePrivate(keySpec);
		} catch (Exception e) {
			throw new RuntimeException("unable to decode pkcs8 key", e);
		}
		return privateKeyObject;
	}

	public Cipher createRsaCipher(int mode, Key rsaKey) {
		try {
			// PKCS#1 padding limits input to the key size minus 11 bytes, enough for an AES key.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(mode, rsaKey);
			return cipher;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The IV is derived from the session key alone, so encryptor and decryptor agree without
	 * storing it; CFB without padding keeps ciphertext as long as plaintext.
	 */
	public Cipher createAesCipher(int mode, byte[] sessionKey) {
		try {
			Cipher aesCipher = Cipher.getInstance("AES/CFB/NoPadding");
			SecretKeySpec keySpec = new SecretKeySpec(sessionKey, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(CryptoUtil.deriveIv(sessionKey));
			aesCipher.init(mode, keySpec, ivSpec);
			return aesCipher;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Needs keyGenerator and rsaCipher from initKeys. Replaces aesCipher and encryptedAesKey, so a
	 * header written afterwards pairs only with blocks encrypted after this call.
	 */
	public void generateSessionKey() throws Exception {
		SecretKey key = keyGenerator.generateKey();
		secretKey = key;
		aesCipher = createAesCipher(Cipher.ENCRYPT_MODE, key.getEncoded());

		encryptedAesKey = rsaCipher.doFinal(key.getEncoded());
	}

	/**
	 * Layout must match readFileHeader field by field; sha1PublicKey is what the reader compares
	 * with its own fingerprint.
	 */
	public void writeFileHeader(PositionOutputStream output, byte[] sha1PublicKey, boolean compress, int blockCount) throws IOException {
		if (output.getPosition() != 0) {
			throw new RuntimeException("writeFileHeader error, already writed some data");
		}

		StreamCodec.writeString(output, FILE_MAGIC);
		StreamCodec.writeInt(output, SIGNATURE);

		StreamCodec.writeBytes(output, sha1PublicKey);
		StreamCodec.writeInt(output, SIGNATURE);

		StreamCodec.writeBytes(output, encryptedAesKey);
		StreamCodec.writeInt(output, SIGNATURE);

		StreamCodec.writeBoolean(output, compress);
		StreamCodec.writeInt(output, SIGNATURE);

		StreamCodec.writeInt(output, blockCount);
		StreamCodec.writeInt(output, SIGNATURE);

		// Includes this final 4-byte int, e.g. position 60 stores 64, which is the reader's
		// position after reading it.
		int headerLength = (int) output.getPosition() + 4;
		StreamCodec.writeInt(output, headerLength);
	}

	/**
	 * Expects the SIGNATURE, CRC, size and magic in that order; expectCrc and expectFileSize must
	 * cover all bytes read before the trailer.
	 */
	public void readFileTrailer(InputStream input, long expectCrc, long expectFileSize) throws IOException {
		readSignature(input);
		int expectCrcInt = StreamCodec.readInt(input);

		// Only the low 32 bits are compared, matching the int cast on write.
		if ((int) expectCrc != expectCrcInt) {
			throw new RuntimeException("bad crc: real=" + Long.toHexString(expectCrc) + ", expect=" + Long.toHexString(expectCrcInt));
		}
		int fileSizeInt = StreamCodec.readInt(input);
		// Stored size is data length plus TRAILER_SIZE, e.g. 1000 bytes before the trailer store
		// 1016.
		if (expectFileSize + TRAILER_SIZE != fileSizeInt) {
			throw new RuntimeException("bad fileSize: real=" + expectFileSize + ", expect=" + fileSizeInt);
		}
		final String magic = StreamCodec.readString(input, 4);
		if (!magic.equals(TRAILER_MAGIC)) {
			throw new RuntimeException("bad magic: " + TRAILER_MAGIC);
		}
	}

	/**
	 * crc and fileSize should cover everything written before the trailer; both are cast to int.
	 */
	public void writeFileTrailer(OutputStream output, long crc, long fileSize) throws IOException {
		StreamCodec.writeInt(output, SIGNATURE);

		StreamCodec.writeInt(output, (int) crc);
		StreamCodec.writeInt(output, (int) fileSize + TRAILER_SIZE);
		StreamCodec.writeString(output, TRAILER_MAGIC);
	}

	public void writeByteArray(OutputStream output, byte[] data) throws IOException {
		StreamCodec.writeInt(output, SIGNATURE);
		StreamCodec.writeBytes(output, data);
	}

	/**
	 * Reader-side setup: publicKeyCipher decrypts session keys encrypted with the matching private
	 * key, and publicKeyEncoded feeds sha1Fingerprint.
	 */
	public void setPublicKey(String publicKeyString) throws NoSuchAlgorithmException {
		if (publicKeyString == null) {
			throw new RuntimeException("null publicKey");
		}
		KeyFactory kf = KeyFactory.getInstance("RSA");
		publicKey = parsePublicKey(kf, publicKeyString);
		publicKeyEncoded = publicKey.getEncoded();
		publicKeyCipher = createRsaCipher(DECRYPT_MODE, publicKey);
	}

	/**
	 * Writer-side setup: the private key encrypts the session key, the public key's encoding feeds
	 * sha1Fingerprint, and the closing generateSessionKey leaves aesCipher and encryptedAesKey
	 * ready.
	 */
	public  void initKeys(String bigPrivateKey, String productPublicKey) throws Exception {
		if (bigPrivateKey == null) {
			throw new RuntimeException("privateKey == null");
		}
		if (productPublicKey == null) {
			throw new RuntimeException("publicKey == null");
		}
		KeyFactory kf = KeyFactory.getInstance("RSA");
		privateKey = parsePrivateKey(kf, bigPrivateKey);
		this.rsaCipher = createRsaCipher(Cipher.ENCRYPT_MODE, privateKey);

		publicKey = parsePublicKey(kf, productPublicKey);
		publicKeyEncoded = publicKey.getEncoded();

		{
			final int maxKeyLength = 256;
			final int defaultAesKeyLength = 128;

			// Allowed maximum capped at 256 and floored at 128, e.g. Integer.MAX_VALUE gives 256
			// and 128 gives 128.
			final int keyLength = Math.max(Math.min(maxKeyLength, Cipher.getMaxAllowedKeyLength("AES")), defaultAesKeyLength);

			keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(keyLength);

			generateSessionKey();
		}
	}

	/**
	 * Counterpart of writeByteArray.
	 */
	public byte[] readByteArray(InputStream input) throws IOException {
		readSignature(input);
		return StreamCodec.readBytes(input);
	}

	private KeyGenerator keyGenerator;
	private PrivateKey privateKey;
	private PublicKey publicKey;
	private SecretKey secretKey;
	private byte[] publicKeyEncoded;

	private Cipher rsaCipher;
	private Cipher publicKeyCipher;
	private Cipher aesCipher;
	private byte[] encryptedAesKey;
//开始缓存	
	private byte[] deflateBuffer = new byte[BUFFER_SIZE];
	/**
	 * Each buffer is replaced by a larger one when a block outgrows it, and the larger size is
	 * kept for later blocks.
	 */
	private byte[] inflateBuffer = new byte[BUFFER_SIZE];

	// SHA1 over the encoded public key followed by the given bytes
	public byte[] sha1Fingerprint(MessageDigest md, byte[] lastRead) {
		// Needs publicKeyEncoded from setPublicKey or initKeys; reset discards any earlier input
		// in the passed digest.
		if (!md.getAlgorithm().equals(DIGEST_ALGORITHM)) {
			throw new RuntimeException("not " + DIGEST_ALGORITHM + " messageDigest:" + md.getAlgorithm());
		}
		md.reset();
		md.update(publicKeyEncoded, 0, publicKeyEncoded.length);
		md.update(lastRead, 0, lastRead.length);
		byte[] result = md.digest();
		return result;
	}

	/**
	 * With compressed set, the decrypted bytes are raw deflate data inflated into inflateBuffer;
	 * otherwise they are returned as decrypted.
	 */
	public byte[] decryptBlock(Cipher aesCipher, byte[] data, boolean compressed) throws IllegalBlockSizeException, BadPaddingException, DataFormatException {
		byte[] result;
		if (compressed) {
			byte[] deflated = aesCipher.doFinal(data);
			Inflater inflater = new Inflater(true);
			inflater.setInput(deflated);
			int offset = 0;
			while (!inflater.finished()) {
				int available = inflateBuffer.length - offset;
				int count = inflater.inflate(inflateBuffer, offset, available);
				// No progress while needing input or a dictionary means truncated data, so this
				// stops instead of looping.
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					inflater.end();
					throw new DataFormatException("incomplete compressed block");
				}
				offset += count;

				// A full buffer grows by BUFFER_SIZE keeping its bytes, e.g. 8192 becomes 16384
				// with offset still 8192.
				if (offset >= inflateBuffer.length) {
					byte[] newBuffer = new byte[inflateBuffer.length + BUFFER_SIZE];
					System.arraycopy(inflateBuffer, 0, newBuffer, 0, offset);
					inflateBuffer = newBuffer;
				}
			}

			inflater.end();

			// Copies only the inflated bytes so the result has the exact length.
			result = new byte[offset];
			System.arraycopy(inflateBuffer, 0, result, 0, offset);
		} else {
			result = aesCipher.doFinal(data);
		}
		return result;
	}

	/**
	 * Only a block with isLast set is deflated before encryption. doFinal resets aesCipher to its
	 * initialized state, so each block is encrypted from the same key and IV.
	 */
	public byte[] encryptBlock(byte[] data, boolean isLast) throws IllegalBlockSizeException, BadPaddingException {
		byte[] result;
		if (isLast) {
			// Raw deflate without a zlib wrapper, matching Inflater(true) in decryptBlock.
			Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
			deflater.setInput(data, 0, data.length);
			deflater.finish();
			int offset = 0;
			while (!deflater.finished()) {
				int available = deflateBuffer.length - offset;
				int count = deflater.deflate(deflateBuffer, offset, available);
				offset += count;
				// Same growth rule as in decryptBlock.
				if (offset >= deflateBuffer.length) {
					byte[] newBuffer = new byte[deflateBuffer.length + BUFFER_SIZE];
					System.arraycopy(deflateBuffer, 0, newBuffer, 0, offset);
					deflateBuffer = newBuffer;

				}
			}
			deflater.end();
			result = aesCipher.doFinal(deflateBuffer, 0, offset);
		} else {
			result = aesCipher.doFinal(data);
		}
		return result;
	}

	/**
	 * Any other value raises an IOException showing the int read, in hex.
	 */
	public int readSignature(InputStream in) throws IOException {
		int signature = StreamCodec.readInt(in);
		if (signature != SIGNATURE) {
			throw new IOException("bad signature: " + Integer.toHexString(signature));
		}
		return signature;
	}

	public PublicKey parsePublicKey(KeyFactory kf, String publicKey) {
		if (!kf.getAlgorithm().equals("RSA")) {
			throw new RuntimeException("not RSA KeyFactory:" + kf.getAlgorithm());
		}
		byte[] publicKeyBytes = Base64Util.decode(publicKey, 0);
		if (publicKeyBytes == null) {
			throw new RuntimeException("publicKeyBytes == null");
		}
		PublicKey publicKeyObject;
		try {
			KeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
			publicKeyObject = kf.generatePublic(keySpec);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return publicKeyObject;
	}

	/**
	 * Decodes pack[offset, offset+length). The expected fingerprint is SHA1 of the public key
	 * encoding followed by timestemp as a decimal string, so the writer must have passed that same
	 * digest to writeFileHeader.
	 */
	public byte[][] decodePackage(byte[] pack, int offset, int length, long timestemp) throws Exception {
		byte[][] blocks = null;
		InputStream ins = null;
		ChecksumInputStream in = null;

		try {
			ins = new ByteArrayInputStream(pack, offset, length);
			in = new ChecksumInputStream(ins);
			String myDeviceId = String.valueOf(timestemp);
			byte[] fingerprint = sha1Fingerprint(MessageDigest.getInstance(DIGEST_ALGORITHM), myDeviceId.getBytes());

			FileHeader header = readFileHeader(in, fingerprint);

			// every block starts with a 4 byte signature, so the remaining data bounds the block count
			if (header.blockCount < 0 || header.blockCount > (length - in.getPosition()) / 4) {
				throw new IOException("bad block count: " + header.blockCount);
			}

			// Recovers the AES session key that initKeys encrypted with the private key.
			byte[] sessionKey = publicKeyCipher.doFinal(header.encryptedKey);

			Cipher aesCipher = createAesCipher(DECRYPT_MODE, sessionKey);

			blocks = new byte[header.blockCount][];
			// Each block is decrypted independently, since doFinal resets the cipher.
			for (int i = 0; i < header.blockCount; i++) {
				byte[] readed = readByteArray(in);
				byte[] decrypted = decryptBlock(aesCipher, readed, header.compressed);
				blocks[i] = decrypted;
			}

			// The CRC and position here cover everything read before the trailer.
			readFileTrailer(in, in.getCrc(), in.getPosition());

			return blocks;
		} finally {
			closeQuietly(in);
			closeQuietly(ins);
		}
	}

}
