/*
 * Provides plain java.io.File helpers: checking for an existing directory, counting files and
 * bytes under a folder to a depth limit, recursive delete, and human-readable sizes.
 */
package app.util;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /** True when at least one of the paths is an existing directory. */
    public static boolean isValid(String[] paths) {
        if (paths == null) {
            return false;
        }
        for (String path : paths) {
            // Null entries are skipped; an empty array yields false.
            if (path != null && new File(path).isDirectory()) {
                return true;
            }
        }
        return false;
    }

    /** {file count, total size} of a folder, down to maxDepth levels. */
    public static long[] statFolder(File folder, int maxDepth) {
        long[] result = new long[2];
        stat(folder, maxDepth, result);
        return result;
    }

    /**
     * Accumulates into the shared result array: slot 0 is the file count, slot 1 the byte total.
     */
    private static void stat(File file, int depth, long[] result) {
        if (file.isFile()) {
            result[0]++;
            result[1] += file.length();
            return;
        }
        File[] children = file.listFiles();
        // The file check comes first, so files one level below the limit still count. For example,
        // with maxDepth 1, folder/a.txt counts, but folder/sub/b.txt does not, because sub is
        // reached with depth 0.
        if (children == null || depth <= 0) {
            return;
        }
        for (File child : children) {
            stat(child, depth - 1, result);
        }
    }

    public static long sizeOf(File file, int maxDepth) {
        return statFolder(file, maxDepth)[1];
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(File file) {
        // Children are removed first because File.delete fails on a non-empty folder; a failed
        // child leaves the parent in place.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Also true when the file was already gone, so deleting a missing path counts as success.
        return file.delete() || !file.exists();
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        // Divides until the value is under 1024 or the largest unit is reached. For example, 1536
        // passes once to give 1.5 and unit 0, so the result is "1.50KB". Sizes below 1024,
        // including negatives, take the "B" branch instead.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // An English locale keeps the decimal point a dot whatever the device language.
        return String.format(Locale.ENGLISH, "%.2f%s", value, units[unit]);
    }
}
