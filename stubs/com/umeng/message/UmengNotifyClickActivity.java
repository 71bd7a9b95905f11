/* Stand-in for Umeng push (com.umeng.umsdk:push; the served AAR fails JVM bytecode verification):
   the activity a vendor push channel opens with a message; once the screen is up it hands an
   opening intent that carries a message to onMessage, as the SDK does. */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            onMessage(getIntent());
        }
    }

    public void onMessage(Intent intent) {
    }
}
