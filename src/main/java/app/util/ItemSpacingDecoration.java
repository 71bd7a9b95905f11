/*
 * Gives every grid cell the same padding on all four sides.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** An even gap around each cell of a grid. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int gap = DisplayUtils.dpToPx(view.getContext(), 2);
        // Each side gets 2dp, so neighbouring cells end up 4dp apart and outer cells 2dp from the
        // list border.
        outRect.set(gap, gap, gap, gap);
    }
}
