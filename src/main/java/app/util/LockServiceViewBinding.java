/*
 * Binds the child views of lock_service_view_layout into final fields. inflate creates the tree
 * unattached, optionally adds it to a parent itself, then calls bind, which checks eight children
 * by ID in order and throws a NullPointerException naming the first missing one. The root must be
 * a ConstraintLayout; it is cast rather than looked up and stored as both the private getRoot
 * value and the public lockRoot field. Some IDs come from other libraries' R classes, yet the
 * views must still exist in this layout.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

public final class LockServiceViewBinding implements ViewBinding {
  /**
   * Same object as lockRoot; returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final ImageView bigIcon;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final LinearLayout lockLockView;

  @NonNull
  public final ConstraintLayout lockRoot;

  @NonNull
  public final ConstraintLayout lockViewLayout;

  @NonNull
  public final Space spacer;

  @NonNull
  public final TextView appNameText;

  private LockServiceViewBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout adContainer, @NonNull ImageView appIcon, @NonNull ImageView bigIcon,
      @NonNull ImageView settingsIcon, @NonNull LinearLayout lockLockView,
      @NonNull ConstraintLayout lockRoot, @NonNull ConstraintLayout lockViewLayout,
      @NonNull Space spacer, @NonNull TextView appNameText) {
    this.rootLayout = rootLayout;
    this.adContainer = adContainer;
    this.appIcon = appIcon;
    this.bigIcon = bigIcon;
    this.settingsIcon = settingsIcon;
    this.lockLockView = lockLockView;
    this.lockRoot = lockRoot;
    this.lockViewLayout = lockViewLayout;
    this.spacer = spacer;
    this.appNameText = appNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LockServiceViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockServiceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.lock_service_view_layout, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockServiceViewBinding bind(@NonNull View rootView) {
    // Last ID tried; after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.fl_ad_container;
      FrameLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      // ID from another library's R class; a view with this ID must still be in the layout or bind
      // fails here.
      id = com.milavia.ad.sdk.R.id.iv_app_icon;
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.iv_big_icon;
      ImageView bigIcon = rootView.findViewById(id);
      if (bigIcon == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView settingsIcon = rootView.findViewById(id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.lock_lock_view;
      LinearLayout lockLockView = rootView.findViewById(id);
      if (lockLockView == null) {
        break missingId;
      }

      // Cast after five lookups succeed; a root of any other type throws ClassCastException here
      // instead of the NullPointerException below.
      ConstraintLayout lockRoot = (ConstraintLayout) rootView;

      id = R.id.lock_view_layout;
      ConstraintLayout lockViewLayout = rootView.findViewById(id);
      if (lockViewLayout == null) {
        break missingId;
      }

      id = com.kwad.sdk.R.id.spacer;
      Space spacer = rootView.findViewById(id);
      if (spacer == null) {
        break missingId;
      }

      id = com.milavia.ad.sdk.R.id.tv_app_name;
      TextView appNameText = rootView.findViewById(id);
      if (appNameText == null) {
        break missingId;
      }

      return new LockServiceViewBinding((ConstraintLayout) rootView, adContainer, appIcon,
          bigIcon, settingsIcon, lockLockView, lockRoot, lockViewLayout, spacer, appNameText);
    }
    // Reached only by a break; appends the resource name of the last id to the decoded prefix.
    throw new NullPointerException(StringDecoder.decode("").concat(rootView.getResources().getResourceName(id)));
  }
}
