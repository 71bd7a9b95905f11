/*
 * Gathers local network facts and probes remote hosts: interface IPv4 addresses, the Wi-Fi gateway
 * and MAC address, TCP reachability through non-blocking connects, and a check that runs an
 * external command and scans its output. Wi-Fi lookups go through getWifiManager and return null
 * or an empty string when no manager or info is available. Log tags, separators and command text
 * all come from StringDecoder.decode.
 */
package app.util;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.app.booster.app.BoostApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.ByteOrder;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Enumeration;

public class NetworkUtils {
    private static final String LOG_TAG = StringDecoder.decode("");
    private static final int[] PORTS = {};

    /**
     * Splits a packed IPv4 int into four octets. On a little-endian device the lowest byte comes
     * first, so 0x0101A8C0 yields 192, 168, 1, 1 in that order, joined by the decoded separator;
     * on big-endian the highest byte comes first.
     */
    private static String intToIp(int i) {
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            return String.valueOf(i & 255) + StringDecoder.decode("") + String.valueOf((i >> 8) & 255) + StringDecoder.decode("") + String.valueOf((i >> 16) & 255) + StringDecoder.decode("") + String.valueOf((i >> 24) & 255);
        }
        return String.valueOf((i >> 24) & 255) + StringDecoder.decode("") + String.valueOf((i >> 16) & 255) + StringDecoder.decode("") + String.valueOf((i >> 8) & 255) + StringDecoder.decode("") + String.valueOf(i & 255);
    }

    // Returns the first non-loopback IPv4 address of the network interfaces.
    public static String getLocalIpAddress() {
        // ip is never assigned, so getting past the loops means no match and null is returned; an
        // exception also returns null.
        String ip = null;
        try {
            Enumeration<NetworkInterface> networkInterfaceEnum = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnum.hasMoreElements()) {
                Enumeration<InetAddress> inetAddressEnum = networkInterfaceEnum.nextElement().getInetAddresses();
                while (inetAddressEnum.hasMoreElements()) {
                    InetAddress address = inetAddressEnum.nextElement();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return ip;
    }

    private static DhcpInfo getWifiDhcpInfo() {
        WifiManager manager = getWifiManager();
        return manager != null ? manager.getDhcpInfo() : null;
    }

    public static String getGatewayIp() {
        DhcpInfo dhcpInfo = getWifiDhcpInfo();
        // Null when no Wi-Fi DHCP info is available; the result is logged either way.
        String ip = dhcpInfo != null ? intToIp(dhcpInfo.gateway) : null;
        Logger2.debug(LOG_TAG, StringDecoder.decode("") + ip);
        return ip;
    }

    /**
     * Unlike getLocalIpAddress, keeps scanning and overwrites on each match, so it returns the
     * last non-loopback IPv4 address. An exception ends the scan but still returns what was found
     * up to that point.
     */
    public static String getLastLocalIpv4Address() {
        String lastAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaceEnum = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaceEnum.hasMoreElements()) {
                Enumeration<InetAddress> inetAddressEnum = networkInterfaceEnum.nextElement().getInetAddresses();
                while (inetAddressEnum.hasMoreElements()) {
                    InetAddress address = inetAddressEnum.nextElement();
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                        lastAddress = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.debug(LOG_TAG, StringDecoder.decode("") + lastAddress);
        return lastAddress;
    }

    public static String getWifiMacAddress() {
        WifiInfo wifiInfo = getWifiConnectionInfo();
        // Empty string rather than null when there is no connection info.
        String macAddress = wifiInfo != null ? wifiInfo.getMacAddress() : "";
        Logger2.debug(LOG_TAG, StringDecoder.decode("") + macAddress);
        return macAddress;
    }

    public static WifiInfo getWifiConnectionInfo() {
        WifiManager manager = getWifiManager();
        return manager != null ? manager.getConnectionInfo() : null;
    }

    /**
     * The service name is decoded on each call, and the result is cast directly to WifiManager.
     */
    private static WifiManager getWifiManager() {
        return (WifiManager) BoostApplication.getInstance().getApplicationContext().getSystemService(StringDecoder.decode(""));
    }

    // Tries a non-blocking connect to each port, waiting up to 500 ms for each.
    public static boolean isHostReachable(String host) {
        int[] ports = NetworkUtils.PORTS;
        // Holds only the most recent failure to close a selector, which the final error log
        // reports.
        Exception closeError = null;
        SocketChannel channel = null;
        Selector selector = null;
        for (int port : ports) {
            try {
                String tag = NetworkUtils.LOG_TAG;
                Logger2.debug(tag, StringDecoder.decode("") + host + StringDecoder.decode("") + port);
                // A fresh selector and channel are opened for each port.
                selector = Selector.open();
                channel = SocketChannel.open();
                InetSocketAddress address = new InetSocketAddress(host, port);
                channel.configureBlocking(false);
                channel.connect(address);
                // 8 is SelectionKey.OP_CONNECT
                channel.register(selector, 8, address);
                // A nonzero select means the connect key became ready within 500 ms: both
                // resources are closed and true is returned at once, without trying the remaining
                // ports.
                if (selector.select(500L) != 0) {
                    Logger2.debug(tag, host + StringDecoder.decode("") + port + StringDecoder.decode(""));
                    if (selector != null) {
                        try {
                            selector.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    DeviceInfo.closeQuietly(channel);
                    return true;
                }
                // No readiness within the timeout, so this port's selector and channel are closed
                // and the next port is tried.
                if (selector != null) {
                    try {
                        selector.close();
                    } catch (Exception e1) {
                        closeError = e1;
                    }
                }
                DeviceInfo.closeQuietly(channel);
            } catch (Exception e1) {
                e1.printStackTrace();
                if (selector != null) {
                    try {
                        selector.close();
                    } catch (Exception e2) {
                        closeError = e2;
                    }
                }
            } catch (Throwable e1) {
                if (selector != null) {
                    try {
                        selector.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                DeviceInfo.closeQuietly(channel);
                throw e1;
            }
        }
        // Reached when no port answers or PORTS has no entries; logs the last selector-close
        // message, or null if there was none.
        Logger2.error(NetworkUtils.LOG_TAG, StringDecoder.decode("") + (closeError != null ? closeError.getMessage() : null));
        DeviceInfo.closeQuietly(channel);
        return false;
    }

    /**
     * Runs a command made of a decoded prefix followed by host and reads its standard output line
     * by line. Returns true at the first line containing a decoded marker, false when the output
     * ends without one, and false on any Throwable.
     */
    public static boolean pingHost(String host) {
        Logger2.debug(LOG_TAG, StringDecoder.decode("") + host);
        try {
            Process process = Runtime.getRuntime().exec(StringDecoder.decode("") + host);
            if (process == null) {
                return false;
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = in.readLine();
                if (line == null) {
                    return false;
                }
                if (line.contains(StringDecoder.decode(""))) {
                    Logger2.debug(LOG_TAG, StringDecoder.decode("") + line);
                    return true;
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }
}
