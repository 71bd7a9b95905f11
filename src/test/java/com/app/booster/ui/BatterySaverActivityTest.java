/*
 * Checks that the battery saver screen shows the battery percentage while discharging and a
 * charging text while charging. The battery state comes from a sticky `ACTION_BATTERY_CHANGED`
 * broadcast. The screen is rebuilt for each reading so it picks up the latest sticky intent when
 * it is created.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFBatterySaverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverActivityTest {

    @Test
    public void showsBatteryLevelOrChargingState() {
        Application app = RuntimeEnvironment.getApplication();
        // A level of 21 on a scale of 50 is shown as 21 * 100 / 50 = 42 percent.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21)
                .putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendStickyBroadcast(battery);
        assertEquals(app.getString(R.string.battery_level, 42), tipText());

        // The same intent is resent with only the status changed. Level and scale still say 42
        // percent, but the charging text is expected instead.
        app.sendStickyBroadcast(battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(app.getString(R.string.battery_charging), tipText());
    }

    /**
     * Builds a fresh screen on each call, so it reflects the sticky broadcast sent just before.
     */
    private static String tipText() {
        BatterySaverActivity screen = Robolectric.buildActivity(KuaiYiWFBatterySaverActivity.class).setup().get();
        return ((TextView) screen.findViewById(R.id.tip_text)).getText().toString();
    }
}
