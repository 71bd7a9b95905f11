package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Which rule rows BoostDatabaseHelper returns: all of them (1, local) for a debuggable
 * build, the release rank (0) otherwise.
 */
public class SignatureUtil {
    public static final int MODE_RELEASE = 0;
    public static final int MODE_LOCAL = 1;

    public static int resolveMode(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? MODE_LOCAL : MODE_RELEASE;
    }
}
