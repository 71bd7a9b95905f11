/*
 * Forwards one watched broadcast to SceneReceiver, but only while Wi-Fi is connected. onReceive
 * checks both the action and the connection state, and sendSceneBroadcast builds an explicit
 * intent for SceneReceiver carrying a fixed action and one string extra.
 */
package com.app.booster.ui.wifi.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.app.BoostApplication;

import app.util.ConnectionFactory;
import app.util.StringDecoder;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String watchedAction = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (watchedAction.equals(action) && ConnectionFactory.isWifiConnected(context)) { //收到指定广播且当前已连接wifi时转发
            sendSceneBroadcast();
        }
    }

    private void sendSceneBroadcast() {
        // Names SceneReceiver by class and sends through the application instance rather than the
        // context passed to onReceive.
        Intent intent = new Intent(BoostApplication.getInstance(), SceneReceiver.class);
        intent.setAction(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        BoostApplication.getInstance().sendBroadcast(intent);
    }
}
