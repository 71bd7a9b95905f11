/*
 * Relays each received broadcast to the one registered listener, passing the intent along with the
 * NetworkInfo extra read from it.
 */
package com.app.booster.ui.wifi.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import app.util.StringDecoder;

public class WifiBroadcastReceiver extends BroadcastReceiver {
  private static final String TAG = WifiBroadcastReceiver.class.getSimpleName();

  public interface ConnectListener {
    void onConnectionChanged(Intent intent, NetworkInfo info);
  }

  private ConnectListener listener;

  public void setListener(ConnectListener listener) {
    this.listener = listener;
  }

  public void clearListener() {
    listener = null;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    NetworkInfo info = intent.getParcelableExtra(StringDecoder.decode(""));
    // The listener is called without a null check, so setListener must have run, and clearListener
    // must not have run since.
    listener.onConnectionChanged(intent, info);
  }
}
