/*
 * Callbacks a presenter uses to show the network name, the device count, the devices found and the
 * last scan time.
 */
package app.util;

import com.app.booster.ui.wifi.check.Device;

import java.util.List;

/**
 * View side of the network monitor tab
 */
public interface NetworkMonitorContract {
    interface MonitorView {
        void showNetworkName(String name);

        void showDeviceCount(int count);

        void onDevicesFound(List<Device> devices);

        void setLastUpdateTime(long time);
    }
}
