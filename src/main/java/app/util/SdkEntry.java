/*
 * Static entry point to analytics, remote configuration and background task helpers. init points
 * ApiConfig's URL provider at cfg.baseUrl and passes it the app id, context and flags. It also
 * configures WorkRegistry with cfg.configUrl plus "/get". The remaining methods mostly forward to
 * AnalyticsManager, UserSession, WorkRegistry or TaskExecutor, and loadWithCallback and
 * dispatchLogs move their work onto the IO executor.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class SdkEntry {
    public static final String SDK_VERSION = "VERSION-1.6.3";

    public interface ResultCallback {
        void onResult(String key, String value);
    }

    /**
     * Settings holder read by init. context must be non-null, because init calls getPackageName on
     * it.
     */
    public static class Config {
        public String appId;
        public boolean autoTrack = false;
        public String baseUrl;
        public Context context;
        public String configUrl;
        public boolean debugMode;
        public boolean sendLocation = false;

        public Config() {
        }
    }

    /**
     * Two independent paths reach the callback. An IO task reports the currently stored value for
     * s if it is non-empty, and a registered WorkRegistry listener forwards later values. The
     * listener is added without waiting for the IO read to finish.
     */
    public static void loadWithCallback(final String s, final ResultCallback callback) {
        runOnIo(new Runnable() {
            public void run() {
                String s2 = WorkRegistry.getValue(s);
                if (!TextUtils.isEmpty(s2)) {
                    callback.onResult(s, s2);
                }
            }
        });
        WorkRegistry.addListener(s, new WorkRegistry.ValueListener() {
            public void onValue(String key, String value) {
                callback.onResult(key, value);
            }
        });
    }

    /**
     * Tracks the named event with the value string and three fixed numeric arguments: 0, 1 and 4.
     */
    public static void logEvent(Context context, String name, String value) {
        AnalyticsManager.getInstance(context).track(name, 0, 1, 4, value);
    }

    /**
     * Runs on the IO executor and drops any Exception from LogDispatcher, so the caller gets no
     * failure signal.
     */
    public static void dispatchLogs(final Context context, final String s) {
        runOnIo(new Runnable() {
            public void run() {
                try {
                    LogDispatcher.dispatch(context, s);
                } catch (Exception ignored) {
                }

            }
        });
    }

    public static String getDeviceId(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }

    public static String getSignature(Context context) {
        return SignatureHelper.getSignature(context);
    }

    public static String getPlatform(Context context) {
        return PlatformHelper.getPlatform(context);
    }

    /**
     * Each URL is built from cfg.baseUrl at the moment it is requested, not during init, so later
     * changes to cfg.baseUrl change the URLs. For example, a baseUrl of "x" gives "x/api/data",
     * and a null baseUrl gives "null/api/data". getTokenUrl and getSecondaryTokenUrl return the
     * same string.
     */
    public static void init(final Config cfg) {
        ApiConfig.setUrlProvider(new ApiConfig.UrlProvider() {
            public String getDataUrl() {
                StringBuilder sb = new StringBuilder();
                sb.append(cfg.baseUrl);
                sb.append("/api/data");
                return sb.toString();
            }

            public String getTokenUrl() {
                StringBuilder sb = new StringBuilder();
                sb.append(cfg.baseUrl);
                sb.append("/api/tokens");
                return sb.toString();
            }

            public String getFeedbackUrl() {
                StringBuilder sb = new StringBuilder();
                sb.append(cfg.baseUrl);
                sb.append("/feedback");
                return sb.toString();
            }

            public String getSecondaryTokenUrl() {
                StringBuilder sb = new StringBuilder();
                sb.append(cfg.baseUrl);
                sb.append("/api/tokens");
                return sb.toString();
            }
        });
        ApiConfig.setAppId(cfg.appId);
        ApiConfig.initialize(cfg.context, cfg.autoTrack);
        ApiConfig.setSendLocation(cfg.sendLocation);
        WorkRegistry.Options options = new WorkRegistry.Options();
        StringBuilder sb = new StringBuilder();
        sb.append(cfg.configUrl);
        sb.append("/get");
        options.url = sb.toString();
        options.context = cfg.context;
        options.debug = cfg.debugMode;
        options.packageName = cfg.context.getPackageName();
        options.appId = cfg.appId;
        WorkRegistry.configure(options);
    }

    /**
     * Resets the session before setting the user, so earlier session state is cleared first.
     */
    public static void setUserId(Context context, String s) {
        UserSession session = UserSession.getInstance(context);
        session.reset();
        session.setUser(true, s);
    }

    /**
     * A null object is still logged, with the literal string "null" as its value.
     */
    public static void logJson(Context context, String s, JSONObject json) {
        String str;
        if (json != null) {
            str = json.toString();
        } else {
            str = "null";
        }
        logEvent(context, s, str);
    }

    public static void startSession(Context context) {
        AnalyticsManager.getInstance(context).startSession();
    }

    public static void endSession(Context context) {
        AnalyticsManager.getInstance(context).endSession();
    }

    /**
     * Thin wrappers over TaskExecutor. In the delayed variants, i is passed straight through as
     * the delay.
     */
    public static void runOnBackground(Runnable runnable) {
        TaskExecutor.execute(runnable);
    }

    public static void runDelayed(Runnable runnable, int i) {
        TaskExecutor.executeDelayed(runnable, i);
    }

    public static void runOnIo(Runnable runnable) {
        TaskExecutor.executeIo(runnable);
    }

    public static void runDelayedIo(Runnable runnable, int i) {
        TaskExecutor.executeIoDelayed(runnable, i);
    }
}
