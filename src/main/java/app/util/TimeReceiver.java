package app.util;

import android.content.Context;
import android.content.Intent;

/**
 * Scene handler of the timed scene: records that the scene came
 */
public class TimeReceiver extends ReceiverHandler {

    public TimeReceiver(String key, long intervalMs) {
        super(key, intervalMs);
    }

    @Override
    protected void onHandle(Context context, Intent intent) {
        Logger2.log(key, "time scene");
    }
}
