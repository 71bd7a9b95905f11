/*
 * Shows the about screen: the underlined privacy statement and user agreement links open
 * WebViewActivity with a string resource, the back arrow closes the screen, and the version text
 * shows the installed versionName. Finger releases on the app icon and the version text feed one
 * tap counter in countTap. Depending on which view got the final tap, it turns on one of two
 * RiskConfig debug modes.
 */
package com.app.booster.ui;

import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.util.AppManager;
import app.util.ClickGuard;
import app.util.RiskConfig;
import app.util.Logger2;
import app.util.StringDecoder;

public class AboutActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = AboutActivity.class.getSimpleName();
    private TextView privacyStatementView;

    /**
     * One streak is shared by the icon and the version text, so taps on either view add to the
     * same count.
     */
    private int clickCount = 0;
    /**
     * Starts at 0, so the first tap always looks slow and begins a streak at 1.
     */
    private long lastClickTime = 0;
    private final int clickThreshold = 10;
    private final int clickIntervalMs = 1000;

    private void initViews() {
        privacyStatementView = findViewById(R.id.tv_privacy_statement);
        privacyStatementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyStatementView.setOnClickListener(this);

        TextView userAgreement = findViewById(R.id.tv_user_agreement);
        userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreement.setOnClickListener(this);

        ImageView backButton = findViewById(R.id.about_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getIntent().getStringExtra(StringDecoder.decode(""));

        TextView aboutVersion = findViewById(R.id.about_version);
        findViewById(R.id.about_version).setOnTouchListener(this);

        PackageManager packageManager = getPackageManager();
        // If the package lookup fails, the version text keeps its layout value and only the stack
        // trace is printed.
        try {
            String appVersion = packageManager.getPackageInfo(getPackageName(), 0).versionName;
            aboutVersion.setText(StringDecoder.decode("") + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.about_icon).setOnTouchListener(this);
    }

    // More than ten quick taps in a row on the icon or the version text unlock a hidden option.
    private void countTap(View v) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        // The interval is measured between consecutive taps, not across the whole streak, so one
        // gap of a second or more restarts the count at 1.
        if (timeDiff < clickIntervalMs) {
            Logger2.log(TAG, StringDecoder.decode("") + clickCount + StringDecoder.decode("") + timeDiff);
            clickCount++;
            // The first tap sets the count to 1 and each quick tap adds one, so the eleventh tap
            // (count 11 > 10) fires and the count returns to 0.
            if (clickCount > clickThreshold) {
                clickCount = 0;
                // The view that took the threshold-crossing tap picks the mode, whichever views
                // the earlier taps landed on.
                if (v.getId() == R.id.about_icon) {
                    Toast.makeText(v.getContext(), StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    RiskConfig.enableIconDebugMode();
                } else {
                    Toast.makeText(v.getContext(), StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    RiskConfig.enableVersionDebugMode();
                }
            }
            lastClickTime = currentTime;
        } else {
            Logger2.log(TAG, StringDecoder.decode("") + clickCount + StringDecoder.decode("") + timeDiff);
            clickCount = 1;
            lastClickTime = currentTime;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard flags as repeated are dropped before any page opens.
        if (ClickGuard.isRepeatedClick(v)) return;
        switch (v.getId()) {
            case R.id.tv_privacy_statement:
                WebViewActivity.startWebViewActivity(this, StringDecoder.decode(""),
                        getResources().getString(R.string.privacy_policy));
                break;
            case R.id.tv_user_agreement:
                WebViewActivity.startWebViewActivity(this, StringDecoder.decode(""),
                        getResources().getString(R.string.user_agreement));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.applyTaskIcon(this);
        setContentView(R.layout.activity_about);
        initViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Only finger releases are counted, so each tap adds exactly one to the streak.
        if (action == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.about_icon:
                case R.id.about_version: {
                    countTap(v);
                    break;
                }
            }
        }
        // Returning true consumes every touch event on these views, including down and move
        // events.
        return true;
    }
}
