package app.util;

import java.util.Collections;
import java.util.List;

public final class StaticCueTimeline implements CueTimeline {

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
    Checks.checkArgument(eventIndex == 0);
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
