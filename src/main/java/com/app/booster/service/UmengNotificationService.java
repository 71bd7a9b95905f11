package com.app.booster.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.UmengMessageService;

import app.util.StringDecoder;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        final String body = intent.getStringExtra(StringDecoder.decode(""));
        Intent launchIntent = new Intent();
        launchIntent.setClass(context, MyUMNotificationService.class);
        launchIntent.putExtra(StringDecoder.decode(""), body);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(launchIntent);
        } else {
            context.startService(launchIntent);
        }

    }
}
