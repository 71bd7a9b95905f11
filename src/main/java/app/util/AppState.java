package app.util;

/**
 * 广告点击相关的全局状态
 */
public class AppState {
    /** 上次深链打开成功：后续展示/点击照常上报 */
    public static volatile boolean reportingEnabled = true;
}
