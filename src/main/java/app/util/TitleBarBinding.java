/*
 * Holds the views of an included title bar, found by id under a root view. bind looks them up
 * once, and getRoot returns the root passed in.
 */
package app.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

/**
 * Binding of an included title bar (layout, back button and title).
 */
public final class TitleBarBinding implements ViewBinding {
    private final View rootView;
    public final RelativeLayout titleLayout;
    public final ImageView backBtn;
    public final TextView titleText;

    private TitleBarBinding(View rootView, RelativeLayout titleLayout, ImageView backBtn, TextView titleText) {
        this.rootView = rootView;
        this.titleLayout = titleLayout;
        this.backBtn = backBtn;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View rootView) {
        View layout = rootView.findViewById(R.id.title_layout);
        // When no title_layout view is found, the root itself is cast as the layout, and that cast
        // fails unless the root is a RelativeLayout. The back button and title stay null if their
        // ids are absent.
        return new TitleBarBinding(rootView, (RelativeLayout) (layout != null ? layout : rootView),
                rootView.findViewById(R.id.back_btn), rootView.findViewById(R.id.title_text));
    }
}
