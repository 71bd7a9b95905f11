package app.util;

import java.util.List;

/**
 * Progress of a bandwidth test; speeds in bits per second. Called on the main thread.
 */
public interface SpeedTestListener {
    void onProgress(float percent, long transferredBits);

    void onComplete(long averageBits, List<Long> samples);

    void onError(Exception exception);
}
