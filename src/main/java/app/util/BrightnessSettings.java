/*
 * Reads and writes the system screen brightness level and brightness mode through Settings.System,
 * using the context taken from AppContextHolder at construction. Every call catches any exception,
 * prints its stack trace and falls back: writes are dropped, getBrightness returns 255 and
 * getBrightnessMode returns 0.
 */
package app.util;

import android.content.Context;
import android.provider.Settings;

public class BrightnessSettings implements BrightnessController {
    private Context context = null;

    public BrightnessSettings() {
        // If the holder returns null here, each later call throws inside its try block and takes
        // the fallback path.
        context = AppContextHolder.getContext();
        initContext();
    }

    @Override
    public void setBrightnessMode(int mode) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBrightness() {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            // 255 is the top of the SCREEN_BRIGHTNESS range, so a failed read reports full
            // brightness.
            return 255;
        }

    }

    private void initContext() {

    }

    @Override
    public void setBrightness(int level) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBrightnessMode() {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            e.printStackTrace();
            // 0 is SCREEN_BRIGHTNESS_MODE_MANUAL, so a failed read reports manual mode.
            return 0;
        }
    }
}
