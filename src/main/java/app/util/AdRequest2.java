/*
 * Plain mutable holder of one ad configuration. Only enabled is fixed at construction; every other
 * field keeps its Java default until a caller sets it.
 */
package app.util;

/**
 * 外部场景模块的一次广告配置（由对应风控等级的 RiskLevelConfig 填写）
 */
public class AdRequest2 {
    public final boolean enabled;
    public double ratio;
    public int level;
    public int frequency;
    public int repeatCount;
    public boolean skipOnce;
    public long expireTime;
    public int priority;
    public boolean isOnlyOnce;
    public int step;
    public int waitMillis;
    public int minInterval;
    public boolean enableAnimation;

    public AdRequest2(boolean enabled) {
        this.enabled = enabled;
    }
}
