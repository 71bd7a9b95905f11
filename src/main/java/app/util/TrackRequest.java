/*
 * Builds one JSON body for an ad tracking event and hands it to EventReporter under the event name
 * ad_track. A request comes from getInstance or with; track, withDelay or trackWithMessage then
 * sets the body from the event plus a type. put adds fields, and send or commit queues it. track
 * replaces the whole body, so put calls must come after it.
 */
package app.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告跟踪事件（点击、深链打开、下载）的上报请求，交给 EventReporter 排队上报
 */
public class TrackRequest {
    public static final String EVENT_NAME = "ad_track";

    private final Context context;
    public JSONObject body = new JSONObject();

    private TrackRequest(Context context) {
        this.context = context.getApplicationContext();
    }

    public static TrackRequest getInstance(Context context) {
        return new TrackRequest(context);
    }

    public static TrackRequest with(Context context) {
        return new TrackRequest(context);
    }

    public static JSONObject createEvent(String type, TrackEvent event) throws JSONException {
        JSONObject json = event.toJson();
        json.put("type", type);
        return json;
    }

    public static String toMessage(String text) {
        return text == null ? "" : text;
    }

    public TrackRequest track(TrackEvent event, String type) {
        try {
            // A null type becomes "click"; a JSON error leaves the previous body in place.
            body = createEvent(type == null ? "click" : type, event);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public TrackRequest withDelay(TrackEvent event, int delaySeconds) {
        track(event, "delay");
        return put("delay", delaySeconds);
    }

    /**
     * Example: a message of null with code 3 yields type "dpl", msg "" and code 3 alongside the
     * event's fields.
     */
    public TrackRequest trackWithMessage(TrackEvent event, String message, int code) {
        track(event, "dpl");
        put("msg", toMessage(message));
        return put("code", code);
    }

    public TrackRequest put(String key, Object value) {
        try {
            body.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public void send() {
        EventReporter.getInstance(context).sendEvent(EVENT_NAME, body);
    }

    public void commit() {
        send();
    }
}
