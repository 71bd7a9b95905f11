/*
 * Lists installed apps for a notification whitelist, next to a switch that turns the whitelist on
 * or off. onCreate tints the status bar, and initViews binds the views and restores the switch
 * from stored preferences. loadApps then creates the adapter with the switch state, loads the app
 * list and a default package set on a background thread, and hands them to the adapter on the main
 * thread. Turning the switch on is saved at once, while turning it off goes through a confirmation
 * dialog. finish and startActivity add slide transitions.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.app.booster.R;
import com.app.booster.base.BaseActivity;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.AppManager;
import app.util.PrefsStore2;
import app.util.WhiteListAdapter;
import app.util.BitmapUtils;
import app.util.AppInfo2;
import app.util.MainThreadPoster;
import app.util.CommonDialog;

public class NotificationWhiteListActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private ProgressBar progressBar;
    private WhiteListAdapter adapter;
    private ImageView backButton;
    /**
     * Replaced on the background thread and read only by the main-thread runnable posted after
     * that assignment.
     */
    private List<AppInfo2> appList = new ArrayList<>();
    private SwitchMaterial switchView;

    private PackageManager packageManager;

    private void loadApps() {
        // initViews must run first, because this reads switchView; creating the adapter before the
        // load lets the switch handlers reach it while the list is still empty.
        adapter = new WhiteListAdapter(NotificationWhiteListActivity.this,switchView.isChecked()) ;
        listView.setAdapter(adapter);
        MainThreadPoster.runInBackground(new Runnable() { // 异步线程
            @Override
            public void run() {
                appList = AppManager.getInstance((NotificationWhiteListActivity.this)).loadInstalledApps(NotificationWhiteListActivity.this,true);
                // The HashSet constructor copies the stored default set, so the adapter receives
                // its own set.
                final Set<String> defaultSet = new HashSet<>(PrefsStore2.getInstance().getDefaultSet());

                MainThreadPoster.runOnMainThread(new Runnable() {// 主线程
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        // The progress bar stays visible until both the app list and the default
                        // set are ready.
                        adapter.setData(appList,defaultSet);
                    }
                });
            }
        });
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.notification_white_list);
        switchView = (SwitchMaterial) findViewById(R.id.sc_switch);
        switchView.setChecked(PrefsStore2.getInstance().isAdShownFlag());
        switchView.setOnCheckedChangeListener((compoundButton, b) -> onSwitchChanged(compoundButton, b));
    }


    private void onSwitchChanged(CompoundButton compoundButton, boolean b) {
        // isPressed is true only during a user touch, so the setChecked calls made by the dialog
        // handlers do not come back here and reopen the dialog.
        if (compoundButton.isPressed()) {
            if (b) {
                PrefsStore2.getInstance().setAdShownB(b);
                if (null != adapter) {
                    adapter.setWhiteListEnabled(b); // 启用白名单
                }
            } else {
                // Turning off is not saved here; the switch shows off while the dialog decides
                // whether to restore it or to save the change.
                showConfirmDialog();
            }
        }
    }

    /**
     * The close button treats the dialog as backed out of: the switch goes back on and the stored
     * value is left unchanged.
     */
    private void onDialogConfirm(CommonDialog dialog, View listener) {
        switchView.setChecked(true);
        dialog.dismiss();
    }

    private void onDialogCancel(View listener) {
        // Cancel also puts the switch back on without touching the stored flag.
        switchView.setChecked(true);
    }

    private void onDialogDeny(View listener) {
        // Only this path stores false and disables the whitelist in the adapter.
        switchView.setChecked(false);
        PrefsStore2.getInstance().setAdShownB(false);
        if (null != adapter) {
            adapter.setWhiteListEnabled(false);
        }
    }

    /**
     * 关闭开关前的确认弹窗
     */
    private void showConfirmDialog() {
        CommonDialog dialog = new CommonDialog(NotificationWhiteListActivity.this);
        // Touching outside does not close the dialog, so the user has to answer through its
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCloseButton(null, listener -> onDialogConfirm(dialog, listener));
        dialog.setMessage(getString(R.string.notification_white_list_dialog_msg));
        dialog.setNegativeButton(R.string.notification_white_list_dialog_cancel, listener -> onDialogCancel(listener));
        dialog.setPositiveButton(R.string.notification_white_list_dialog_confirm, listener -> onDialogDeny(listener));
        dialog.show();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition has to be set right after finish or startActivity for it to apply to that
        // change of screen.
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_white_list);

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= 21) {// 状态栏颜色
            getWindow().setStatusBarColor(BitmapUtils.darkenColor(getResources().getColor(R.color.color_FF3D89E2)));
        }
        packageManager =  getPackageManager();
        initViews();
        loadApps();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
