package app.util;

import android.content.Context;

/**
 * Platform (install channel) reported with the analytics.
 */
public class PlatformHelper {

    public static String getPlatform(Context context) {
        String channel = ChannelProvider.get(context, "UMENG_CHANNEL");
        return channel == null ? "" : channel;
    }
}
