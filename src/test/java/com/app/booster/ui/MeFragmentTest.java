package com.app.booster.ui;

import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFAboutActivity;
import com.app.booster.activity.KuaiYiWFMenuActivity;
import com.app.booster.activity.KuaiYiWFMyDeviceStatusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    // The "me" page opens (days with us, space saved) and its rows open device status, settings and about.
    @Test
    public void rowsOpenScreens() {
        FragmentActivity host = ToolsFragmentTest.host(MeFragment.newInstance());
        ToolsFragmentTest.assertOpens(host, R.id.my_device_status, KuaiYiWFMyDeviceStatusActivity.class);
        ToolsFragmentTest.assertOpens(host, R.id.setting_btn, KuaiYiWFMenuActivity.class);
        ToolsFragmentTest.assertOpens(host, R.id.about_btn, KuaiYiWFAboutActivity.class);
    }
}
