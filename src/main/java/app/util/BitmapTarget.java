/*
 * Lets Glide apply drawable transitions to plain Bitmap loads by treating each bitmap as its own
 * container, which getBitmap returns unchanged.
 */
package app.util;

import com.bumptech.glide.request.transition.BitmapContainerTransitionFactory;
import com.bumptech.glide.request.transition.TransitionFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class BitmapTarget extends BitmapContainerTransitionFactory<Bitmap> {


    public BitmapTarget(@NonNull TransitionFactory<Drawable> target) {
        super(target);
    }

    @NonNull
    @Override
    public Bitmap getBitmap(@NonNull Bitmap bitmap) {
        return bitmap;
    }

}
