package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

/**
 * The wallpaper guide: a dialog showing how to pick the app's wallpaper, and the wallpaper checks.
 */
public class DialogUtils {
    private static Dialog guideDialog;

    public static boolean isDialogShowing() {
        return guideDialog != null && guideDialog.isShowing();
    }

    /** True when the live wallpaper in use belongs to this app (never, while the app declares no wallpaper service). */
    public static boolean isWallpaperActive() {
        BoostApplication app = BoostApplication.getInstance();
        Intent service = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        if (app.getPackageManager().queryIntentServices(service, 0).isEmpty()) {
            return false;
        }
        WallpaperInfo info = WallpaperManager.getInstance(app).getWallpaperInfo();
        return info != null && app.getPackageName().equals(info.getPackageName());
    }

    /** Opens the system's live wallpaper picker; false when the device has none. */
    public static boolean setWallpaper(Activity activity, int requestCode, Bitmap preview) {
        try {
            activity.startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Shows the guide with its picture; "set" opens the picker. False when it could not be shown. */
    public static boolean showGuideDialog(Activity activity, int requestCode, Bitmap guide) {
        if (activity.isFinishing() || isDialogShowing()) {
            return false;
        }
        Dialog dialog = new Dialog(activity, R.style.dialog_wifi_connect);
        dialog.setContentView(R.layout.dialog_wallpaper_guide);
        if (guide != null) {
            ((ImageView) dialog.findViewById(R.id.wallpaper_guide_image)).setImageBitmap(guide);
        }
        dialog.findViewById(R.id.wallpaper_guide_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.wallpaper_guide_ok).setOnClickListener(v -> {
            dialog.dismiss();
            if (!setWallpaper(activity, requestCode, guide)) {
                Toast.makeText(activity, R.string.wallpaper_fail_toast, Toast.LENGTH_LONG).show();
            }
        });
        dialog.setOnDismissListener(d -> guideDialog = null);
        guideDialog = dialog;
        dialog.show();
        return true;
    }
}
