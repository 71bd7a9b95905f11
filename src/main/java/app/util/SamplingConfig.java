package app.util;

/**
 * The CPU sampling rate (percent) used by DeviceMonitor; 0 means not set.
 */
public class SamplingConfig {
    private static final SamplingConfig INSTANCE = new SamplingConfig();
    private float rate;

    public static SamplingConfig getInstance() {
        return INSTANCE;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
