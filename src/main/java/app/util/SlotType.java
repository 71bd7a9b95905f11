package app.util;

/**
 * 按广告位分别计数的广告类型（AppPrefs 以 key 为前缀保存每个类型的次数、时间）。
 * 广告位 id 都是隐藏字符串，代码里没有引用具体的类型。
 */
public enum SlotType {
    ;

    public final String key;

    SlotType(String key) {
        this.key = key;
    }
}
