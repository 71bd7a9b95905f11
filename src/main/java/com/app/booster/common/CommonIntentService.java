/*
 * An IntentService that passes intents with action AppConstants.ACTION_CLEAN_CACHE to
 * PackageChangeReceiver.dispatchPackageEvent on its worker thread, and drops null intents and
 * intents with any other action.
 */
package com.app.booster.common;

import android.app.IntentService;
import android.content.Intent;

import com.app.booster.receiver.PackageChangeReceiver;

import app.util.AppConstants;

/**
 * Before API 26: handles the package event that PackageChangeReceiver forwards (as CommonJobService does).
 */
public class CommonIntentService extends IntentService {

    public CommonIntentService() {
        // IntentService uses this name for its worker thread.
        super("CommonIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && AppConstants.ACTION_CLEAN_CACHE.equals(intent.getAction())) {
            PackageChangeReceiver.dispatchPackageEvent(this, intent);
        }
    }
}
