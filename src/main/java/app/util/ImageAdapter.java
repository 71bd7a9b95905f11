/*
 * Grid of image files with a check box per cell. setItems and clearSelection replace the state
 * wholesale, while single ticks go through setSelected, which keeps each ImageItem's selected
 * flag, the set of selected positions and the published LiveData copy in step. Observers get a
 * fresh HashSet on every change, and the optional listener hears each tick the user makes. Tapping
 * a picture opens the similar-image detail screen.
 */
package app.util;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFDetailSimilarImageActivity;
import com.bumptech.glide.Glide;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** Grid of recoverable pictures; ticking one marks it selected, the ticked positions are published. */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {
    private final String launchSource;
    private final List<ImageItem> items = new ArrayList<>();
    /**
     * Positions, not items, that are selected; they stay valid only while the list order set by
     * setItems is unchanged.
     */
    private final HashSet<Integer> selected = new HashSet<>();
    /**
     * Always receives a new copy of selected, so observers never see the set change under them.
     */
    private final MutableLiveData<HashSet> selectedLiveData = new MutableLiveData<>();
    private OnItemCheckedListener listener;

    public interface OnItemCheckedListener {
        void onItemChecked(boolean checked);
    }

    public ImageAdapter(String launchSource) {
        this.launchSource = launchSource;
    }

    public void setListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    public LiveData<HashSet> getSelectedLiveData() {
        return selectedLiveData;
    }

    /**
     * Seeds the selected positions from each item's own flag, e.g. items flagged [true, false,
     * true] give {0, 2}, and publishes even when nothing is selected.
     */
    public void setItems(List<ImageItem> newItems) {
        items.clear();
        items.addAll(newItems);
        selected.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                selected.add(i);
            }
        }
        selectedLiveData.setValue(new HashSet<>(selected));
        notifyDataSetChanged();
    }

    /**
     * Clears both the item flags and the position set, publishes the empty set and redraws every
     * cell.
     */
    public void clearSelection() {
        for (ImageItem item : items) {
            item.setSelected(false);
        }
        selected.clear();
        selectedLiveData.setValue(new HashSet<>(selected));
        notifyDataSetChanged();
    }

    private void setSelected(int position, boolean isSelected) {
        items.get(position).setSelected(isSelected);
        // HashSet add and remove return whether the set changed, so repeating the same state
        // publishes nothing.
        boolean changed = isSelected ? selected.add(position) : selected.remove(position);
        if (changed) {
            selectedLiveData.setValue(new HashSet<>(selected));
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recovery_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageItem item = items.get(position);
        Glide.with(holder.image).load(new File(item.getPath())).centerCrop().into(holder.image);
        // Brings the position set back in line when an item's flag was changed outside the
        // adapter, for example by code editing the ImageItem directly.
        if (item.isSelected() != selected.contains(position)) {
            setSelected(position, item.isSelected());
        }
        // The old listener is removed before setChecked so that binding a recycled cell does not
        // fire the previous position's handler and flip its selection.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.isSelected());
        holder.check.setOnCheckedChangeListener((box, isChecked) -> {
            // The holder's position is read at click time because the position given to bind can
            // be stale after changes; NO_POSITION means the cell is being removed.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            setSelected(at, isChecked);
            if (listener != null) {
                listener.onItemChecked(isChecked);
            }
        });
        holder.image.setOnClickListener(v -> {
            // The detail screen receives the holder's current position and launchSource as extras.
            Intent intent = new Intent(v.getContext(), KuaiYiWFDetailSimilarImageActivity.class);
            intent.putExtra(StringDecoder.decode(""), holder.getAdapterPosition());
            intent.putExtra(StringDecoder.decode(""), launchSource);
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final SmoothCheckBox check;

        public Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_image);
            check = itemView.findViewById(R.id.cb_check);
        }
    }
}
