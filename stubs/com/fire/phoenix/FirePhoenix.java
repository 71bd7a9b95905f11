/* Stand-in for the FirePhoenix keep-alive SDK (not available here): keeps nothing alive. */
package com.fire.phoenix;

public final class FirePhoenix {
    private FirePhoenix() {
    }

    public static void keepAlive() {
    }
}
