/*
 * Edge treatment that draws a straight edge with a notch cut around a central circle, joined to
 * the edge by a small cradle arc on each side, for a floating button to sit in. The shape drawable
 * calls getEdgePath with the edge length, its center and an interpolation factor, and the setters
 * change the geometry used by the next call. A zero cutout size, or an interpolation low enough to
 * push the circle off the edge, yields a plain line.
 */
package app.util;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public class BottomCutoutShape extends EdgeTreatment implements Cloneable {
    private static final int STRAIGHT_ANGLE = 180;
    private static final int RIGHT_ANGLE = 90;
    private static final int THREE_QUARTER_ANGLE = 270;
    private static final int SEMICIRCLE_ANGLE = 180;
    private float fabMargin;
    private float fabDiameter;
    private float cradleVerticalOffset;
    private float horizontalOffset;
    private float cutoutSize;


    public BottomCutoutShape(float fabDiameter, float fabMargin, float cradleVerticalOffset) {
        this.fabDiameter = fabDiameter;
        this.fabMargin = fabMargin;
        setCradleVerticalOffset(cradleVerticalOffset);
        horizontalOffset = 0;
    }

    @Override
    public void getEdgePath(float length, float center, float interpolation, @NonNull ShapePath shapePath) {
        // cutoutSize is never set by the constructor, so it stays 0, and the edge stays straight,
        // until setCutoutSize is called.
        if (cutoutSize == 0) {
            shapePath.lineTo(length, 0);
            return;
        }
        float angle = center + this.horizontalOffset;
        // Notch circle width is twice the diameter plus cutoutSize; diameter 56 and cutoutSize 8
        // give 120, so a radius of 60.
        float possibleCutoutSize = fabDiameter * 2 + cutoutSize;
        float roundedCornerRadius = possibleCutoutSize / 2F;
        float cradleRadius = fabMargin * interpolation;
        // At interpolation 0 the offset equals the full radius, the ratio below is 1 and a
        // straight line is drawn; at 1 only the configured cradleVerticalOffset remains.
        float minSpaceForCradleVerticalOffset = (1 - interpolation) * roundedCornerRadius;
        float cradleVerticalOffset = minSpaceForCradleVerticalOffset + (interpolation * this.cradleVerticalOffset);
        float cradleVerticalOffsetRatio = cradleVerticalOffset / roundedCornerRadius;
        // A ratio of 1 or more would make the square root argument below zero or negative, since
        // the centers' vertical gap would reach their distance.
        if (cradleVerticalOffsetRatio >= 1) {
            shapePath.lineTo(length, 0);
            return;
        }

        float distanceBetweenCenters = roundedCornerRadius + cradleRadius;
        float cradleOffset = cradleVerticalOffset + cradleRadius;
        // Despite its name this is the horizontal distance from the notch center to each cradle
        // circle center, by Pythagoras; radius 60, cradle radius 10, offset 20 give sqrt(70² −
        // 30²) ≈ 63.2.
        float verticalOffset = (float) Math.sqrt(distanceBetweenCenters * distanceBetweenCenters - cradleOffset * cradleOffset);
        float leftIntersectionX = angle - verticalOffset;
        float rightIntersectionX = angle + verticalOffset;
        // With those numbers atan(63.2/30) ≈ 64.6°, so each cradle arc sweeps 64.6° and the
        // central arc starts at 154.6° and sweeps −129.2°.
        float cradleAngle = (float) Math.toDegrees(Math.atan(verticalOffset / cradleOffset));
        float arcRightAngle = RIGHT_ANGLE - cradleAngle;

        shapePath.lineTo(leftIntersectionX, 0);
        shapePath.addArc(leftIntersectionX - cradleRadius, 0, leftIntersectionX + cradleRadius, 2 * cradleRadius, THREE_QUARTER_ANGLE, cradleAngle);
        shapePath.addArc(angle - roundedCornerRadius, -roundedCornerRadius - cradleVerticalOffset, angle + roundedCornerRadius, roundedCornerRadius - cradleVerticalOffset,
                       STRAIGHT_ANGLE - arcRightAngle, 2 * arcRightAngle - STRAIGHT_ANGLE);
        shapePath.addArc(rightIntersectionX - cradleRadius, 0, rightIntersectionX + cradleRadius, 2 * cradleRadius, THREE_QUARTER_ANGLE - cradleAngle, cradleAngle);

        shapePath.lineTo(length, 0);
    }

    public float getCradleVerticalOffset() {
        return cradleVerticalOffset;
    }

    public float getFabDiameter() {
        return fabDiameter;
    }

    public float getFabMargin() {
        return fabMargin;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public float getCutoutSize() {
        return cutoutSize;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public float getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * Negative offsets throw IllegalArgumentException; the constructor goes through this setter,
     * so the check applies there too.
     */
    public void setCradleVerticalOffset(@FloatRange(from = 0) float cradleVerticalOffset) {
        if (cradleVerticalOffset < 0) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleVerticalOffset = cradleVerticalOffset;
    }

    public void setFabDiameter(float fabDiameter) {
        this.fabDiameter = fabDiameter;
    }

    public void setFabMargin(float fabMargin) {
        this.fabMargin = fabMargin;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setCutoutSize(float cutoutSize) {
        this.cutoutSize = cutoutSize;
    }

    public void setHorizontalOffset(float horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }
}
