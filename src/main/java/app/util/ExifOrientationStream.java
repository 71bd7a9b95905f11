/*
 * Wraps an image byte stream and splices a fixed 29-byte header table plus one orientation byte
 * into it, right after the first two source bytes; the rest of the source passes through
 * unchanged. Both read methods track a running position to decide whether the next byte comes from
 * the source, the table or the orientation slot. mark and reset are refused because that position
 * cannot be rewound.
 */
package app.util;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExifOrientationStream extends FilterInputStream {
  private static final byte[] EXIF_HEADER =
      new byte[] {
          (byte) 0xFF, (byte) 0xE1, 0x00, 0x1C,
          'E',  'x',  'i',  'f',  0x00, 0x00,
          'M',  'M', 0x00, 0x00, 0x00, 0x00,
          0x00, 0x08, 0x00, 0x01, 0x01, 0x12,
          0x00, 0x02, 0x00, 0x00, 0x00, 0x01,
          0x00,
        };

  private static final int EXIF_HEADER_LENGTH = EXIF_HEADER.length;

  private static final int HEADER_OFFSET = 2;

  /**
   * Position 31, which is 29 table bytes after the 2 passed-through bytes. From 32 on, reads
   * return to the source, which resumes at its own third byte.
   */
  private static final int ORIENTATION_POSITION = EXIF_HEADER_LENGTH + HEADER_OFFSET;

  private final byte orientation;
  private int position;

  public ExifOrientationStream(InputStream in, int orientation) {
    super(in);
    // Accepts -1 through 8; any other value throws before the stream is used.
    if (orientation < -1 || orientation > 8) {
      throw new IllegalArgumentException("Cannot add invalid orientation: " + orientation);
    }
    this.orientation = (byte) orientation;
  }

  @Override
  public void mark(int readLimit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  @Override
  public int read() throws IOException {
    int byteValue;
    if (position < HEADER_OFFSET || position > ORIENTATION_POSITION) {
      byteValue = super.read();
    } else if (position == ORIENTATION_POSITION) {
      byteValue = orientation;
    } else {
      byteValue = EXIF_HEADER[position - HEADER_OFFSET] & 0xFF;
    }
    if (byteValue != -1) {
      ++position;
    }

    return byteValue;
  }

  @Override
  public void reset() throws IOException {
    throw new UnsupportedOperationException();
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long skipped = super.skip(byteCount);
    if (skipped > 0) {
      position += (int) skipped;
    }
    return skipped;
  }

  @Override
  public int read(@NonNull byte[] buffer, int offset, int byteCount) throws IOException {
    int read;
    if (position > ORIENTATION_POSITION) {
      read = super.read(buffer, offset, byteCount);
    } else if (position == ORIENTATION_POSITION) {
      buffer[offset] = orientation;
      read = 1;
    } else if (position < HEADER_OFFSET) {
      read = super.read(buffer, offset, HEADER_OFFSET - position);
    } else {
      // Copies no further than the orientation slot. For example, at position 5 with 100 bytes
      // requested, min(26, 100) = 26 table bytes are copied.
      read = Math.min(ORIENTATION_POSITION - position, byteCount);
      System.arraycopy(EXIF_HEADER, position - HEADER_OFFSET, buffer, offset, read);
    }
    if (read > 0) {
      position += read;
    }
    return read;
  }
}
