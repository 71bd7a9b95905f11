/*
 * Handles click and dismiss broadcasts for push notifications whose message is sent as a JSON
 * string extra. A click records a value, logs the title and URL, clears the message held by
 * MyUMNotificationService, tracks the click, and opens the web activity with the message's title
 * and URL. A dismissal only tracks the dismissal.
 */
package com.app.booster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.booster.app.BoostApplication;
import com.app.booster.service.MyUMNotificationService;
import com.app.booster.ui.MyPushWebActivity;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import app.util.Logger2;
import app.util.StringDecoder;
import app.util.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class UMPushNotificationBroadcast extends BroadcastReceiver {
    private static final String messageExtraKey = StringDecoder.a("");
    public static final String typeExtraKey = StringDecoder.a("");
    public static final String eventKey = StringDecoder.a("");
    /**
     * Default for a missing type extra; with it, the message is parsed and nothing else happens.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_CLICK = 10;
    public static final int TYPE_DISMISS = 11;

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra(messageExtraKey);
        int type = intent.getIntExtra(typeExtraKey, TYPE_NONE);
        UMessage umMessage = null;
        try {
            // A null or malformed message string fails here and is caught below; nothing is
            // tracked or opened.
            umMessage = new UMessage(new JSONObject(msg));
            // Any type other than TYPE_CLICK and TYPE_DISMISS is parsed and then ignored.
            if (type == TYPE_CLICK) {
                EventReporter.getInstance(BoostApplication.getInstance()).recordValue(StringDecoder.a(""), StringDecoder.a(""));
                Logger2.log(messageExtraKey, StringDecoder.a("") + umMessage.title + StringDecoder.a("") + umMessage.url);
                UTrack.getInstance(context).setClearPrevMessage(true);
                // Clears the static pending message held by MyUMNotificationService before the
                // click is tracked.
                MyUMNotificationService.pendingMessage = null;
                UTrack.getInstance(context).trackMsgClick(umMessage);
                MyPushWebActivity.startWebViewActivity(context, umMessage.title, umMessage.url);
            } else if (type == TYPE_DISMISS) {
                UTrack.getInstance(context).setClearPrevMessage(true);
                UTrack.getInstance(context).trackMsgDismissed(umMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
