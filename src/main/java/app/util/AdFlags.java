package app.util;

import com.app.booster.BuildConfig;

/**
 * 广告层的编译期/调试开关
 */
public class AdFlags {
    /** 调试包：使用测试用的配置事件名 */
    public static final boolean DEBUG = BuildConfig.DEBUG;

    /** 总是先请求再展示（不走已缓存广告直接展示的路径） */
    public static boolean alwaysLoad = false;

    /** 使用广告 SDK 下发的平台 id */
    public static boolean enabled = true;
}
