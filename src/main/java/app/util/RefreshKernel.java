package app.util;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * What the pull-to-refresh layout offers its header and footer.
 */
public interface RefreshKernel {
    void onInitialized(@NonNull RefreshComponent component, @ColorInt int backgroundColor);
}
