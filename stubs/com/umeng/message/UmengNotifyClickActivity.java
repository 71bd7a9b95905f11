/* Stand-in for Umeng push (com.umeng.umsdk:push; the served AAR fails JVM bytecode verification):
   the activity a vendor push channel opens with a message; no channel is open here, so no message comes. */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

public class UmengNotifyClickActivity extends Activity {
    public void onMessage(Intent intent) {
    }
}
