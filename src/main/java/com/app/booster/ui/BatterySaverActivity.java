/*
 * Shows the battery state first. A background thread then lists the user apps from AppManager,
 * leaving out the package set in PrefsStore2. Back on the main thread those apps are stopped
 * through SystemUtil.killApps, the run is recorded in FeatureRecorder and a HotNewsFragment result
 * is added. If the last recorded run is under five minutes old, the scan is skipped and the result
 * shows at once. drainingApps is filled by the worker and only read after the hand-off to the main
 * thread.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.app.booster.R;
import com.app.booster.base.BaseScanActivity;
import com.app.booster.ui.hot.HotNewsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.util.AppInfo2;
import app.util.AppManager;
import app.util.CpuCoolBinding;
import app.util.FeatureRecorder;
import app.util.MainThreadPoster;
import app.util.PrefsStore2;
import app.util.StringDecoder;
import app.util.SystemUtil;

/**
 * Battery saver: shows the battery level and state, stops the running user apps that drain it
 * (the boost list minus the ignore list), then shows the result. Laid out like the CPU cooler.
 */
public class BatterySaverActivity extends BaseScanActivity {
    /** FeatureRecorder number of the battery saver. */
    private static final int FEATURE_BATTERY = 11;
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
     */
    private static final long RECENT_MS = 5 * 60 * 1000;

    private CpuCoolBinding binding;
    private HotNewsFragment resultFragment;
    private final List<AppInfo2> drainingApps = new ArrayList<>();
    private boolean resultShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyTaskIcon(this);
        binding = CpuCoolBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.headerBar.titleText.setText(R.string.battery_saver);
        binding.headerBar.backButton.setOnClickListener(v -> onBackPressed());
        binding.tipText.setText(readBatteryText());
        long last = FeatureRecorder.getInstance().getLastTime(FEATURE_BATTERY);
        if (System.currentTimeMillis() - last < RECENT_MS) {
            showResult();
        } else {
            MainThreadPoster.runInBackground(this::loadApps);
        }
    }

    /** "Battery 80%", or "Charging" while plugged in. */
    private String readBatteryText() {
        // With a null receiver nothing is registered; the call returns the last sticky battery
        // intent, and if that is null the text is empty.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so both states show the charging text.
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL) {
            return getString(R.string.battery_charging);
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // The level is scaled to a percentage, so level 40 on scale 50 gives 80; a missing level
        // or a zero scale shows 0.
        return getString(R.string.battery_level, level < 0 || scale <= 0 ? 0 : level * 100 / scale);
    }

    private void loadApps() {
        List<AppInfo2> apps = AppManager.getInstance(getApplicationContext()).loadUserApps(getApplicationContext(), false);
        Set<String> ignored = PrefsStore2.getInstance().getStringSetA();
        drainingApps.clear();
        for (AppInfo2 app : apps) {
            if (!ignored.contains(app.packageName)) {
                drainingApps.add(app);
            }
        }
        MainThreadPoster.runOnMainThread(this::stopApps);
    }

    private void stopApps() {
        // The worker may finish after the user has left, so nothing is touched once the activity
        // is finishing.
        if (isFinishing()) {
            return;
        }
        binding.tipText.setText(getString(R.string.battery_draining_apps, drainingApps.size()));
        if (!drainingApps.isEmpty()) {
            binding.appView.setImageDrawable(drainingApps.get(0).icon);
        }
        List<String> packages = new ArrayList<>();
        for (AppInfo2 app : drainingApps) {
            packages.add(app.packageName);
        }
        SystemUtil.killApps(this, packages);
        // Recording after the kill starts the five-minute window that onCreate checks.
        FeatureRecorder.getInstance().record(FEATURE_BATTERY);
        showResult();
    }

    private void showResult() {
        markStartTime();
        resultShown = true;
        binding.resultContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        resultFragment = HotNewsFragment.newInstance(false, false, true, true, getString(R.string.battery_saved),
                getString(R.string.battery_saver_desc), StringDecoder.decode(""));
        transaction.add(R.id.result_container, resultFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The result fragment gets the first chance to consume back; only when it declines does
        // the activity close and send its broadcast.
        if (resultShown && resultFragment != null && resultFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
        Intent intent = new Intent();
        intent.setAction(getPackageName() + StringDecoder.decode(""));
        sendBroadcast(intent);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }
}
