/*
 * A settings screen with a single switch that chooses between Celsius and Fahrenheit, stored in
 * PrefsStore2. onCreate looks up the views, then builds the switch inside the settingItems
 * container. Toggling the switch writes the preference and redraws its summary and checked state
 * from the store, and onResume redraws them the same way so the screen matches the stored value.
 */
package com.app.booster.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.util.AppManager;
import app.util.BitmapUtils;
import app.util.PrefsStore2;
import app.util.SettingSwitchItem;

public class TempUnitActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = TempUnitActivity.class.getSimpleName();

    /**
     * 摄氏度/华氏度切换项
     */
    public SettingSwitchItem temperatureItem;

    public SettingSwitchItem backupItem;

    public FrameLayout adContainer;

    public LinearLayout settingItems;

    public String celsiusText;

    public String fahrenheitText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.applyTaskIcon(this);
        setContentView(R.layout.setting_settings);

        // Status bar colouring needs API 21. The colour is a darkened version of the theme blue.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_FF4278F8)));
        }

        // 初始化设置项
        initViews();
        // 温度单位设置项
        temperatureItem = SettingSwitchItem.create(
                settingItems, true,
                R.string.celsius_fahrenheit_title,
                new SettingSwitchItem.OnCheckedListener() {
                    @Override
                    public void onChanged(boolean first, boolean value) {
                        // The flag is stored first, because updateUnitDisplay reads it back to
                        // decide the summary and checked state.
                        PrefsStore2.getInstance().setCelsius(value);
                        // 更新温度单位
                        refreshUnitDisplay(TempUnitActivity.this);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on the row flips the switch, just as tapping the switch itself
                        // does.
                        temperatureItem.setChecked(!temperatureItem.isChecked());
                    }
                }
        );
    }

    /**
     * 初始化设置项
     */
    private void initViews() {
        // These lookups must happen before SettingSwitchItem.create in onCreate, which receives
        // settingItems as its container.
        adContainer = (FrameLayout) findViewById(R.id.ad_container);
        settingItems = (LinearLayout) findViewById(R.id.setting_items);
        // 摄氏度、华氏度
        celsiusText = getResources().getString(R.string.celsius);
        fahrenheitText = getResources().getString(R.string.fahrenheit);
        // 监听返回
        ImageView backImg = (ImageView) findViewById(R.id.temp_unit_back_button);
        backImg.setOnClickListener(this);
    }

    /**
     * Static entry point that the anonymous listener uses to reach the private update method.
     */
    public static void refreshUnitDisplay(TempUnitActivity activity) {
        activity.updateUnitDisplay();
    }

    /**
     * 温度单位更新展示
     */
    private void updateUnitDisplay() {
        // Summary and checked state both come from the stored flag, so the UI is redrawn from the
        // store, not from the switch's own state.
        if (PrefsStore2.getInstance().isCelsius()) {
            temperatureItem.setSummary(R.string.celsius);
            temperatureItem.setChecked(true);
        } else {
            temperatureItem.setSummary(R.string.fahrenheit);
            temperatureItem.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 温度单位展示
        updateUnitDisplay();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the back button, gets the reverse slide transition.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    /**
     * 监听返回
     */
    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener, and it closes the screen.
        switch (view.getId()) {
            case R.id.temp_unit_back_button:
                finish();
                break;
        }
    }
}
