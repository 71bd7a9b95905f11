/*
 * Tests the app lock from end to end. A locked package coming to the front makes the monitor start
 * the lock screen, and only the stored PIN dismisses it. Recreating the screen leaves one lock
 * view and no leftover registrations. The home key hides the lock until the package returns to the
 * front, and the lock rules depend on a password being set, the lock switch being on, and the
 * unlocked package staying in front. Every test builds its scene through `lockChatAndOpenIt` or
 * direct `LockConfig` calls, then drives the main looper with `idleFor` so the monitor's polling
 * runs.
 */
package com.app.booster.module.locker.assist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFLockerAssistActivity;
import com.app.booster.activity.KuaiYiWFLockerTransActivity;
import com.app.booster.module.locker.LockerHomeKeyReceiver;
import com.app.booster.module.locker.LockerService;
import com.app.booster.module.locker.lockset.LockSetActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;

import app.util.LockConfig;
import app.util.LockMonitor;
import app.util.LockState;
import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AppLockPasswordActivityTest {
    private static final String CHAT = "com.example.chat";
    /**
     * Shared by the helper and every test: package installs, started services and started
     * activities are all read back through this application's shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Usage events added to this shadow are the foreground changes the lock monitor sees when it
     * polls.
     */
    private ShadowUsageStatsManager usage() {
        return shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
    }

    /**
     * Captured once per test instance. Every usage event is dated a few seconds before it, so
     * events added later in a test still have increasing timestamps.
     */
    private final long now = System.currentTimeMillis();
    /**
     * Set by `lockChatAndOpenIt`. The home-key test reads the lock state from this service and
     * feeds it further start commands.
     */
    private ServiceController<LockerService> service;

    /** Locks the chat app with a PIN, starts the monitor and brings the chat app to the front: the lock screen's intent */
    private Intent lockChatAndOpenIt() {
        // Clears any unlocked package left by an earlier test, so the chat package is locked again
        // when it comes to the front.
        LockConfig.clearUnlocked();
        LockSetActivity.Companion.setLockEnabled(true);
        PackageInfo info = new PackageInfo();
        info.packageName = CHAT;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = CHAT;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        // The package must be installed so the lock screen can show its label, "Chat", which the
        // first test checks.
        shadowOf(app.getPackageManager()).installPackage(info);
        LockConfig.getInstance().setPassword("2580");
        // Mode 1 is the mode the PIN setup flow in LockSetActivityTest stores, so the lock screen
        // asks for a PIN rather than a pattern.
        LockConfig.getInstance().setLockMode(1);
        LockConfig.lockPackage(app, CHAT);

        // Stopping first makes the start below begin from a known state. `start` is expected to
        // launch the locker service, whose intent is taken from the started-services queue on the
        // next line.
        LockMonitor.stop();
        LockMonitor.start();
        service = Robolectric.buildService(LockerService.class, shadowOf(app).getNextStartedService()).create();
        // The chat package moved to the front 3 s before `now`. Idling the looper for 1 s lets the
        // monitor poll, see it, and start the lock activity.
        usage().addEvent(CHAT, now - 3000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent lockIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(KuaiYiWFLockerAssistActivity.class.getName(), lockIntent.getComponent().getClassName());
        return lockIntent;
    }

    @Test
    public void lockedAppInFrontBringsLockThatOnlyTheRightPinOpens() {
        // Assigning the built activity to `AppLockPasswordActivity` relies on the assist activity
        // being that class or a subclass of it.
        AppLockPasswordActivity lock = Robolectric.buildActivity(KuaiYiWFLockerAssistActivity.class, lockChatAndOpenIt()).setup().get();
        assertEquals("Chat", ((TextView) lock.findViewById(R.id.tv_app_name)).getText().toString());
        EditText pin = lock.findViewById(R.id.et_pin);
        // A wrong PIN must keep the screen open and show the wrong-PIN text in the first child of
        // the PIN field's parent.
        pin.setText("1111");
        lock.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.lock_wrong_pin), ((TextView) ((android.view.ViewGroup) pin.getParent()).getChildAt(0)).getText().toString());

        // After a wrong try, the right PIN still works: the screen finishes and the chat package
        // is recorded as the one unlocked.
        pin.setText("2580");
        lock.findViewById(R.id.btn_confirm).performClick();
        assertTrue(lock.isFinishing());
        assertEquals(CHAT, LockConfig.getUnlockedPackage());
    }

    // A rotation recreates the lock: one lock view, the one the PIN goes to, and nothing left of the old screen.
    @Test
    public void rotatedLockKeepsOneLockViewAndReleasesTheOldScreen() {
        ActivityController<KuaiYiWFLockerAssistActivity> lock = Robolectric.buildActivity(KuaiYiWFLockerAssistActivity.class, lockChatAndOpenIt()).setup();
        AppLockPasswordActivity old = lock.get();
        // Counting registered receivers before the recreate lets the test check that the old
        // instance unregistered whatever it registered.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        lock.recreate();
        assertFalse(EventBus.getDefault().isRegistered(old));
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
        // Exactly one child in the lock view container shows the new instance did not add a second
        // lock view. The PIN below goes to the recreated activity, not the old one.
        assertEquals(1, ((ViewGroup) lock.get().findViewById(R.id.lock_lock_view)).getChildCount());

        ((EditText) lock.get().findViewById(R.id.et_pin)).setText("2580");
        lock.get().findViewById(R.id.btn_confirm).performClick();
        assertTrue(lock.get().isFinishing());
    }

    @Test
    public void homeKeyDismissesTheLockAndTheAppBackInFrontIsLockedAgain() {
        ActivityController<KuaiYiWFLockerAssistActivity> lock = Robolectric.buildActivity(KuaiYiWFLockerAssistActivity.class, lockChatAndOpenIt()).setup();
        // While the lock activity is up, the service reports the lock as shown.
        assertEquals(LockState.SHOWN, service.get().getState());

        // Feeds the home-key receiver an intent whose extra key and value both come from
        // `StringDecoder`. The receiver answers by starting the transparent activity.
        new LockerHomeKeyReceiver().onReceive(app, new Intent().putExtra(StringDecoder.decode(""), StringDecoder.decode("")));
        Intent trans = shadowOf(app).getNextStartedActivity();
        assertEquals(KuaiYiWFLockerTransActivity.class.getName(), trans.getComponent().getClassName());
        // Setting up the transparent activity is what finishes the lock screen, as the next
        // assertion checks.
        Robolectric.buildActivity(KuaiYiWFLockerTransActivity.class, trans).setup();
        assertTrue(lock.get().isFinishing());
        lock.pause();
        // The next started service intent is delivered to the existing service as a start command,
        // and that command moves its state to hidden.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 0);
        assertEquals(LockState.HIDDEN, service.get().getState());

        // A launcher coming to the front must not bring up the lock. The chat package's return 1 s
        // later must bring it up again, because the home key did not unlock it.
        usage().addEvent("com.example.launcher", now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
        usage().addEvent(CHAT, now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(KuaiYiWFLockerAssistActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locksOnlyLockedAppsOncePasswordSetAndUnlockedOneUntilLeft() {
        // Uses a second package and asserts the rules directly through `shouldLock` rather than
        // through the lock screen.
        String mail = "com.example.mail";
        LockConfig.clearUnlocked();
        LockConfig.lockPackage(app, mail);
        LockConfig.lockPackage(app, app.getPackageName());
        // Locked but with no password set, nothing is locked. Once a password exists the locked
        // package is, while CHAT, not locked in this test, is not.
        assertFalse(LockMonitor.shouldLock(app, mail));
        LockConfig.getInstance().setPassword("1234");
        assertTrue(LockMonitor.shouldLock(app, mail));
        assertFalse(LockMonitor.shouldLock(app, CHAT));
        // The app's own package stays unlocked even though it was added to the locked list.
        assertFalse(LockMonitor.shouldLock(app, app.getPackageName()));
        // With the lock switch off, even a locked package with a password is not locked. The
        // switch is turned back on for the rest of the test.
        LockSetActivity.Companion.setLockEnabled(false);
        assertFalse(LockMonitor.shouldLock(app, mail));
        LockSetActivity.Companion.setLockEnabled(true);

        LockConfig.markUnlocked(app, mail);
        // This local `now` hides the field so these events are dated from this moment.
        long now = System.currentTimeMillis();
        usage().addEvent(mail, now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // `check` reads the newest foreground event. Mail is still in front, so its unlock holds.
        LockMonitor.check(app);
        assertFalse(LockMonitor.shouldLock(app, mail));
        // Once another package comes to the front, the unlock on mail is dropped and mail locks
        // again.
        usage().addEvent(CHAT, now - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        LockMonitor.check(app);
        assertTrue(LockMonitor.shouldLock(app, mail));
    }
}
