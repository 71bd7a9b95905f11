/*
 * Test screen for push notification clicks. It shows a text view, and when a message arrives
 * through onMessage it parses the body, displays it, closes itself and opens MyPushWebActivity
 * with the message title and URL.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.booster.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import app.util.Logger2;
import app.util.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushTestActivity extends UmengNotifyClickActivity {
    private static String logTag = StringDecoder.decode("");
    private TextView messageView;
    /**
     * Static accessor that the anonymous Runnable uses to reach a given instance's text view.
     */
    public static TextView getMessageView(MipushTestActivity context) {
        return context.messageView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipush);
        messageView = (TextView)findViewById(R.id.mipushTextView);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        try {
            // The JSON body is read from an intent extra under a decoded key. A body that fails to
            // parse ends in the JSONException catch, which only prints the stack trace, so nothing
            // is shown or opened.
            String bodyTxt = intent.getStringExtra(StringDecoder.decode(""));
            final UMessage umessage = new UMessage(new JSONObject(bodyTxt));
            final String payload = bodyTxt;
            Logger2.log(logTag, StringDecoder.decode("") + payload);
            if (!TextUtils.isEmpty(payload)) {
                // The UI work goes through runOnUiThread so the view is touched on the main
                // thread. finish is called before the web activity starts, so this screen closes
                // rather than staying behind it.
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        getMessageView(MipushTestActivity.this).setText(payload);
                        finish();
                        MyPushWebActivity.startWebViewActivity(MipushTestActivity.this,umessage.title,umessage.url);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
