/*
 * ViewPager adapter that builds a fresh ImageView per page, loads the file at that position with
 * Glide, and removes the view when the pager drops the page. A touch listener records where the
 * finger went down, and the click listener passes those coordinates with the view to the tap
 * listener.
 */
package app.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/** One full-size image per page; a tap on it is reported with its position. */
public class ImageViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<ImageItem> images;
    private OnTapListener tapListener;

    public interface OnTapListener {
        void onTap(ImageView view, float x, float y);
    }

    public ImageViewPagerAdapter(Context context, List<ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnTapListener(OnTapListener tapListener) {
        this.tapListener = tapListener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(new File(images.get(position).getPath())).into(view);
        // Shared by the two listeners of this page: the touch listener writes the down point and
        // the click listener reads it.
        final float[] down = new float[2];
        // Returning false leaves the event unconsumed, so the click still fires after the down
        // point is recorded.
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                down[0] = event.getX();
                down[1] = event.getY();
            }
            return false;
        });
        view.setOnClickListener(v -> {
            if (tapListener != null) {
                tapListener.onTap(view, down[0], down[1]);
            }
        });
        // The page must be attached to the container here, since the pager only shows views that
        // instantiateItem adds.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
