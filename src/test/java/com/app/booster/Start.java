/*
 * Drives the app inside Robolectric as a script. bindServices registers binders, launch and settle
 * bring up the first screen, and settle follows each step that is run. The stack of activity
 * controllers is the state every helper shares: launch pushes onto it, settle pushes each
 * in-package activity the top one starts and pops finishing ones, and top, tap and back act on its
 * head. Output is text on standard out plus PNGs, numbered in order by the shot counter.
 */
package com.app.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.booster.app.BoostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start on its host here (Robolectric): creates the Application, launches the manifest's
 * launcher activity (or the first intent given), then runs the steps given in -Dstart.steps:
 * {@code tap:ID_NAME} (a view by id name, in the showing dialog first), {@code back}, {@code wait:MS}.
 * A first intent: -Dstart.intent=ACTIVITY_CLASS[;action=A][;KEY=STRING]... . After each step it writes
 * a PNG of the screen to target/start/ and prints the visible texts and view id names, and it follows
 * each activity that a screen starts. Not a test: surefire skips it unless asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Start.DeviceApplication.class)
public class Start {
    /**
     * The app's own Application, with its data directory holding cache/ from the start as on a device.
     * Robolectric's starts empty, and WebViewInitStartup (its path parts hidden) would replace an empty one
     * with a file, so that no database or preference could be written.
     */
    public static class DeviceApplication extends BoostApplication {
        @Override
        public void onCreate() {
            // Called before super.onCreate because the directory has to exist before anything in
            // the app's startup reaches the data directory; afterwards would be too late.
            getCacheDir();
            super.onCreate();
        }
    }

    /**
     * Newest controller at the head; push and peek both use the head, so top is the last launched
     * screen that has not finished.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Prefixes screenshot file names so they sort in the order they were taken.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Binders are registered before the first launch, so a screen that binds a service while
        // being set up already finds one.
        bindServices();
        Intent first = firstIntent(System.getProperty("start.intent", ""));
        launch(first);
        settle("start");
        String steps = System.getProperty("start.steps", "").trim();
        // Steps split on any whitespace; an empty property yields no steps instead of one empty
        // step.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            // Once every screen has finished, later steps have nothing to act on, so the run ends.
            if (stack.isEmpty()) {
                System.out.println("== no screen left");
                break;
            }
            if (step.equals("back")) {
                back();
            } else if (step.startsWith("wait:")) {
                // the clock and real time both pass, so that background work (a download) gets done too
                for (long ms = Long.parseLong(step.substring(5)); ms > 0; ms -= 100) {
                    // Slices are at most 100 ms: wait:250 runs 100, 100, then 50. Each slice
                    // advances the looper clock, then polls for the same real time so work posted
                    // from other threads is picked up.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 100)));
                    ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(Math.min(ms, 100));
                }
            } else if (step.startsWith("tap:")) {
                tap(step.substring(4));
            } else {
                System.out.println("== unknown step " + step);
                // An unknown step skips settle, so nothing is reported or saved for it.
                continue;
            }
            settle(step);
        }
    }

    /**
     * A bindService reaches the manifest's services as on a device: each service whose own onBind hands out a
     * binder is created and its binder registered (services bound only by the system, a JobService's, are left).
     */
    @SuppressWarnings("unchecked")
    private static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            // The cast assumes each manifest service class extends Service; a class that can't be
            // loaded throws and ends the run.
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(info.name);
            try {
                cls.getDeclaredMethod("onBind", Intent.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            Intent intent = new Intent().setClassName(app, info.name);
            ServiceController<? extends Service> service = Robolectric.buildService(cls, intent).create();
            IBinder binder = null;
            try {
                // A service that throws from onBind or returns null is destroyed instead of being
                // left created; only non-null binders are registered under its component name.
                binder = service.get().onBind(intent);
            } catch (RuntimeException e) {
                // a service that can't be bound
            }
            if (binder == null) {
                service.destroy();
            } else {
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, info.name), binder);
            }
        }
    }

    private Intent firstIntent(String spec) throws Exception {
        // With no spec, the package's launcher activity is resolved, as a device's home screen
        // would pick it; resolveActivity returns null when none matches.
        if (spec.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            return main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        // Example: "pkg.Main;action=VIEW;tab=2" sets the class, action VIEW and a string extra
        // tab="2". The limit of 2 keeps any further '=' in the value, and a part without '='
        // becomes an extra with an empty value.
        String[] parts = spec.split(";");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), parts[0]);
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            if (kv[0].equals("action")) {
                intent.setAction(kv[1]);
            } else {
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws Exception {
        // The class comes from the intent's component; settle passes only intents whose component
        // it has checked.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("== launch " + describe(intent));
        try {
            // setup runs create, start, post-create, resume and visible. If any of them throws,
            // nothing is pushed and the previous screen stays on top.
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        } catch (RuntimeException e) {
            System.out.println("== " + cls.getName() + " stopped: " + e);
            // Only frames from the app's own packages are printed, which shows where in the app's
            // code the start failed.
            for (StackTraceElement frame : e.getStackTrace()) {
                if (frame.getClassName().startsWith("com.app.booster") || frame.getClassName().startsWith("app.util")) {
                    System.out.println("   at " + frame);
                }
            }
        }
    }

    private void tap(String idName) {
        // A showing dialog is searched first, so its view wins over one with the same id name
        // behind it; the top activity is the fallback.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = null;
        if (dialog != null && dialog.isShowing()) {
            view = find(dialog.getWindow().getDecorView(), idName);
        }
        if (view == null) {
            view = find(top().getWindow().getDecorView(), idName);
        }
        if (view == null) {
            System.out.println("== tap: no view " + idName);
            return;
        }
        System.out.println("== tap " + idName);
        // performClick invokes the click handling directly, without a touch event.
        view.performClick();
    }

    private void back() {
        // Back goes to the latest dialog while it shows, otherwise to the top activity. If that
        // finishes the activity, settle then drops it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    /** Lets the screen settle, follows started activities, drops finished ones, then reports. */
    private void settle(String step) throws Exception {
        // Idling first lets posted work run, so activities started from a handler are recorded
        // before they are looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Each started intent is taken once from the top activity. Launching changes top, so the
        // next pass asks the new screen, and a chain of starts is followed.
        while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivity()) != null) {
            ComponentName target = next.getComponent();
            // A start with no component, or one aimed at another package, is only logged, since
            // there is no activity class here to build for it.
            if (target == null || !target.getPackageName().equals(top().getPackageName())) {
                System.out.println("== started outside the app: " + describe(next));
                continue;
            }
            launch(next);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Pops only while the head is finishing, so a finishing activity beneath a live one stays
        // on the stack.
        while (!stack.isEmpty() && top().isFinishing()) {
            System.out.println("== finished " + top().getClass().getName());
            // Moving it through pause, stop and destroy runs its teardown callbacks as closing it
            // on a device would.
            stack.pop().pause().stop().destroy();
        }
        if (stack.isEmpty()) {
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is reported while it shows; comparing the chosen root with the
        // activity's decor view is what marks the header as a dialog.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : top().getWindow().getDecorView();
        System.out.println("== screen " + top().getClass().getName()
                + (root == top().getWindow().getDecorView() ? "" : " (dialog)") + " after " + step);
        report(root, "  ");
        screenshot(root, step);
    }

    private Activity top() {
        return stack.peek().get();
    }

    private View find(View view, String idName) {
        // Depth-first, parent before children. Only the view's own visibility is checked, so a
        // visible child inside a hidden group can still be found.
        if (view.getVisibility() == View.VISIBLE && idName.equals(idName(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            // Framework ids get an android: prefix, so tap:android:button1 reaches a system
            // dialog's button while app ids stay bare.
            String pkg = view.getResources().getResourcePackageName(view.getId());
            String name = view.getResources().getResourceEntryName(view.getId());
            return pkg.equals("android") ? "android:" + name : name;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void report(View view, String indent) {
        // Unlike find, a hidden view cuts off its whole subtree here.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // A view with neither an id name nor text is not printed, but its children still are, each
        // level indented one more space.
        if (id != null || (text != null && text.length() > 0)) {
            System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text != null && text.length() > 0 ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                report(group.getChildAt(i), indent + " ");
            }
        }
    }

    private void screenshot(View root, String step) throws Exception {
        // A root not yet laid out has zero size, and createBitmap would throw for it, so no file
        // is written.
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        // Example: the third shot, after step tap:btn_ok, becomes 02-tap_btn_ok.png, since
        // characters outside letters, digits and underscore turn into underscores.
        File file = new File(dir, String.format("%02d-%s.png", shot++, step.replaceAll("[^A-Za-z0-9_]", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + file);
    }

    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getComponent() != null
                ? intent.getComponent().getClassName() : intent.getAction()));
        Bundle extras = intent.getExtras();
        if (intent.getAction() != null) {
            sb.append(" action=").append(intent.getAction());
        }
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Extras are written as key=value in the bundle's key order, each value by its
                // toString.
                sb.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return sb.toString();
    }
}
