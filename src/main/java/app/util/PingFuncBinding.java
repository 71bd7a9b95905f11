/*
 * Binds the fragment_ping_func layout, including a header bar and twelve ping rows that each get
 * their own nested binding. inflate creates the tree unattached, optionally adds it to a parent,
 * and passes the root to bind. bind looks up seventeen children by ID, building the nested
 * HeaderBarBinding and PingItemBinding objects as each include is found, and throws a
 * NullPointerException naming the first missing ID. Only after every lookup succeeds is the root
 * cast to ConstraintLayout and the binding built.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

public final class PingFuncBinding implements ViewBinding {
  /**
   * The root itself, cast in bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child found by cl_ping_content, distinct from the root that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Nested binding over the included view with ID header_bar.
   */
  @NonNull
  public final HeaderBarBinding header;

  /**
   * Ping row bindings are declared and passed in the sort order of their IDs, 1, 10, 11, 12, then
   * 2 to 9; each wraps the view with the matching ping_item ID.
   */
  @NonNull
  public final PingItemBinding pingItem1;

  @NonNull
  public final PingItemBinding pingItem10;

  @NonNull
  public final PingItemBinding pingItem11;

  @NonNull
  public final PingItemBinding pingItem12;

  @NonNull
  public final PingItemBinding pingItem2;

  @NonNull
  public final PingItemBinding pingItem3;

  @NonNull
  public final PingItemBinding pingItem4;

  @NonNull
  public final PingItemBinding pingItem5;

  @NonNull
  public final PingItemBinding pingItem6;

  @NonNull
  public final PingItemBinding pingItem7;

  @NonNull
  public final PingItemBinding pingItem8;

  @NonNull
  public final PingItemBinding pingItem9;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView typeText;

  /**
   * Arguments are positional and share types, so a swapped PingItemBinding pair still compiles but
   * binds rows to the wrong fields; keep this order matching the call in bind.
   */
  private PingFuncBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout adContainer, @NonNull HeaderBarBinding header,
      @NonNull PingItemBinding pingItem1, @NonNull PingItemBinding pingItem10,
      @NonNull PingItemBinding pingItem11, @NonNull PingItemBinding pingItem12,
      @NonNull PingItemBinding pingItem2, @NonNull PingItemBinding pingItem3,
      @NonNull PingItemBinding pingItem4, @NonNull PingItemBinding pingItem5,
      @NonNull PingItemBinding pingItem6, @NonNull PingItemBinding pingItem7,
      @NonNull PingItemBinding pingItem8, @NonNull PingItemBinding pingItem9,
      @NonNull ScrollView scrollView, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.adContainer = adContainer;
    this.header = header;
    this.pingItem1 = pingItem1;
    this.pingItem10 = pingItem10;
    this.pingItem11 = pingItem11;
    this.pingItem12 = pingItem12;
    this.pingItem2 = pingItem2;
    this.pingItem3 = pingItem3;
    this.pingItem4 = pingItem4;
    this.pingItem5 = pingItem5;
    this.pingItem6 = pingItem6;
    this.pingItem7 = pingItem7;
    this.pingItem8 = pingItem8;
    this.pingItem9 = pingItem9;
    this.scrollView = scrollView;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PingFuncBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: nothing is attached and the root's layout params are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PingFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the inflated root; the manual addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.fragment_ping_func, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PingFuncBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup so the throw below can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.cl_ping_content;
      ConstraintLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.fl_ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.header_bar;
      View header;
      // Fetched as a plain View; its children are resolved by the nested binding, not here.
      header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Built right after the include is found; anything it throws passes through bind unchanged.
      HeaderBarBinding bindingHeader = HeaderBarBinding.bind(header);

      // Each ping row follows the same find, check, then nested bind steps; a missing row stops
      // the lookup at its ID.
      id = R.id.ping_item_1;
      View pingItem1;
      pingItem1 = rootView.findViewById(id);
      if (pingItem1 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem1 = PingItemBinding.bind(pingItem1);

      id = R.id.ping_item_10;
      View pingItem10;
      pingItem10 = rootView.findViewById(id);
      if (pingItem10 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem10 = PingItemBinding.bind(pingItem10);

      id = R.id.ping_item_11;
      View pingItem11;
      pingItem11 = rootView.findViewById(id);
      if (pingItem11 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem11 = PingItemBinding.bind(pingItem11);

      id = R.id.ping_item_12;
      View pingItem12;
      pingItem12 = rootView.findViewById(id);
      if (pingItem12 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem12 = PingItemBinding.bind(pingItem12);

      id = R.id.ping_item_2;
      View pingItem2;
      pingItem2 = rootView.findViewById(id);
      if (pingItem2 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem2 = PingItemBinding.bind(pingItem2);

      id = R.id.ping_item_3;
      View pingItem3;
      pingItem3 = rootView.findViewById(id);
      if (pingItem3 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem3 = PingItemBinding.bind(pingItem3);

      id = R.id.ping_item_4;
      View pingItem4;
      pingItem4 = rootView.findViewById(id);
      if (pingItem4 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem4 = PingItemBinding.bind(pingItem4);

      id = R.id.ping_item_5;
      View pingItem5;
      pingItem5 = rootView.findViewById(id);
      if (pingItem5 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem5 = PingItemBinding.bind(pingItem5);

      id = R.id.ping_item_6;
      View pingItem6;
      pingItem6 = rootView.findViewById(id);
      if (pingItem6 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem6 = PingItemBinding.bind(pingItem6);

      id = R.id.ping_item_7;
      View pingItem7;
      pingItem7 = rootView.findViewById(id);
      if (pingItem7 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem7 = PingItemBinding.bind(pingItem7);

      id = R.id.ping_item_8;
      View pingItem8;
      pingItem8 = rootView.findViewById(id);
      if (pingItem8 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem8 = PingItemBinding.bind(pingItem8);

      id = R.id.ping_item_9;
      View pingItem9;
      pingItem9 = rootView.findViewById(id);
      if (pingItem9 == null) {
        break missingId;
      }
      PingItemBinding bindingPingItem9 = PingItemBinding.bind(pingItem9);

      // Looked up after all nested bindings are built, so a missing scroll view is reported only
      // once every include has bound.
      id = R.id.sv_ping_main;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_ping_type;
      TextView typeText = rootView.findViewById(id);
      if (typeText == null) {
        break missingId;
      }

      // Root cast happens here, after every lookup, so a root of the wrong type fails with
      // ClassCastException only when all children exist.
      return new PingFuncBinding((ConstraintLayout) rootView, rootLayout, adContainer, bindingHeader,
          bindingPingItem1, bindingPingItem10, bindingPingItem11, bindingPingItem12,
          bindingPingItem2, bindingPingItem3, bindingPingItem4, bindingPingItem5, bindingPingItem6,
          bindingPingItem7, bindingPingItem8, bindingPingItem9, scrollView, typeText);
    }
    // Reached only by a break; appends the failing id's resource name to the decoded prefix.
    throw new NullPointerException(StringDecoder.decode("").concat(rootView.getResources().getResourceName(id)));
  }
}
