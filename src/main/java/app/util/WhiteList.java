package app.util;

import android.content.Context;

import java.util.Set;

/**
 * The boost / cooler ignore list (kept in PrefsStore2), edited in WhiteListActivity.
 */
public class WhiteList {
    private static WhiteList instance;

    public static synchronized WhiteList getInstance(Context context) {
        if (instance == null) {
            instance = new WhiteList();
        }
        return instance;
    }

    public boolean isWhitelisted(String packageName) {
        Set<String> set = PrefsStore2.getInstance().getStringSetA();
        return set != null && set.contains(packageName);
    }
}
