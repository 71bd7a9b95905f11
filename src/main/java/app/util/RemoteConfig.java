package app.util;

/**
 * The analytics' remote config: Umeng app key and the events that start Umeng or report the config.
 */
public class RemoteConfig {
    public String appKey;
    public String umengInitEvent;
    public String reportEvent;
    public String extraReportEvent;
    public String followUpEvent;
}
