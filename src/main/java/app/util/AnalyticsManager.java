/*
 * Records app events, skipping ones PrefsStore reports as already tracked, queues them through
 * EventQueue, and starts the Umeng SDK when a stored RemoteConfig allows it. init must run first
 * because every static method reads the SdkConfig it stores. It also requests an OAID whose
 * callback, onOaidObtained, marks the tracker initialized and may start Umeng at once. trackEvent
 * filters events on updated installs and checks each accepted one against the remote config's
 * trigger events. A lazily created instance queues plain events and session durations.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.milavia.openid.sdk.FunOpenIDSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnalyticsManager {
  public static boolean initialized;
  /**
   * Null until init runs; the instance methods check for that, but the static ones need init to
   * have run first.
   */
  public static SdkConfig config;

  /**
   * config is assigned before the OAID request and the two trackEvent calls because both read it;
   * the second event carries Build.MODEL and Build.MANUFACTURER as properties.
   */
  public static void init(Application app, SdkConfig sdkConfig) {
    config = sdkConfig;
    FunOpenIDSdk.getOaid(config.getContext(), AnalyticsManager::onOaidObtained);
    trackEvent(StringDecoder.decode(""), null);
    HashMap<String, Object> props = new HashMap<>();
    String model = Build.MODEL;
    props.put(StringDecoder.decode(""), model);
    String manufacturer = Build.MANUFACTURER;
    props.put(StringDecoder.decode(""), manufacturer);
    trackEvent(StringDecoder.decode(""), props);
    PrefsStore.init();
    app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    EventQueue.scheduleFlush();
  }

  /**
   * Reached from onOaidObtained or when trackEvent sees the trigger event. It passes Umeng the
   * remote app key, the channel from ChannelProvider and the push secret from config, then turns
   * on automatic page collection.
   */
  public static void initUmeng(RemoteConfig remoteConfig) {
    UMConfigure.init(config.getContext(), remoteConfig.appKey, ChannelProvider.getChannel(), 1,
        config.getPushSecret());
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    if (config.isDebug()) {
      Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
    }
    trackEvent(StringDecoder.decode(""), null);
    RemoteConfigReporter.INSTANCE.setReady(true);
  }

  /**
   * Publishes the id to ChannelProvider and schedules a queue flush before it reads the stored
   * remote config.
   */
  public static void onOaidObtained(String oaid) {
    if (config.isDebug()) {
      String msg = StringDecoder.decode("") + oaid;
      Log.e(StringDecoder.decode(""), msg);
    }
    ChannelProvider.oaid = oaid;
    initialized = true;
    EventQueue.scheduleFlush();
    RemoteConfigReporter configReporter = RemoteConfigReporter.INSTANCE;
    RemoteConfig remoteConfig = PrefsStore.getRemoteConfig();
    if (remoteConfig == null) {
      if (config.isDebug()) {
        Log.e(
            StringDecoder.decode(""),
            StringDecoder.decode(""));
      }
      // Without a stored config, the reporter is told the config is missing and Umeng stays off.
      configReporter.onConfigMissing(true);
    } else {
      // The trigger event is already tracked, and trackEvent returns early for tracked events, so
      // Umeng has to be started here instead.
      if (PrefsStore.isTracked(remoteConfig.umengInitEvent)) {
        if (config.isDebug()) {
          String msg = StringDecoder.decode("") + remoteConfig.umengInitEvent
              + StringDecoder.decode("");
          Log.e(StringDecoder.decode(""), msg);
        }
        initUmeng(remoteConfig);
      } else {
        if (config.isDebug()) {
          Log.e(
              StringDecoder.decode(""),
              StringDecoder.decode(""));
        }
      }
      configReporter.report(remoteConfig);
    }
    RemoteConfigReporter.INSTANCE.setReady(true);
  }

  public static void trackEvent(String event, Map<String, Object> props) {
    // Updated installs only track whitelisted events or the always-allowed ones below.
    if (isUpdatedInstall()) {
      Set<String> events = PrefsStore.getEventWhitelist();
      // A null whitelist counts as empty, so the event falls through to the fixed list below.
      boolean shouldFilter = events == null || !events.contains(event);
      if (shouldFilter) {
        // Now true only when the event equals one of ten fixed decoded names; those events are let
        // through despite the whitelist.
        shouldFilter =
            TextUtils.equals(event, StringDecoder.decode(""))
                || TextUtils.equals(event, StringDecoder.decode(""))
                || TextUtils.equals(event, StringDecoder.decode(""))
                || TextUtils.equals(event, StringDecoder.decode(""))
                || TextUtils.equals(event, StringDecoder.decode(""))
                || TextUtils.equals(event, StringDecoder.decode(""))
                || TextUtils.equals(event, StringDecoder.decode(""))
                || TextUtils.equals(event, StringDecoder.decode(""))
                || TextUtils.equals(event, StringDecoder.decode(""))
                || TextUtils.equals(event, StringDecoder.decode(""));
        if (!shouldFilter) {
          if (config.isDebug()) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
          }
          return;
        }
      }
    }

    if (PrefsStore.isTracked(event)) {
      return;
    }

    if (PrefsStore.prefs == null) {
      PrefsStore.prefs =
          config.getContext().getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }
    // The flag key is a decoded prefix plus the event name; the preferences file is opened lazily
    // just above.
    PrefsStore.prefs
        .edit()
        .putBoolean(StringDecoder.decode("") + event, true)
        .apply();
    EventQueue.enqueueEvent(event, System.currentTimeMillis(), props);

    RemoteConfig remoteConfig = PrefsStore.getRemoteConfig();
    if (remoteConfig != null) {
      if (TextUtils.equals(event, remoteConfig.umengInitEvent)) {
        initUmeng(remoteConfig);
      }

      if (TextUtils.equals(event, remoteConfig.reportEvent)
          || TextUtils.equals(event, remoteConfig.extraReportEvent)) {
        RemoteConfigReporter.INSTANCE.report(remoteConfig);
      }

      if (TextUtils.equals(event, remoteConfig.followUpEvent)) {
        // Recursive call; the follow-up event goes through the same filtering and once-only
        // checks.
        trackEvent(StringDecoder.decode(""), null);
      }
    }
  }

  /**
   * True when the first-install and last-update times differ; on a fresh install both are equal,
   * which gives false. A missing package also gives false, which turns the whitelist filtering
   * off.
   */
  public static boolean isUpdatedInstall() {
    try {
      Context context = config.getContext();
      PackageManager pm = context.getPackageManager();
      PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
      if (config.isDebug()) {
        Log.e(
            StringDecoder.decode(""),
            StringDecoder.decode("")
                + pkgInfo.firstInstallTime);
        Log.e(
            StringDecoder.decode(""),
            StringDecoder.decode("")
                + pkgInfo.lastUpdateTime);
      }
      return pkgInfo.firstInstallTime != pkgInfo.lastUpdateTime;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }

  // Event front used by SdkEntry (the same tracker under its other name, EventTracker).
  private static AnalyticsManager instance;
  /**
   * Epoch milliseconds; 0 means no session is open.
   */
  private long sessionStart;

  /**
   * Synchronized so that concurrent first calls share one instance.
   */
  public static synchronized AnalyticsManager getInstance(Context context) {
    if (instance == null) {
      instance = new AnalyticsManager();
    }
    return instance;
  }

  public void track(String name, int category, int count, int level, String value) {
    if (config == null) {
      return;
    }
    HashMap<String, Object> props = new HashMap<>();
    props.put("value", value);
    EventQueue.enqueueEvent(name, System.currentTimeMillis(), props);
  }

  public void startSession() {
    sessionStart = System.currentTimeMillis();
  }

  /**
   * Duration is now minus the start, for example 4500 - 1000 = 3500 ms. Clearing the start makes a
   * repeated call emit nothing.
   */
  public void endSession() {
    if (config != null && sessionStart > 0) {
      HashMap<String, Object> props = new HashMap<>();
      props.put("duration", System.currentTimeMillis() - sessionStart);
      EventQueue.enqueueEvent("session", System.currentTimeMillis(), props);
    }
    sessionStart = 0;
  }
}
