/*
 * LruCache from String keys to any Object, holding 100 entries by default because the default
 * sizeOf counts each entry as one.
 */
package app.util;

import android.util.LruCache;

/**
 * LRU缓存
 */
public final class ObjectLruCache extends LruCache<String, Object> {

    private static final int DEFAULT_SIZE = 100;

    public ObjectLruCache(int size) {
        super(size);
    }

    public ObjectLruCache() {
        super(DEFAULT_SIZE);
    }

}
