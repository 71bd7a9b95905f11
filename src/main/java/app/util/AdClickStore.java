/*
 * A sid in the set means its click has already been reported since the last show; recordShow
 * removes it, so show, click, click reports once, and a new show allows one more report.
 */
package app.util;

import java.util.HashSet;
import java.util.Set;

/**
 * 每次展示只上报一次点击：展示时记下广告位，首次点击上报后标记
 */
public class AdClickStore {
    private static final Set<String> reported = new HashSet<>();

    public static synchronized void recordShow(String sid) {
        reported.remove(sid);
    }

    public static synchronized boolean canReportClick(String sid) {
        return !reported.contains(sid);
    }

    public static synchronized void markClickReported(String sid) {
        reported.add(sid);
    }
}
