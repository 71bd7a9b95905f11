/*
 * Static network helpers built on the platform's connectivity, WiFi and telephony services. The
 * connection checks read the active NetworkInfo and treat a missing service or network as offline.
 * WiFi details come from WifiManager's connection info, with empty strings when that info is
 * absent. The IP helpers turn the little-endian address that WiFi reports into dotted form.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Connectivity checks and small network helpers.
 */
public class NetworkUtils2 {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active; callers treat null as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "WIFI", "MOBILE"... of the active network, or null when offline. */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected network gives a name; a network that is present but not connected gives
        // null as well.
        return info == null || !info.isConnected() ? null : info.getTypeName();
    }

    /** Reverses the byte order (DhcpInfo addresses are little-endian). */
    public static int swapBytes(int value) {
        return Integer.reverseBytes(value);
    }

    /** Dotted form of a big-endian IPv4 address. */
    public static String intToIp(int ip) {
        // Unsigned shifts and masks keep each octet in the range 0 to 255, so 0xC0A80001 gives
        // 192.168.0.1.
        return String.format(Locale.US, "%d.%d.%d.%d", (ip >>> 24) & 0xff, (ip >>> 16) & 0xff, (ip >>> 8) & 0xff, ip & 0xff);
    }

    public static byte[] readBytes(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the file, which ends the loop. The stream is closed by
            // try-with-resources even when read throws.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        return activeNetwork(context);
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }

    public static WifiInfo getConnectionInfo(Context context) {
        return getWifiInfo(context);
    }

    /** SSID of the connected WiFi without quotes ("" when unknown). */
    public static String getWifiName(Context context) {
        WifiInfo info = getWifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // An unreadable SSID (UNKNOWN_SSID) or missing info gives "". Otherwise every quote is
        // removed, not only the outer pair, so "\"Home\"" gives Home.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    /** Identifies the current network for cached LAN scans (the access point's BSSID). */
    public static String getCacheKey(Context context) {
        WifiInfo info = getWifiInfo(context);
        // Uses the access point's BSSID, or "" when it is unknown, so all unknown networks share
        // one key.
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    public static String getNetworkType(Context context) {
        String name = getNetworkName(context);
        return name == null ? "NONE" : name;
    }

    public static String getIspName() {
        // Uses the app-wide context from AppContextHolder, because no context is passed in.
        TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }

    public static String getInternalIp(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? "" : intToIp(swapBytes(info.getIpAddress()));
    }

    public static String getSignalStrength() {
        WifiInfo info = getWifiInfo(AppContextHolder.getContext());
        // Gives the RSSI with its unit, so -55 gives "-55 dBm".
        return info == null ? "" : info.getRssi() + " dBm";
    }
}
