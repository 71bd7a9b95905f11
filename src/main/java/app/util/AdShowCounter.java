/*
 * Process-wide show counters held in an eager singleton. The increments are synchronized so
 * concurrent shows are not lost, and both counts restart at zero in each process.
 */
package app.util;

/**
 * 本进程内广告展示次数：嵌入页面的广告 / 独立窗口（插屏、全屏）广告
 */
public class AdShowCounter {
    private static final AdShowCounter INSTANCE = new AdShowCounter();

    private int viewShowCount;
    private int windowShowCount;

    public static AdShowCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void countViewShow() {
        viewShowCount++;
    }

    public synchronized void countWindowShow() {
        windowShowCount++;
    }
}
