package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The notification whitelist (apps whose notifications are kept): its defaults and additions.
 */
public class PackageFilter {

    /** Packages whose notifications are always kept: this app. */
    public static Set<String> getDefaultPackages() {
        Set<String> set = new HashSet<>();
        set.add(BoostApplication.getInstance().getPackageName());
        return set;
    }

    public static List<String> toPackageNames(Collection<AppInfo2> apps) {
        List<String> names = new ArrayList<>();
        if (apps != null) {
            for (AppInfo2 app : apps) {
                names.add(app.packageName);
            }
        }
        return names;
    }

    /** A system app counts when the user can open it from the launcher. */
    public static boolean isIncluded(String packageName) {
        Context context = BoostApplication.getInstance();
        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    public static void addToWhiteList(String packageName) {
        Set<String> set = new HashSet<>(PrefsStore2.getInstance().getDefaultSet());
        set.add(packageName);
        PrefsStore2.getInstance().setStringSetC(set);
    }
}
