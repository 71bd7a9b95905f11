package app.util;

/**
 * A file found by a MediaStore or file-system scan.
 */
public class MediaItem extends JunkItem {
    public long modified;
    public int typeKey;
    public long addedTime;
}
