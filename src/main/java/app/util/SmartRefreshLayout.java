/*
 * Runs a small state machine over one vertical offset. Touch moves set the offset and pick a pull
 * state; release either snaps back or starts refreshing or loading, and finishRefresh or
 * finishLoadMore return the state to None and animate back to 0. Every path, whether drag,
 * animation or layout, goes through moveTo, which applies the offset to content, header and footer
 * together. Components hear each state change and move, and new drags start only from None, so a
 * refresh or load must finish before another begins.
 */
package app.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

/**
 * Pull-to-refresh layout around one content view (a list). Pulling the content down past the header
 * height refreshes it, pulling it up past the footer height loads more; the header or footer stays
 * shown until finishRefresh / finishLoadMore. A child implementing RefreshHeader / RefreshFooter is
 * used as header / footer, otherwise a spinner is shown.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout, RefreshKernel {
    /**
     * Content moves half as far as the finger, so a 200 px pull shifts it 100 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 250;

    private View content;
    private View headerView;
    private View footerView;
    private RefreshComponent header;
    private RefreshComponent footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    /**
     * 50 dp in pixels: the least pull that triggers, and the spinner's size.
     */
    private final int minTrigger;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    /**
     * Positive while pulled down with the header shown, negative while pulled up with the footer
     * shown.
     */
    private int offset;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        minTrigger = (int) (50 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only the first header and the first footer are taken, and the first child of neither
            // kind becomes the content.
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshComponent) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshComponent) child;
            } else if (content == null) {
                content = child;
            }
        }
        headerView = header != null ? header.getView() : addSpinner(Gravity.TOP);
        footerView = footer != null ? footer.getView() : addSpinner(Gravity.BOTTOM);
        if (header != null) {
            // Before the first measure both heights are 0, so this passes minTrigger and twice it.
            header.onInitialized(this, getTrigger(headerView), getTrigger(headerView) * 2);
        }
        if (footer != null) {
            footer.onInitialized(this, getTrigger(footerView), getTrigger(footerView) * 2);
        }
        // Parks the header above and the footer below the content, both hidden.
        moveTo(0);
    }

    private View addSpinner(int gravity) {
        ProgressBar spinner = new ProgressBar(getContext());
        // The spinner is a minTrigger square padded by a fifth of that on each side.
        int padding = minTrigger / 5;
        spinner.setPadding(padding, padding, padding, padding);
        addView(spinner, new LayoutParams(minTrigger, minTrigger, gravity | Gravity.CENTER_HORIZONTAL));
        return spinner;
    }

    private int getTrigger(View view) {
        // Falls back to the measured height before layout and never goes below minTrigger, so even
        // a tiny view needs a 50 dp pull.
        return Math.max(view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight(), minTrigger);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the current offset so header and footer follow any new height after layout.
        moveTo(offset);
    }

    private boolean canPullDown() {
        // Only from None, and only while the content cannot scroll further toward its top.
        return enableRefresh && state == RefreshState.None && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return enableLoadMore && state == RefreshState.None && (content == null || !content.canScrollVertically(1));
    }

    private boolean startDrag(float y) {
        float dy = y - downY;
        if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
            dragging = true;
            pullingDown = dy > 0;
            // Shifts the start by the slop so the offset begins near 0 instead of jumping: downY
            // 100, slop 8 and y 110 give downY 108 and a first offset of (110-108)*0.5 = 1.
            downY += dy > 0 ? touchSlop : -touchSlop;
            if (animator != null) {
                // Stops a snap-back still running, so the drag owns the offset.
                animator.cancel();
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                // A down is never intercepted, so the content still gets taps and its own
                // scrolling.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts, the layout takes the rest of the gesture from the content.
                return dragging || startDrag(ev.getY());
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                // Returning true keeps the gesture coming here when no child took the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev.getY())) {
                    onDrag((int) ((ev.getY() - downY) * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void onDrag(int dy) {
        // A drag is locked to its starting direction; moving back past the start clamps to 0
        // rather than switching sides.
        int target = pullingDown ? Math.max(dy, 0) : Math.min(dy, 0);
        moveTo(target);
        if (target > 0) {
            // With a 150 px header trigger and the finger 320 px past downY, the offset of 160
            // reaches 150, giving ReleaseToRefresh.
            setState(target >= getTrigger(headerView) ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (target < 0) {
            setState(-target >= getTrigger(footerView) ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            setState(RefreshState.None);
        }
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            // A pull short of the trigger goes back to None and slides home.
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    private void startRefresh() {
        int height = getTrigger(headerView);
        if (header != null) {
            // The header is told of a full pull at exactly its trigger height, whatever distance
            // the finger covered.
            header.onReleased(true, 1f, height, height, height * 2);
            header.onReleasing(this, height, height * 2);
            header.onStartAnimator(this, height, height * 2);
        }
        // Refreshing is set before the listener runs, and it blocks new drags until finishRefresh.
        setState(RefreshState.Refreshing);
        // Holds the content one header height down so the header stays shown while refreshing.
        animateTo(height);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        int height = getTrigger(footerView);
        if (footer != null) {
            footer.onReleased(true, 1f, height, height, height * 2);
            footer.onReleasing(this, height, height * 2);
            footer.onStartAnimator(this, height, height * 2);
        }
        setState(RefreshState.Loading);
        // A negative target holds the content one footer height up with the footer shown.
        animateTo(-height);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        // Repeated states are dropped, so onDrag can call this on every move and components hear
        // only real changes.
        if (oldState == newState) {
            return;
        }
        state = newState;
        // Header and footer both hear every change, including each other's states.
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    private void animateTo(int target) {
        // Only one animation at a time; a new one starts from wherever the offset currently is.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(ANIMATION_MS);
        // Each frame goes through moveTo, so components get onMoving during a snap as well.
        animator.addUpdateListener(animation -> moveTo((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (content != null) {
            content.setTranslationY(newOffset);
        }
        if (headerView != null) {
            // At offset 0 the header sits one trigger height above its top-gravity spot, out of
            // view; a pull of that height brings it fully in.
            headerView.setTranslationY(newOffset - getTrigger(headerView));
            // INVISIBLE keeps the view measured and laid out, so getTrigger still sees its height.
            headerView.setVisibility(newOffset > 0 ? VISIBLE : INVISIBLE);
            if (header != null && newOffset >= 0) {
                // Fraction pulled: offset 75 with a 150 trigger gives 0.5; it is called at 0 too,
                // so the header learns it is fully back.
                header.onMoving(newOffset / (float) getTrigger(headerView), newOffset, getTrigger(headerView));
            }
        }
        if (footerView != null) {
            // Mirrors the header: parked one trigger height below and shown only while the offset
            // is negative.
            footerView.setTranslationY(newOffset + getTrigger(footerView));
            footerView.setVisibility(newOffset < 0 ? VISIBLE : INVISIBLE);
            if (footer != null && newOffset <= 0) {
                footer.onMoving(-newOffset / (float) getTrigger(footerView), -newOffset, getTrigger(footerView));
            }
        }
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Acts only while state.isHeader is true; otherwise the call is ignored.
        if (state.isHeader) {
            if (header != null) {
                header.onFinish(this, true);
            }
            // Passing through RefreshFinish lets components see the finish before the reset to
            // None.
            setState(RefreshState.RefreshFinish);
            setState(RefreshState.None);
            animateTo(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state.isFooter) {
            if (footer != null) {
                footer.onFinish(this, true);
            }
            // As with refresh, components see LoadFinish before None.
            setState(RefreshState.LoadFinish);
            setState(RefreshState.None);
            animateTo(0);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        // Refused while disabled or during any pull, refresh or load; true means a refresh began.
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        // Skips the drag and goes straight to Refreshing, animating the content down to the header
        // height.
        startRefresh();
        return true;
    }

    @Override
    public void onInitialized(@NonNull RefreshComponent component, int backgroundColor) {
        // 0 means no colour, leaving the view's own background in place.
        if (backgroundColor != 0) {
            component.getView().setBackgroundColor(backgroundColor);
        }
    }
}
