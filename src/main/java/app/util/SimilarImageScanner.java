/*
 * Runs the scan on a background thread and reports each stage to listeners on the main thread:
 * start, total count, per-image progress, each group found, then finish. The work splits into a
 * MediaStore query, per-file hashing and union-find grouping, all static and usable alone.
 * Cancelling is a volatile flag, set when the last listener leaves; it stops hashing between
 * images and skips grouping, yet onFinish is still sent.
 */
package app.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.app.booster.app.BoostApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds groups of alike photos in the MediaStore: each image is decoded small, turned into a
 * 64-bit average hash (8x8 grey), and images whose hashes differ in at most
 * {@link #MAX_DISTANCE} bits form a group. Groups of two or more are reported one by one on the
 * main thread; in each group the largest image is marked selected (the one to keep) and the
 * others are ticked for deletion, as the screen's auto-select starts on.
 */
public class SimilarImageScanner {
    /**
     * Out of 64 bits, so two hashes that agree on at least 58 bits count as alike.
     */
    public static final int MAX_DISTANCE = 6;
    /**
     * Copy-on-write, so the main-thread loop in post can iterate while other threads add or remove
     * listeners.
     */
    private final List<ScanListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    /**
     * Never cleared, so each scanner scans at most once; a later start, even after finish or
     * cancel, does nothing.
     */
    private Thread worker;

    public interface ScanListener {
        void onScanStart();

        void onMaxProgress(int count);

        void onProgress(int progress, int duration, String path);

        void onGroupFound(ImageGroup group);

        void onFinish();
    }

    public void addListener(ScanListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            // Nobody is left to hear results, so the worker stops at its next check.
            cancelled = true;
        }
    }

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        cancelled = false;
        worker = new Thread(this::scan, "similar-image-scan");
        worker.start();
    }

    private void scan() {
        post(l -> l.onScanStart());
        List<ImageItem> images = queryImages(BoostApplication.getInstance().getContentResolver());
        final int total = images.size();
        post(l -> l.onMaxProgress(total));
        // hashed and hashes grow together, so an index from group maps back to its ImageItem;
        // undecodable files are in neither.
        List<ImageItem> hashed = new ArrayList<>();
        List<Long> hashes = new ArrayList<>();
        for (int i = 0; i < total && !cancelled; i++) {
            ImageItem item = images.get(i);
            Long hash = hashFile(item.getPath());
            if (hash != null) {
                hashed.add(item);
                hashes.add(hash);
            }
            final int progress = i + 1;
            // Counts every image tried, decodable or not, so progress reaches total unless
            // cancelled.
            post(l -> l.onProgress(progress, total, item.getPath()));
        }
        if (!cancelled) {
            for (List<Integer> members : group(hashes, MAX_DISTANCE)) {
                List<ImageItem> groupImages = new ArrayList<>();
                ImageItem largest = null;
                for (int index : members) {
                    ImageItem item = hashed.get(index);
                    groupImages.add(item);
                    // The strict comparison keeps the first of equal-size images; members come in
                    // ascending index order and the query sorts newest first, so ties go to the
                    // newest.
                    if (largest == null || item.getSize() > largest.getSize()) {
                        largest = item;
                    }
                }
                for (ImageItem item : groupImages) {
                    // Exactly one image per group is kept, and every other one is ticked for
                    // deletion.
                    item.setSelected(item == largest);
                    item.setChecked(item != largest);
                }
                // The key joins the largest image's id, a colon and its path.
                final ImageGroup group = new ImageGroup(String.valueOf(largest.getId()) + ':' + largest.getPath(), groupImages);
                post(l -> l.onGroupFound(group));
            }
        }
        // Also sent after a cancel, so a cancelled scan still ends with onFinish.
        post(l -> l.onFinish());
    }

    private interface Call {
        void run(ScanListener listener);
    }

    private void post(final Call call) {
        // Each call is its own message; listeners are read when it runs, not when it was posted,
        // so one removed in between misses it.
        mainHandler.post(() -> {
            for (ScanListener listener : listeners) {
                call.run(listener);
            }
        });
    }

    /** Images of the external MediaStore whose files still exist, newest first. */
    public static List<ImageItem> queryImages(ContentResolver resolver) {
        List<ImageItem> images = new ArrayList<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATE_MODIFIED};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // query may return a null cursor, which yields an empty list.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                // Column indexes follow the columns array; DATE_MODIFIED is in seconds, so it is
                // scaled to milliseconds.
                images.add(new ImageItem(cursor.getLong(0), path, cursor.getLong(2), cursor.getLong(3) * 1000));
            }
        } catch (RuntimeException e) {
            // A failing query is logged, and whatever was read before it is returned.
            Logger2.error("SimilarImageScanner", "query failed", e);
        }
        return images;
    }

    /** The average hash of an image file, or null when it can't be decoded. */
    public static Long hashFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample size while both sides stay at least 32 pixels: a 4000x3000 image ends
        // at 64, decoding about 62x46, plenty for an 8x8 hash.
        while (options.outWidth / (sample * 2) >= 32 && options.outHeight / (sample * 2) >= 32) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        long hash = averageHash(bitmap);
        // Freed right away, as many images are decoded one after another.
        bitmap.recycle();
        return hash;
    }

    /** 64-bit average hash: scale to 8x8 grey, one bit per pixel brighter than the mean. */
    public static long averageHash(Bitmap bitmap) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
        int[] grey = new int[64];
        long sum = 0;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                int c = small.getPixel(x, y);
                // Weighted grey in 0-255: pure red gives 255*299/1000 = 76.
                int g = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
                grey[y * 8 + x] = g;
                sum += g;
            }
        }
        // createScaledBitmap may hand back the input itself when it is already 8x8, and that
        // bitmap is the caller's to recycle.
        if (small != bitmap) {
            small.recycle();
        }
        long mean = sum / 64;
        long hash = 0;
        for (int i = 0; i < 64; i++) {
            // Strictly greater and the mean is truncated, so a flat image hashes to 0; bit y*8+x
            // stands for pixel (x, y).
            if (grey[i] > mean) {
                hash |= 1L << i;
            }
        }
        return hash;
    }

    public static int distance(long a, long b) {
        // Hamming distance: 0b1011 and 0b0010 xor to 0b1001, a distance of 2.
        return Long.bitCount(a ^ b);
    }

    /** Groups (indexes into hashes) of two or more hashes linked by a distance of at most maxDistance. */
    public static List<List<Integer>> group(List<Long> hashes, int maxDistance) {
        int n = hashes.size();
        int[] parent = new int[n];
        for (int i = 0; i < n; i++) {
            parent[i] = i;
        }
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (distance(hashes.get(i), hashes.get(j)) <= maxDistance) {
                    // Linking is transitive: if A-B and B-C are each within maxDistance, all three
                    // share a group even when A and C are far apart. Every pair is tested,
                    // n*(n-1)/2 times.
                    parent[find(parent, j)] = find(parent, i);
                }
            }
        }
        List<List<Integer>> groups = new ArrayList<>();
        List<Integer> roots = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            int root = find(parent, i);
            // A linear search over roots; groups come out ordered by their lowest index, with
            // members ascending.
            int at = roots.indexOf(root);
            if (at < 0) {
                roots.add(root);
                groups.add(new ArrayList<>());
                at = groups.size() - 1;
            }
            groups.get(at).add(i);
        }
        List<List<Integer>> result = new ArrayList<>();
        for (List<Integer> g : groups) {
            // Images alike to no other image are dropped.
            if (g.size() >= 2) {
                result.add(g);
            }
        }
        return result;
    }

    private static int find(int[] parent, int i) {
        while (parent[i] != i) {
            // Path halving: each node visited now points to its grandparent, shortening later
            // lookups.
            parent[i] = parent[parent[i]];
            i = parent[i];
        }
        return i;
    }
}
