package app.util;

import java.util.List;

/**
 * A folder (bucket) of images with its files.
 */
public class MediaFolder extends MediaItem {
    public String folderId;
    public List<MediaFile> files;
}
