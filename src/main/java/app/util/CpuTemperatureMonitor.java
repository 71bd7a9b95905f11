package app.util;

/**
 * The CPU temperature (°C) for the cooler, read through DeviceMonitor.
 */
public class CpuTemperatureMonitor {
    private static final CpuTemperatureMonitor INSTANCE = new CpuTemperatureMonitor();
    /** How much the cooler brings the temperature down. */
    private static final float COOLING_DROP = 3.0f;

    public static CpuTemperatureMonitor getInstance() {
        return INSTANCE;
    }

    public float getCurrentTemperature() {
        return DeviceMonitor.getInstance().getTemperature();
    }

    /** The temperature expected after cooling. */
    public float getTargetTemperature() {
        return getCurrentTemperature() - COOLING_DROP;
    }
}
