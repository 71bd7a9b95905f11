/*
 * Holds one ad view's show config, listeners and the coordinates and times of a press and release.
 * buildTouchInfo packs these into JSON for click reports. The down view is set through
 * recordDownView, and only its size is read later.
 */
package app.util;

import android.content.Context;
import android.view.View;

import com.olsspace.core.TTInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 一个广告视图的展示配置与触摸记录：按下/抬起的坐标和时间，用于点击上报
 */
public class ClickTrackState {
    public Context context;
    public TTInfo info;
    public Config config = new Config();
    public AdViewListener listener;
    public LinkWebView openParams;
    public ClickListener clickListener;

    public boolean pressed;
    public long lastClickTime;
    public long downTime;
    public float downX;
    public float downY;
    public int downRawX;
    public int downRawY;
    public int downLocalX;
    public int downLocalY;
    public long downTimestamp;
    public int upRawX;
    public int upRawY;
    public int upLocalX;
    public int upLocalY;
    public long upTimestamp;
    /**
     * Weak, so this state does not keep a detached view alive; once the view is collected, its
     * size is left out.
     */
    private WeakReference<View> downView;

    public static void setPressed(ClickTrackState state, boolean pressed) {
        state.pressed = pressed;
    }

    /**
     * Replaces any view recorded earlier; it does not touch any coordinates.
     */
    public static void recordDownView(ClickTrackState state, View view) {
        state.downView = new WeakReference<>(view);
    }

    /** 本次点击的坐标、时间与视图尺寸 */
    public JSONObject buildTouchInfo() {
        // Always writes all ten coordinate and time keys, using 0 for values never set. Width and
        // height are added only while the view still exists.
        JSONObject json = new JSONObject();
        try {
            json.put("down_x", downRawX);
            json.put("down_y", downRawY);
            json.put("down_local_x", downLocalX);
            json.put("down_local_y", downLocalY);
            json.put("down_time", downTimestamp);
            json.put("up_x", upRawX);
            json.put("up_y", upRawY);
            json.put("up_local_x", upLocalX);
            json.put("up_local_y", upLocalY);
            json.put("up_time", upTimestamp);
            View view = downView == null ? null : downView.get();
            if (view != null) {
                json.put("width", view.getWidth());
                json.put("height", view.getHeight());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    public interface ClickListener {
        void onClicked();
    }

    /** 展示配置：展示回调的延迟（毫秒） */
    public static class Config {
        /**
         * In milliseconds, and 0 unless it is set.
         */
        public long spet;

        public long getSpet() {
            return spet;
        }
    }
}
