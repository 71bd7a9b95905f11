/*
 * Listens for a broadcast and, on each delivery, asks the shared ScanManager instance to update,
 * ignoring the received intent's contents.
 */
package com.app.booster.trash.model.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.ScanManager;
import app.util.StringDecoder;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final boolean debugEnabled = false;
    private static final String configKey = StringDecoder.decode("");
    @Override
    public void onReceive(Context context, Intent intent) {
        ScanManager.getInstance().update();
    }
}
