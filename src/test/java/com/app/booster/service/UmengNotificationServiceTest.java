/*
 * Checks that a message handed to the push service's `onMessage` is passed on by starting the
 * notification service. The message body travels unchanged under the extra key that
 * `StringDecoder` gives.
 */
package com.app.booster.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class UmengNotificationServiceTest {

    // A message the push channel hands to the app's message service goes on to the notification service.
    @Test
    public void deliveredMessageStartsNotificationService() {
        Application app = RuntimeEnvironment.getApplication();
        String body = "{\"body\":{\"title\":\"News\",\"text\":\"Today\"}}";
        UmengNotificationService service = Robolectric.buildService(UmengNotificationService.class).create().get();
        // The body goes in under the decoded extra key, and the test expects the same key on the
        // service it starts.
        service.onMessage(app, new Intent().putExtra(StringDecoder.decode(""), body));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MyUMNotificationService.class.getName(), started.getComponent().getClassName());
        // The body must arrive unchanged, as the same string, at the started notification service.
        assertEquals(body, started.getStringExtra(StringDecoder.decode("")));
    }
}
