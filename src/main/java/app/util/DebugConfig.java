/*
 * Build-time debug flags: two constants and one mutable copy.
 */
package app.util;

import com.app.booster.BuildConfig;

/**
 * Debug switches of the app.
 */
public class DebugConfig {
    public static final boolean DEBUG = BuildConfig.DEBUG;
    public static final boolean ENABLED = BuildConfig.DEBUG;
    /**
     * Unlike the two constants, this copy can be changed at runtime.
     */
    public static boolean enabled = BuildConfig.DEBUG;
}
