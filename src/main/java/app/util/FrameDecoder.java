/*
 * Contract for a frame-by-frame animated image decoder that is fed a GifHeader plus raw bytes, a
 * ByteBuffer or a stream. advance and getNextFrame step through the frames, and getStatus reports
 * the outcome through the STATUS_ codes.
 */
package app.util;

import com.bumptech.glide.gifdecoder.GifHeader;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public interface FrameDecoder {
  int LOOP_FOREVER = 0;

  int STATUS_OK = 0;

  int STATUS_FORMAT_ERROR = 1;

  int STATUS_OPEN_ERROR = 2;

  int STATUS_PARTIAL_DECODE = 3;

  int getByteSize();

  int getCurrentLoopIndex();

  @Nullable
  Bitmap getNextFrame();

  @NonNull
  ByteBuffer getData();

  @Deprecated
  int getTotalIterationCount();

  int getLoopCount();

  int getCurrentFrameIndex();

  void resetFrame();

  int getFrameCount();

  int getHeight();

  int getWidth();

  int getFrameByteCount();

  void advance();

  int read(@Nullable byte[] data);

  int getStatus();

  int readStream(@Nullable InputStream is, int contentLength);

  void clear();

  void setDefaultBitmapConfig(@NonNull Bitmap.Config config);

  void setData(@NonNull GifHeader header, @NonNull byte[] data);

  void setBufferData(@NonNull GifHeader header, @NonNull ByteBuffer buffer);

  void setDataSampled(@NonNull GifHeader header, @NonNull ByteBuffer buffer, int sampleSize);

  int getFrameDelay(int frameIndex);

  /**
   * Source of the bitmaps, byte arrays and int arrays a decoder uses, with matching release
   * methods to hand each one back.
   */
  interface BitmapPool {

    @NonNull
    Bitmap getBitmap(int width, int height, @NonNull Bitmap.Config config);

    @NonNull
    int[] getIntArray(int size);

    void releaseBitmap(@NonNull Bitmap bitmap);

    void releaseByteArray(@NonNull byte[] bytes);

    void releaseIntArray(@NonNull int[] bytes);

    @NonNull
    byte[] getByteArray(int size);
  }

  /**
   * Source retention means this annotation marks status ints for tooling only and is absent from
   * compiled classes.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface GifDecodeStatus {}
}
