/*
 * Reacts to a broadcast by reading a reason extra. For either of two reason values it records a
 * reason in LockManager, refreshes it and starts KuaiYiWFLockerTransActivity as a new task. Any
 * other reason, or a missing one, does nothing.
 */
package com.app.booster.module.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.activity.KuaiYiWFLockerTransActivity;

import app.util.ActivityLauncher;
import app.util.LockManager;
import app.util.StringDecoder;

public class LockerHomeKeyReceiver extends BroadcastReceiver {
    private static final String TAG = LockerHomeKeyReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(StringDecoder.decode(""));
        Intent intent2 = new Intent(context, KuaiYiWFLockerTransActivity.class);
        // A receiver has no activity task of its own, so the activity must be started with
        // FLAG_ACTIVITY_NEW_TASK.
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Calling equals on the decoded string makes a null reason simply fail to match.
        if (StringDecoder.decode("").equals(reason)) {
            LockManager.getInstance().setReason(StringDecoder.decode(""));
            LockManager.getInstance().refresh();
            ActivityLauncher.getInstance().startActivity(context, KuaiYiWFLockerTransActivity.class, intent2);
        } else if (StringDecoder.decode("").equals(reason)) {
            LockManager.getInstance().setReason(StringDecoder.decode(""));
            LockManager.getInstance().refresh();
            ActivityLauncher.getInstance().startActivity(context, KuaiYiWFLockerTransActivity.class, intent2);
        }
    }
}
