/*
 * Wraps an info object and copies four of its values into a JSON object under the keys opent,
 * open, ps and dl_name. With no info the object is empty.
 */
package app.util;

import com.olsspace.core.TTInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条广告跟踪事件所描述的广告
 */
public class TrackEvent {
    public final TTInfo info;

    public TrackEvent(TTInfo info) {
        this.info = info;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (info != null) {
            json.put("opent", info.getOpent());
            json.put("open", info.getOpen());
            json.put("ps", info.getPs());
            json.put("dl_name", info.getDl_name());
        }
        return json;
    }
}
