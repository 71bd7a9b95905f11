/*
 * Reports facts about the active connection through the application singleton: getNetworkType
 * sorts it into none, mobile or WiFi, and getChannelInterference counts other access points heard
 * on the connected frequency. Both call BoostApplication.getInstance(), so they rely on the
 * application having been attached first.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.app.booster.app.BoostApplication;

import java.util.List;

/**
 * Facts about the current connection
 */
public class WifiInfoHelper {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;

    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) BoostApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than WiFi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    /**
     * @return how many other networks in range share the channel of the current one
     */
    public static int getChannelInterference() {
        WifiManager manager = (WifiManager) BoostApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return 0;
        }
        WifiInfo info = manager.getConnectionInfo();
        List<ScanResult> results = manager.getScanResults();
        if (info == null || results == null) {
            return 0;
        }
        int count = 0;
        for (ScanResult result : results) {
            // Equal frequency stands for the same channel. The connected access point is left out
            // by its BSSID, and results with no BSSID are always counted.
            if (result.frequency == info.getFrequency() && (result.BSSID == null || !result.BSSID.equalsIgnoreCase(info.getBSSID()))) {
                count++;
            }
        }
        return count;
    }
}
