/*
 * Checks that package broadcasts sent through the Robolectric application reach a listener on a
 * PackageChangeMonitor only while the monitor is started. The listener writes one word per
 * callback into a list. After a remove, an add, a stop and a second remove, the test compares that
 * list with the expected sequence.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeMonitorTest {

    @Test
    public void uninstallReachesTheListenersUntilStopped() {
        List<String> events = new ArrayList<>();
        PackageChangeMonitor monitor = new PackageChangeMonitor();
        monitor.addListener(new PackageListener() {
            public void onPackageAdded() { events.add("added"); }
            public void onPackageRemoved() { events.add("removed"); }
            public void onPackageReplaced() { events.add("replaced"); }
        });
        assertTrue(monitor.start());
        send(Intent.ACTION_PACKAGE_REMOVED);
        send(Intent.ACTION_PACKAGE_ADDED);
        monitor.stop();
        // This removal comes after stop and must not be recorded, so the list holds only the two
        // events sent while started.
        send(Intent.ACTION_PACKAGE_REMOVED);
        assertEquals(Arrays.asList("removed", "added"), events);
    }

    private static void send(String action) {
        // The package: data URI gives the broadcast a package name, as the system's package
        // broadcasts carry. Idling the main looper afterwards delivers it to receivers before the
        // caller's next step.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("package:com.example.gone")));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
