/*
 * Shows a guide panel anchored to the bottom of a full-screen container and closes it on an
 * outside touch, on the close icon, or after TIME_LIMIT milliseconds. onCreate loads the container
 * layout, and setupDialog then inflates the panel into it. setupDialog picks the panel's title and
 * info text from an int extra and loops a Lottie animation whose top margin is set once the title
 * has been laid out. onDestroy stops that animation.
 */
package com.app.booster.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.base.BaseActivity;

import app.util.DebugConfig;
import app.util.MainThreadPoster;
import app.util.DisplayUtils;
import app.util.StringDecoder;

public class GuideDialogActivity extends BaseActivity {
    public static final String PERMISSION_EXTRA = StringDecoder.decode("");
    public static final int NOTIFY_TYPE = 1;
    public static final int AUTO_TYPE = 2;
    public static final int APP_INFO_TYPE = 3;
    public static final int LOCK_APP_TYPE = 4;
    /**
     * Delay in milliseconds before setupDialog's posted finish runs: 6000 ms is six seconds after
     * the panel is built.
     */
    public static final int TIME_LIMIT = 6000;

    private RelativeLayout dialogContainer;
    private LottieAnimationView guideAnimation;

    private void setupDialog() {
        // A missing extra reads as 0 and takes the default branch below; LOCK_APP_TYPE (4) has no
        // case of its own, so it takes the default branch too.
        int type = getIntent().getIntExtra(PERMISSION_EXTRA, 0);
        String titleText = getString(R.string.notification_guide_dialog_title);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.notification_permission_guide_layout, null, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The fixed 182dp height replaces the WRAP_CONTENT given to the constructor, so the panel
        // height does not depend on its content.
        params.height = DisplayUtils.dpToPx(this, 182);
        dialogView.setLayoutParams(params);
        dialogContainer.addView(dialogView);
        setContentView(dialogContainer);
        // Consuming every touch on the panel keeps it from reaching the container's listener, so
        // taps inside the panel do not close the screen.
        dialogView.setOnTouchListener((v, event) -> true);
        TextView title = dialogView.findViewById(R.id.notification_guide_dialog_title);
        TextView info = dialogView.findViewById(R.id.notification_guide_dialog_info);
        ImageView closeBtn = dialogView.findViewById(R.id.iv_close);
        switch (type) {
            case NOTIFY_TYPE:
                info.setText(StringDecoder.decode(""));
                titleText = StringDecoder.decode("");
                break;
            case AUTO_TYPE:
                info.setText(StringDecoder.decode(""));
                titleText = StringDecoder.decode("");
                break;
            case APP_INFO_TYPE:
                info.setText(StringDecoder.decode(""));
                titleText = StringDecoder.decode("");
                break;
            default:
                info.setText(StringDecoder.decode(""));
                titleText = StringDecoder.decode("");
                break;
        }
        title.setText(titleText);
        // 动态调整动画位置
        guideAnimation = dialogView.findViewById(R.id.notification_permission_guide_switch);
        // Posting defers the margin change until the title has been laid out, because getLineCount
        // reports 0 before a layout exists.
        title.post(() -> adjustAnimationMargin(title));
        guideAnimation.setRepeatCount(Animation.INFINITE);
        guideAnimation.playAnimation();

        // Only touches that land outside the panel get here; finishOnTouch closes the screen on
        // the first event it sees.
        dialogContainer.setOnTouchListener((v, event) -> finishOnTouch(v, event));

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The timed close is scheduled even if the user has already closed the screen another way.
        MainThreadPoster.postDelayed(this::finish, TIME_LIMIT);
    }

    /**
     * Places the animation under the title by its wrapped line count: 2 lines give the 125dp top
     * margin and 1 line gives 110dp. Any other count, including 0, keeps the margin from the
     * layout.
     */
    private void adjustAnimationMargin(TextView title) {
        int lineCount = title.getLineCount();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideAnimation.getLayoutParams();
        if (DebugConfig.DEBUG) Log.d(GuideDialogActivity.class.getSimpleName(), StringDecoder.decode("") + lineCount);
        if (lineCount == 2) {
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_125dp);
        } else if (lineCount == 1) {
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.dimen_110dp);
        }
        guideAnimation.setLayoutParams(layoutParams);
    }

    /**
     * Finishes on the first event, usually ACTION_DOWN, and returns false so the event is not
     * reported as consumed.
     */
    private boolean finishOnTouch(View v, MotionEvent event) {
        finish();
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_permission_guide_dialog);
        dialogContainer = findViewById(R.id.dialog_container);
        setupDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the infinite repeat set in setupDialog, and nulling the field keeps
        // later calls from touching the destroyed view.
        if (guideAnimation != null) {
            guideAnimation.cancelAnimation();
            guideAnimation = null;
        }
    }
}
