/*
 * Checks the screen that opens a push message's web page. A tap on a push, arriving through the
 * test activity, opens the page at the message's address. Back leaves for the main screen in a new
 * task. Returning to the page keeps what was browsed, a new push intent reloads, and with no
 * network an empty picture replaces the web view. The `WebView` is read as the first child of the
 * frame layout, and its shadow reports the last loaded address.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFMainActivity;
import com.app.booster.activity.KuaiYiWFMipushTestActivity;
import com.app.booster.activity.KuaiYiWFMyPushWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class MyPushWebActivityTest {
    private static final String URL = "http://127.0.0.1:8080/news/1";

    // A tap on a vendor-channel push opens the message's page; back leads to the main screen's second tab.
    @Test
    public void pushTapLoadsTheMessageAddressAndBackOpensMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The message is JSON with the page address under `body.url`. The same string is also
        // expected verbatim in the tap activity's text view.
        String body = "{\"body\":{\"title\":\"News\",\"url\":\"" + URL + "\"}}";
        KuaiYiWFMipushTestActivity click = Robolectric.buildActivity(KuaiYiWFMipushTestActivity.class,
                new Intent(app, KuaiYiWFMipushTestActivity.class).putExtra(StringDecoder.decode(""), body)).setup().get();
        assertEquals(body, ((TextView) click.findViewById(R.id.mipushTextView)).getText().toString());
        // The tap activity only shows the body and hands off. It has finished by the time setup
        // returns.
        assertTrue(click.isFinishing());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KuaiYiWFMyPushWebActivity.class.getName(), started.getComponent().getClassName());
        KuaiYiWFMyPushWebActivity activity = Robolectric.buildActivity(KuaiYiWFMyPushWebActivity.class, started).setup().get();
        FrameLayout container = activity.findViewById(R.id.framelayout);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_empty).getVisibility());
        // The page address comes out of the message body and is loaded into the web view.
        assertEquals(URL, shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(KuaiYiWFMainActivity.class.getName(), main.getComponent().getClassName());
        // The flags must equal exactly these two, so main starts in a fresh task that replaces the
        // old one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        // The int extra under the decoded key must be 1.
        assertEquals(1, main.getIntExtra(StringDecoder.decode(""), 0));
    }

    // Back from another app, the page the user went on to stays; a new push loads its own page.
    @Test
    public void resumeKeepsTheFollowedPageAndANewPushLoadsAgain() {
        Application app = RuntimeEnvironment.getApplication();
        MyPushWebActivity.startWebViewActivity(app, "News", URL);
        ActivityController<KuaiYiWFMyPushWebActivity> page = Robolectric.buildActivity(KuaiYiWFMyPushWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        WebView web = (WebView) ((FrameLayout) page.get().findViewById(R.id.framelayout)).getChildAt(0);
        // Simulates the user following a link. The shadow's last loaded address becomes this one.
        web.loadUrl(URL + "/more");
        page.pause().stop().restart().start().resume();
        // A full stop and restart must not reload the original address over the followed page.
        assertEquals(URL + "/more", shadowOf(web).getLastLoadedUrl());

        // The new intent carries the address under the decoded key. After the pause and resume the
        // same web view must load that address again.
        page.newIntent(new Intent(app, KuaiYiWFMyPushWebActivity.class).putExtra(StringDecoder.decode(""), URL));
        page.pause().resume();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }

    // Without a network the page shows the empty picture and loads nothing.
    @Test
    public void offlineShowsEmptyView() {
        Application app = RuntimeEnvironment.getApplication();
        // A null active network means the screen sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MyPushWebActivity.startWebViewActivity(app, "News", URL);
        KuaiYiWFMyPushWebActivity activity = Robolectric.buildActivity(KuaiYiWFMyPushWebActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        FrameLayout container = activity.findViewById(R.id.framelayout);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_empty).getVisibility());
        // The web view is still created as the container's first child, but no address is ever
        // loaded into it.
        assertEquals(null, shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl());
    }
}
