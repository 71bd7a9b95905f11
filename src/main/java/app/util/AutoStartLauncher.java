/*
 * Tries to open a settings screen for the current app by matching Build.MANUFACTURER against the
 * keys of a static table and trying that key's targets in list order. Each target is either a
 * flattened component name, launched as an explicit activity, or a package name launched through
 * its launch intent. The first target that starts without an exception ends the search for that
 * key. If nothing starts, it falls back to an intent carrying this app's package in a URI, and if
 * that throws, to a second action-only intent.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoStartLauncher {

    /**
     * Maps a value compared case-insensitively with Build.MANUFACTURER to an ordered list of
     * launch targets. Order matters because the inner loop stops at the first target that starts.
     * It is built once, at class load, by a double-brace initializer, which creates an anonymous
     * HashMap subclass.
     */
    private static HashMap<String, List<String>> manufacturerActivities = new HashMap<String, List<String>>() {{
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
            put(StringDecoder.decode(""), Arrays.asList(StringDecoder.decode(""), StringDecoder.decode("")));
        }};

    public static void openAutoStartSettings(Context context) {
        Logger2.log(StringDecoder.decode(""), StringDecoder.decode("") + Build.MANUFACTURER);
        boolean success = false;
        for (Map.Entry<String, List<String>> entry : manufacturerActivities.entrySet()) {
            String manufacturer = entry.getKey();
            List<String> packageNames = entry.getValue();
            // The whole table is scanned rather than looked up with get, because keys are matched
            // ignoring case.
            if (Build.MANUFACTURER.equalsIgnoreCase(manufacturer)) {
                for (String packageName : packageNames) {
                    try {
                        Intent intent;
                        // Targets containing the marker string are parsed as a flattened component
                        // name; every other target is treated as a package name.
                        if (packageName.contains(StringDecoder.decode(""))) {
                            intent = new Intent();
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the Context is
                            // not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(ComponentName.unflattenFromString(packageName));
                        } else {
                            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        }
                        // An activity that is not installed makes startActivity throw; the empty
                        // catch then moves on to the next target in the list.
                        context.startActivity(intent);
                        success = true;
                        // break leaves only the inner loop, so the outer loop still checks the
                        // remaining keys, but success already rules out the fallback.
                        break;
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (!success) {
            // 未能打开厂商页面时的备用方案
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(StringDecoder.decode(""));
                // Uri.fromParts puts this app's package name in the scheme-specific part, so the
                // opened screen concerns this app.
                intent.setData(Uri.fromParts(StringDecoder.decode(""), context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // This last intent is started outside any try, so an exception here reaches the
                // caller.
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}
