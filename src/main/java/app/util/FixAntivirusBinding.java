/*
 * Binds the child views of the layout_fix_antivirus layout into final fields. inflate creates the
 * view tree, optionally attaches it to a parent, then hands the root to bind, which looks up seven
 * required children by ID in a fixed order and builds the binding only if all are found. The first
 * missing child ends the lookup with a NullPointerException naming that ID's resource. The root
 * must be a FrameLayout and is kept twice, as the private value of getRoot and as the public
 * rootView field.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.app.booster.view.CustomTextView;

public final class FixAntivirusBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind passes the same FrameLayout as rootView.
   */
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView progressIcon;

  @NonNull
  public final LottieAnimationView antivirusAnimation;

  @NonNull
  public final LottieAnimationView endAnimation;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final CustomTextView percentText;

  private FixAntivirusBinding(@NonNull FrameLayout rootLayout, @NonNull FrameLayout rootView,
      @NonNull ImageView progressIcon, @NonNull LottieAnimationView antivirusAnimation,
      @NonNull LottieAnimationView endAnimation, @NonNull LinearLayout contentContainer,
      @NonNull ProgressBar progressBar, @NonNull TextView contentText,
      @NonNull CustomTextView percentText) {
    this.rootLayout = rootLayout;
    this.rootView = rootView;
    this.progressIcon = progressIcon;
    this.antivirusAnimation = antivirusAnimation;
    this.endAnimation = endAnimation;
    this.contentContainer = contentContainer;
    this.progressBar = progressBar;
    this.contentText = contentText;
    this.percentText = percentText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FixAntivirusBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout params are not resolved against one and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FixAntivirusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the inflated root, not the parent, reaches bind; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.layout_fix_antivirus, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FixAntivirusBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the missing view in the exception.
    int id;
    missingId: {
      // Cast without lookup; a non-FrameLayout root throws ClassCastException before any child is
      // checked.
      FrameLayout rootView2 = (FrameLayout) rootView;

      id = R.id.iv_progress;
      ImageView progressIcon = rootView.findViewById(id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.lad_fix_antivirus;
      LottieAnimationView antivirusAnimation = rootView.findViewById(id);
      if (antivirusAnimation == null) {
        break missingId;
      }

      id = R.id.lad_fix_end;
      LottieAnimationView endAnimation = rootView.findViewById(id);
      if (endAnimation == null) {
        break missingId;
      }

      id = R.id.ll_fix_contanier;
      LinearLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = rootView.findViewById(id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      CustomTextView percentText = rootView.findViewById(id);
      if (percentText == null) {
        break missingId;
      }

      return new FixAntivirusBinding((FrameLayout) rootView, rootView2, progressIcon,
          antivirusAnimation, endAnimation, contentContainer, progressBar, contentText, percentText);
    }
    // Reached only by a break; the resource name of the failing id is appended to the decoded
    // prefix.
    throw new NullPointerException(StringDecoder.decode("").concat(rootView.getResources().getResourceName(id)));
  }
}
