/* Stand-in for the FirePhoenix keep-alive SDK (not available here): base receiver told when the process is
   started by a broadcast; without the keep-alive service the process is never kept alive (isAlive false). */
package com.fire.phoenix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FPBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onPhoenixBoot(context, false, intent);
    }

    public abstract void onPhoenixBoot(Context context, boolean isAlive, Intent source);
}
