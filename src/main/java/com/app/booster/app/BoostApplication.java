package com.app.booster.app;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.booster.BuildConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.AdConfigKeys;
import app.util.AdInitializer;
import app.util.AnalyticsManager;
import app.util.AppSettings2;
import app.util.AppStartup;
import app.util.ChannelProvider;
import app.util.EventReporter;
import app.util.Logger2;
import app.util.PrefsStore2;
import app.util.RiskConfig;
import app.util.SdkConfig;
import kywf.ConfigManager;

/**
 * The application: keeps the prefs stores, the process lifecycle observer and the start-up
 * tasks; the SDKs that need the user's consent start in {@link #initAfterConceal()}.
 */
public class BoostApplication extends Application {

    private static BoostApplication instance;

    /** Set once the ad SDK is initialised (read by AdLoader.isAdInitialized). */
    public boolean mAdInit;

    private boolean concealInitDone;

    public static BoostApplication getInstance() {
        return instance;
    }

    /**
     * Organic (review) mode: the app was not installed through a channel package, so it runs
     * with the organic config (no ads, no keep-alive, single tab).
     */
    public static boolean shouldUseOrganConfig() {
        return instance == null || TextUtils.isEmpty(ChannelProvider.getChannel());
    }

    /** A channel package whose "immediate show ad" level is on. */
    public static boolean isChannelPackAndIbu() {
        return !shouldUseOrganConfig()
                && RiskConfig.getRiskConfig(AdConfigKeys.RiskLevel.IBU_IMMEDIATE_SHOW_AD).checkGate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefsStore2.init(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(AppLifecycleManager.getInstance());
        ConfigManager.initialize();
        ConfigManager.restoreConfig();
        startup(new QuickCleanDataStartup());
        startup(new WebViewInitStartup());
        startup(new DataPipeStartup());
        if (!shouldShowConcealDialog()) {
            initAfterConceal();
        }
    }

    /** The privacy ("conceal") dialog shows until the user has agreed once. */
    public boolean shouldShowConcealDialog() {
        return !AppSettings2.isConcealAgreed();
    }

    /** Runs after the user agreed to the privacy terms: records it and starts the SDKs. */
    public void initAfterConceal() {
        AppSettings2.setConcealAgreed(true);
        if (concealInitDone) {
            return;
        }
        concealInitDone = true;
        AnalyticsManager.init(this, new SdkConfig(this, BuildConfig.DEBUG));
        AdInitializer.init(this);
        mAdInit = true;
        EventReporter.getInstance(this).checkUsageTime();
    }

    private static ExecutorService startupExecutor;

    // Runs a start-up task on the main thread or on a background thread, as the task asks.
    private void startup(final AppStartup<?> task) {
        if (task.callCreateOnMainThread()) {
            task.create(this);
            return;
        }
        if (startupExecutor == null) {
            startupExecutor = Executors.newSingleThreadExecutor();
        }
        startupExecutor.execute(() -> {
            try {
                task.create(BoostApplication.this);
            } catch (Throwable e) {
                Logger2.report(e);
            }
        });
    }
}
