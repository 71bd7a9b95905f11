/*
 * Fluent helper: target stores one view, and text and image then act on that view only when it has
 * the right type, otherwise doing nothing. Calls chain, so each target call must come before the
 * text or image meant for it. image builds Glide options from its flags and either loads straight
 * into the ImageView or, with a listener, loads a Bitmap and hands it over.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Binds text and images into the views of a news row: target(view) picks the view, text / image
 * fill it. Images are loaded with Glide.
 */
public class ImageLoader {
    private final Activity activity;
    /**
     * The view the next text or image call applies to; it stays set until target is called again.
     */
    private View target;

    public ImageLoader(Activity activity) {
        this.activity = activity;
    }

    public ImageLoader target(View view) {
        target = view;
        return this;
    }

    public ImageLoader text(CharSequence text) {
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
        return this;
    }

    public ImageLoader image(final String url, boolean memCache, boolean fileCache, int targetWidth, int fallbackId, final ImageLoadListener listener) {
        // A destroyed activity is skipped, since starting a Glide load for a destroyed activity
        // throws.
        if (!(target instanceof ImageView) || activity.isDestroyed()) {
            return this;
        }
        final ImageView view = (ImageView) target;
        // memCache false skips Glide's memory cache; fileCache false turns off disk caching, while
        // true lets Glide choose what to store.
        RequestOptions options = new RequestOptions().skipMemoryCache(!memCache)
                .diskCacheStrategy(fileCache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (targetWidth > 0) {
            // Fixes the width in pixels and keeps the height at the source size; a width of 0 or
            // less leaves sizing to Glide.
            options = options.override(targetWidth, Target.SIZE_ORIGINAL);
        }
        // 0 means no fallback drawable on error.
        if (fallbackId != 0) {
            options = options.error(fallbackId);
        }
        if (listener == null) {
            Glide.with(activity).load(url).apply(options).into(view);
            return this;
        }
        // With a listener the bitmap goes only to the listener, which must put it into the view
        // itself; on failure only the error drawable, if there is one, is shown.
        Glide.with(activity).asBitmap().load(url).apply(options).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.callback(url, view, resource, new LoadInfo(LoadInfo.OK));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
            }

            // Nothing to release here because the bitmap is not kept by this target.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return this;
    }
}
