/*
 * Holds four ad slot keys; each stays null until it is assigned.
 */
package app.util;

/**
 * 结果页库的配置：四个广告位 key
 */
public class CallbackConfig {
    public String primary;
    public String secondary;
    public String tertiary;
    public String quaternary;
}
