/*
 * Caches one CacheRecord per apk path in a synchronized singleton map. find checks the file on
 * every call. A path that is no longer a file loses its entry. A new path or a changed file length
 * makes it reread the archive through PackageManager for the package name, version code and label.
 * A file replaced by one of the same length keeps its cached data.
 */
package app.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Index of the package files (apk) seen by the scan, by path.
 */
public class RecordIndex {
    private static RecordIndex instance;
    private final Map<String, CacheRecord> records = new HashMap<>();

    public static synchronized RecordIndex instance() {
        if (instance == null) {
            instance = new RecordIndex();
        }
        return instance;
    }

    /** The record of the package file at path, read on first use; null if it is not there. */
    public synchronized CacheRecord find(String path) {
        File file = new File(path);
        // A directory or a missing path returns null and evicts any cached record.
        if (!file.isFile()) {
            records.remove(path);
            return null;
        }
        CacheRecord record = records.get(path);
        // File length is the only freshness test, compared against the size stored at the last
        // read.
        if (record == null || record.size != file.length()) {
            record = new CacheRecord();
            record.path = path;
            record.size = file.length();
            record.name = file.getName();
            try {
                // The record already holds the path, size and file name. If parsing throws or
                // yields no info, that partial record is still cached and not reread until the
                // length changes.
                PackageManager pm = BoostApplication.getInstance().getPackageManager();
                PackageInfo info = pm.getPackageArchiveInfo(path, 0);
                if (info != null) {
                    record.packageName = info.packageName;
                    record.versionCode = info.versionCode;
                    ApplicationInfo appInfo = info.applicationInfo;
                    if (appInfo != null) {
                        // Pointing both source dirs at the archive lets loadLabel read the label
                        // resources from this apk file. Without a label, the file name stays as
                        // the name.
                        appInfo.sourceDir = path;
                        appInfo.publicSourceDir = path;
                        CharSequence label = appInfo.loadLabel(pm);
                        if (label != null) {
                            record.name = label.toString();
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            records.put(path, record);
        }
        return record;
    }
}
