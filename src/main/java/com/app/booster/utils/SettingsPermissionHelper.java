/*
 * Asks the user for a permission by way of a relay activity: a static launcher starts
 * RelayActivity for a result with a type, the request code and sometimes a message, and
 * RelayActivity opens the settings screen chosen by the type. When the activity is paused and
 * staying alive, a PermissionWatcher thread polls every 300 ms, and on a grant it relaunches
 * RelayActivity on top of itself with a boolean extra. The next onResume stops the watcher, sets
 * RESULT_OK if that extra is present or RESULT_CANCELED if not, and finishes, which delivers the
 * result to the caller.
 */
package com.app.booster.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

import app.util.AppManager;
import app.util.LabelUtil;
import app.util.StringDecoder;
import app.util.UsageAccessTracker;

public class SettingsPermissionHelper {
    /**
     * Type codes stored in the relay intent; onCreate and PermissionWatcher switch on them, and 0
     * is the value requestType keeps when no type was read.
     */
    public static final int TYPE_USAGE_STATS = 100;
    public static final int TYPE_OVERLAY = 101;
    public static final int TYPE_RUNTIME = 102;
    private static final String EXTRA_TYPE = StringDecoder.decode("");
    private static final String EXTRA_REQUEST_CODE = StringDecoder.decode("");
    private static final String EXTRA_FLAG = StringDecoder.decode("");
    private static final String EXTRA_MESSAGE = StringDecoder.decode("");
    private static final String TAG = SettingsPermissionHelper.class.getSimpleName();

    /**
     * The request code is both put in the extras and passed to startActivityForResult, so the
     * caller's onActivityResult receives it.
     */
    public static void startRelayForResult(Activity activity, @PermissionTypeDef int requestType, @RequestCodeDef int requestCode) {
        Intent intent = new Intent(activity, RelayActivity.class);
        intent.putExtra(EXTRA_TYPE, requestType);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("WeakerAccess")
    public static void startRelayForResultWithMessage(Activity activity, @PermissionTypeDef int requestType, @RequestCodeDef int requestCode, @NonNull String message) {
        Intent intent = new Intent(activity, RelayActivity.class);
        intent.putExtra(EXTRA_TYPE, requestType);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_MESSAGE, message);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns silently when the fragment has no context, which keeps requireContext from throwing;
     * the result goes to the fragment's onActivityResult.
     */
    public static void startRelayFromFragment(Fragment fragment, @PermissionTypeDef int requestType, @RequestCodeDef int requestCode, @NonNull String message) {
        if (fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.requireContext(), RelayActivity.class);
        intent.putExtra(EXTRA_TYPE, requestType);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_MESSAGE, message);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Source-only marker annotations with no value list, so they do not restrict which ints may be
     * passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface PermissionTypeDef {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface RequestCodeDef {

    }

    public static class RelayActivity extends Activity {
        /**
         * Any broadcast matching the filter registered in onCreate closes the relay with
         * RESULT_CANCELED.
         */
        private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RelayActivity.this.setResult(RESULT_CANCELED);
                finish();
            }
        };
        private int requestType;
        private PermissionWatcher permissionWatcher;

        /**
         * CLEAR_TOP with SINGLE_TOP brings the existing instance forward and hands it this intent
         * through onNewIntent rather than creating a second one; the boolean extra is what
         * onResume reads as success.
         */
        public void relaunchWithResult() {
            final Intent intent = new Intent(this, RelayActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(StringDecoder.decode(""), true);
            startActivity(intent);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final Intent intent = getIntent();
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey(StringDecoder.decode(""))) {
                    // return with cb
                } else if (extras.containsKey(StringDecoder.decode(""))) {
                    // A missing type reads as -1, which matches none of the branches, so no
                    // settings screen opens.
                    @PermissionTypeDef int type = extras.getInt(StringDecoder.decode(""), -1);
                    this.requestType = type;
                    if (type == TYPE_USAGE_STATS) {
                        startActivity(new Intent(StringDecoder.decode("")));
                    } else if (type == TYPE_OVERLAY) {
                        startActivity(new Intent(StringDecoder.decode("")));
                    } else if (type == TYPE_RUNTIME) {
                        final String message = extras.getString(StringDecoder.decode(""));
                        if (TextUtils.isEmpty(message)) {
                            finish();
                        }
                        startActivity(LabelUtil.buildPermissionIntent(message));
                    }

                } else {
                    // Extras without either expected key are rejected; with no extras at all,
                    // onCreate goes straight to registering the receiver.
                    throw new IllegalArgumentException(StringDecoder.decode(""));
                }
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(""));
            registerReceiver(closeReceiver, filter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(closeReceiver);
        }

        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            // Without setIntent, getIntent in onResume would still return the launch intent and
            // never see the success extra.
            setIntent(intent);
        }

        @Override
        public void onPause() {
            super.onPause();
            // requestType stays 0 when onCreate read no type, and a finishing activity needs no
            // watcher, so the thread starts only for a paused activity that has a type and is
            // staying alive.
            if (!isFinishing() && requestType != 0) {
                permissionWatcher = new PermissionWatcher(this, requestType);
                permissionWatcher.start();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // permissionWatcher is non-null only after a pause started one, so the first resume
            // after onCreate passes through and the relay stays open.
            if (permissionWatcher != null) {
                permissionWatcher.requestStop();
                permissionWatcher = null;

                final boolean check = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
                if (check) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        }

        public static class PermissionWatcher extends Thread {
            /**
             * A weak reference lets the finished activity be collected; run stops once the
             * reference is cleared.
             */
            private final WeakReference<RelayActivity> activityRef;
            private final int requestType;
            /**
             * Starts true and is cleared only by start, so calling run without start does nothing;
             * run sets it again when it exits.
             */
            public boolean stopRequested = true;

            public PermissionWatcher(RelayActivity activity, int requestType) {
                activityRef = new WeakReference<>(activity);
                this.requestType = requestType;
            }

            private boolean isPermissionGranted(Context context) {
                // TYPE_USAGE_STATS checks usage access, TYPE_OVERLAY checks whether the
                // accessibility service is enabled, and TYPE_RUNTIME checks one runtime
                // permission; any other type throws on this thread.
                if (requestType == TYPE_USAGE_STATS) {
                    return AppManager.hasUsageAccess(context);
                } else if (requestType == TYPE_OVERLAY) {
                    return AppManager.isAccessibilityServiceEnabled(context);
                } else if (requestType == TYPE_RUNTIME) {
                    return ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
                } else {
                    throw new IllegalStateException(StringDecoder.decode("") + this.requestType);
                }
            }

            /**
             * 请求停止（非强制）。
             */
            public void requestStop() {
                stopRequested = true;
            }

            @Override
            public void run() {
                super.run();
                while (!stopRequested) {
                    RelayActivity activity = activityRef.get();
                    if (activity == null) {
                        break;
                    }

                    // Each failed check waits 300 ms before the next, so a grant is noticed within
                    // roughly one interval after it happens.
                    if (!isPermissionGranted(activity.getApplicationContext())) {
                        SystemClock.sleep(300);
                    } else {
                        if (requestType == TYPE_USAGE_STATS) {
                            UsageAccessTracker.onGranted();
                        }
                        activity.relaunchWithResult();
                        break;
                    }
                }
                stopRequested = true;
            }

            @Override
            public synchronized void start() {
                stopRequested = false;
                super.start();
            }
        }
    }
}
