/*
 * Checks that About's privacy and agreement links each open the web view screen with the matching
 * title, and that its back button closes it. The helper clicks a link, builds the web view
 * activity from the started intent, and returns the title it shows.
 */
package com.app.booster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFAboutActivity;
import com.app.booster.activity.KuaiYiWFWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.FreshPrefs;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * As a JUnit rule, this runs around each test in the class.
     */
    @Rule
    public final FreshPrefs freshPrefs = new FreshPrefs();

    /**
     * Both checks go through here. It asserts the click started the web view activity, then builds
     * that activity from the same intent so the title comes from what About put in it.
     */
    private static String openedPageTitle(AboutActivity about, int linkId) {
        about.findViewById(linkId).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(KuaiYiWFWebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(KuaiYiWFWebViewActivity.class, next).setup().get();
        return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void agreementLinksOpenTheirPagesAndBackCloses() {
        AboutActivity about = Robolectric.buildActivity(KuaiYiWFAboutActivity.class).setup().get();
        assertEquals("Privacy policy", openedPageTitle(about, R.id.tv_privacy_statement));
        assertEquals("User agreement", openedPageTitle(about, R.id.tv_user_agreement));

        // Both links were opened without leaving About, so the back button still acts on the same
        // instance.
        about.findViewById(R.id.about_back_button).performClick();
        assertTrue(about.isFinishing());
    }
}
