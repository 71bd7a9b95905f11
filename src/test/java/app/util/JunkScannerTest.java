/*
 * Builds a small world of installed packages, files under external storage and running processes,
 * then runs a full junk scan through ScanManager. It checks how the result groups findings and
 * totals sizes per FileCategory. It then cleans two chosen items and checks which files are gone,
 * the freed total and the size that remains. Each phase waits on a CountDownLatch released by its
 * finish callback, for at most 30 seconds.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The junk scan and clean below CleanActivity (its start stops on a hidden font name). */
@RunWith(RobolectricTestRunner.class)
public class JunkScannerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = Environment.getExternalStorageDirectory();

    @Test
    public void scanGroupsJunkByCategoryAndCleanDeletesTheSelected() throws Exception {
        // alpha and beta are user apps and sys carries FLAG_SYSTEM. gone is never installed, so
        // its folder is expected under UNINSTALLED_APP.
        install("com.example.alpha", 0);
        install("com.example.beta", 0);
        install("com.example.sys", ApplicationInfo.FLAG_SYSTEM);
        // alpha's cache holds 3000 + 2000 = 5000 bytes across two folder levels and beta's holds
        // 1000, so app caches total 6000.
        write("Android/data/com.example.alpha/cache/a.tmp", 3000);
        write("Android/data/com.example.alpha/cache/img/b.jpg", 2000);
        write("Android/data/com.example.beta/cache/c.log", 1000);
        // sys gets only an empty cache folder. The asserts expect two cache entries, so it is not
        // one of them.
        assertTrue(new File(root, "Android/data/com.example.sys/cache").mkdirs());
        // gone leaves 500 + 700 = 1200 bytes: one file in a subfolder and one at its top level.
        write("Android/data/com.example.gone/files/x.dat", 500);
        write("Android/data/com.example.gone/y.log", 700);
        // The app's own 900-byte cache file is not counted in the 6000 total asserted below.
        write("Android/data/" + app.getPackageName() + "/cache/own.tmp", 900);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Three running processes: alpha, sys and the app itself. Only alpha is expected under
        // APP_MEM.
        shadowOf(am).setProcesses(Arrays.asList(process("com.example.alpha"), process("com.example.sys"),
                process(app.getPackageName())));

        CountDownLatch scanned = new CountDownLatch(1);
        JunkScanner scanner = ScanManager.getInstance().createScanner(new ScanListener() {
            public void onScanStart() {}
            public void onScanProgressUpdate(String path, int progress, long size) {}
            public void onScanTypeFinish(FileCategory type, long size) {}
            public void onScanFinish() { scanned.countDown(); }
            public void onScanStop() {}
        }, false, false);
        assertTrue(scanned.await(30, TimeUnit.SECONDS));
        JunkScanner.ScanResult result = scanner.getScanResult();
        result.organize();
        Map<FileCategory, List<JunkItem>> entries = result.getEntries();
        List<JunkItem> caches = entries.get(FileCategory.APP_TRASH_FILE);
        assertEquals(2, caches.size());
        // alpha's 5000-byte entry comes first in the cache list.
        assertEquals("com.example.alpha", caches.get(0).packageName);
        assertEquals(5000, caches.get(0).size);
        assertEquals(6000, result.getSize(FileCategory.APP_TRASH_FILE));
        assertEquals(1, entries.get(FileCategory.UNINSTALLED_APP).size());
        assertEquals(1200, result.getSize(FileCategory.UNINSTALLED_APP));
        List<JunkItem> running = entries.get(FileCategory.APP_MEM);
        assertEquals(1, running.size());
        assertEquals("com.example.alpha", running.get(0).packageName);

        // A one-element array lets the anonymous callback write the freed total back. The value
        // stays -1 if onCleanFinish never runs.
        long[] freed = {-1};
        CountDownLatch cleaned = new CountDownLatch(1);
        scanner.startClean(new CleanCallback() {
            public void onCleanStart() {}
            public void onCleaned(int type, long cleanedSize, FileCategory files) {}
            public void onCleanFinish(long totalCleaned) { freed[0] = totalCleaned; cleaned.countDown(); }
        }, Arrays.asList(caches.get(0), entries.get(FileCategory.UNINSTALLED_APP).get(0)));
        assertTrue(cleaned.await(30, TimeUnit.SECONDS));
        // 5000 from alpha plus 1200 from the gone folder gives 6200.
        assertEquals(6200, freed[0]);
        assertFalse(new File(root, "Android/data/com.example.alpha/cache/a.tmp").exists());
        // The uninstalled app's whole folder is removed, not only the files inside it.
        assertFalse(new File(root, "Android/data/com.example.gone").exists());
        assertTrue(new File(root, "Android/data/com.example.beta/cache/c.log").exists());
        // The result drops cleaned entries: 6000 minus alpha's 5000 leaves beta's 1000.
        assertEquals(1000, result.getSize(FileCategory.APP_TRASH_FILE));
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static ActivityManager.RunningAppProcessInfo process(String pkg) {
        // The package name serves as both the process name and its only package. The name's length
        // gives each process a different pid.
        return new ActivityManager.RunningAppProcessInfo(pkg, pkg.length(), new String[]{pkg});
    }

    private void write(String path, int size) throws Exception {
        File file = new File(root, path);
        // Creates any missing parent folders, then writes size zero bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
