/*
 * A Subtitle with one event at time 0, showing a fixed, read-only list of cues from that time
 * onward. getCues returns every cue for non-negative times and none before them.
 * getNextEventTimeIndex returns 0 while time is negative and -1, meaning no next event,
 * afterwards.
 */
package app.util;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;
import java.util.Collections;
import java.util.List;

public final class StaticCueTimeline implements Subtitle {

  private final List<Cue> cues;

  public StaticCueTimeline(List<Cue> cues) {
    this.cues = Collections.unmodifiableList(cues);
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    return timeUs >= 0 ? cues : Collections.<Cue>emptyList();
  }

  @Override
  public long getEventTime(int eventIndex) {
    // Only index 0 exists, because getEventTimeCount is 1; any other index fails the assertion.
    Assertions.checkArgument(eventIndex == 0);
    return 0;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

}
