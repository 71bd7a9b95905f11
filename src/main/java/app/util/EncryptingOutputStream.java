/*
 * Wraps a DataSink so that written bytes pass through an AES cipher before reaching it. open
 * creates the cipher from the spec's key and position, write encrypts either in the caller's array
 * or through a scratch buffer, and close drops the cipher before closing the inner sink. open must
 * come before write, because write asserts that the cipher exists.
 */
package app.util;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.crypto.AesFlushingCipher;
import com.google.android.exoplayer2.util.Assertions;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * 加密写入的数据后再交给另一个{@link DataSink}。
 */
public final class EncryptingOutputStream implements DataSink 
{
  private final DataSink out;
  private final byte[] key;
  /**
   * Holds the scratch buffer given to the constructor; when it is null, write encrypts the
   * caller's data in place.
   */
  @Nullable private final byte[] iv;

  @Nullable private AesFlushingCipher cipher;

  /**
   * 加密输出流
   *
   * @param secretKey 秘钥
   * @param out 接收加密数据的目标
   */
  public EncryptingOutputStream(byte[] secretKey, DataSink out) {
    this(secretKey, out, null);
  }

  /**
   * 加密输出流
   *
   * @param secretKey 秘钥
   * @param out 接收加密数据的目标
   * @param scratch 临时缓冲区，为null时直接在输入数据上加密
   */
  public EncryptingOutputStream(byte[] secretKey, DataSink out, @Nullable byte[] scratch) {
    this.out = out;
    this.key = secretKey;
    this.iv = scratch;
  }

  @Override
  public void open(DataSpec dataSpec) throws IOException {
    out.open(dataSpec);
    // The nonce is a hash of the spec key, and the cipher starts at dataSpec.position so the
    // keystream lines up with the offset being written; mode 1 is Cipher.ENCRYPT_MODE.
    long counter = CryptoUtils.hash(dataSpec.key);
    cipher = new AesFlushingCipher(1, key, counter, dataSpec.position);
  }

  @Override
  public void close() throws IOException {
    cipher = null;
    out.close();
  }

  @Override
  public void write(byte[] data, int offset, int length) throws IOException {
    if (iv == null) {
      // In-place mode overwrites the caller's array with ciphertext before passing it on.
      Assertions.checkNotNull(cipher).updateInPlace(data, offset, length);
      out.write(data, offset, length);
    }
	//分块加密
    else {
      // Use 'iv' to temporarily hold encrypted copies of the input data.
      int bytesProcessed = 0;
      while (bytesProcessed < length) {
        // Each pass encrypts at most iv.length bytes, so 10000 bytes with a 4096-byte scratch
        // buffer go out as 4096, 4096 and 1808.
        int blockSize = Math.min(length - bytesProcessed, iv.length);
        Assertions.checkNotNull(cipher).update(data, offset + bytesProcessed, blockSize, iv, 0);
        out.write(iv, 0, blockSize);
        bytesProcessed += blockSize;
      }
    }
  }

}
