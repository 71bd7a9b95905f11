package app.util;

import android.content.Context;

/**
 * Network choices the user made: whether tests may use mobile data without asking again.
 */
public class NetworkPrefs {
    private static final String PREFS = "network_prefs";
    private static final String KEY_DATA_ASK_SKIPPED = "data_network_ask_skipped";

    public static boolean isDataNetworkAskSkipped(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DATA_ASK_SKIPPED, false);
    }

    public static void setDataNetworkAskSkipped(Context context, boolean skipped) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DATA_ASK_SKIPPED, skipped).apply();
    }
}
