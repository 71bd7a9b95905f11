/*
 * Playback commands addressed by id, extending the PlaybackListener contract.
 */
package app.util;

public interface Playable extends PlaybackListener {
  void play();

  void stop();

  void playFrom(int id);

  void stopAfter(int id);

  void setWindow(int id, int begin, int end);
}
