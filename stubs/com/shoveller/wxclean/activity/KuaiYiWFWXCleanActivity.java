/* Stand-in for the WeChat-clean module's screen (module not included here): it only says so. */
package com.shoveller.wxclean.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.app.booster.R;

public class KuaiYiWFWXCleanActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText(R.string.stub_wxclean_unavailable);
        setContentView(message);
    }
}
