/*
 * Caches the premium flag from PrefsStore2 in a volatile static that starts false, and the four
 * query methods all return that same cached value.
 */
package app.util;

/**
 * 广告总开关：开关打开（如已购买去广告）时不请求、不展示任何广告。
 * refresh()/init() 重新读取状态，其余方法读取上次的状态。
 */
public class AdSwitch {
    private static volatile boolean switchOn = false;

    public static void refresh() {
        try {
            switchOn = PrefsStore2.getInstance().isPremiumB();
        } catch (RuntimeException e) {
            switchOn = false;
        }
    }

    public static void init() {
        refresh();
    }

    /** 开关是否打开（打开 = 关闭广告） */
    public static boolean isEnabled() {
        return switchOn;
    }

    public static boolean isAdDisabled() {
        return switchOn;
    }

    public static boolean isBlocked() {
        return switchOn;
    }

    public static boolean isDisabled() {
        return switchOn;
    }
}
