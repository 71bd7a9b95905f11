/*
 * Starts an Intent carried as a Parcelable extra in a new task, with no transition animation, and
 * closes itself three seconds later whatever the outcome. A failed start is recorded through
 * EventReporter, and an analytics event is logged whenever a nested Intent was found.
 */
package com.app.booster.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import app.util.Analytics;
import app.util.EventReporter;
import app.util.StringDecoder;

public class EptActivity extends AppCompatActivity {

    private final FinishHandler finishHandler = new FinishHandler(this);
    public static final String EXTRA_INTENT = StringDecoder.decode("");

    public static class FinishHandler extends Handler {
        /**
         * Held weakly, so a pending finish message does not keep a destroyed activity reachable;
         * if the activity is gone, the message does nothing.
         */
        private final WeakReference<Activity> activityRef;

        public FinishHandler(Activity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            Intent newIntent = getIntent().getParcelableExtra(EXTRA_INTENT);
            if (newIntent != null) {
                // NEW_TASK lets the target start in its own task rather than on top of this one.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(newIntent);
                } catch (Exception e) {
                    // The exception is swallowed, so the delayed finish below is still scheduled.
                    EventReporter.getInstance(this).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                Analytics.logEvent(StringDecoder.decode(""), StringDecoder.decode(""), "");
            }
        }
        // Runs even when no Intent was passed, so the activity always closes after 3000 ms.
        finishHandler.sendEmptyMessageDelayed(0, 3 * 1000);
        overridePendingTransition(0, 0);
    }
}
