/* Stand-in for Umeng common (com.umeng.umsdk:common; the served AAR fails JVM bytecode verification):
   nothing is set up and nothing is sent. */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
