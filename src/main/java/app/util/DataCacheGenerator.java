/*
 * Looks for source data in the disk cache and starts the first loader able to read it. startNext
 * walks the cache keys in order and builds a DataCacheKey from each key plus the helper's
 * signature. On a cache hit it fetches the model loaders for the cached file and tries them until
 * one yields load data whose data class has a load path, starts that fetch with this object as
 * callback and returns true. The indexes persist across calls, so a later startNext resumes after
 * the last loader tried, and false means every key is used up. Results reach the
 * FetcherReadyCallback tagged DATA_DISK_CACHE.
 */
package app.util;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

public class DataCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {
    private volatile ModelLoader.LoadData<?> activeLoadData;

    private int modelLoaderIndex;

    private int sourceIdIndex;

    private final List<Key> cacheKeys;
    private final DecodeHelper<?> helper;
    private final DataFetcherGenerator.FetcherReadyCallback callback;
    private Key sourceKey;
    private File cacheFile;

    private List<ModelLoader<File, ?>> modelLoaders;

    public DataCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.FetcherReadyCallback callback) {
        this(helper.getCacheKeys(), helper, callback);
    }

    public DataCacheGenerator(List<Key> cacheKeys, DecodeHelper<?> helper,
                              DataFetcherGenerator.FetcherReadyCallback callback) {
        // Starts at −1 so the first increment in startNext selects key 0.
        this.sourceIdIndex = -1;
        this.cacheKeys = cacheKeys;
        this.helper = helper;
        this.callback = callback;
    }

    private boolean hasNextModelLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public boolean startNext() {
        while (true) {
            // On a cache miss nothing is loaded and the loop moves straight on to the next key.
            if (modelLoaders == null || !hasNextModelLoader()) {
                sourceIdIndex++;
                if (sourceIdIndex >= cacheKeys.size()) {
                    return false;
                }
                Key sourceId = cacheKeys.get(sourceIdIndex);
                DataCacheKey originalKey = new DataCacheKey(sourceId, helper.getSignature());
                cacheFile = helper.getDiskCache().get(originalKey);
                if (cacheFile != null) {
                    this.sourceKey = sourceId;
                    modelLoaders = helper.getModelLoaders(cacheFile);
                    modelLoaderIndex = 0;
                }
            } else {

                activeLoadData = null;
                boolean started = false;

                while (!started && hasNextModelLoader()) {
                    ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
                    activeLoadData = modelLoader.buildLoadData(cacheFile, helper.getWidth(), helper.getHeight(),
                            helper.getOptions());
                    // A loader that returns null, or whose data class has no load path, is skipped
                    // and the next one is tried.
                    if (activeLoadData != null && helper.hasLoadPath(activeLoadData.fetcher.getDataClass())) {
                        started = true;
                        activeLoadData.fetcher.loadData(helper.getPriority(), this);
                    }
                }

                return started;
            }
        }
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        callback.onDataFetcherFailed(sourceKey, e, activeLoadData.fetcher, DataSource.DATA_DISK_CACHE);
    }

    @Override
    public void cancel() {
        // Read once into a local so the null check and the cancel act on the same value of the
        // volatile field.
        ModelLoader.LoadData<?> local = activeLoadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        callback.onDataFetcherReady(sourceKey, data, activeLoadData.fetcher, DataSource.DATA_DISK_CACHE, sourceKey);
    }
}
