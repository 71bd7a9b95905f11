package app.util;

import android.widget.Toast;

import com.app.booster.app.BoostApplication;

/**
 * Shows short toasts on the main thread.
 */
public class ToastUtils {

    public static void show(String text) {
        MainThreadPoster.runOnMainThread(() -> Toast.makeText(BoostApplication.getInstance(), text, Toast.LENGTH_SHORT).show());
    }
}
