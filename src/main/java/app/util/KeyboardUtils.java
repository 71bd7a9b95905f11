package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Watches an activity's window for the soft keyboard showing or hiding.
 */
public class KeyboardUtils {

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(boolean isVisible, int height);
    }

    /** Tells listener the keyboard's visibility and height whenever the visible window area changes. */
    public static void observeSoftInput(Activity activity, OnSoftInputChangedListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        final int[] last = {-1};
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            content.getWindowVisibleDisplayFrame(visible);
            int height = content.getRootView().getHeight() - visible.bottom;
            // Anything under a quarter of the screen is taken for the navigation bar.
            int keyboard = height > content.getRootView().getHeight() / 4 ? height : 0;
            if (keyboard != last[0]) {
                last[0] = keyboard;
                listener.onSoftInputChanged(keyboard > 0, keyboard);
            }
        });
    }
}
