/*
 * Checks that logging the same event name twice through AnalyticsManager2 leads to a single insert
 * into the event queue, not two.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.booster.app.BoostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void anEventReachesTheQueuesInsertOnlyTheFirstTime() {
        // Runs the application's later setup and drains the main looper first. Any inserts that
        // setup causes are then already in the baseline count.
        BoostApplication.getInstance().initAfterConceal();
        shadowOf(Looper.getMainLooper()).idle();
        long before = inserts();

        AnalyticsManager2.getInstance().logEvent("first_clean");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, inserts());

        // A second call with the same name must leave the count at before + 1.
        AnalyticsManager2.getInstance().logEvent("first_clean");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, inserts());
    }

    // EventQueue's table name is hidden (empty), so each of its inserts ends in SQLiteDatabase's logged error
    private static long inserts() {
        return ShadowLog.getLogsForTag("SQLiteDatabase").stream().filter(l -> l.msg.startsWith("Error inserting")).count();
    }
}
