package app.util;

/**
 * Posted on the event bus when a virus scan or fix changes whether risks remain.
 */
public class VirusEvent {
    private final boolean hasRisk;

    public VirusEvent(boolean hasRisk) {
        this.hasRisk = hasRisk;
    }

    public boolean hasRisk() {
        return hasRisk;
    }
}
