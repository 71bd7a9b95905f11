package app.util;

import com.app.booster.app.BoostApplication;

/**
 * The special permissions the permission-repair screen fixes besides runtime ones:
 * the app's wallpaper and its accessibility service.
 */
public class SpecialPermissionUtils {
    public static boolean isGranted() {
        return DialogUtils.isWallpaperActive()
                && AppManager.isAccessibilityServiceEnabled(BoostApplication.getInstance());
    }
}
