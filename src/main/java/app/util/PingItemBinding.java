/*
 * View binding for a ping row: bind looks up the host text, latency text and state icon under a
 * LinearLayout root and keeps them as final fields, so callers set them without further lookups.
 */
package app.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

/**
 * Binding of item_ping: one ping target row
 */
public final class PingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hostText;

  @NonNull
  public final TextView latencyText;

  @NonNull
  public final ImageView stateIcon;

  private PingItemBinding(@NonNull LinearLayout rootView, @NonNull TextView hostText,
      @NonNull TextView latencyText, @NonNull ImageView stateIcon) {
    this.rootView = rootView;
    this.hostText = hostText;
    this.latencyText = latencyText;
    this.stateIcon = stateIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingItemBinding bind(@NonNull View rootView) {
    // Looked up anywhere below rootView, not only among its direct children.
    TextView hostText = rootView.findViewById(R.id.tv_ping_host);
    TextView latencyText = rootView.findViewById(R.id.tv_ping_latency);
    ImageView stateIcon = rootView.findViewById(R.id.iv_ping_state);
    // Fails at once, naming the layout, when any of the three views is missing, rather than
    // returning null fields.
    if (hostText == null || latencyText == null || stateIcon == null) {
      throw new NullPointerException("Missing required view in item_ping");
    }
    // The cast throws ClassCastException if the root is not a LinearLayout.
    return new PingItemBinding((LinearLayout) rootView, hostText, latencyText, stateIcon);
  }
}
