/*
 * Plays a chain of animations in one centered 64 dp ImageView. Each app's icon is shown, then
 * shrinks and fades to nothing over ICON_DURATION, and the end of one animation starts the next.
 * When the index passes the last app, the finish listener is called if one is set.
 */
package com.app.booster.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.util.AppInfo2;

/**
 * Shows the icons of the apps being stopped one after another, each shrinking away; tells the
 * listener when the last one is gone.
 */
public class AppsIconView extends FrameLayout {
    /**
     * This is per icon; the whole chain lasts this times the number of apps, so 3 apps take 1200
     * ms.
     */
    private static final long ICON_DURATION = 400L;

    public interface OnFinishListener {
        void onFinish();
    }

    private OnFinishListener onFinishListener;
    private final ImageView iconView;

    public AppsIconView(Context context) {
        this(context, null);
    }

    public AppsIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconView = new ImageView(context);
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        addView(iconView, new LayoutParams(size, size, android.view.Gravity.CENTER));
    }

    public long getAnimationDuration() {
        return ICON_DURATION;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    public void setAppsIcons(List<AppInfo2> apps) {
        // Works on a copy, so later changes to the caller's list do not affect the running chain.
        // An empty list calls onFinish at once, before this returns.
        showNext(new ArrayList<>(apps), 0);
    }

    private void showNext(final List<AppInfo2> apps, final int index) {
        if (index >= apps.size()) {
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
            return;
        }
        iconView.setImageDrawable(apps.get(index).icon);
        // The previous icon's animation left scale and alpha at 0, so they are reset before the
        // next one starts.
        iconView.setScaleX(1f);
        iconView.setScaleY(1f);
        iconView.setAlpha(1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(iconView, "scaleX", 1f, 0f),
                ObjectAnimator.ofFloat(iconView, "scaleY", 1f, 0f),
                ObjectAnimator.ofFloat(iconView, "alpha", 1f, 0f));
        set.setDuration(ICON_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showNext(apps, index + 1);
            }
        });
        set.start();
    }
}
