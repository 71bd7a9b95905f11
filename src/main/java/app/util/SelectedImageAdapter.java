/*
 * Binds ImageItems to 56 dp square ImageViews built in code, loading each file with Glide. The
 * item whose path equals currentPath is framed by giving it 2 dp of padding over a solid
 * background. setCurrentPath only stores the path, so the frame moves after the caller notifies
 * the adapter. A click reports both the index in the strip and the item's own page position.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/** The strip of ticked images under the pager; the current page's image is framed. */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.Holder> {
    private final List<ImageItem> items;
    private String currentPath;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /** @param position index in the strip; @param pagePosition the image's page */
        void onItemClick(int position, int pagePosition);
    }

    public SelectedImageAdapter(List<ImageItem> items, String currentPath) {
        // The list is kept by reference and must not be null, since getItemCount calls size on it
        // directly.
        this.items = items;
        this.currentPath = currentPath;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setCurrentPath(String currentPath) {
        this.currentPath = currentPath;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = DisplayUtils.dpToPx(parent.getContext(), 56);
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageItem item = items.get(position);
        ImageView view = (ImageView) holder.itemView;
        Glide.with(view).load(new File(item.getPath())).centerCrop().into(view);
        // The frame comes from padding over the background colour: 2 dp of padding leaves a border
        // of the colour showing, while 0 lets the image cover all of it.
        int pad = item.getPath().equals(currentPath) ? DisplayUtils.dpToPx(view.getContext(), 2) : 0;
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundColor(0xFF4378F8);
        view.setOnClickListener(v -> {
            // Reads the position at click time rather than the bound one, so a row that has moved
            // since binding reports its current index; NO_POSITION, which means the row is being
            // removed, is ignored.
            int at = holder.getAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onItemClick(at, items.get(at).position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
