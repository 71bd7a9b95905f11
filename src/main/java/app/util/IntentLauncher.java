/*
 * Opens a Uri with an ACTION_VIEW intent; launch swallows runtime failures, while openUri lets
 * them reach the caller.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 以 ACTION_VIEW 打开链接（网页、深链）
 */
public class IntentLauncher {

    public static void launch(Context context, Uri uri) {
        try {
            openUri(context, uri);
        } catch (RuntimeException ignored) {
        }
    }

    /** 打开失败时抛出异常（调用方据此上报深链失败） */
    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
