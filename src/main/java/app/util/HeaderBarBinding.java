/*
 * View binding for a header bar layout: bind looks up the back button and the title inside a given
 * root view and wraps all three for callers.
 */
package app.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

/**
 * Binding of an included header bar (back button and title).
 */
public final class HeaderBarBinding implements ViewBinding {
    private final View rootView;
    public final ImageView backButton;
    public final TextView titleText;

    private HeaderBarBinding(View rootView, ImageView backButton, TextView titleText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBarBinding bind(@NonNull View rootView) {
        // Both lookups are by id under rootView; if the layout lacks either id, findViewById
        // yields null and the matching field is null rather than an error being raised.
        return new HeaderBarBinding(rootView, rootView.findViewById(R.id.back_btn),
                rootView.findViewById(R.id.title_text));
    }
}
