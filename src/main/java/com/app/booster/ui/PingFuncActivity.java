/*
 * Lists up to twelve ping targets, taken from a system property or a string array resource. A
 * worker thread pings them one by one, and each row is filled through runOnUiThread as its result
 * arrives. Answered latencies are collected and, after the loop, turned into a verdict string by
 * getVerdict. The destroyed flag, set in onDestroy, stops the loop before the next target.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.app.booster.ui.wifi.speedtest.core.latency.LatencyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.util.ConnectionFactory;
import app.util.PingFuncBinding;
import app.util.PingItemBinding;
import app.util.PingTest;

/**
 * Pings each target and shows its latency, then a verdict on the connection
 */
public class PingFuncActivity extends BaseActivity {
    /** System property naming the ping targets, comma separated; else R.array.ping_cn_array */
    public static final String TARGETS_PROPERTY = "booster.ping.targets";
    /**
     * Latency thresholds in milliseconds: rows at or above BAD_MS get the fail icon, and
     * getVerdict compares the integer average against both.
     */
    public static final int SLOW_MS = 100;
    public static final int BAD_MS = 200;

    private PingFuncBinding binding;
    /**
     * Volatile because onDestroy writes it on the main thread while the ping thread reads it.
     */
    private volatile boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PingFuncBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        View header = binding.header.getRoot();
        ((TextView) header.findViewById(R.id.title_text)).setText(R.string.ping_title);
        header.findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        String network = ConnectionFactory.getNetworkName(this);
        binding.typeText.setText(TextUtils.isEmpty(network) ? getString(R.string.ping_no_network) : network);
        startPing(getTargets());
    }

    private List<String> getTargets() {
        String property = System.getProperty(TARGETS_PROPERTY);
        if (!TextUtils.isEmpty(property)) {
            // The property is split on commas and each entry is trimmed where it is used, so
            // "a.com, b.com" gives two targets.
            return Arrays.asList(property.split(","));
        }
        return Arrays.asList(getResources().getStringArray(R.array.ping_cn_array));
    }

    private PingItemBinding[] items() {
        return new PingItemBinding[]{binding.pingItem1, binding.pingItem2, binding.pingItem3, binding.pingItem4,
                binding.pingItem5, binding.pingItem6, binding.pingItem7, binding.pingItem8,
                binding.pingItem9, binding.pingItem10, binding.pingItem11, binding.pingItem12};
    }

    private void startPing(final List<String> targets) {
        final PingItemBinding[] items = items();
        // Targets beyond twelve are dropped and unused rows are hidden; with 5 targets, rows 1-5
        // show and rows 6-12 are gone.
        final int count = Math.min(items.length, targets.size());
        for (int i = 0; i < items.length; i++) {
            items[i].getRoot().setVisibility(i < count ? View.VISIBLE : View.GONE);
            if (i < count) {
                items[i].hostText.setText(targets.get(i).trim());
                items[i].latencyText.setText(R.string.ping_running);
            }
        }
        final TextView verdictText = binding.getRoot().findViewById(R.id.tv_ping_verdict);
        verdictText.setText(R.string.ping_running);
        new Thread(() -> {
            final List<Integer> latencies = new ArrayList<>();
            for (int i = 0; i < count && !destroyed; i++) {
                final LatencyResult result = PingTest.ping(targets.get(i).trim());
                // A null result counts as a timeout: it adds no latency, but its row is still
                // updated.
                if (result != null) {
                    latencies.add(result.getLatencyMs());
                }
                // Copied into a final local so the posted lambda updates this row and not a later
                // one.
                final PingItemBinding item = items[i];
                runOnUiThread(() -> showResult(item, result));
            }
            // If the loop stopped early, fewer latencies than count come back, so the verdict
            // reads poor.
            final int verdict = getVerdict(latencies, count);
            runOnUiThread(() -> verdictText.setText(verdict));
        }).start();
    }

    private void showResult(PingItemBinding item, LatencyResult result) {
        if (result == null) {
            item.latencyText.setText(R.string.ping_timeout);
            item.stateIcon.setImageResource(R.drawable.ic_step_fail);
        } else {
            item.latencyText.setText(getString(R.string.ping_ms, result.getLatencyMs()));
            item.stateIcon.setImageResource(result.getLatencyMs() < BAD_MS ? R.drawable.ic_step_pass : R.drawable.ic_step_fail);
        }
    }

    /**
     * No answer at all: no connection; any loss or an average from BAD_MS: poor; from SLOW_MS: fair; else good
     */
    public static int getVerdict(List<Integer> latencies, int total) {
        if (latencies.isEmpty()) {
            return R.string.ping_verdict_none;
        }
        long sum = 0;
        for (int latency : latencies) {
            sum += latency;
        }
        long average = sum / latencies.size();
        // Fewer answers than targets counts as loss. For example, 120 and 130 ms answered out of 3
        // gives poor. Answers of 40, 60 and 80 out of 3 average 60 and give good, and 120 out of 1
        // gives fair.
        if (latencies.size() < total || average >= BAD_MS) {
            return R.string.ping_verdict_poor;
        }
        return average >= SLOW_MS ? R.string.ping_verdict_fair : R.string.ping_verdict_good;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
