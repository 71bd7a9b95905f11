package app.util;

import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

/**
 * Results of a latency test
 */
public interface PingListener {
    void onPingFinished();

    void onPingResult(LatencyResult latencyResult);
}
