/*
 * Plain data for one row of a WiFi device list: ip and mac are fixed at construction,
 * manufacturer, model and the local-device flag are set later, and a FunNativeAd may be attached.
 */
package app.util;

import com.milavia.ad.sdk.FunNativeAd;

/**
 * A row of the "devices on my WiFi" list: a device, or a native ad when nativeAd is set
 */
public class WifiDevice {
    private String ip;
    private String mac;
    private String manufacturer;
    private String model;
    private boolean localDevice;
    private FunNativeAd nativeAd;

    /**
     * Leaves ip and mac null; they have no setters, so they stay null for this object.
     */
    public WifiDevice() {
    }

    /**
     * The only place where ip and mac are assigned.
     */
    public WifiDevice(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isLocalDevice() {
        return localDevice;
    }

    public void setLocalDevice(boolean localDevice) {
        this.localDevice = localDevice;
    }

    public FunNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(FunNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
