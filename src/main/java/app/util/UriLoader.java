/*
 * Glide model loader that fetches video thumbnails from MediaStore. handles admits only MediaStore
 * video URIs; buildLoadData then yields a thumbnail fetcher keyed by the URI only for
 * thumbnail-sized requests whose VideoDecoder.TARGET_FRAME option is -1, and otherwise returns
 * null so other loaders can serve the request. The nested factory builds loaders for Glide's
 * registry.
 */
package app.util;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

public class UriLoader implements ModelLoader<Uri, InputStream> {
    private final Context context;

    /**
     * Application context, so the loader never holds on to an Activity.
     */
    public UriLoader(Context context) {
        this.context = context.getApplicationContext();
    }


    /**
     * False when TARGET_FRAME is unset (null) or any value other than -1.
     */
    private boolean isUnlimited(Options options) {
        Long duration = options.get(VideoDecoder.TARGET_FRAME);
        return duration != null && duration == -1L;
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull Uri mediaStoreWithDurationUri, int width,
                                                           int height, @NonNull Options options) {
        // Both tests must pass; a thumbnail-sized request without TARGET_FRAME set returns null.
        if (!MediaStoreUtil.isThumbnailSize(width, height) || !isUnlimited(options)) {
            return null;
        }

        return new ModelLoader.LoadData<>(new ObjectKey(mediaStoreWithDurationUri),
                ThumbFetcher.buildVideoFetcher(context, mediaStoreWithDurationUri));
    }

    @Override
    public boolean handles(@NonNull Uri mediaStoreUri) {
        return MediaStoreUtil.isMediaStoreVideoUri(mediaStoreUri);
    }

    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        private final Context context;

        public UriLoaderFactory(Context context) {
            // Kept as given; each loader it builds reduces it to the application context.
            this.context = context;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader(context);
        }
    }
}
