/*
 * Logs each broadcast action it receives under logTag, then hands the action, context and intent
 * to ReceiverDispatcher.dispatch; NetworkChangeReceiver's explicit intents arrive here.
 */
package com.app.booster.ui.wifi.scene;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.Logger2;
import app.util.ReceiverDispatcher;
import app.util.StringDecoder;

public class SceneReceiver extends BroadcastReceiver {
    public static final String logTag = StringDecoder.decode("");

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.log(logTag, StringDecoder.decode("") + action);
        ReceiverDispatcher.dispatch(action, context, intent);
    }
}
