package app.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class BitmapTarget extends AbstractImageTarget<Bitmap> {


    public BitmapTarget(@NonNull TransitionFactory<Drawable> target) {
        super(target);
    }

    @NonNull
    @Override
    public Bitmap transform(@NonNull Bitmap bitmap) {
        return bitmap;
    }

}
