// Stands in for the unknown playback listener app.util.Playable extends (origin not identifiable).
package app.util;

public interface PlaybackListener {
}
