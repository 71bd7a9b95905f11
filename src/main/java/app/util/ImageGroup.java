package app.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A group of alike images found by {@link SimilarImageScanner}; the key names the group. */
public class ImageGroup implements Serializable {
    private final String groupKey;
    private final List<ImageItem> images = new ArrayList<>();

    public ImageGroup(String groupKey, List<ImageItem> images) {
        this.groupKey = groupKey;
        this.images.addAll(images);
    }

    public String getGroupKey() {
        return groupKey;
    }

    public List<ImageItem> getImages() {
        return images;
    }
}
