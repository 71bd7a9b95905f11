package app.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device id of the analytics: the Android id.
 */
public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
