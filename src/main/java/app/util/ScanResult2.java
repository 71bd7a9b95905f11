package app.util;

import com.app.booster.ui.wifi.check.Device;

import java.util.List;

/**
 * Result of one scan step: the verdict (a Boolean) and the data it found
 */
public class ScanResult2 {
    public Object value;
    public Object data;
    public List<Device> devices;
    public long startTime;
    public String cacheKey;

    public ScanResult2(Object value, List<Device> devices) {
        this.value = value;
        this.devices = devices;
        this.data = devices;
    }
}
