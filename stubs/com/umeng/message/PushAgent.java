/* Stand-in for Umeng push (com.umeng.umsdk:push; the served AAR fails JVM bytecode verification):
   no push channel is opened; records nothing. */
package com.umeng.message;

import android.content.Context;

public final class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
