/*
 * Runs each phase as a chain of main-thread handler posts spaced STEP_MS apart, one check item per
 * step. The two risk lists are shared across phases. A privacy-phase start clears both lists,
 * while a network-phase start keeps them, so onComplete reports both only when the network phase
 * follows a privacy phase on the same instance. stop sets a flag and empties the handler queue. A
 * missing listener also ends the chain without a final callback.
 */
package app.util;

import android.app.KeyguardManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Goes through the device checks named by {@code R.array.privacy_item} and {@code R.array.net_item}
 * (same order): each item whose check fails is a risk. The privacy phase ends by handing the
 * installed apps to the screen; the network phase ends with both risk lists. Progress runs
 * 0-30 for privacy, the screen's app phase 30-60, network 60-100. Steps and callbacks run on the main thread.
 */
public class AntivirusScanner {
    /**
     * Delay before the first step and between steps, so a phase of n items takes about n times
     * this.
     */
    private static final long STEP_MS = 300;
    public ScanListener listener;
    private final ArrayList<RiskItem> privacyRisks = new ArrayList<>();
    private final ArrayList<RiskItem> netRisks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read by every step; volatile makes a stop from any thread visible to the main-thread steps.
     */
    private volatile boolean stopped;

    public interface ScanListener {
        void updateUI(List<RiskItem> risks);

        void updateBakcgroud();

        void startAntivirus(List<AppInfo2> apps);

        void onScanProgress(int progress);

        void onComplete(ArrayList<RiskItem> privacyRisks, ArrayList<RiskItem> netRisks);
    }

    /**
     * @param items the phase's check items, in array order
     * @param share the phase's part of the whole progress
     * @param privacyPhase true for the privacy checks, false for the network checks
     */
    public void startScan(final List<RiskItem> items, final int share, final boolean privacyPhase) {
        // Clearing the flag lets a stopped scanner be started again.
        stopped = false;
        if (privacyPhase) {
            privacyRisks.clear();
            netRisks.clear();
        }
        handler.postDelayed(() -> step(items, share, privacyPhase, 0), STEP_MS);
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void step(List<RiskItem> items, int share, boolean privacyPhase, int i) {
        Context context = BoostApplication.getInstance();
        // Once stopped or without a listener, the chain ends here with no final callback, so
        // neither startAntivirus nor onComplete is called.
        if (stopped || listener == null) {
            return;
        }
        if (i < items.size()) {
            // Network progress is offset by 60 because 30 to 60 is left for the screen's app
            // phase.
            int base = privacyPhase ? 0 : 60;
            boolean risky = privacyPhase ? isPrivacyRisk(context, i) : isNetRisk(context, i);
            if (risky) {
                (privacyPhase ? privacyRisks : netRisks).add(items.get(i));
                // Fires only when the very first risk of the whole scan is added. Later risks,
                // including the first network risk after a privacy risk, do not call
                // updateBakcgroud again.
                if (privacyRisks.size() + netRisks.size() == 1) {
                    listener.updateBakcgroud();
                }
                // updateUI gets a fresh combined copy, privacy risks first, so the listener cannot
                // change the scanner's own lists.
                List<RiskItem> all = new ArrayList<>(privacyRisks);
                all.addAll(netRisks);
                listener.updateUI(all);
            }
            // Multiplying before dividing keeps integer precision. With share 30 and 5 items, i=0
            // reports 0+30*1/5=6 and the last item reports 30. With share 40 and 4 network items,
            // i=1 reports 60+40*2/4=80.
            listener.onScanProgress(base + share * (i + 1) / items.size());
            // Schedules the next item and returns; only after the last item does control fall
            // through to the phase end.
            if (i + 1 < items.size()) {
                handler.postDelayed(() -> step(items, share, privacyPhase, i + 1), STEP_MS);
                return;
            }
        }
        // Also reached at once with an empty item list, with no progress reported for the phase.
        if (privacyPhase) {
            // loadApps runs here on the main thread and loads every launchable app's label and
            // icon before the callback.
            listener.startAntivirus(loadApps(context));
        } else {
            // Copies are handed over, so a later privacy-phase start clearing the lists does not
            // change what the listener received.
            listener.onComplete(new ArrayList<>(privacyRisks), new ArrayList<>(netRisks));
        }
    }

    /** Privacy checks: 0 clipboard holds data, 1 no screen lock, 2 developer options on, 3 USB debugging on, 4 unknown sources allowed. */
    public static boolean isPrivacyRisk(Context context, int index) {
        ContentResolver resolver = context.getContentResolver();
        try {
            switch (index) {
                case 0:
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    return clipboard != null && clipboard.hasPrimaryClip();
                case 1:
                    KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // A device without a secure keyguard counts as a risk.
                    return keyguard != null && !keyguard.isKeyguardSecure();
                case 2:
                    return Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
                case 3:
                    return Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) == 1;
                case 4:
                    // A missing setting value counts as off.
                    return Settings.Secure.getInt(resolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
                default:
                    return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Network checks: 0 the Wi-Fi in use is open, 1 a proxy is set, 2 a VPN is up, 3 no network. */
    public static boolean isNetRisk(Context context, int index) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            switch (index) {
                case 0:
                    return isOpenWifi(context);
                case 1:
                    // Either a JVM http.proxyHost property or, from API 23, a default proxy on the
                    // connectivity service counts.
                    return !TextUtils.isEmpty(System.getProperty("http.proxyHost"))
                            || (Build.VERSION.SDK_INT >= 23 && connectivity != null && connectivity.getDefaultProxy() != null);
                case 2:
                    // Below API 23 or without the service, the VPN check reports no risk.
                    if (Build.VERSION.SDK_INT < 23 || connectivity == null) {
                        return false;
                    }
                    Network network = connectivity.getActiveNetwork();
                    NetworkCapabilities caps = network == null ? null : connectivity.getNetworkCapabilities(network);
                    return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                case 3:
                    NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
                    // No active network, or one that is not connected, counts as a risk. A missing
                    // ConnectivityManager also counts here, unlike in the other checks.
                    return info == null || !info.isConnected();
                default:
                    return false;
            }
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Open means the scan result whose BSSID matches the connected one lists none of WEP, WPA, SAE
     * or EAP. With Wi-Fi off, an unknown BSSID or no matching scan result, the network is not
     * reported as open.
     */
    private static boolean isOpenWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || !wifi.isWifiEnabled()) {
            return false;
        }
        WifiInfo info = wifi.getConnectionInfo();
        if (info == null || info.getBSSID() == null) {
            return false;
        }
        for (android.net.wifi.ScanResult result : wifi.getScanResults()) {
            if (info.getBSSID().equals(result.BSSID)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                // Substring match, so the WPA test also covers WPA2 and WPA3 entries; a null
                // capabilities string counts as open.
                return !(caps.contains("WEP") || caps.contains("WPA") || caps.contains("SAE") || caps.contains("EAP"));
            }
        }
        return false;
    }

    /** The launchable installed apps with their icons and labels. */
    public static List<AppInfo2> loadApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<AppInfo2> apps = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // Only packages with a launch intent are listed; system apps among them are kept but
            // flagged through FLAG_SYSTEM.
            if (pm.getLaunchIntentForPackage(app.packageName) == null) {
                continue;
            }
            AppInfo2 info = new AppInfo2();
            info.packageName = app.packageName;
            info.appInfo = app;
            info.label = String.valueOf(app.loadLabel(pm));
            info.icon = app.loadIcon(pm);
            info.isSystemApp = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            apps.add(info);
        }
        return apps;
    }
}
