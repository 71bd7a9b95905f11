/*
 * RecyclerView adapter that shows a list of drawables as fixed-size icons, building each cell in
 * code rather than inflating a layout.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** A grid of app icons. */
public class IconGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, so a caller that changes this list must also call a notify method before
     * the grid shows the change.
     */
    private final List<Drawable> icons;

    public IconGridAdapter(Context context, List<Drawable> icons) {
        this.context = context;
        this.icons = icons;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell is a 40dp square, converted to pixels through DisplayUtils.dpToPx.
        int size = DisplayUtils.dpToPx(context, 40);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the ImageView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageDrawable(icons.get(position));
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }
}
