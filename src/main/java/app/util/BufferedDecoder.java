package app.util;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public abstract class BufferedDecoder implements Decoder {

    private static final int INPUT_BUFFER_COUNT = 10;
    private static final int OUTPUT_BUFFER_COUNT = 2;

    private final ArrayDeque<PooledInputBuffer> availableInputs;
    private final ArrayDeque<OutputBuffer> availableOutputs;
    private final PriorityQueue<PooledInputBuffer> pendingInputs;

    private PooledInputBuffer currentInput;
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
    public InputBuffer dequeueInputBuffer() throws DecoderException {
        Preconditions.checkState(currentInput == null);
        if (availableInputs.isEmpty()) {
            return null;
        }
        currentInput = availableInputs.pollFirst();
        return currentInput;
    }

    @Override
    public OutputBuffer dequeueOutputBuffer() throws DecoderException {
        if (availableOutputs.isEmpty()) {
            return null;
        }
        while (!pendingInputs.isEmpty() && pendingInputs.peek().timeUs <= positionUs) {
            PooledInputBuffer buffer = pendingInputs.poll();
            if (buffer.isEndOfStream()) {
                OutputBuffer outputBuffer = availableOutputs.pollFirst();
                // end-of-stream flag
                outputBuffer.addFlag(4);
                recycleInputBuffer(buffer);
                return outputBuffer;
            }
            decode(buffer);
            if (hasPendingOutput()) {
                CueTimeline timeline = getOutputFormat();
                if (!buffer.isDecodeOnly()) {
                    OutputBuffer outputBuffer = availableOutputs.pollFirst();
                    outputBuffer.populate(buffer.timeUs, timeline, Long.MAX_VALUE);
                    recycleInputBuffer(buffer);
                    return outputBuffer;
                }
            }
            recycleInputBuffer(buffer);
        }
        return null;
    }

    @Override
    public void queueInputBuffer(InputBuffer inputBuffer) throws DecoderException {
        Preconditions.checkArgument(inputBuffer == currentInput);
        if (inputBuffer.isDecodeOnly()) {
            recycleInputBuffer(currentInput);
        } else {
            PooledInputBuffer
                    .setInsertionOrder(this.currentInput, this.nextSequence++);
            pendingInputs.add(this.currentInput);
        }
        currentInput = null;
    }

    public void releaseOutputBuffer(OutputBuffer buffer) {
        buffer.clear();
        availableOutputs.add(buffer);
    }

    public abstract boolean hasPendingOutput();

    public abstract CueTimeline getOutputFormat();

    public abstract void decode(InputBuffer buffer);

    public final class PooledOutputBuffer extends OutputBuffer {

        private PooledOutputBuffer() {

        }

        @Override
        public final void release() {
            releaseOutputBuffer(this);
        }
    }

    public final static class PooledInputBuffer extends InputBuffer implements Comparable<PooledInputBuffer> {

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
