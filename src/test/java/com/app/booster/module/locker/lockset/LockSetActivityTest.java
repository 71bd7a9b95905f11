/*
 * Tests how a new lock password is set up, both as a PIN and as a drawn pattern. Either way the
 * secret must be entered twice and match before anything is stored. A confirmed PIN is saved with
 * lock mode 1 and a pattern with mode 0. The `draw` helper turns dot indexes into touch events on
 * the pattern view, so patterns are fed in exactly as a finger would draw them.
 */
package com.app.booster.module.locker.lockset;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockAppListActivity;
import com.app.booster.activity.KuaiYiWFLockSetActivity;
import com.app.booster.activity.KuaiYiWFLockSplashActivity;
import com.app.booster.module.locker.assist.LockPatternView;
import com.app.booster.module.locker.locksplash.LockSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.LockConfig;

@RunWith(RobolectricTestRunner.class)
public class LockSetActivityTest {

    @Test
    public void fromSplashPinEnteredTwiceIsStoredAsPinAndOpensAppList() {
        // Starts at the splash screen, and its start button's intent is what builds the set
        // screen. This covers the path from first launch.
        LockSplashActivity splash = Robolectric.buildActivity(KuaiYiWFLockSplashActivity.class).setup().get();
        splash.findViewById(R.id.btn_start).performClick();
        LockSetActivity set = Robolectric.buildActivity(KuaiYiWFLockSetActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The set screen opens in pattern mode, and this switches it to PIN entry, the mode the
        // stored mode 1 below stands for.
        set.findViewById(R.id.tv_switch_mode).performClick();
        EditText pin = set.findViewById(R.id.et_pin);
        pin.setText("4321");
        set.findViewById(R.id.btn_confirm).performClick();
        // After the first entry only the "enter again" tip changes. The stored password remains
        // empty until the second entry matches.
        assertEquals(set.getString(R.string.lock_enter_pin_again), ((TextView) set.findViewById(R.id.tv_tip)).getText().toString());
        assertEquals("", LockConfig.getInstance().getPassword());

        pin.setText("4321");
        set.findViewById(R.id.btn_confirm).performClick();
        assertEquals("4321", LockConfig.getInstance().getPassword());
        assertEquals(1, LockConfig.getInstance().getLockMode());
        // A confirmed PIN leads on to the app list and closes the set screen.
        assertEquals(KuaiYiWFLockAppListActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(set.isFinishing());
    }

    @Test
    public void patternNeedsFourDotsAndTheSameTwice() {
        LockSetActivity set = Robolectric.buildActivity(KuaiYiWFLockSetActivity.class).setup().get();
        LockPatternView pad = set.findViewById(R.id.pattern_view);
        TextView tip = set.findViewById(R.id.tv_tip);
        // Three dots are rejected as too short, so a pattern needs at least four.
        draw(pad, 0, 1, 2);
        assertEquals(set.getString(R.string.lock_pattern_too_short), tip.getText().toString());
        // Two four-dot patterns that differ in their last dot (5, then 4) give the mismatch tip
        // and store nothing.
        draw(pad, 0, 1, 2, 5);
        draw(pad, 0, 1, 2, 4);
        assertEquals(set.getString(R.string.lock_not_match), tip.getText().toString());
        assertEquals("", LockConfig.getInstance().getPassword());

        draw(pad, 0, 3, 6, 7, 8);
        draw(pad, 0, 3, 6, 7, 8);
        // A matched pattern is stored as its dot indexes in drawing order as a digit string, with
        // mode 0 for pattern.
        assertEquals("03678", LockConfig.getInstance().getPassword());
        assertEquals(0, LockConfig.getInstance().getLockMode());
    }

    /**
     * Draws a pattern by sending one touch event per dot on a 3 by 3 grid, with dots numbered 0 to
     * 8 row by row.
     */
    private static void draw(LockPatternView pad, int... dots) {
        // The grid is a square of three cells on the shorter side of the view, centred in the
        // view.
        float cell = Math.min(pad.getWidth(), pad.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last dot. That extra step repeats the last dot's
        // position as the ACTION_UP that ends the stroke.
        for (int i = 0; i <= dots.length; i++) {
            int dot = dots[Math.min(i, dots.length - 1)];
            // Each dot goes to the centre of its cell. For example, dot 5 is column 5 % 3 = 2 and
            // row 5 / 3 = 1, so x is the offset plus 2.5 cells and y is the offset plus 1.5 cells.
            float x = (pad.getWidth() - cell * 3) / 2 + cell * (dot % 3 + 0.5f);
            float y = (pad.getHeight() - cell * 3) / 2 + cell * (dot / 3 + 0.5f);
            // The first step presses down, the extra last step lifts, and every step in between is
            // a move.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        }
    }
}
