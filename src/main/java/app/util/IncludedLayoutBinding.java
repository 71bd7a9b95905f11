/*
 * View binding that only wraps the root view of an included layout and exposes no child views.
 */
package app.util;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the layout included in activity_main (the exit dialog).
 */
public final class IncludedLayoutBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private IncludedLayoutBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IncludedLayoutBinding bind(@NonNull View rootView) {
        // Does no lookup, so it accepts any view without checking its contents.
        return new IncludedLayoutBinding(rootView);
    }
}
