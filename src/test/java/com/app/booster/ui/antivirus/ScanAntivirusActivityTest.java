/*
 * Walks the antivirus flow from the scan to the risk list to the result screen, with ADB switched
 * on and no active network. Each screen is built from the intent the previous one launched, so
 * whatever that intent carries reaches the next screen. The main looper is moved ahead by set
 * times to advance the scan's progress and the fix.
 */
package com.app.booster.ui.antivirus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFAntivirusResultActivity;
import com.app.booster.activity.KuaiYiWFScanAntivirusActivity;
import com.app.booster.activity.KuaiYiWFScanAntivirusRiskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanAntivirusActivityTest {

    @Test
    public void scanFindsRisksThenFixShowsResult() {
        Context app = RuntimeEnvironment.getApplication();
        // These two device settings are the only setup before the scan, and the risk list below
        // must hold at least one entry.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ScanAntivirusActivity scan = Robolectric.buildActivity(KuaiYiWFScanAntivirusActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // Two and a half seconds in, the progress label reads 30.
        assertEquals("30", ((TextView) scan.findViewById(R.id.tv_progress)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten more seconds is enough for the scan to end, finish and hand over to the risk screen.
        assertTrue(scan.isFinishing());
        Intent toRisks = shadowOf(scan).getNextStartedActivity();
        assertEquals(KuaiYiWFScanAntivirusRiskActivity.class.getName(), toRisks.getComponent().getClassName());

        ScanAntivirusRiskActivity risks = Robolectric.buildActivity(KuaiYiWFScanAntivirusRiskActivity.class, toRisks).setup().get();
        int count = ((RecyclerView) risks.findViewById(R.id.rv_risk)).getAdapter().getItemCount();
        assertTrue(count >= 1);
        // The count heading is formatted from the same number of rows that the list holds.
        assertEquals(risks.getString(R.string.risk_found, count), ((TextView) risks.findViewById(R.id.tv_risk_count)).getText().toString());
        risks.findViewById(R.id.btn_fix).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toResult = shadowOf(risks).getNextStartedActivity();
        assertEquals(KuaiYiWFAntivirusResultActivity.class.getName(), toResult.getComponent().getClassName());

        AntivirusResultActivity result = Robolectric.buildActivity(KuaiYiWFAntivirusResultActivity.class, toResult).setup().get();
        // The result repeats the count from the risk list, for example "Fixed 2 risks" for two
        // rows.
        assertEquals("Fixed " + count + " risks", ((TextView) result.findViewById(R.id.tv_state)).getText().toString());
    }
}
