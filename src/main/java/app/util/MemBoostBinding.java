/*
 * View binding for the phone boost screen. It looks up the title bar, the scan, boost and result
 * panes, and their animations and texts once, and keeps them in final fields. Callers inflate or
 * bind a root view and then reach its views through these fields instead of calling findViewById
 * again.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.view.AppsIconView;

/**
 * Binding of activity_mem_boost (phone boost: scan, boost and result panes).
 */
public final class MemBoostBinding implements ViewBinding {
    private final View rootView;
    public final TitleBarBinding titleBar;
    public final RelativeLayout scanLayout;
    public final LottieAnimationView scanAnimation;
    public final TextView scanPercentText;
    public final TextView scanUnitText;
    public final RelativeLayout boostLayout;
    public final LottieAnimationView boostAnimation;
    public final AppsIconView appsIconView;
    public final TextView closingCountText;
    public final RelativeLayout resultLayout;

    private MemBoostBinding(View rootView) {
        this.rootView = rootView;
        // The title bar is an included layout, so it gets its own binding, built from the included
        // root view.
        this.titleBar = TitleBarBinding.bind(rootView.findViewById(R.id.title_bar));
        this.scanLayout = rootView.findViewById(R.id.scan_layout);
        this.scanAnimation = rootView.findViewById(R.id.scan_animation);
        this.scanPercentText = rootView.findViewById(R.id.usage_percent);
        this.scanUnitText = rootView.findViewById(R.id.unit);
        this.boostLayout = rootView.findViewById(R.id.boost_layout);
        this.boostAnimation = rootView.findViewById(R.id.boost_animation);
        this.appsIconView = rootView.findViewById(R.id.apps_icon_view);
        this.closingCountText = rootView.findViewById(R.id.closing_count_text);
        this.resultLayout = rootView.findViewById(R.id.result_layout);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MemBoostBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemBoostBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so that the parent only supplies layout params. The
        // root is then added by hand when asked, so the parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_mem_boost, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MemBoostBinding bind(@NonNull View rootView) {
        return new MemBoostBinding(rootView);
    }
}
