/*
 * TrackOutput that discards everything. Formats and sample metadata are ignored, and sample bytes
 * are consumed only so that the source's read position advances.
 */
package app.util;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import java.io.EOFException;
import java.io.IOException;

public final class SkippingTrackOutput implements TrackOutput {
    @Override
    public void format(Format format) {
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, @Nullable TrackOutput.CryptoData cryptoData) {
    }

    @Override
    public void sampleData(ParsableByteArray data, int length, int sampleDataPart) {
        data.skipBytes(length);
    }

    @Override
    public int sampleData(DataReader input, int length, boolean allowEndOfInput, int sampleDataPart) throws IOException {
        // Allocates a fresh array on each call and may read fewer than length bytes. It returns
        // the count actually read. At end of input it returns -1 when allowEndOfInput is set and
        // otherwise throws EOFException.
        int skippedBytes = input.read(new byte[length], 0, length);
        if (skippedBytes != -1) {
            return skippedBytes;
        }
        if (allowEndOfInput) {
            return -1;
        }
        throw new EOFException();
    }
}
