package com.app.booster.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import app.util.DebugConfig;
import app.util.StringDecoder;

public class AssistService extends Service {
    private static final String logTag = AssistService.class.getSimpleName();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        if (DebugConfig.enabled) {
            Log.d(logTag, StringDecoder.decode(""));
        }
        return new LocalBinder();
    }

    /**
     * Binder that hands this service instance to bound clients.
     */
    public class LocalBinder extends Binder {
        public AssistService getService() {
            return AssistService.this;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugConfig.enabled) {
            Log.d(logTag, StringDecoder.decode(""));
        }
    }
}
