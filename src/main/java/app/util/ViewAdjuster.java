/*
 * Shrinks a laid-out view group uniformly, pinned at its top edge, when its lowest child reaches
 * below the group's own height; it never enlarges.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shrinks a page whose content is taller than the room it has
 */
public class ViewAdjuster {

    public static void adjust(View view) {
        if (!(view instanceof ViewGroup) || view.getHeight() == 0) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        int content = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            content = Math.max(content, group.getChildAt(i).getBottom());
        }
        if (content > view.getHeight()) {
            // Example: height 800 and a lowest bottom at 1000 give scale 0.8, which ends the
            // content at the bottom edge.
            float scale = (float) view.getHeight() / content;
            view.setPivotY(0);
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
