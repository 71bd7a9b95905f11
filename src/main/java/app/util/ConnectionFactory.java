/*
 * Reports the device's active connection: whether it is connected, whether it is WiFi or mobile,
 * the WiFi or operator name and the mobile generation. Each query reads the active network info
 * from the connectivity service afresh, so results follow the current state. A missing system
 * service is treated as offline or unknown, and name lookups fall back to an empty string.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

/**
 * State of the active connection (WiFi or mobile data)
 */
public class ConnectionFactory {
    /**
     * The values getNetworkType returns; they are not the platform's network type constants.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_WIFI = 2;

    /**
     * Null when the service is unavailable or there is no active network.
     */
    private static NetworkInfo getActive(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActive(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = getActive(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = getActive(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int getNetworkType(Context context) {
        // WiFi is checked first, so a connected WiFi network is reported even if mobile data is on
        // too.
        return isWifiConnected(context) ? TYPE_WIFI : isMobileConnected(context) ? TYPE_MOBILE : TYPE_NONE;
    }

    public static String getWifiName(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return "";
        }
        // The platform wraps a readable SSID in double quotes; removing every quote turns
        // "\"Home\"" into Home.
        return info.getSSID().replace("\"", "");
    }

    /**
     * @return the WiFi name, the mobile operator name, or "" when offline
     */
    public static String getNetworkName(Context context) {
        // Same order as getNetworkType, so the name matches the reported type.
        if (isWifiConnected(context)) {
            return getWifiName(context);
        }
        if (isMobileConnected(context)) {
            TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getNetworkOperatorName();
            return TextUtils.isEmpty(name) ? "" : name;
        }
        return "";
    }

    /** The mobile operator's name, or "". */
    public static String getOperatorName() {
        // Reads the operator through the application instance, so it needs no context. It answers
        // even when mobile data is not the active network.
        TelephonyManager manager = (TelephonyManager) BoostApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return TextUtils.isEmpty(name) ? "" : name;
    }

    /** The mobile network's generation: 2, 3, 5 for 4G and later, 0 when unknown. */
    public static int getNetworkClass(Context context) {
        NetworkInfo info = getActive(context);
        // Anything but an active mobile network gives 0, including WiFi and no connection.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            // LTE and NR both map to 5 here, the value the doc comment gives for 4G and later.
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            // Subtypes not listed, such as unknown or newer ones, give 0.
            default:
                return 0;
        }
    }
}
