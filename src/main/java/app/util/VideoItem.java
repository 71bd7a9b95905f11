/*
 * A MediaItem subclass that adds one public, freely writable string id.
 */
package app.util;

public class VideoItem extends MediaItem {
    public String id;
}
