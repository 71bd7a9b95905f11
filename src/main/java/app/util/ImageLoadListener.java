package app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told when ImageLoader has loaded an image for its target.
 */
public interface ImageLoadListener {
    void callback(String url, ImageView view, Bitmap bitmap, LoadInfo loadInfo);
}
