/*
 * Builds one JSON object per ad lifecycle event from the slot id, scene, type, user flag and
 * refresh count, plus event-specific fields. Each object is written to the debug log and passed to
 * the EventReporter singleton. Several methods are alias names that delegate to one
 * implementation: logLoadSuccess goes to logLoaded, logBlocked to logLoadFailed, logShowStart to
 * logShowRequest, logShow to logShown, and both logShowFail and logError to logShowFailed.
 */
package app.util;

import com.app.booster.app.BoostApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告事件打点：请求、加载成功/失败、展示请求、展示成功/失败、点击
 */
public class AdEventLogger {
    private static final String TAG = AdEventLogger.class.getSimpleName();

    public static final String EVENT_REQUEST = "ad_request";
    public static final String EVENT_LOADED = "ad_load_success";
    public static final String EVENT_LOAD_FAILED = "ad_load_fail";
    public static final String EVENT_SHOW_REQUEST = "ad_show_request";
    public static final String EVENT_SHOWN = "ad_show";
    public static final String EVENT_SHOW_FAILED = "ad_show_fail";
    public static final String EVENT_CLICK = "ad_click";

    public static void logRequest(String sid, String scene, String type, boolean isUser, int refreshCount) {
        send(EVENT_REQUEST, params(sid, scene, type, isUser, refreshCount));
    }

    /**
     * Overload without a refresh count; it records refresh as 0.
     */
    public static void logRequest(String sid, String scene, String type, boolean isUser) {
        logRequest(sid, scene, type, isUser, 0);
    }

    /**
     * A success adds "cache" and "cost" to the common fields; for example, a fresh load with
     * loadTime 350 adds cache=false and cost=350.
     */
    public static void logLoaded(String sid, String scene, String type, boolean isUser, boolean fromCache, int refreshCount, long loadTime) {
        JSONObject params = params(sid, scene, type, isUser, refreshCount);
        put(params, "cache", fromCache);
        put(params, "cost", loadTime);
        send(EVENT_LOADED, params);
    }

    public static void logLoadSuccess(String sid, String scene, String type, boolean isUser, boolean fromCache, int refreshCount, long loadTime) {
        logLoaded(sid, scene, type, isUser, fromCache, refreshCount, loadTime);
    }

    public static void logLoadFailed(String sid, String code, String scene, String type, boolean isUser, int refreshCount) {
        JSONObject params = params(sid, scene, type, isUser, refreshCount);
        put(params, "code", code);
        send(EVENT_LOAD_FAILED, params);
    }

    /**
     * A blocked load is sent as an ordinary ad_load_fail carrying the given code, with no field
     * that marks it as blocked.
     */
    public static void logBlocked(String sid, String code, String scene, String type, boolean isUser, int refreshCount) {
        logLoadFailed(sid, code, scene, type, isUser, refreshCount);
    }

    /**
     * Show requests always carry refresh 0, because the method takes no count.
     */
    public static void logShowRequest(String sid, String scene, String type, boolean isUser) {
        send(EVENT_SHOW_REQUEST, params(sid, scene, type, isUser, 0));
    }

    public static void logShowStart(String sid, String scene, String type, boolean isUser) {
        logShowRequest(sid, scene, type, isUser);
    }

    public static void logShown(String sid, String scene, String type, boolean isUser, int refreshCount) {
        send(EVENT_SHOWN, params(sid, scene, type, isUser, refreshCount));
    }

    public static void logShow(String sid, String scene, String type, boolean isUser, int refreshCount) {
        logShown(sid, scene, type, isUser, refreshCount);
    }

    public static void logShowFailed(String sid, String code, String scene, String type, boolean isUser, int refreshCount) {
        JSONObject params = params(sid, scene, type, isUser, refreshCount);
        put(params, "code", code);
        send(EVENT_SHOW_FAILED, params);
    }

    public static void logShowFail(String sid, String code, String scene, String type, boolean isUser, int refreshCount) {
        logShowFailed(sid, code, scene, type, isUser, refreshCount);
    }

    /**
     * Despite its generic name, this reports a show failure (ad_show_fail), not a load failure.
     */
    public static void logError(String sid, String code, String scene, String type, boolean isUser, int refreshCount) {
        logShowFailed(sid, code, scene, type, isUser, refreshCount);
    }

    /**
     * Clicks always carry user=false and refresh=0, because the method takes neither value.
     */
    public static void logClick(String sid, String scene, String type) {
        send(EVENT_CLICK, params(sid, scene, type, false, 0));
    }

    /**
     * 信息流内容曝光等自定义事件，extra 为条目自带的上报数据
     */
    public static void logEvent(String event, String value, String scene, boolean isUser, Object extra) {
        // sid and type are null here, and org.json removes the key when a null value is put, so
        // the event has neither key.
        JSONObject params = params(null, scene, null, isUser, 0);
        put(params, "value", value);
        put(params, "extra", extra);
        send(event, params);
    }

    private static JSONObject params(String sid, String scene, String type, boolean isUser, int refreshCount) {
        JSONObject params = new JSONObject();
        put(params, "sid", sid);
        put(params, "scene", scene);
        put(params, "type", type);
        put(params, "user", isUser);
        put(params, "refresh", refreshCount);
        return params;
    }

    /**
     * A JSONException from put is swallowed, so a value org.json rejects, such as a non-finite
     * number, leaves that one key out and the rest of the event still goes out.
     */
    private static void put(JSONObject params, String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    private static void send(String event, JSONObject params) {
        Logger2.debug(TAG, event, params);
        // Until the application instance exists, events are only logged and not sent;
        // EventReporter is obtained with the application as its context.
        if (BoostApplication.getInstance() != null) {
            EventReporter.getInstance(BoostApplication.getInstance()).sendEvent(event, params);
        }
    }
}
