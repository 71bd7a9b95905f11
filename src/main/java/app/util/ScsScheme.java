/*
 * Parses the URL into a Uri and hands it to IntentLauncher.launch with the given context.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import com.olsspace.core.TTInfo;

/**
 * 需要外部处理（ps != 0）的广告链接：交给系统打开
 */
public class ScsScheme {

    public void open(Context context, String url, TTInfo info) {
        IntentLauncher.launch(context, Uri.parse(url));
    }
}
