/*
 * Lists the three feature pages an external scene can open directly.
 */
package app.util;

/**
 * 外部场景（锁屏/通知）可直接打开的功能页
 */
public enum AdScene {
    WIFI_CHECK,
    WIFI_CENG_NET,
    PING_TEST
}
