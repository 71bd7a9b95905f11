/*
 * Supplies a pooled, time-ordered buffer queue for ExoPlayer subtitle decoding and leaves the
 * decoding itself to subclasses through decode, hasPendingOutput and getOutputFormat. A caller
 * takes an input buffer with dequeueInputBuffer, fills it and returns it with queueInputBuffer;
 * queued buffers wait in a priority queue until setPositionUs reaches their time.
 * dequeueOutputBuffer then decodes due inputs in order and wraps the first subtitle produced in a
 * pooled output buffer, which goes back to the pool when it is released. flush drops all waiting
 * input and resets position and sequence.
 */
package app.util;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.exoplayer2.util.Assertions;
import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public abstract class BufferedDecoder implements SubtitleDecoder {

    /**
     * At most ten inputs can be handed out or waiting at once; when none are free,
     * dequeueInputBuffer returns null.
     */
    private static final int INPUT_BUFFER_COUNT = 10;
    /**
     * With only two outputs, the caller must release one before more output can be produced.
     */
    private static final int OUTPUT_BUFFER_COUNT = 2;

    private final ArrayDeque<PooledInputBuffer> availableInputs;
    private final ArrayDeque<SubtitleOutputBuffer> availableOutputs;
    private final PriorityQueue<PooledInputBuffer> pendingInputs;

    private PooledInputBuffer currentInput;
    /**
     * Stamped on each queued input and then incremented, so inputs with equal timestamps keep
     * their queueing order.
     */
    private long nextSequence;
    private long positionUs;

    public BufferedDecoder() {
        availableInputs = new ArrayDeque<>();
        for (int i = 0; i < INPUT_BUFFER_COUNT; i++) {
            availableInputs.add(new PooledInputBuffer());
        }
        availableOutputs = new ArrayDeque<>();
        for (int i = 0; i < OUTPUT_BUFFER_COUNT; i++) {
            availableOutputs.add(new PooledOutputBuffer());
        }
        pendingInputs = new PriorityQueue<>();
    }

    @Override
    public abstract String getName();

    private void recycleInputBuffer(PooledInputBuffer buffer) {
        buffer.clear();
        availableInputs.add(buffer);
    }

    @Override
    public void setPositionUs(long position) {
        this.positionUs = position;
    }

    @Override
    public void flush() {
        this.nextSequence = 0L;
        this.positionUs = 0L;
        while (!pendingInputs.isEmpty()) {
            recycleInputBuffer(pendingInputs.poll());
        }
        if (currentInput != null) {
            recycleInputBuffer(currentInput);
            currentInput = null;
        }
    }

    @Override
    public void release() {

    }

    @Override
    public SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        // Only one input may be out at a time, so a second dequeue before queueInputBuffer fails
        // this check.
        Assertions.checkState(currentInput == null);
        if (availableInputs.isEmpty()) {
            return null;
        }
        currentInput = availableInputs.pollFirst();
        return currentInput;
    }

    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
        // Checked before draining, so no due input is consumed when there is nowhere to put its
        // result.
        if (availableOutputs.isEmpty()) {
            return null;
        }
        // Example: with positionUs 5000 and pending buffers at 3000 and 8000, only the 3000 one is
        // taken, and the other waits for a later setPositionUs.
        while (!pendingInputs.isEmpty() && pendingInputs.peek().timeUs <= positionUs) {
            PooledInputBuffer buffer = pendingInputs.poll();
            if (buffer.isEndOfStream()) {
                SubtitleOutputBuffer outputBuffer = availableOutputs.pollFirst();
                // end-of-stream flag
                outputBuffer.addFlag(4);
                recycleInputBuffer(buffer);
                return outputBuffer;
            }
            decode(buffer);
            if (hasPendingOutput()) {
                Subtitle timeline = getOutputFormat();
                if (!buffer.isDecodeOnly()) {
                    SubtitleOutputBuffer outputBuffer = availableOutputs.pollFirst();
                    // Long.MAX_VALUE as the subsample offset makes ExoPlayer's output buffer treat
                    // the subtitle's times as relative to timeUs.
                    outputBuffer.setContent(buffer.timeUs, timeline, Long.MAX_VALUE);
                    recycleInputBuffer(buffer);
                    return outputBuffer;
                }
            }
            // An input that produced no output goes back to the pool, and the loop moves to the
            // next due buffer.
            recycleInputBuffer(buffer);
        }
        return null;
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException {
        // The argument must be the very buffer handed out by dequeueInputBuffer.
        Assertions.checkArgument(inputBuffer == currentInput);
        if (inputBuffer.isDecodeOnly()) {
            // Decode-only buffers go straight back to the pool and never reach decode.
            recycleInputBuffer(currentInput);
        } else {
            PooledInputBuffer
                    .setInsertionOrder(this.currentInput, this.nextSequence++);
            pendingInputs.add(this.currentInput);
        }
        currentInput = null;
    }

    public void releaseOutputBuffer(SubtitleOutputBuffer buffer) {
        buffer.clear();
        availableOutputs.add(buffer);
    }

    public abstract boolean hasPendingOutput();

    public abstract Subtitle getOutputFormat();

    public abstract void decode(SubtitleInputBuffer buffer);

    public final class PooledOutputBuffer extends SubtitleOutputBuffer {

        private PooledOutputBuffer() {

        }

        @Override
        public final void release() {
            // Returns this buffer to the enclosing decoder's output pool, which is why this class
            // is an inner, non-static class.
            releaseOutputBuffer(this);
        }
    }

    public final static class PooledInputBuffer extends SubtitleInputBuffer implements Comparable<PooledInputBuffer> {

        private long insertionOrder;

        private PooledInputBuffer() {

        }

        public static long setInsertionOrder(PooledInputBuffer inputBuffer, long insertionOrder) {
            inputBuffer.insertionOrder = insertionOrder;
            return insertionOrder;
        }

        // End-of-stream buffers sort last; the rest by time, then by queueing order.
        @Override
        public int compareTo(@NonNull PooledInputBuffer other) {
            if (this.isEndOfStream() != other.isEndOfStream()) {
                return this.isEndOfStream() ? 1 : -1;
            }
            long delta = this.timeUs - other.timeUs;
            if (delta == 0) {
                delta = this.insertionOrder - other.insertionOrder;
                if (delta == 0) {
                    return 0;
                }
            }
            return delta > 0 ? 1 : -1;
        }
    }
}
