package app.util;

/**
 * An image of a media folder; newest first.
 */
public class MediaFile extends MediaItem implements Comparable<MediaFile> {
    public String id;
    public String thumbnailPath;
    public long dateTaken;

    @Override
    public int compareTo(MediaFile o) {
        return Long.compare(o.dateTaken, dateTaken);
    }
}
