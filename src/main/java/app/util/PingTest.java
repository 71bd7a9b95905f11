/*
 * Pings each host in list order on one new thread and reports the fastest host that answered, then
 * always signals the end. Both listener calls run on that worker thread, not the main thread.
 */
package app.util;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.net.InetAddress;
import java.util.List;

/**
 * Measures the round trip to each host on a background thread and reports the nearest one
 */
public class PingTest {
    public static final int TIMEOUT_MS = 1000;
    private final List<String> hosts;
    private final PingListener listener;

    public PingTest(List<String> hosts, PingListener listener) {
        this.hosts = hosts;
        this.listener = listener;
    }

    public void start() {
        new Thread(() -> {
            LatencyResult best = null;
            for (String host : hosts) {
                LatencyResult result = ping(host);
                // Strictly less keeps the earlier host on a tie; hosts that fail are skipped.
                if (result != null && (best == null || result.getLatencyMs() < best.getLatencyMs())) {
                    best = result;
                }
            }
            // If no host answers, only onPingFinished is called.
            if (best != null) {
                listener.onPingResult(best);
            }
            listener.onPingFinished();
        }).start();
    }

    /**
     * @return the latency of host, or null if it does not answer in time
     */
    public static LatencyResult ping(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            // Timing starts after the name lookup, so DNS time is not counted.
            long start = System.nanoTime();
            if (!address.isReachable(TIMEOUT_MS)) {
                return null;
            }
            LatencyResult result = new LatencyResult();
            // Nanoseconds become whole milliseconds with a floor of 1: a 0.4 ms reply reports 1,
            // and 2.7 ms reports 2.
            result.setLatencyMs((int) Math.max(1, (System.nanoTime() - start) / 1000000));
            result.setHost(host);
            result.setAddress(address.getHostAddress());
            return result;
        } catch (Exception e) {
            // An unknown host or any other failure counts as no answer.
            return null;
        }
    }
}
