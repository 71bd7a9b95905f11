package com.app.booster.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.receiver.UMPushNotificationBroadcast;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.EventReporter;
import app.util.Logger2;
import app.util.NotificationSupport;
import app.util.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MyUMNotificationService extends Service {
    private static final String logTag = UmengNotificationService.class.getName();

    private static final String channelName = StringDecoder.decode("");

    public static String channelId = StringDecoder.decode("");

    /** The foreground notice's own channel: a channel's importance can't be raised later, and pushes need a high one */
    private static final String foregroundChannelId = channelId + "_foreground";

    public static UMessage pendingMessage = null;

    public static void showNotificationWithBitmap(MyUMNotificationService service, UMessage message, Bitmap bitmap) {
        service.showNotification(message, bitmap);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private Notification createForegroundNotification() {
        NotificationChannel channel = new NotificationChannel(foregroundChannelId, channelName, NotificationManager.IMPORTANCE_LOW);

        NotificationManager notificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
        return new Notification.Builder(this, foregroundChannelId)
                .setContentTitle("")
                .setContentText("")
                .setAutoCancel(true)
                .build();
    }

    /**
     * 处理推送。
     */
    private void showNotification(UMessage message, Bitmap bitmap) {
        Random random = new Random(System.nanoTime());
        int notificationId = random.nextInt();
        pendingMessage = message;

        String channelName = StringDecoder.decode("");
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(StringDecoder.decode(""));
        mNotificationManager.cancelAll();

        PendingIntent contentIntent = createContentIntent(this, message);
        PendingIntent deleteIntent = createDeleteIntent(this, message);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_MAX);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

        RemoteViews normalRemoteView = new RemoteViews(getPackageName(), R.layout.layout_news_notification);
        if (NotificationSupport.isMiui()) {
            normalRemoteView = new RemoteViews(getPackageName(), R.layout.layout_news_notification_miui);
        }


        normalRemoteView.setTextViewText(R.id.tv_title, message.title);
        normalRemoteView.setTextViewText(R.id.tv_content, message.text);
        if (bitmap == null) {
            normalRemoteView.setViewVisibility(R.id.img_news, View.GONE);
        } else {
            normalRemoteView.setImageViewBitmap(R.id.img_news, bitmap);
        }

        builder.setCustomBigContentView(normalRemoteView)
                .setTicker(message.ticker)
                .setContentTitle(message.title)
                .setContentText(message.text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notice_clean_icon)
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);
        mNotificationManager.notify(notificationId, builder.build());

        EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void handleMessage(UMessage message) {
        Logger2.log(logTag, StringDecoder.decode("") + message);
        if (!TextUtils.isEmpty(message.img)) {
            Glide.with(this).asBitmap().load(message.img).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    showNotificationWithBitmap(MyUMNotificationService.this, message, bitmap);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    showNotificationWithBitmap(MyUMNotificationService.this, message, null);
                }
            });
        } else {
            showNotification(message, null);
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, createForegroundNotification());
        }
        if (intent != null) {
            String body = intent.getStringExtra(StringDecoder.decode(""));
            try {
                if (!TextUtils.isEmpty(body)) {
                    final UMessage message = new UMessage(new JSONObject(body));
                    if (pendingMessage != null) {
                        UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                        UTrack.getInstance(getApplicationContext()).trackMsgDismissed(pendingMessage);
                    }
                    handleMessage(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    public PendingIntent createContentIntent(Context context, final UMessage msg) {
        Intent intent = new Intent();
        intent.setClass(context, UMPushNotificationBroadcast.class);
        intent.putExtra(StringDecoder.decode(""), msg.getRaw().toString());
        intent.putExtra(StringDecoder.decode(""), 10);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Logger2.log(logTag, StringDecoder.decode("") + msg);
        return pendingIntent;
    }


    public PendingIntent createDeleteIntent(Context context, final UMessage msg) {
        Intent intent = new Intent();
        intent.setClass(context, UMPushNotificationBroadcast.class);
        intent.putExtra(StringDecoder.decode(""), msg.getRaw().toString());
        intent.putExtra(StringDecoder.decode(""), 11);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Logger2.log(logTag, StringDecoder.decode("") + msg);
        return pendingIntent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }
}
