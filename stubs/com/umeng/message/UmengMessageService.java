/* Stand-in for Umeng push (com.umeng.umsdk:push; the served AAR fails JVM bytecode verification):
   the service the push channel hands each message to; no channel is open here, so none arrives. */
package com.umeng.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class UmengMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onMessage(Context context, Intent intent);
}
