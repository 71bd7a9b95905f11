package app.util;

import android.content.Context;

/**
 * Settings of the analytics (AnalyticsManager): context, debug flag and the push secret
 * read from the manifest's meta-data.
 */
public class SdkConfig {

    private final Context context;
    private final boolean debug;

    public SdkConfig(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        this.debug = debug;
    }

    public Context getContext() {
        return context;
    }

    public String getPushSecret() {
        return ChannelProvider.get(context, "UMENG_MESSAGE_SECRET");
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLogEnabled() {
        return debug;
    }
}
