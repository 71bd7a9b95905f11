/*
 * Handles one broadcast action. When four time and configuration conditions all hold, it posts a
 * task to the main thread three seconds later. The task advances a stored counter that cycles 0 to
 * 9, records the current time, and sends an event carrying the new counter.
 */
package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import app.util.MainThreadPoster;
import app.util.PrefsStore2;
import app.util.RiskConfig;
import app.util.SessionStore;
import app.util.StringDecoder;
import app.util.TimeUtils;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenBroadcast extends BroadcastReceiver {
    /**
     * Delay in milliseconds before the posted task runs.
     */
    private int delayMillis = 3000;
    public static int cycleIndex;

    /**
     * All four conditions must hold. One is that more than intervalHours have passed since the
     * session store's last active time; for example, 3 hours is 10,800,000 ms. Another is that
     * more than two hours have passed since the time the posted task last stored.
     */
    private boolean isEligible() {
        return TimeUtils.isInRange(StringDecoder.a(""), StringDecoder.a(""))
                && RiskConfig.getItemList().enabled
                && (System.currentTimeMillis() - SessionStore.getInstance().getLastActiveTime()) > RiskConfig.getItemList().intervalHours * 1000 * 60 * 60
                && (System.currentTimeMillis() - PrefsStore2.getLastSessionId()) > DateUtils.HOUR_IN_MILLIS * 2;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        if (StringDecoder.a("").equals(action) && isEligible()) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    // Counts 0 to 9 and wraps, so a stored 9 becomes 0 and any lower value goes up
                    // by one.
                    int cycle = PrefsStore2.getLaunchCount();
                    if (cycle >= 9) {
                        cycle = 0;
                    } else {
                        cycle = cycle + 1;
                    }
                    PrefsStore2.setLaunchCount(cycle);
                    // Storing now restarts the two-hour gap that isEligible requires.
                    PrefsStore2.setLastSessionId(System.currentTimeMillis());
                    // Public static copy of the latest counter, readable without going through
                    // PrefsStore2.
                    cycleIndex = cycle;
                    try {
                        JSONObject data = new JSONObject();
                        data.put(StringDecoder.a(""), cycle);
                        EventReporter.getInstance(context).sendEvent(StringDecoder.a(""), data);
                    } catch (JSONException ignored) {
                    }
                }

            }, delayMillis);

        }
    }

}
