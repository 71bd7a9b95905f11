package app.util;

import android.content.Context;
import android.content.Intent;

/**
 * Scene handler of the network scene (a WiFi was connected): records that the scene came
 */
public class NetworkReceiver extends ReceiverHandler {

    public NetworkReceiver(String key, long intervalMs) {
        super(key, intervalMs);
    }

    @Override
    protected void onHandle(Context context, Intent intent) {
        Logger2.log(key, "network scene");
    }
}
