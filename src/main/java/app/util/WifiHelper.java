/*
 * Wraps WifiManager for reading WiFi state and joining a network. Scan results pass through
 * filterScanResults to get one entry per visible name, and getCipherType sorts a capabilities
 * string into a cipher type. To connect, a saved configuration comes from findWifiConfig or a new
 * one from createWifiConfig, and either is handed to connect. When the system gives no
 * WifiManager, the queries return false, null or an empty list instead of failing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * WifiManager calls for the home screen: state, scan results, saved networks and connecting.
 */
public class WifiHelper {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private static WifiManager manager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager manager = manager(context);
        return manager != null && manager.isWifiEnabled();
    }

    /** Turns WiFi on; from Android 10 on apps may not, so the system's WiFi panel opens instead. */
    public static void openWifi(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Settings.Panel.ACTION_WIFI);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (manager(context) != null) {
            manager(context).setWifiEnabled(true);
        }
    }

    public static WifiInfo getConnectionInfo(Context context) {
        WifiManager manager = manager(context);
        return manager == null ? null : manager.getConnectionInfo();
    }

    public static List<ScanResult> getScanResults(Context context) {
        WifiManager manager = manager(context);
        List<ScanResult> results = manager == null ? null : manager.getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /** Drops hidden networks and keeps the strongest result of each name. */
    public static List<ScanResult> filterScanResults(List<ScanResult> results) {
        // Insertion order keeps each name where it first appeared, even after a later, stronger
        // result replaces it.
        Map<String, ScanResult> byName = new LinkedHashMap<>();
        for (ScanResult result : results) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            ScanResult known = byName.get(result.SSID);
            // Level is RSSI in dBm, so -50 replaces -70; on a tie the earlier result stays because
            // the test is strict.
            if (known == null || known.level < result.level) {
                byName.put(result.SSID, result);
            }
        }
        return new ArrayList<>(byName.values());
    }

    /** Signal strength in five steps, 0 to 4. */
    public static int getSignalLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    public static WifiCipherType getCipherType(String capabilities) {
        if (capabilities == null) {
            return WifiCipherType.WIFICIPHER_INVALID;
        }
        // Checked first, so a string naming both WEP and WPA counts as WEP; a string with none of
        // these markers, such as "[ESS]", counts as open.
        if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        }
        // SAE marks WPA3 networks; createWifiConfig configures them as WPA_PSK, like the rest of
        // this group.
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("SAE")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    /** The saved configuration of the network named ssid, or null. */
    public static WifiConfiguration findWifiConfig(String ssid, Context context) {
        WifiManager manager = manager(context);
        List<WifiConfiguration> configs = manager == null ? null : manager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                // Saved configurations keep the name in double quotes, so the plain ssid is quoted
                // before comparing.
                if (("\"" + ssid + "\"").equals(config.SSID)) {
                    return config;
                }
            }
        }
        return null;
    }

    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // Quotes mark the name and keys as ASCII text rather than hex digits, as WifiConfiguration
        // expects.
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiCipherType.WIFICIPHER_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /** Adds the configuration if new and connects to it; false when the system refuses. */
    public static boolean connect(WifiConfiguration config, Context context) {
        WifiManager manager = manager(context);
        if (manager == null) {
            return false;
        }
        // A found configuration keeps its networkId and is reused. A new one has -1 and is added,
        // and addNetwork also returns -1 when the system rejects it.
        int networkId = config.networkId != -1 ? config.networkId : manager.addNetwork(config);
        // True asks the system to disable other networks and connect to this one; the
        // short-circuit skips this call when adding failed.
        return networkId != -1 && manager.enableNetwork(networkId, true);
    }
}
