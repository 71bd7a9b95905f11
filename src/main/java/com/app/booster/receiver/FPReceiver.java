/*
 * Subclasses FPBootReceiver and overrides its boot callback with a body that takes no action.
 */
package com.app.booster.receiver;

import android.content.Context;
import android.content.Intent;

import com.fire.phoenix.FPBootReceiver;

import app.util.StringDecoder;

public class FPReceiver extends FPBootReceiver {
    private static final String tag = StringDecoder.a("");

    @Override
    public void onPhoenixBoot(Context context, boolean isAlive, Intent source) {

    }

}
