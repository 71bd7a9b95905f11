/*
 * Declares what a header or footer gives the pull-to-refresh layout: its view, its spinner style
 * and colours. It also declares the callbacks the component receives as it is initialised with a
 * RefreshKernel, moved, released, started, finished and taken from one RefreshState to another.
 * isSupportHorizontalDrag lets a component state whether it accepts horizontal drags.
 */
package app.util;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * A header or footer of the pull-to-refresh layout.
 */
public interface RefreshComponent {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    void onMoving(float percent, int offset, int height);

    void onReleased(boolean success, float percent, int offset, int height, int extendHeight);

    void onReleasing(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
