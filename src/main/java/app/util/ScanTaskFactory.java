/*
 * Builds a ScanTask of six CheckStep network checks, one per STEP_ constant, each knowing whether
 * the connection is Wi-Fi. A step runs its check, turns any exception into a failed result, waits
 * through waitAtLeast with STEP_MIN_TIME, then reports either cancellation or a ScanResult2
 * holding the Boolean verdict with a null device list. The encryption, ARP and DNS-server checks
 * pass outright when the connection is not Wi-Fi. The connectivity and DNS checks both use
 * SpeedTestConfig's server URL.
 */
package app.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds the checks of the network test
 */
public class ScanTaskFactory {
    public static final int STEP_ENCRYPTION = 0;
    public static final int STEP_CONNECTIVITY = 1;
    public static final int STEP_DNS = 2;
    public static final int STEP_ARP = 3;
    public static final int STEP_PROXY = 4;
    public static final int STEP_DNS_SERVER = 5;
    private static final int STEP_COUNT = 6;
    private static final long STEP_MIN_TIME = 500;

    public static ScanTask create(NetworkInfo info) {
        // Treated as Wi-Fi only for a non-null info of TYPE_WIFI; a null info builds the non-Wi-Fi
        // variant.
        return create(info != null && info.getType() == android.net.ConnectivityManager.TYPE_WIFI);
    }

    public static ScanTask create(WifiInfo info) {
        return create(info != null);
    }

    private static ScanTask create(boolean wifi) {
        List<BaseTask> steps = new ArrayList<>();
        // Each step type equals the loop index 0 to 5, so the steps match the STEP_ constants and
        // run in that order.
        for (int i = 0; i < STEP_COUNT; i++) {
            steps.add(new CheckStep(i, wifi));
        }
        return new ScanTask(steps);
    }

    static class CheckStep extends BaseTask {
        private final boolean wifi;

        CheckStep(int type, boolean wifi) {
            // The type given here is the type that check() switches on; the callback is left null
            // here and ScanTask sets it before run.
            super(type, null);
            this.wifi = wifi;
        }

        @Override
        public void run() {
            long start = System.currentTimeMillis();
            onStart();
            boolean ok;
            try {
                ok = check();
            } catch (Exception e) {
                // Any exception, such as a connect timeout or an unknown host, counts as a failed
                // check.
                ok = false;
            }
            waitAtLeast(start, STEP_MIN_TIME);
            // Cancellation is tested only after the check and the wait, so a step cancelled
            // mid-check reports onCancelled instead of its result.
            if (cancelled) {
                onCancelled();
            } else {
                onResult(new ScanResult2(ok, null));
            }
        }

        private boolean check() throws Exception {
            switch (type) {
                case STEP_ENCRYPTION:
                    return !wifi || isEncrypted();
                case STEP_CONNECTIVITY:
                    HttpURLConnection connection = (HttpURLConnection) new URL(SpeedTestConfig.getServerUrl()).openConnection();
                    // Three-second limits on connect and read; a timeout throws, and run() records
                    // it as a failure.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    try {
                        // any answer from the test server means the network is usable
                        return connection.getResponseCode() > 0;
                    } finally {
                        connection.disconnect();
                    }
                case STEP_DNS:
                    // getByName throws instead of returning null when the host cannot be resolved,
                    // so a lookup failure reaches run() through its catch block.
                    return InetAddress.getByName(new URL(SpeedTestConfig.getServerUrl()).getHost()) != null;
                case STEP_ARP:
                    return !wifi || !hasDuplicateMac();
                case STEP_PROXY:
                    // Passes only when no http.proxyHost system property is set.
                    return TextUtils.isEmpty(System.getProperty("http.proxyHost"));
                default:
                    // Every type other than 0 to 4 falls through to the DNS-server check.
                    return !wifi || isDnsLocal();
            }
        }

        private WifiManager wifiManager() {
            return (WifiManager) BoostApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }

        // The open network is the one whose scan entry names no cipher
        private boolean isEncrypted() {
            WifiManager manager = wifiManager();
            WifiInfo info = manager.getConnectionInfo();
            // Missing connection info or a missing scan list is treated as encrypted, so the check
            // passes.
            if (info == null || manager.getScanResults() == null) {
                return true;
            }
            for (ScanResult result : manager.getScanResults()) {
                // Finds the connected access point by BSSID, ignoring case; if no scan entry
                // matches, the check passes.
                if (result.BSSID != null && result.BSSID.equalsIgnoreCase(info.getBSSID())) {
                    String caps = result.capabilities == null ? "" : result.capabilities;
                    // A capability string naming any of these schemes counts as encrypted; a
                    // string such as "[ESS]" alone fails.
                    return caps.contains("WEP") || caps.contains("WPA") || caps.contains("PSK")
                            || caps.contains("EAP") || caps.contains("SAE");
                }
            }
            return true;
        }

        // Two addresses answering with one hardware address suggest ARP spoofing
        private boolean hasDuplicateMac() throws Exception {
            Set<String> macs = new HashSet<>();
            BufferedReader reader;
            try {
                reader = new BufferedReader(new FileReader("/proc/net/arp"));
            } catch (java.io.IOException e) {
                // If the ARP table cannot be opened, the check reports no duplicate.
                return false;
            }
            try {
                // Skips the table's header line.
                reader.readLine();
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.trim().split("\\s+");
                    // The fourth column holds the hardware address; all-zero entries are ignored,
                    // and the first address seen twice returns true at once.
                    if (parts.length > 3 && !"00:00:00:00:00:00".equals(parts[3]) && !macs.add(parts[3])) {
                        return true;
                    }
                }
            } finally {
                // Runs on every exit, including the early return inside the loop.
                reader.close();
            }
            return false;
        }

        // The DNS server the DHCP gave should be the gateway or a private address
        private boolean isDnsLocal() {
            DhcpInfo dhcp = wifiManager().getDhcpInfo();
            // Passes when there is no DHCP info, no DNS server, or a DNS server equal to the
            // gateway.
            if (dhcp == null || dhcp.dns1 == 0 || dhcp.dns1 == dhcp.gateway) {
                return true;
            }
            int first = dhcp.dns1 & 0xff;
            int second = (dhcp.dns1 >> 8) & 0xff;
            // Accepts 10.x, 127.x, 192.168.x and 172.16 to 172.31; any other DNS server address
            // fails the check.
            return first == 10 || first == 127 || (first == 192 && second == 168) || (first == 172 && second >= 16 && second < 32);
        }
    }
}
