/*
 * Tracks a media position that advances with a Clock while started and stands still while paused,
 * scaled by the current playback speed. The position is a stored base plus the time since the last
 * start or rebase. pause, speed changes and setElapsedTime fold the running time into that base
 * and restart the measurement from now.
 */
package app.util;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MediaClock;

public final class PausableTimer implements MediaClock {
    private boolean started;
    /**
     * Base position, in the units getPositionUs returns, since pause and speed changes store that
     * method's result here.
     */
    private long accumulatedTime;
    private long startTime;
    private final Clock clock;
    private PlaybackParameters speed;

    public PausableTimer(Clock clock) {
        this.clock = clock;
        this.speed = PlaybackParameters.DEFAULT;
    }

    /**
     * Sets the base and, while running, restarts the measurement from now, so time already counted
     * is not added twice.
     */
    public void setElapsedTime(long timeMs) {
        accumulatedTime = timeMs;
        if (started) {
            startTime = clock.elapsedRealtime();
        }
    }

    public void start() {
        if (!started) {
            startTime = clock.elapsedRealtime();
            started = true;
        }
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return speed;
    }

    /**
     * Folds the time run at the old speed into the base first, so only time after the change is
     * scaled by the new speed.
     */
    @Override
    public void setPlaybackParameters(PlaybackParameters speed) {
        if (started) {
            setElapsedTime(getPositionUs());
        }
        this.speed = speed;
    }

    public void pause() {
        if (started) {
            setElapsedTime(getPositionUs());
            started = false;
        }
    }

    @Override
    public long getPositionUs() {
        long elapsed = accumulatedTime;
        if (started) {
            long sinceStart = clock.elapsedRealtime() - startTime;
            PlaybackParameters speed = this.speed;
            // At speed 1.0, 250 ms since start adds 250000 µs; at other speeds the parameters
            // convert the playout time into media time.
            elapsed += speed.speed == 1.0F ? C.msToUs(sinceStart) : speed.getMediaTimeUsForPlayoutTimeMs(sinceStart);
        }
        return elapsed;
    }
}
