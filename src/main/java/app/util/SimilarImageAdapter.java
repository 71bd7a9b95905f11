/*
 * Feeds a list widget with one row per ImageGroup: a title with the image count and a strip of
 * thumbnail cells, each with a best-image label and a checkbox. Ticking a box writes the state
 * straight into its ImageItem and then forwards the event to the shared listener. Tapping a
 * thumbnail opens the detail screen, whose result returns to the activity.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.booster.R;
import com.app.booster.activity.KuaiYiWFDetailSimilarImageActivity;
import com.app.booster.ui.similar_image.SimilarImagefilterActivity;
import com.bumptech.glide.Glide;
import com.shoveller.wxclean.view.SmoothCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** One row per group of alike images: a thumbnail with a tick for each image. */
public class SimilarImageAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * The list is held, not copied, so later changes to it show once the adapter is notified.
     */
    private final ArrayList<ImageGroup> groups;
    private final SmoothCheckBox.OnCheckedChangeListener checkListener;

    public SimilarImageAdapter(Activity activity, ArrayList<ImageGroup> groups, SmoothCheckBox.OnCheckedChangeListener checkListener) {
        this.activity = activity;
        this.groups = groups;
        this.checkListener = checkListener;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public ImageGroup getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A recycled row is reused, but its cells are always rebuilt below, so nothing from the
        // group it showed before survives.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_similar_group, parent, false);
        ImageGroup group = getItem(position);
        ((TextView) row.findViewById(R.id.group_title)).setText(
                activity.getString(R.string.similar_group_title, group.getImages().size()));
        LinearLayout container = row.findViewById(R.id.group_images);
        // Drops the cells of whatever group this recycled row showed last.
        container.removeAllViews();
        List<ImageItem> images = group.getImages();
        for (int i = 0; i < images.size(); i++) {
            final ImageItem image = images.get(i);
            // A per-iteration copy of i, since the click lambda needs an effectively final value.
            final int index = i;
            View cell = inflater.inflate(R.layout.item_similar_image, container, false);
            ImageView imageView = cell.findViewById(R.id.iv_image);
            Glide.with(activity).load(new File(image.getPath())).centerCrop().into(imageView);
            imageView.setOnClickListener(v -> openDetail(group, index));
            // Only the image marked selected, the one kept in its group, shows the best label.
            cell.findViewById(R.id.tv_best).setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
            SmoothCheckBox checkBox = cell.findViewById(R.id.cb_check);
            // Set before the listener is attached, so restoring the saved state is not forwarded
            // as a user change.
            checkBox.setChecked(image.isChecked());
            checkBox.setOnCheckedChangeListener((box, isChecked) -> {
                // The item is updated first, so the outside listener already finds the new state
                // in the data.
                image.setChecked(isChecked);
                if (checkListener != null) {
                    checkListener.onCheckedChanged(box, isChecked);
                }
            });
            container.addView(cell);
        }
        return row;
    }

    private void openDetail(ImageGroup group, int index) {
        Intent intent = new Intent(activity, KuaiYiWFDetailSimilarImageActivity.class);
        intent.putExtra(StringDecoder.decode(""), group.getGroupKey());
        intent.putExtra(StringDecoder.decode(""), index);
        // Passes a copy of the group's list together with the group key and the tapped index; the
        // screen's result comes back under REQUEST_CODE_IMAGE_DETAIL.
        intent.putExtra(StringDecoder.decode(""), new ArrayList<>(group.getImages()));
        activity.startActivityForResult(intent, SimilarImagefilterActivity.REQUEST_CODE_IMAGE_DETAIL);
    }
}
