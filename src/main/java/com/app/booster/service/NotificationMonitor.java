package com.app.booster.service;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import app.util.Logger2;
import app.util.ConfigStore;
import app.util.PrefsStore2;
import app.util.StringDecoder;
import app.util.BoostNotifications;

import org.json.JSONObject;

public class NotificationMonitor extends NotificationListenerService {

    public static final String postedAction = StringDecoder.decode("");
    private static final String logTag = NotificationMonitor.class.getSimpleName();

    /**
     * 从通知的 RemoteViews 中读取文本，写入 stringList
     *
     * @param notification Notification
     * @return 通知里的时间（已格式化），没有则为 null
     */
    private static String extractRemoteViewText(Notification notification, List<String> stringList) {
        String date = null;
        RemoteViews views = notification.contentView;
        if (views != null && stringList != null) {
            try {
                Class secretClass = views.getClass();
                Field fld = secretClass.getDeclaredField(StringDecoder.decode(""));
                fld.setAccessible(true);
                ArrayList<Parcelable> actions = (ArrayList<Parcelable>) fld.get(views);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(""));

                for (Parcelable p : actions) {
                    Parcel parcel = Parcel.obtain();
                    p.writeToParcel(parcel, 0);
                    parcel.setDataPosition(0);
                    int tag = parcel.readInt();

                    String methodName = parcel.readString();
                    int type = parcel.readInt();
                    if (StringDecoder.decode("").equals(methodName) && type == 10) {
                        CharSequence charSequence = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
                        stringList.add(charSequence.toString().trim());
                    } else if (StringDecoder.decode("").equals(methodName) && type == 5 && TextUtils.isEmpty(date)) {
                        long time = parcel.readLong();
                        date = simpleDateFormat.format(new Date(time));
                    }
                    parcel.recycle();
                }
            } catch (RuntimeException e) {
                Logger2.getInstance().report(e);
            } catch (Exception e) {
                Logger2.getInstance().report(e);
            }
        }
        return date;
    }

    public static int compareByLength(String a, String b) {
        return Integer.compare(a.length(), b.length());
    }

    public void dismissNotification(StatusBarNotification notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API21 以上，优先使用这个实现方案
            cancelNotification(notification.getKey());
        } else {
            cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);
        try {
            Set<String> defaultCheckedSet = PrefsStore2.getInstance().getDefaultSet();

            String pkgName = sbn.getPackageName();

            if (!PrefsStore2.getInstance().isAdShownFlag()) {
                return;
            }

            if (defaultCheckedSet.contains(pkgName)) {
                return;
            }


            if (pkgName.equals(getPackageName())) {
                return;
            }

            if (StringDecoder.decode("").equalsIgnoreCase(sbn.getPackageName())) {
                return;
            }

            if (!sbn.isClearable()) {
                return;
            }
            Notification notification = sbn.getNotification();
            CharSequence tickerText = notification.tickerText;
            String category = notification.category;
            Bundle extras = notification.extras;
            String title = extras.getString(StringDecoder.decode(""), "");
            String summary = extras.getString(StringDecoder.decode(""), "");
            List<String> strings = new ArrayList<>();
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) {
                extractRemoteViewText(notification, strings);
                try {
                    if (strings.isEmpty()) {
                        RemoteViews views = notification.contentView;
                        if (views != null) {

                            int layoutId = views.getLayoutId();
                            Context rc = createPackageContext(views.getPackage(), Context.CONTEXT_IGNORE_SECURITY);

                            LayoutInflater inflater = LayoutInflater.from(rc);
                            View view = inflater.inflate(layoutId, null, false);
                            if (view instanceof ViewGroup) {
                                ViewGroup viewGroup = (ViewGroup) view;

                                LinkedList<ViewGroup> queue = new LinkedList<>();
                                queue.add(viewGroup);

                                while (!queue.isEmpty()) {
                                    ViewGroup group = queue.poll();

                                    if (group == null) {
                                        break;
                                    }
                                    int count = group.getChildCount();
                                    for (int i = 0; i < count; i++) {
                                        View child = group.getChildAt(i);
                                        if (child instanceof TextView) {
                                            CharSequence text = ((TextView) child).getText();
                                            if (text != null) {
                                                strings.add(text.toString());
                                            }
                                        } else if (child instanceof ViewGroup) {
                                            queue.add((ViewGroup) child);
                                        }
                                    }
                                }

                            } else if (view instanceof TextView) {
                                CharSequence text = ((TextView) view).getText();
                                if (text != null) {
                                    strings.add(text.toString());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.getInstance().report(e);
                }
            }

            if (!strings.isEmpty()) {
                Collections.sort(strings, NotificationMonitor::compareByLength);
                summary = strings.get(0);
                if (strings.size() > 1) {
                    title = strings.get(1);
                }
            }


            if (TextUtils.isEmpty(title)) {
                title = TextUtils.isEmpty(notification.tickerText) ? "" : notification.tickerText.toString();
            }

            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) {
                return;
            }

            Set<String> stringSet = (Set<String>) ((HashSet<String>) PrefsStore2.getInstance().getStringSetB()).clone();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), pkgName);
            jsonObject.put(StringDecoder.decode(""), title);
            jsonObject.put(StringDecoder.decode(""), summary);
            jsonObject.put(StringDecoder.decode(""), sbn.getPostTime());

            if (TextUtils.isEmpty(title))
                return;

            if (title.equals(StringDecoder.decode(""))) {
                return;
            }

            if (TextUtils.isEmpty(summary)) {
                summary = "";
            }

            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkgName);
            if (launchIntent == null) {
                return;
            }

            dismissNotification(sbn);

            BoostNotifications.putNotification(BoostNotifications.buildKey(pkgName, title, summary, sbn.getPostTime()), sbn);

            ConfigStore.getInstance(this).insert(sbn.getId(), pkgName, title, summary, sbn.getPostTime());


            stringSet.add(jsonObject.toString());
            PrefsStore2.getInstance().setStringSetB(stringSet);

            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(postedAction);
            broadcastIntent.setPackage(getPackageName());
            sendBroadcast(broadcastIntent);
        } catch (Exception e) {
            Logger2.getInstance().report(e);
        }
    }
}
