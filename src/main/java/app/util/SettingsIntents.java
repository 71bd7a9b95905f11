package app.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingsIntents {
    /** The system page of an app, where its permissions are granted. */
    public static Intent appDetails(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        return intent;
    }
}
