/*
 * Keeps four fixed name strings as public constants so that every caller spells them the same way.
 */
package app.util;

public class PrefNames {
    public static final String notifyItemsName = "notify_items";
    public static final String storageName = "storage";
    public static final String configName = "config";
    public static final String downloadName = "download";
}
