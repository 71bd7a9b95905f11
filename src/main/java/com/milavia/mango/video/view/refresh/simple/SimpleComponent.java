/*
 * Wraps any View as a refresh component. When that view is itself a RefreshComponent, each
 * callback is forwarded to it as a delegate. Every forward is skipped when the delegate is null or
 * is this object, which keeps a component from calling back into itself. A header can serve as a
 * footer and the reverse: the constructor mirrors a Scale-style delegate vertically, and
 * onStateChanged converts header states to footer states or back. getSpinnerStyle resolves and
 * caches the style from the field, the delegate or the wrapped view's layout params.
 */
package com.milavia.mango.video.view.refresh.simple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.milavia.mango.video.view.refresh.SmartRefreshLayout;

import app.util.RefreshLayout;
import app.util.RefreshState;
import app.util.SpinnerStyle;
import app.util.RefreshComponent;
import app.util.RefreshFooter;
import app.util.RefreshHeader;
import app.util.RefreshKernel;

/**
 * 实现代理
 */
public abstract class SimpleComponent extends RelativeLayout implements RefreshComponent {

    /**
     * 刷新的布局
     */
    public View contentView;

    /**
     * 代理组件
     */
    public RefreshComponent delegate;

    /**
     * 样式
     */
    public SpinnerStyle spinnerStyle;

    /**
     * 包装View的构造
     * 若View本身是组件则作为代理
     */
    public SimpleComponent(@NonNull View wrapper) {
        // A wrapped view that implements RefreshComponent becomes the delegate. Any other view
        // gets a null delegate, so the forwarding callbacks do nothing for it.
        this(wrapper, wrapper instanceof RefreshComponent ? ((RefreshComponent) wrapper) : null);
    }

    public SimpleComponent(@NonNull View wrapperView, @Nullable RefreshComponent wrapperComponent) {
        super(wrapperView.getContext(), null, 0);
        this.contentView = wrapperView;
        this.delegate = wrapperComponent;
        // 头尾互用且为缩放样式时,上下翻转代理的View
        if (this instanceof RefreshFooter && delegate instanceof RefreshHeader && delegate.getSpinnerStyle() == SpinnerStyle.Scale) {
            // A scaleY of -1 mirrors the delegate's view vertically. Only a Scale-style delegate
            // used in the opposite role is flipped; other styles keep their orientation.
            delegate.getView().setScaleY(-1);
        } else if (this instanceof RefreshHeader && delegate instanceof RefreshFooter && delegate.getSpinnerStyle() == SpinnerStyle.Scale) {
            delegate.getView().setScaleY(-1);
        }
    }

    /**
     * Subclasses inflated from XML use this constructor. contentView and delegate stay null, so
     * getView returns this and every forwarding method skips or returns its default.
     */
    public SimpleComponent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean equals(Object obj) {
        // Besides identity, two components are equal when they expose the same view object. A
        // wrapper therefore equals a component whose getView returns the wrapped view.
        if (super.equals(obj)) {
            return true;
        } else if (obj instanceof RefreshComponent) {
            return getView() == ((RefreshComponent) obj).getView();
        }
        return false;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return delegate != null && delegate != this && delegate.isSupportHorizontalDrag();
    }

    @Override
    public void onMoving(float percent, int offset, int height) {
        if (delegate != null && delegate != this) {
            delegate.onMoving(percent, offset, height);
        }
    }

    @Override
    public void onReleased(boolean success, float percent, int offset, int height, int extendHeight) {
        if (delegate != null && delegate != this) {
            delegate.onReleased(success, percent, offset, height, extendHeight);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        if (delegate != null && delegate != this) {
            delegate.onStartAnimator(refreshLayout, height, extendHeight);
        }
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The style is resolved in this order: the cached or assigned field, then the delegate's
        // style, then the wrapped view's layout params, and otherwise Translate. The delegate's
        // answer is not cached, so the delegate is asked on every call.
        if (spinnerStyle != null)
            return spinnerStyle;
        if (delegate != null && delegate != this)
            // 代理布局处理
            return delegate.getSpinnerStyle();
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                SmartRefreshLayout.LayoutParams slp = (SmartRefreshLayout.LayoutParams) lp;
                spinnerStyle = slp.spinnerStyle;
                if (spinnerStyle != null) {
                    return spinnerStyle;
                }
            }
            if (lp != null) {
                // A height of 0 or -1 (MATCH_PARENT) picks the first fixed style in
                // SpinnerStyle.ALL. For example, a view laid out with MATCH_PARENT height gets
                // that style, while WRAP_CONTENT (-2) or any positive height falls through to
                // Translate.
                if (lp.height == 0 || lp.height == -1) {
                    for (SpinnerStyle style : SpinnerStyle.ALL) {
                        if (style.isFixed) {
                            spinnerStyle = style;
                            return spinnerStyle;
                        }
                    }
                }
            }
        }
        spinnerStyle = SpinnerStyle.Translate;
        return spinnerStyle;
    }

    @NonNull
    @Override
    public View getView() {
        // Without a wrapped view, the component itself is the view the layout displays.
        return contentView == null ? this : contentView;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        if (delegate != null && delegate != this) {
            // 代理布局
            delegate.onInitialized(kernel, height, extendHeight);
            return;
        }
        // This runs only without a usable delegate. The kernel receives a background color only
        // when the wrapped view carries SmartRefreshLayout layout params.
        View thisView = contentView;
        if (thisView != null) {
            ViewGroup.LayoutParams lp = thisView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                kernel.onInitialized(this, ((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
            }
        }
    }

    @Override
    public void onReleasing(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        if (delegate != null && delegate != this) {
            delegate.onReleasing(refreshLayout, height, extendHeight);
        }
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (delegate != null && delegate != this) {
            // When a header acts as a footer, footer states are converted with toHeader; in the
            // reverse case, header states are converted with toFooter. The delegate thus sees
            // states of its own kind, and states already of that kind pass through unchanged.
            if (this instanceof RefreshFooter && delegate instanceof RefreshHeader) {
                if (oldState.isFooter) {
                    oldState = oldState.toHeader();
                }
                if (newState.isFooter) {
                    newState = newState.toHeader();
                }
            } else if (this instanceof RefreshHeader && delegate instanceof RefreshFooter) {
                if (oldState.isHeader) {
                    oldState = oldState.toFooter();
                }
                if (newState.isHeader) {
                    newState = newState.toFooter();
                }
            }
            if (delegate != null) {
                delegate.onStateChanged(refreshLayout, oldState, newState);
            }
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (delegate != null && delegate != this) {
            // Returns the delegate's value, or 0 when there is no usable delegate.
            return delegate.onFinish(refreshLayout, success);
        }
        return 0;
    }

    @SuppressLint("RestrictedApi")
    public boolean setNoMoreData(boolean noMoreData) {
        // Forwards only to a footer delegate. With any other delegate, or none, it returns false.
        return delegate instanceof RefreshFooter && ((RefreshFooter) delegate).setNoMoreData(noMoreData);
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (delegate != null && delegate != this) {
            delegate.setPrimaryColors(colors);
        }
    }
}
