/* Stand-in for Tencent Bugly crash reporting (not available here): records nothing. */
package com.tencent.bugly.crashreport;

public final class CrashReport {
    private CrashReport() {
    }

    public static void postCatchedException(Throwable throwable) {
    }
}
