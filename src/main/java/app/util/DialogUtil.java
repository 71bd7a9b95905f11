/*
 * showRequestDialog only writes a fixed log line; its activity, package name and callback are not
 * used.
 */
package app.util;

import android.app.Activity;

public class DialogUtil {

    public static void showRequestDialog(Activity activity, String packageName, DialogCallback callback) {
        Logger2.log("DkDialogUtil", "requestDialog");
    }

}
