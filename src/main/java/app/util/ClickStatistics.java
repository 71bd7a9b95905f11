/*
 * Adds click data to ad landing links as query parameters and keeps the touch info of the latest
 * click.
 */
package app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.olsspace.core.TTInfo;

/**
 * 广告点击统计：给落地页链接附上点击信息，记录最近一次点击
 */
public class ClickStatistics {
    private static volatile String lastClick;

    /**
     * 给链接附加点击事件 id；withTouch 时再附加触摸信息 touchInfo
     */
    public static String appendParams(String url, String eventId, boolean withTouch, String touchInfo) {
        // The parameters are appended and percent-encoded by Uri.Builder; for example, "page?b=1"
        // with id "e1" becomes "page?b=1&click_id=e1".
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("click_id", eventId);
        if (withTouch && !TextUtils.isEmpty(touchInfo)) {
            builder.appendQueryParameter("touch", touchInfo);
        }
        return builder.build().toString();
    }

    public static void recordClick(TTInfo info, String touchInfo) {
        // Only the touch text is stored, and it replaces the one before; the info argument is not
        // read.
        lastClick = touchInfo;
    }
}
