/*
 * Bean for one network row, with every field a string set one at a time; its natural order
 * compares the level parsed as a number.
 */
package app.util;

/**
 * One nearby WiFi network in the home list: name, connection state, security and signal level (0-4).
 */
public class WifiItem implements Comparable<WifiItem> {
    private String ssid;
    private String state;
    private String capabilities;
    private String level;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    private int levelValue() {
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            // Null or non-numeric text counts as 0, the same as the weakest real level.
            return 0;
        }
    }

    /** Stronger signal first. */
    @Override
    public int compareTo(WifiItem other) {
        // Arguments are swapped for descending order: with levels 4 and 1, compare(1, 4) is -1, so
        // the 4 sorts first.
        return Integer.compare(other.levelValue(), levelValue());
    }
}
