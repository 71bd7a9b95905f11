package app.util;

import android.content.Context;

/**
 * Base of one scan pass (e.g. FileScanner for one category). Progress runs from 0 to
 * MAX_PROGRESS; sub-ranges are split with splitProgress/splitRoots.
 */
public abstract class ScanJob {
    public static final int MAX_PROGRESS = 100000000;

    /** Receives progress and category totals. */
    public interface ProgressListener {
        void reportProgress(int progress, String path);

        void reportCategorySize(FileCategory category, long size);
    }

    /** Receives each item found. */
    public interface ItemSink {
        void accept(FileCategory category, MediaItem item);
    }

    protected final Context context;
    protected final ScanRequest request;
    protected volatile boolean cancelled;
    protected volatile boolean running;
    protected ProgressListener progress = new ProgressListener() {
        @Override
        public void reportProgress(int p, String path) {
        }

        @Override
        public void reportCategorySize(FileCategory category, long size) {
        }
    };
    protected ItemSink sink = new ItemSink() {
        @Override
        public void accept(FileCategory category, MediaItem item) {
        }
    };

    public ScanJob(Context context, ScanRequest request) {
        this.context = context;
        this.request = request;
    }

    public void setProgressListener(ProgressListener listener) {
        if (listener != null) {
            progress = listener;
        }
    }

    public void setItemSink(ItemSink sink) {
        if (sink != null) {
            this.sink = sink;
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isRunning() {
        return running;
    }

    /** Runs the pass; progress is the start of the range given to this job. */
    public abstract void scan(int progress);

    /** Start of part index of total parts of the range [level, MAX_PROGRESS). */
    public static int splitProgress(int level, int index, int total) {
        if (total <= 0) {
            return level;
        }
        long span = (long) MAX_PROGRESS - level;
        return (int) (level + span * index / total);
    }

    /** Start progress of each root path; weights are the roots' entry counts when given. */
    public static int[] splitRoots(int[] weights, String[] roots, int level) {
        if (roots == null || roots.length == 0) {
            return null;
        }
        int[] result = new int[roots.length];
        long sum = 0;
        if (weights != null) {
            for (int w : weights) {
                sum += w;
            }
        }
        long acc = 0;
        for (int i = 0; i < roots.length; i++) {
            if (sum > 0) {
                result[i] = (int) (level + ((long) MAX_PROGRESS - level) * acc / sum);
                acc += weights[i];
            } else {
                result[i] = splitProgress(level, i, roots.length);
            }
        }
        return result;
    }
}
