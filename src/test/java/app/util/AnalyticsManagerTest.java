package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.booster.app.BoostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void anEventIsQueuedOnlyTheFirstTime() {
        BoostApplication.getInstance().initAfterConceal();
        shadowOf(Looper.getMainLooper()).idle();

        AnalyticsManager2.getInstance().logEvent("first_clean");
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();

        AnalyticsManager2.getInstance().logEvent("first_clean");
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
