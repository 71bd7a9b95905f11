/* Stand-in for the olsspace ad SDK's H5 landing page (not available here): no ad page is loaded here, the
   screen only says so. Extra "Key_H5OpenActData" carries the ad's TTInfo. */
package com.obviate;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.olsspace.R;

public class EndgateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.stub_ad_page_unavailable);
        setContentView(message);
    }
}
