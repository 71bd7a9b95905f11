package app.util;

public final class PausableTimer implements Playback {
    private boolean started;
    private long accumulatedTime;
    private long startTime;
    private final Clock clock;
    private AspectRatio speed;

    public PausableTimer(Clock clock) {
        this.clock = clock;
        this.speed = AspectRatio.IDENTITY;
    }

    public void setElapsedTime(long timeMs) {
        accumulatedTime = timeMs;
        if (started) {
            startTime = clock.now();
        }
    }

    public void start() {
        if (!started) {
            startTime = clock.now();
            started = true;
        }
    }

    @Override
    public AspectRatio getSpeed() {
        return speed;
    }

    @Override
    public void setSpeed(AspectRatio speed) {
        if (started) {
            setElapsedTime(getElapsedTime());
        }
        this.speed = speed;
    }

    public void pause() {
        if (started) {
            setElapsedTime(getElapsedTime());
            started = false;
        }
    }

    @Override
    public long getElapsedTime() {
        long elapsed = accumulatedTime;
        if (started) {
            long sinceStart = clock.now() - startTime;
            AspectRatio speed = this.speed;
            elapsed += speed.value == 1.0F ? TimeUnits.toMediaTime(sinceStart) : speed.scale(sinceStart);
        }
        return elapsed;
    }
}
