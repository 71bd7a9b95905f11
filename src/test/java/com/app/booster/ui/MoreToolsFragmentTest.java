package com.app.booster.ui;

import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFNotificationManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreToolsFragmentTest {

    // The more-tools page opens (its ad slot gets no fill) and its button opens the notification cleaner.
    @Test
    public void notificationButtonOpensCleaner() {
        FragmentActivity host = ToolsFragmentTest.host(new MoreToolsFragment());
        ToolsFragmentTest.assertOpens(host, R.id.notification_clean_btn, KuaiYiWFNotificationManagerActivity.class);
    }
}
