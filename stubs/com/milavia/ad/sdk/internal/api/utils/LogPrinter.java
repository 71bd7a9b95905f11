/* Stand-in for the Fun ad SDK (com.milavia.ad.sdk, not available here): the SDK's debug log; logs nothing here. */
package com.milavia.ad.sdk.internal.api.utils;

public final class LogPrinter {
    private LogPrinter() {
    }

    public static void d(Object... args) {
    }

    public static void e(Object... args) {
    }
}
