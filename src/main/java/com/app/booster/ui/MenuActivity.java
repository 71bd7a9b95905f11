/*
 * Settings menu screen with two toggles, a temperature-unit row and a log-tools section, all
 * handled by one onClick. onCreate inflates the layout and then calls initViews, which sets each
 * switch from AppSettings2 and uses PrefsStore2 flags to decide which rows are visible. A toggle
 * click flips the stored setting and the switch together. Clearing logs goes from a confirm
 * dialog, to file deletion on a background thread, to a toast posted back to the main thread.
 * startActivity and finish are overridden so forward and back navigation play matching slide
 * animations.
 */
package com.app.booster.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFTempUnitActivity;
import com.app.booster.base.BaseActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.AppManager;
import app.util.AppSettings2;
import app.util.ClickTracker;
import app.util.DialogConfig;
import app.util.DialogFactory;
import app.util.MainThreadPoster;
import app.util.PrefsStore2;
import app.util.ShareHelper;
import app.util.StringDecoder;
import app.util.ToastUtils;

public class MenuActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = StringDecoder.decode("");
    /**
     * Kept as a field so updateTempUnitText can refresh it from onResume; it is null until
     * initViews runs.
     */
    private TextView tempUnitText;
    /**
     * The two switches are fields so onClick can set their checked state to match the setting it
     * has just written.
     */
    private CompoundButton lockScreenSwitch;
    private CompoundButton fakeWhiteListSwitch;

    /**
     * Must run after setContentView, because every lookup here searches the inflated activity_menu
     * layout. Each switch starts from the stored value, so reopening the menu shows the saved
     * state.
     */
    private void initViews() {
        RelativeLayout tempUnitButton = (RelativeLayout) findViewById(R.id.temp_unit_button);
        tempUnitText = (TextView) findViewById(R.id.temp_unit);

        findViewById(R.id.lock_screen_btn).setOnClickListener(this);
        lockScreenSwitch = (CompoundButton) findViewById(R.id.lock_screen_switch);
        // The lock-screen switch shows isMediumRiskAllowed, the same getter onClick reads to
        // decide which way to flip.
        lockScreenSwitch.setChecked(AppSettings2.isMediumRiskAllowed());

        findViewById(R.id.fake_white_list_btn).setOnClickListener(this);
        fakeWhiteListSwitch = (CompoundButton) findViewById(R.id.fake_white_list_switch);
        fakeWhiteListSwitch.setChecked(AppSettings2.isFakeWhiteListEnabled());

        updateTempUnitText();

        ImageView backButton = (ImageView) findViewById(R.id.btn_back);
        TextView shareSceneView = (TextView) findViewById(R.id.tv_share_scene);
        TextView shareScreenView = (TextView) findViewById(R.id.tv_share_screen);
        LinearLayout logLayout = (LinearLayout) findViewById(R.id.ll_log_layout);
        RelativeLayout whiteListButton = (RelativeLayout) findViewById(R.id.fake_white_list_btn);
        // The share and clear-log listeners are attached only when this flag is set, so while the
        // section is gone none of its buttons can fire.
        if (PrefsStore2.getInstance().isPinnedFlag()) {
            logLayout.setVisibility(View.VISIBLE);
            shareSceneView.setOnClickListener(this);
            shareScreenView.setOnClickListener(this);
            findViewById(R.id.tv_clear_log).setOnClickListener(this);
        } else {
            logLayout.setVisibility(View.GONE);
        }
        // Shows or hides the whole white-list row. Its click listener was attached above either
        // way, but a gone view gets no taps.
        if (PrefsStore2.getInstance().isBadgeShown()) {
            whiteListButton.setVisibility(View.VISIBLE);
        } else {
            whiteListButton.setVisibility(View.GONE);
        }
        tempUnitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Reports success only when both deletions returned true. A file that did not exist leaves its
     * flag false, so one deleted file plus one absent file gives the failure message.
     */
    private void showClearLogResult(AtomicBoolean deleteOfFile, AtomicBoolean deleteOfOtherFile) {
        if (deleteOfFile.get() && deleteOfOtherFile.get()) {
            ToastUtils.show(getString(R.string.log_file_clear_success));
        } else {
            ToastUtils.show(getString(R.string.log_file_clear_fail));
        }
    }

    /**
     * Runs off the main thread. The AtomicBoolean holders carry the delete results into the lambda
     * that is posted back, since the lambda can only capture effectively final references.
     */
    private void clearLogFiles() {
        // Both files sit under decoded names in the app-specific external files directory.
        File logFile = new File(getApplication().getExternalFilesDir(null), StringDecoder.decode(""));
        File otherLogFile = new File(getApplication().getExternalFilesDir(null), StringDecoder.decode(""));
        AtomicBoolean deleteOfFile = new AtomicBoolean(false);
        AtomicBoolean deleteOfOtherFile = new AtomicBoolean(false);
        if (logFile.exists()) {
            deleteOfFile.set(logFile.delete());
        }
        if (otherLogFile.exists()) {
            deleteOfOtherFile.set(otherLogFile.delete());
        }
        // The toast is shown from the main thread, so the result is posted there instead of being
        // shown from this worker.
        MainThreadPoster.runOnMainThread(() -> {
            showClearLogResult(deleteOfFile, deleteOfOtherFile);
        });
    }

    /**
     * Moves the file deletion off the UI thread so the dialog's button handler returns at once.
     */
    private void clearLogFilesInBackground() throws Exception {
        MainThreadPoster.runInBackground(() -> {
            clearLogFiles();
        });
    }

    /**
     * Asks for confirmation first; nothing is deleted unless the positive button is pressed, and
     * no negative action is set here.
     */
    private void showClearLogDialog() {
        DialogConfig dialog = new DialogConfig();
        dialog.setContext(this);
        dialog.setTitle(getString(R.string.log_file_clear_title));
        dialog.setMessage(getString(R.string.log_file_clear_tip));
        dialog.setNegativeText(getString(R.string.log_file_clear_concel));
        dialog.setPositiveText(getString(R.string.log_file_clear_confirm));
        dialog.setPositiveAction(() -> {
            clearLogFilesInBackground();
        });
        DialogFactory.create(dialog).show();
    }

    /**
     * Reads the preference on every call, so the label follows changes made while this screen was
     * not in front.
     */
    private void updateTempUnitText() {
        if (PrefsStore2.getInstance().isCelsius()) {
            tempUnitText.setText(R.string.celsius);
        } else {
            tempUnitText.setText(R.string.fahrenheit);
        }
    }

    @Override
    public void finish() {
        // The transition override comes right after super.finish so it applies to the exit that
        // finish has just started; left-enter with right-exit is the reverse of the pair used in
        // startActivity.
        super.finish();
        overridePendingTransition(R.anim.activity_left_enter, R.anim.activity_right_exit);
    }

    @Override
    public void onClick(View view) {
        // Each row and its own switch share a case, so a tap on either one runs the same branch.
        switch (view.getId()) {
            case R.id.fake_white_list_btn:
            case R.id.fake_white_list_switch:
                // The new state comes from the stored setting, not the switch's checked value, and
                // both are then set to its opposite. For example, a stored true turns the switch
                // off and stores false.
                if (AppSettings2.isFakeWhiteListEnabled()) {
                    fakeWhiteListSwitch.setChecked(false);
                    AppSettings2.setFakeWhiteListEnabled(false);
                } else {
                    fakeWhiteListSwitch.setChecked(true);
                    AppSettings2.setFakeWhiteListEnabled(true);
                }
                break;
            case R.id.lock_screen_btn:
            case R.id.lock_screen_switch:
                // Same flip pattern. In both branches prepareLockScreenToggle is called before
                // setLockScreenEnabled, and the click is tracked with the new state as the last
                // argument.
                if (AppSettings2.isMediumRiskAllowed()) {
                    lockScreenSwitch.setChecked(false);
                    AppSettings2.prepareLockScreenToggle();
                    AppSettings2.setLockScreenEnabled(false);
                    ClickTracker.getInstance()
                            .trackToggle(StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    false);
                } else {
                    lockScreenSwitch.setChecked(true);
                    AppSettings2.prepareLockScreenToggle();
                    AppSettings2.setLockScreenEnabled(true);
                    ClickTracker.getInstance()
                            .trackToggle(StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    true);
                }
                break;
            case R.id.temp_unit_button:
                ClickTracker.getInstance()
                        .trackClick(StringDecoder.decode(""));
                // Goes through the overridden startActivity, so the forward slide animation plays.
                startActivity(new Intent(this, KuaiYiWFTempUnitActivity.class));
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_share_scene:
                // Shares a file from the app's external files directory; the URI lookup gets the
                // package name joined with a decoded suffix as its third argument.
                Uri sceneUri = ShareHelper.getFileUri(this, new File(getExternalFilesDir(null), StringDecoder.decode("")), this.getPackageName() + StringDecoder.decode(""));
                ShareHelper.shareFile(this, StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        sceneUri);
                break;
            case R.id.tv_share_screen:
                Uri screenUri = ShareHelper.getFileUri(this, new File(getExternalFilesDir(null), StringDecoder.decode("")), this.getPackageName() + StringDecoder.decode(""));
                ShareHelper.shareFile(this, StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        screenUri);
                break;
            case R.id.tv_clear_log:
                // Deletion happens only after the dialog is confirmed.
                showClearLogDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.applyTaskIcon(this);
        // Must come before initViews, which looks up views in this layout.
        setContentView(R.layout.activity_menu);
        initViews();

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_FF4278F8));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check guards against the label field not being set. Otherwise the preference is
        // re-read, for example after returning from the activity opened by temp_unit_button.
        if (tempUnitText != null) {
            updateTempUnitText();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Both startActivity overloads are overridden so navigating forward from here plays the
        // right-enter, left-exit slide with or without an options bundle.
        super.startActivity(intent);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(R.anim.activity_right_enter, R.anim.activity_left_exit);
    }
}
