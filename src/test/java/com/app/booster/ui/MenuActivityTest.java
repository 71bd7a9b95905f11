/*
 * Checks the settings screens. The temperature unit chosen on its own screen is kept across new
 * screens and shown in the menu. More than ten quick taps on About's version or icon reveal hidden
 * rows in the menu, and the white-list switch in one of them keeps its value in a new menu
 * instance. Each check builds fresh activities, so the values must come from stored preferences.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFAboutActivity;
import com.app.booster.activity.KuaiYiWFMenuActivity;
import com.app.booster.activity.KuaiYiWFTempUnitActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.FreshPrefs;
import app.util.TemperatureFormatter;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    /**
     * Reads the unit text, such as "°C" or "°F", shown by the temperature unit screen.
     */
    private static String summary(TempUnitActivity screen) {
        return ((TextView) screen.findViewById(R.id.setting_item_summary)).getText().toString();
    }

    @Test
    public void temperatureUnitChosenInItsScreenSticksAndShowsInSettings() {
        TempUnitActivity tempUnit = Robolectric.buildActivity(KuaiYiWFTempUnitActivity.class).setup().get();
        // The starting unit is read, not assumed, so the test works from either default.
        boolean celsius = summary(tempUnit).equals("°C");
        String other = celsius ? "°F" : "°C";
        ((ViewGroup) tempUnit.findViewById(R.id.setting_items)).getChildAt(0).performClick();
        assertEquals(other, summary(tempUnit));
        assertEquals(!celsius, TemperatureFormatter.isCelsius());
        tempUnit.findViewById(R.id.temp_unit_back_button).performClick();
        assertTrue(tempUnit.isFinishing());

        TempUnitActivity again = Robolectric.buildActivity(KuaiYiWFTempUnitActivity.class).setup().get();
        assertEquals(other, summary(again));
        // On the new screen, the switch is checked exactly when the unit is not Celsius.
        assertEquals(!celsius, ((CompoundButton) again.findViewById(R.id.setting_item_switch)).isChecked());

        KuaiYiWFMenuActivity menu = Robolectric.buildActivity(KuaiYiWFMenuActivity.class).setup().get();
        assertEquals(other, ((TextView) menu.findViewById(R.id.temp_unit)).getText().toString());
    }

    /** More than ten quick taps on About's icon or version */
    private static void unlock(int viewId) {
        View view = Robolectric.buildActivity(KuaiYiWFAboutActivity.class).setup().get().findViewById(viewId);
        // Runs for i = 0 through 10, which is 11 taps and so more than ten. Each is a bare
        // ACTION_UP at time 0 and position (0, 0).
        for (int i = 0; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
    }

    @Test
    public void versionUnlockShowsTheLogRows() {
        // The log rows start hidden, and only a menu built after the unlock shows them.
        View logRows = Robolectric.buildActivity(KuaiYiWFMenuActivity.class).setup().get().findViewById(R.id.ll_log_layout);
        assertEquals(View.GONE, logRows.getVisibility());
        unlock(R.id.about_version);
        logRows = Robolectric.buildActivity(KuaiYiWFMenuActivity.class).setup().get().findViewById(R.id.ll_log_layout);
        assertEquals(View.VISIBLE, logRows.getVisibility());
    }

    @Test
    public void iconUnlockShowsTheWhiteListRowWhoseSwitchSticksAcrossARestart() {
        KuaiYiWFMenuActivity menu = Robolectric.buildActivity(KuaiYiWFMenuActivity.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.fake_white_list_btn).getVisibility());
        unlock(R.id.about_icon);
        menu = Robolectric.buildActivity(KuaiYiWFMenuActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.fake_white_list_btn).getVisibility());
        boolean on = ((CompoundButton) menu.findViewById(R.id.fake_white_list_switch)).isChecked();
        // Clicking the row toggles its switch. A fresh menu must show the toggled value, so it is
        // stored, not kept in the view.
        menu.findViewById(R.id.fake_white_list_btn).performClick();
        assertEquals(!on, ((CompoundButton) menu.findViewById(R.id.fake_white_list_switch)).isChecked());

        KuaiYiWFMenuActivity again = Robolectric.buildActivity(KuaiYiWFMenuActivity.class).setup().get();
        assertEquals(!on, ((CompoundButton) again.findViewById(R.id.fake_white_list_switch)).isChecked());
    }
}
