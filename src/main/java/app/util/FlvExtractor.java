/*
 * FLV demuxer driven by a four-state machine. It reads the 9-byte file header, skips to the first
 * tag, reads each 11-byte tag header, then routes the tag body to the audio, video or script
 * reader. The state, pendingSkip and the timestamp fields are shared between the step methods.
 * Each step sets the next state, and read() loops through the steps until one tag has been
 * consumed or the input ends.
 */
package app.util;

import java.io.IOException;

public final class FlvExtractor implements Extractor {
    public static final ExtractorsFactory FACTORY = () -> new Extractor[] { new app.util.FlvExtractor() };

    private static final int FLV_HEADER_SIZE = 9;
    /**
     * Compared in sniff against the first three bytes, read as a big-endian 24-bit value.
     */
    private static final int FLV_SIGNATURE = 4607062;

    private static final int STATE_READ_HEADER = 1;
    private static final int STATE_SKIP_HEADER = 2;
    private static final int STATE_READ_TAG_HEADER = 3;
    private static final int STATE_READ_TAG_DATA = 4;

    private static final int TAG_TYPE_AUDIO = 8;
    private static final int TAG_TYPE_VIDEO = 9;
    private static final int TAG_TYPE_SCRIPT = 18;
    private static final int TAG_HEADER_SIZE = 11;

    private final ParsableByteArray flvHeaderBuffer = new ParsableByteArray(FLV_HEADER_SIZE);
    private int state = STATE_READ_HEADER;
    private boolean metadataSent;
    private int tagType;
    private ExtractorOutput extractorOutput;
    private final ParsableByteArray tagHeaderBuffer = new ParsableByteArray(TAG_HEADER_SIZE);
    private final ParsableByteArray scratch = new ParsableByteArray(4);
    private final ParsableByteArray tagDataBuffer = new ParsableByteArray();
    private long tagTimestampUs;
    private final ScriptTagPayloadReader scriptReader = new ScriptTagPayloadReader();
    private VideoTagPayloadReader videoReader;
    private AudioTagPayloadReader audioReader;
    private int tagDataSize;
    private long timestampBase;
    private int pendingSkip;
    private boolean timestampBaseSet;

    /**
     * Returns the current tag time in microseconds. Once the base is set it returns base plus tag
     * time. Before the first sample, it returns 0 while the script reader still reports the
     * no-duration sentinel, and the raw tag time otherwise. Example: with no duration known and a
     * first sample at 5000000 us, the base becomes -5000000, so a later tag at 5040000 maps to
     * 40000.
     */
    private long getCurrentTimestamp() {
        if (timestampBaseSet) {
            return timestampBase + tagTimestampUs;
        } else if (scriptReader.getDurationUs() == -9223372036854775807L) {
            return 0;
        } else {
            return tagTimestampUs;
        }
    }

    /**
     * Reuses the buffer when the tag fits and otherwise grows it to max(capacity*2, size). For
     * example, capacity 300 and a 400-byte tag give 600. The limit is set so readers see exactly
     * tagDataSize bytes.
     */
    private ParsableByteArray readTagData(ExtractorInput input) throws IOException, InterruptedException {
        if (tagDataSize > tagDataBuffer.capacity()) {
            tagDataBuffer.reset(new byte[Math.max(tagDataBuffer.capacity() * 2, tagDataSize)], 0);
        } else {
            tagDataBuffer.setPosition(0);
        }
        tagDataBuffer.setLimit(tagDataSize);
        input.readFully(tagDataBuffer.data, 0, tagDataSize);
        return tagDataBuffer;
    }

    /**
     * Returns false only when the input ends cleanly before the header. Readers are created once,
     * so re-reading the header after a seek keeps the existing tracks.
     */
    private boolean readFlvHeader(ExtractorInput input) throws IOException, InterruptedException {
        if (!input.readFully(flvHeaderBuffer.data, 0, FLV_HEADER_SIZE, true)) {
            return false;
        }
        flvHeaderBuffer.setPosition(0);
        flvHeaderBuffer.skipBytes(4);
        int flags = flvHeaderBuffer.readUnsignedByte();
        // In the flags byte, bit 0x4 marks audio and bit 0x1 marks video. A reader is created only
        // when its bit is set.
        boolean hasAudio = (flags & 0x4) != 0;
        boolean hasVideo = (flags & 0x1) != 0;
        if (hasAudio && audioReader == null) {
            audioReader = new AudioTagPayloadReader(extractorOutput.track(TAG_TYPE_AUDIO, 1));
        }
        if (hasVideo && videoReader == null) {
            videoReader = new VideoTagPayloadReader(extractorOutput.track(TAG_TYPE_VIDEO, 2));
        }
        extractorOutput.endTracks();
        // The header's data offset minus the 9 bytes already read, plus the 4-byte size field that
        // precedes the first tag. For example, offset 9 gives a skip of 4.
        pendingSkip = flvHeaderBuffer.readInt() - FLV_HEADER_SIZE + 4;
        state = STATE_SKIP_HEADER;
        return true;
    }

    /**
     * Returns true when a reader took the tag body and false when the body was skipped. On false,
     * read() moves on to the next tag instead of returning.
     */
    private boolean readTagPayload(ExtractorInput input) throws IOException, InterruptedException {
        boolean wasConsumed = true;
        boolean wasSampleOutput = false;
        long timestampUs = getCurrentTimestamp();
        if (tagType == TAG_TYPE_AUDIO && audioReader != null) {
            // If no script tag has supplied a duration before the first audio or video tag,
            // publishes an unseekable map with no duration.
            emitUnseekableSeekMap();
            wasSampleOutput = audioReader.consume(readTagData(input), timestampUs);
        } else if (tagType == TAG_TYPE_VIDEO && videoReader != null) {
            emitUnseekableSeekMap();
            wasSampleOutput = videoReader.consume(readTagData(input), timestampUs);
        } else if (tagType == TAG_TYPE_SCRIPT && !metadataSent) {
            wasSampleOutput = scriptReader.consume(readTagData(input), timestampUs);
            long durationUs = scriptReader.getDurationUs();
            if (durationUs != -9223372036854775807L) {
                extractorOutput.seekMap(new SeekMap.Unseekable(durationUs));
                metadataSent = true;
            }
        } else {
            input.skipFully(tagDataSize);
            wasConsumed = false;
        }
        // The base is fixed by the first tag that outputs a sample. Without a known duration, the
        // timeline is shifted so that this tag starts at zero.
        if (!timestampBaseSet && wasSampleOutput) {
            timestampBaseSet = true;
            timestampBase = scriptReader.getDurationUs() == -9223372036854775807L ? -this.tagTimestampUs : 0;
        }
        // Every tag is followed by a 4-byte previous-tag-size field, which is skipped in the next
        // step.
        pendingSkip = 4;
        state = STATE_SKIP_HEADER;
        return wasConsumed;
    }

    /**
     * Tag header layout: type (1 byte), body size (24 bits), timestamp low 24 bits, then an
     * extended byte that supplies bits 24 to 31, then 3 bytes that are skipped. Milliseconds are
     * scaled to microseconds, so a low value of 16 with an extended byte of 0 gives 16000 us.
     */
    private boolean readTagHeader(ExtractorInput input) throws IOException, InterruptedException {
        if (!input.readFully(tagHeaderBuffer.data, 0, TAG_HEADER_SIZE, true)) {
            return false;
        }
        tagHeaderBuffer.setPosition(0);
        tagType = tagHeaderBuffer.readUnsignedByte();
        tagDataSize = tagHeaderBuffer.readUnsignedInt24();
        tagTimestampUs = tagHeaderBuffer.readUnsignedInt24();
        tagTimestampUs = ((tagHeaderBuffer.readUnsignedByte() << 24) | tagTimestampUs) * 1000L;
        tagHeaderBuffer.skipBytes(3);
        state = STATE_READ_TAG_DATA;
        return true;
    }

    private void skipPreviousTagSize(ExtractorInput input) throws IOException, InterruptedException {
        input.skipFully(pendingSkip);
        pendingSkip = 0;
        state = STATE_READ_TAG_HEADER;
    }

    /**
     * Publishes a seek map at most once, shared with the script path through metadataSent.
     */
    private void emitUnseekableSeekMap() {
        if (!metadataSent) {
            extractorOutput.seekMap(new SeekMap.Unseekable(-9223372036854775807L));
            metadataSent = true;
        }
    }

    /**
     * Accepts the input only if all three checks pass. The first 3 bytes must match the signature.
     * In the next 2 bytes read as a short, the bits masked by 0xFA must be clear, which allows
     * only the audio and video flag bits of the flags byte. Finally, the 4 bytes found at the
     * header's data offset must be zero.
     */
    @Override
    public boolean sniff(ExtractorInput input) throws IOException, InterruptedException {
        input.peekFully(scratch.data, 0, 3);
        scratch.setPosition(0);
        if (scratch.readUnsignedInt24() != FLV_SIGNATURE) {
            return false;
        }
        input.peekFully(scratch.data, 0, 2);
        scratch.setPosition(0);
        if ((scratch.readUnsignedShort() & 0xFA) != 0) {
            return false;
        }
        input.peekFully(scratch.data, 0, 4);
        scratch.setPosition(0);
        int dataOffset = scratch.readInt();
        input.resetPeekPosition();
        input.advancePeekPosition(dataOffset);
        input.peekFully(scratch.data, 0, 4);
        scratch.setPosition(0);
        return scratch.readInt() == 0;
    }

    @Override
    public void init(ExtractorOutput output) {
        extractorOutput = output;
    }

    /**
     * Sends the next read back to parsing a file header. metadataSent and the readers are kept, so
     * the seek map and the tracks are not emitted again.
     */
    @Override
    public void seek(long position, long timeUs) {
        state = STATE_READ_HEADER;
        timestampBaseSet = false;
        pendingSkip = 0;
    }

    @Override
    public void release() {
        // no-op
    }

    /**
     * Returns 0 after one tag body has been consumed and -1 when a header or tag header hits end
     * of input. Skipped tags and header steps loop without returning.
     */
    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException, InterruptedException {
        while (true) {
            switch (state) {
                case STATE_READ_HEADER:
                    if (!readFlvHeader(input)) {
                        return -1;
                    }
                    continue;
                case STATE_SKIP_HEADER:
                    skipPreviousTagSize(input);
                    continue;
                case STATE_READ_TAG_HEADER:
                    if (!readTagHeader(input)) {
                        return -1;
                    }
                    continue;
                case STATE_READ_TAG_DATA:
                    if (readTagPayload(input)) {
                        return 0;
                    }
                    continue;
            }
            throw new IllegalStateException();
        }
    }
}
