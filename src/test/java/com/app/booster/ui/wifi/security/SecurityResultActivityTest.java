/*
 * Robolectric test that the security result screen's unlock label offers the free detail, and that
 * tapping it starts the detail screen for a result under a fixed request code.
 */
package com.app.booster.ui.wifi.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFNetworkResultDetailInfoActivity;
import com.app.booster.activity.KuaiYiWFSecurityResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SecurityResultActivityTest {

    @Test
    public void freeUnlockOpensTheDetail() {
        SecurityResultActivity activity = Robolectric.buildActivity(KuaiYiWFSecurityResultActivity.class).setup().get();
        TextView unlock = activity.findViewById(R.id.tv_unlock);
        assertEquals(activity.getString(R.string.free_detail), unlock.getText().toString());

        unlock.performClick();
        // Robolectric records the started activity instead of running it; the for-result record
        // also keeps the request code.
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        // The intent must name the KuaiYiWF detail subclass.
        assertEquals(KuaiYiWFNetworkResultDetailInfoActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(34952, detail.requestCode);
    }
}
