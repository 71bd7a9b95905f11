/*
 * A base activity that the app's screens extend. On create it reports the start to the push SDK,
 * turns on vector drawables from resources, and registers itself with ActivityUtils; onDestroy
 * undoes the registration and the density callback. setCustomDensity rewrites the application's
 * and the activity's display metrics so the screen height always spans 640 dp, keeping the
 * system's first values as the base for font scaling. setTitle restyles the toolbar's title view,
 * so it relies on setSupportActionBar having been called first. The permission helpers turn
 * permission names into readable group labels and open a settings screen for this package.
 */
package com.app.booster.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.app.booster.R;
import com.umeng.message.PushAgent;

import java.util.TreeSet;

import app.util.ActivityUtils;
import app.util.ClickGuard;
import app.util.LocationSettingsHelper;
import app.util.PermissionDialogBuilder;
import app.util.DisplayUtils;
import app.util.StringDecoder;
import app.util.FontUtils;

public class BaseActivity extends AppCompatActivity {

    public static final int PERMISSION_REQUEST_CODE = 10001;

    //增加Toolbar相关内容，用于修改文字字体
    private Toolbar toolbar;
    /**
     * Font scale base: taken from the system on the first setCustomDensity, later replaced by the
     * configuration callback through setScaledDensity.
     */
    private float originalScaledDensity;

    /**
     * Zero means the system values have not been captured yet; this guard also keeps the callback
     * from being registered more than once per instance.
     */
    private float originalDensity;

    /**
     * Held on the Application, and as an anonymous class it refers to this activity, so it has to
     * be unregistered in onDestroy.
     */
    private ComponentCallbacks densityCallbacks;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Registered together with its class; onDestroy removes it again.
        ActivityUtils.register(this,getClass());
    }

    @Override
    public void onDestroy() {
        ActivityUtils.unregister(this);
        // Null when setCustomDensity never ran, or returned early on a short screen.
        if (densityCallbacks != null) {
            getApplication().unregisterComponentCallbacks(densityCallbacks);
        }
        // Exceptions from super.onDestroy are caught, so ClickGuard.reset below still runs.
        try {
            super.onDestroy();
        }catch (Exception e){

        }
        ClickGuard.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Lets content lay out behind the navigation and status bars while the window still draws an
     * opaque black navigation bar.
     */
    public void adaptNavi() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.BLACK);
    }

    /**
     * Colour 0 is fully transparent, so both bars show the content laid out beneath them;
     * LAYOUT_STABLE keeps the insets fixed when the bars change.
     */
    public void navigationCompat() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }

    /**
     * 设置自定义分辨率
     */
    public void setCustomDensity(Activity activity, final Application application) {
        // When DisplayUtils reports a height of 500 or less, the system metrics are left
        // unchanged.
        if (DisplayUtils.getScreenHeight() <= 500)
            return;
        // 获取当前app的屏幕显示指标
        DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        //存储首次读取的值，屏幕的正常density,正常的scaledDensity，在调节字体后会有用
        if (originalDensity == 0) {
            // Only the first call captures these, because every later call reads metrics this
            // method has already rewritten.
            originalDensity = appDisplayMetrics.density;
            originalScaledDensity = appDisplayMetrics.scaledDensity;
            // 用户切换字体时，会执行这个回调
            application.registerComponentCallbacks(densityCallbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
//获取字体的大小系数,
                    if (newConfig != null && newConfig.fontScale > 0) {
                        // Only stores the application's current scaledDensity as the new base; the
                        // metrics are not applied until the next setCustomDensity call.
                        setScaledDensity(BaseActivity.this, application.getResources()
                                .getDisplayMetrics().scaledDensity
                        );
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });

        }
        // 根据屏幕高度计算像素密度
        float density = appDisplayMetrics.heightPixels / 640f;
        // The height is mapped to 640 dp, and the font ratio is kept. Example: heightPixels 1920
        // gives density 3.0; originals 2.75 and 3.1625 (font scale 1.15) give scaledDensity 3.45.
        float scaledDensity = density * (originalScaledDensity /
                originalDensity);
        // Truncated to an int: density 3.0 gives 480.
        int targetDensityDpi = (int) (160 * density);
// 写回app的屏幕显示指标
        appDisplayMetrics.density = density;
        appDisplayMetrics.scaledDensity = scaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;
// 获取当前Activity的屏幕显示指标，并进行赋值
        DisplayMetrics activityDisplayMetrics = activity.getResources()
                .getDisplayMetrics();
        // Resources read through the activity use their own metrics, so these are set to the same
        // values as the application's.
        activityDisplayMetrics.density = density;
        activityDisplayMetrics.scaledDensity = scaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * @param activity activity
     * @param scale    字体大小系数
     * @return scale
     */
    public static float setScaledDensity(BaseActivity activity, float scale) {
        // Only stores the value and returns its argument unchanged; nothing is applied here.
        activity.originalScaledDensity = scale;
        return scale;
    }

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Kept so setTitle can search the toolbar's child views.
        this.toolbar = toolbar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // With no toolbar the count is 0 and the loop is skipped.
        final int childCount = toolbar == null ? 0 : toolbar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = toolbar.getChildAt(i);
            TextView textView = null;
            if (view instanceof TextView) {
                textView = (TextView) view;
            }
            CharSequence charSequence = null;
            if (textView != null) {
                charSequence = textView.getText();
            }
            if (!TextUtils.isEmpty(charSequence)) {
                // The match is by text, so every child TextView whose text equals the title gets
                // the typeface.
                if (charSequence.equals(title)) {
                    Log.d(StringDecoder.decode(""), StringDecoder.decode("") + title);
                    textView.setTypeface(FontUtils.getTypeface(this, 0));
                }
            }
        }
    }

    /**
     * Maps each permission to a group label. The TreeSet drops duplicates and sorts, so two
     * storage permissions and one location permission give two labels. Returns null for a null or
     * empty array, or when no permission matches a group.
     */
    public String getNotGrantedPermissionNames(String[] permissions) {
        TreeSet<String> set = new TreeSet<>();
        if (permissions != null && permissions.length > 0) {
            for (String p : permissions) {
                if (LocationSettingsHelper.isStorage(p)) {
                    set.add(getString(R.string.permission_storage));
                } else if (LocationSettingsHelper.isLocation(p)) {
                    set.add(getString(R.string.permission_location));
                } else if (LocationSettingsHelper.isPhone(p)) {
                    set.add(getString(R.string.permission_phone));
                }
            }
        }
        if (set.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String s : set) {
            sb.append(s).append(StringDecoder.decode(""));
        }
        // Each label is followed by a decoded separator; this drops the last character after the
        // final label, and trim removes any spaces left at the ends.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString().trim();
    }

    private void showPermissionDeniedDialog(String[] permissions) {
        String message = getString(R.string.permission_not_granted_content);
        message = String.format(message, getNotGrantedPermissionNames(permissions));
        // Confirming the dialog leads to gotoSetting.
        PermissionDialogBuilder.create(this)
                .setOnConfirm(() -> onSettingClicked())
                .show();
    }

    private void onSettingClicked() {
        gotoSetting();
    }

    public void gotoSetting() {
        Intent permissionIntent = new Intent();
        permissionIntent.setAction(StringDecoder.decode(""));
        permissionIntent.addCategory(StringDecoder.decode(""));
        // The data URI ends with this app's package name.
        permissionIntent.setData(Uri.parse(StringDecoder.decode("") + getPackageName()));
        // The activity is started in a new task and kept out of history and recents.
        permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        permissionIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(permissionIntent);
    }

}
