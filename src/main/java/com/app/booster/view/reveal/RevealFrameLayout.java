/*
 * Clips one child to a circle while a circular reveal runs, so that child appears to grow from or
 * shrink to a point. prepareReveal must come first: it records the target view and its bounds.
 * createAnimator then hands the center and radii to CircularReveal, but only when the info is
 * ready and no reveal is running. While the revealing flag set by beginReveal is on, drawChild
 * clips that child to the current revealRadius. Each setRevealRadius call stores the radius and
 * repaints only the child's bounds, and finishReveal or cancelReveal clears the flag and repaints
 * the child unclipped.
 */
package com.app.booster.view.reveal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.util.CircularReveal;
import app.util.RevealAnimation;
import app.util.RevealContainer;

public class RevealFrameLayout
        extends FrameLayout
        implements RevealContainer {
    /**
     * Bounds of the revealed child in this layout's coordinates, captured once in prepareReveal
     * and not refreshed afterwards; every invalidate in this class is limited to it.
     */
    private final Rect hitRect = new Rect();
    /**
     * One Path reused for every clipped draw, so no Path is allocated per frame.
     */
    private Path clipPath = new Path();
    private RevealInfo revealInfo;
    private boolean revealing;
    private float revealRadius;

    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        RevealInfo revealInfo = this.revealInfo;
        // revealInfo is read only when revealing is true, so beginReveal called before any
        // prepareReveal would throw NullPointerException here.
        if (revealing && child == revealInfo.getView()) {
            // The save and restoreToCount pair limits the circular clip to this one child, so
            // siblings drawn afterwards are not clipped.
            int cntSave = canvas.save();
            clipPath.reset();
            clipPath.addCircle(revealInfo.centerX, revealInfo.centerY, revealRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(cntSave);
            return more;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void beginReveal() {
        revealing = true;
    }

    @Override
    public void prepareReveal(RevealInfo revealInfo) {
        revealInfo.getView().getHitRect(hitRect);
        this.revealInfo = revealInfo;
    }

    @Override
    public RevealAnimation createAnimator() {
        RevealInfo revealInfo = this.revealInfo;
        // Returns null when nothing was prepared, the info is not ready, or a reveal is already
        // running, so callers must check for null.
        if (revealInfo == null || !revealInfo.isReady() || revealing) {
            return null;
        }
        return CircularReveal.startReveal(revealInfo.getView(), revealInfo.centerX, revealInfo.centerY,
                revealInfo.startRadius, revealInfo.endRadius);
    }

    @Override
    public void finishReveal() {
        revealing = false;
        // Repaints the child's area without the clip, since revealing is now false.
        invalidate(hitRect);
    }

    @Override
    public void cancelReveal() {
        // Cancelling behaves exactly like finishing: the child is redrawn in full, whatever radius
        // the reveal had reached.
        finishReveal();
    }

    @Override
    public float getRevealRadius() {
        return revealRadius;
    }

    @Override
    public void setRevealRadius(float radius) {
        revealRadius = radius;
        invalidate(hitRect);
    }
}
