/*
 * A MediaItem that also carries a numeric mediaId.
 */
package app.util;

public class AudioItem extends MediaItem {
    public long mediaId;
}
