/*
 * Finds devices on the current Wi-Fi subnet. run works out the subnet from the DHCP info and the
 * interface prefix, builds the set of candidate addresses, sends a small UDP datagram to each one,
 * and from time to time reads the ARP cache through readArpCache. Devices are keyed by MAC in a
 * map that run and readArpCache share. Progress copies go out through onProgress, and unless the
 * task was cancelled, a final ScanResult2 that lists the own device first goes to onResult.
 */
package app.util;

import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;

import com.app.booster.app.BoostApplication;
import com.app.booster.ui.wifi.check.Device;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scans the LAN to discover devices
 * 扫描局域网以发现设备
 */
public class LanScanTask extends BaseTask
{
    private static final String TAG = StringDecoder.decode("");
    /**
     * Passed to waitAtLeast together with the start time before anything is reported.
     */
    private static final long TIMEOUT_MS = 1000;

    private Pattern ipPattern = Pattern.compile(StringDecoder.decode(""));
    private Pattern macPattern = Pattern.compile(StringDecoder.decode(""));

    public LanScanTask(int type)
    {
        this(type, null);
    }

    public LanScanTask(int type, TaskCallback callback)
    {
        super(type, callback);
    }

    /**
     * 读取ARP缓存，把其中属于待扫描地址的设备加入或更新到map
     * @param fallbackMap 待扫描的IP地址
     * @param map 以MAC地址为键的设备
     */
    private void readArpCache(Set<String> fallbackMap, Map<String, Device> map)
    {
        // Starts empty so that a failed read leaves the scanner with no lines and the map
        // unchanged.
        byte[] arp = new byte[0];
        try
        {
            arp = NetworkUtils2.readBytes(StringDecoder.decode(""));
        }
        catch (IOException e) {e.printStackTrace();}

        Scanner arpReader = new Scanner(new ByteArrayInputStream(arp));
        while (arpReader.hasNextLine())
        {
            String line = arpReader.nextLine();

            Matcher resultIp = ipPattern.matcher(line);
            Matcher resultMac = macPattern.matcher(line);

            // A line needs both an IP match and a MAC match; any other line is skipped.
            if (!resultIp.find() || !resultMac.find())
                continue;

            String ip = resultIp.group(1);
            String mac = resultMac.group(1);
            // Only addresses in the candidate set are accepted, so the own address, the gateway
            // and anything outside the scanned range never enter the map.
            if (StringDecoder.decode("").equals(mac) || !fallbackMap.contains(ip))
                continue;

            Device device;
            if (map.containsKey(mac))
				device = map.get(mac);
            else
                device = null;

            if (device == null)
            {
                String hostName = null;
                // 反向解析IP
                try
                {
                    InetAddress address = InetAddress.getByName(ip);
                    hostName = address.getHostName();
                }
                catch (UnknownHostException e) {e.printStackTrace();}

                device = new Device();
                device.ip = ip;
                device.mac = mac;
                device.vendor = AssetDatabase.getInstance().lookupValue(mac);
                // getHostName returns the textual IP when reverse lookup finds no name, so that
                // case is stored as null.
                device.hostName = hostName != null && !hostName.equals(ip) ? hostName : null;
                map.put(device.mac, device);
            }
            else
            {
                // A known MAC seen at a different IP keeps its Device object but takes the new
                // address.
                if (device.ip == null || !device.ip.equals(ip))
                {
                    device.ip = ip;
                    device.mac = mac;
                }
            }
        }
        arpReader.close();
    }

    @Override
    public void run()
    {
        Logger2.log( TAG, StringDecoder.decode(""));
        // Start time used both for the result and for waitAtLeast.
        long now = System.currentTimeMillis();

        String cacheKey = NetworkUtils2.getCacheKey(BoostApplication.getInstance());
        onStart();

        WifiManager wm = (WifiManager) BoostApplication.getInstance().getSystemService(StringDecoder.decode(""));
        WifiInfo wi = wm.getConnectionInfo();
        DhcpInfo di = wm.getDhcpInfo();

        ScanResult2 result;
        // Without connection or DHCP info the scan is skipped and an empty, finished result is
        // reported.
        if (wi != null && di != null)
        {
            Log.d(TAG, StringDecoder.decode("") + NetworkUtils2.intToIp(NetworkUtils2.swapBytes(di.ipAddress)));

            short prefix = 0;
            try
            {
                // Looks up the interface that holds the DHCP address so its prefix length can be
                // read; if the lookup fails, prefix stays 0 and the DHCP netmask is used below.
                NetworkInterface networkInterface = NetworkInterface.getByInetAddress(InetAddress.getByAddress(ByteBuffer.allocate(4).putInt(NetworkUtils2.swapBytes(di.ipAddress)).array()));
                if (networkInterface != null)
                    for (InterfaceAddress address : networkInterface.getInterfaceAddresses())
                    {
                        Log.d(TAG, StringDecoder.decode("") + address.toString());
                        // Only IPv4 interface addresses have a broadcast address, so the first
                        // such entry supplies the prefix.
                        if (address.getBroadcast() != null)
                        {
                            prefix = address.getNetworkPrefixLength();
                            Log.d(TAG, StringDecoder.decode("") + prefix);
                            break;
                        }

                    }
            } catch (SocketException | UnknownHostException e){e.printStackTrace();}

            if (this.cancelled)
            {
                onCancelled();
                return;
            }

            int ipAddress;
            int netMask;
            int numHosts;

            if (prefix < 32 && prefix > 0)
            {
                numHosts = (1 << (32 - prefix)) - 2;
                netMask = ~ ((1 << (32 - prefix)) - 1);
            }
            else
            {
                // 前缀无效时改用DHCP给出的子网掩码
                netMask = NetworkUtils2.swapBytes(di.netmask);
                numHosts = (~netMask) - 1;
            }

            Log.d(TAG, StringDecoder.decode("")  + numHosts);
            Log.d(TAG, StringDecoder.decode("")  + NetworkUtils2.intToIp(netMask));

            ipAddress = NetworkUtils2.swapBytes(di.ipAddress) & netMask;
            Log.d(TAG, StringDecoder.decode("")  + NetworkUtils2.intToIp(ipAddress));

            // 跳过网络地址，从第一个主机地址开始
            ipAddress ++;

            // A /16, for example, gives 65534 hosts, so the range is cut to the own /24, from .1
            // to .254.
            if (numHosts >= 1024)
            {
                // 子网过大时只扫描本机所在的/24网段
                ipAddress = (NetworkUtils2.swapBytes(di.ipAddress) & 0xffffff00) + 1;
                numHosts = 254;
            }

            // Capacity falls back to 254 when numHosts is not positive; the loop then adds
            // nothing.
            HashSet<String> fallbackMap = new HashSet<>(numHosts > 0 ? numHosts : 254);
            for (int j = 0; j < numHosts; j++, ipAddress++)
                fallbackMap.add(NetworkUtils2.intToIp(ipAddress));

            if (this.cancelled)
            {
                onCancelled();
                return;
            }

            Device ownDevice = new Device();
            ownDevice.ip = NetworkUtils2.intToIp(NetworkUtils2.swapBytes(di.ipAddress));
            ownDevice.mac = wi.getMacAddress();
            ownDevice.hostName = StringDecoder.decode("");

            // Removing the own address and the gateway means neither is probed or accepted from
            // the ARP cache; the own device is added separately at the end.
            fallbackMap.remove(ownDevice.ip);
            fallbackMap.remove(NetworkUtils2.intToIp(NetworkUtils2.swapBytes(di.gateway)));

            // The map starts with a third of the candidate count as capacity.
            Map<String, Device> map = new HashMap<>(fallbackMap.size()/3);

            Logger2.log(TAG, StringDecoder.decode(""));
            // Any exception, such as an interrupted sleep or a failed send, ends probing early but
            // keeps the devices already collected for the final result.
            try
            {
                result = new ScanResult2(false, null);
                result.startTime = now;
                result.cacheKey = cacheKey;

                // Each datagram is 32 zero bytes sent to port 137; replies are never read, because
                // sending only needs the system to resolve the address so that it shows up in the
                // ARP cache.
                DatagramSocket udp = new DatagramSocket();
                byte[] pkt = new byte[32];

                int j = 0;
                Iterator<String> it = fallbackMap.iterator();
                while (!(this.cancelled) && it.hasNext())
                {
                    // 每发送64个包读取一次ARP缓存并报告进度
                    if (j % 64 == 0)
                    {
                        // j starts at 0, so the cache is read once before the first send and again
                        // after every 64 sends, each time after a 100 ms pause.
                        Thread.sleep(100);

                        readArpCache(fallbackMap, map);
                        // 传出当前结果的副本
                        result.devices = new ArrayList<>(map.values());
                        // Listeners get a new list each time, so later map changes do not alter a
                        // copy already reported.
                        onProgress(result);
                    }

                    udp.send(new DatagramPacket(pkt, pkt.length, InetAddress.getByName(it.next()), 137));
                    j++;
                }
                // A final pause and cache read pick up entries from the last probes.
                SystemClock.sleep(100);

                readArpCache(fallbackMap, map);
            }
            catch(Exception e) {e.printStackTrace();}
            Logger2.log(TAG, StringDecoder.decode("") + map.size() + StringDecoder.decode(""));

            ArrayList<Device> devices = new ArrayList<>(map.values());
            // The own device comes first, ahead of the discovered devices in map order.
            devices.add(0, ownDevice);
            result = new ScanResult2(true, devices);
            result.startTime = now;
            result.cacheKey = cacheKey;
        }
        else
        {
            result = new ScanResult2(true, new ArrayList<Device>());
            result.startTime = now;
            result.cacheKey = cacheKey;
        }

        waitAtLeast(now, TIMEOUT_MS);
        // Cancellation is checked again after the wait, so a cancel during the wait suppresses
        // onResult.
        if (this.cancelled)
            onCancelled();
        else
            onResult(result);
        Logger2.log(TAG, StringDecoder.decode(""));
    }
}
