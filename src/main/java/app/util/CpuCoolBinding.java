/*
 * View binding for the CPU-cooling screen layout. It inflates a root view or takes one already
 * inflated, looks up each child by id once, and exposes the children as final fields so callers
 * avoid repeated findViewById calls. Every child lookup tolerates absence. Any field may therefore
 * be null, including the two nested bindings for the included title bar and header bar, so callers
 * must check before use.
 */
package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;
import com.google.android.material.button.MaterialButton;

public final class CpuCoolBinding implements ViewBinding {
  /**
   * The only field that bind never sets to null; getRoot returns it.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final FrameLayout adContainer;

  @Nullable
  public final ImageView appView;

  @Nullable
  public final RelativeLayout buttonLayout;

  @Nullable
  public final LottieAnimationView clearLottie;

  @Nullable
  public final RelativeLayout contentLayout;

  @Nullable
  public final RelativeLayout coolAnimationLayout;

  @Nullable
  public final MaterialButton coolDownButton;

  @Nullable
  public final ListView cpuAppList;

  /**
   * The included title bar is exposed as its own binding rather than a raw view, and is null when
   * the include is absent.
   */
  @Nullable
  public final TitleBarBinding cpuCoolTitleBar;

  @Nullable
  public final RelativeLayout cpuCoolTop;

  @Nullable
  public final TextView cpuHeatingApps;

  /**
   * Built the same way as the title bar binding, from the header bar include.
   */
  @Nullable
  public final HeaderBarBinding headerBar;

  @Nullable
  public final RelativeLayout progressBarLayout;

  @Nullable
  public final FrameLayout resultContainer;

  @Nullable
  public final LottieAnimationView scanAnimation;

  @Nullable
  public final LottieAnimationView scanLottie;

  @Nullable
  public final RelativeLayout scanningLayout;

  @Nullable
  public final LottieAnimationView scanningLottie;

  @Nullable
  public final TextView temp;

  @Nullable
  public final ImageView tempImage;

  @Nullable
  public final TextView tipText;

  @Nullable
  public final TextView unit;

  /**
   * Private, so instances come only from bind, which gathers every view first.
   */
  private CpuCoolBinding(@NonNull View rootView, @Nullable FrameLayout adContainer,
      @Nullable ImageView appView, @Nullable RelativeLayout buttonLayout,
      @Nullable LottieAnimationView clearLottie, @Nullable RelativeLayout contentLayout,
      @Nullable RelativeLayout coolAnimationLayout, @Nullable MaterialButton coolDownButton,
      @Nullable ListView cpuAppList, @Nullable TitleBarBinding cpuCoolTitleBar,
      @Nullable RelativeLayout cpuCoolTop, @Nullable TextView cpuHeatingApps,
      @Nullable HeaderBarBinding headerBar, @Nullable RelativeLayout progressBarLayout,
      @Nullable FrameLayout resultContainer, @Nullable LottieAnimationView scanAnimation,
      @Nullable LottieAnimationView scanLottie, @Nullable RelativeLayout scanningLayout,
      @Nullable LottieAnimationView scanningLottie, @Nullable TextView temp,
      @Nullable ImageView tempImage, @Nullable TextView tipText, @Nullable TextView unit) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appView = appView;
    this.buttonLayout = buttonLayout;
    this.clearLottie = clearLottie;
    this.contentLayout = contentLayout;
    this.coolAnimationLayout = coolAnimationLayout;
    this.coolDownButton = coolDownButton;
    this.cpuAppList = cpuAppList;
    this.cpuCoolTitleBar = cpuCoolTitleBar;
    this.cpuCoolTop = cpuCoolTop;
    this.cpuHeatingApps = cpuHeatingApps;
    this.headerBar = headerBar;
    this.progressBarLayout = progressBarLayout;
    this.resultContainer = resultContainer;
    this.scanAnimation = scanAnimation;
    this.scanLottie = scanLottie;
    this.scanningLayout = scanningLayout;
    this.scanningLottie = scanningLottie;
    this.temp = temp;
    this.tempImage = tempImage;
    this.tipText = tipText;
    this.unit = unit;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the root as a plain View, the type that ViewBinding requires.
    return rootView;
  }

  @NonNull
  public static CpuCoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CpuCoolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false and adds the view by hand below. When attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_cpu_cool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the whole tree under rootView. A view with a matching id but a different
   * type fails its cast with a ClassCastException.
   */
  @NonNull
  public static CpuCoolBinding bind(@NonNull View rootView) {
    // Every view of this layout is optional, so missing ones stay null.
    FrameLayout adContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);

    ImageView appView = (ImageView) rootView.findViewById(R.id.app_view);

    RelativeLayout buttonLayout = (RelativeLayout) rootView.findViewById(R.id.button_layout);

    LottieAnimationView clearLottie = (LottieAnimationView) rootView.findViewById(R.id.clear_lottie);

    RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);

    RelativeLayout coolAnimationLayout =
        (RelativeLayout) rootView.findViewById(R.id.cool_animation_layout);

    MaterialButton coolDownButton = (MaterialButton) rootView.findViewById(R.id.cool_down_button);

    ListView cpuAppList = (ListView) rootView.findViewById(R.id.cpu_app_list);

    View cpuCoolTitleBar = rootView.findViewById(R.id.cpu_cool_title_bar);
    TitleBarBinding binding_cpuCoolTitleBar;
    // The include is found as a plain View and is wrapped in TitleBarBinding only when present;
    // otherwise the field stays null.
    if (cpuCoolTitleBar != null) {
      binding_cpuCoolTitleBar = TitleBarBinding.bind(cpuCoolTitleBar);
    } else {
      binding_cpuCoolTitleBar = null;
    }

    RelativeLayout cpuCoolTop = (RelativeLayout) rootView.findViewById(R.id.cpu_cool_top);

    TextView cpuHeatingApps = (TextView) rootView.findViewById(R.id.cpu_heating_apps);

    // Same pattern as the title bar, applied to the header bar include.
    View headerBar = rootView.findViewById(R.id.header_bar);
    HeaderBarBinding binding_headerBar;
    if (headerBar != null) {
      binding_headerBar = HeaderBarBinding.bind(headerBar);
    } else {
      binding_headerBar = null;
    }

    RelativeLayout progressBarLayout =
        (RelativeLayout) rootView.findViewById(R.id.progress_bar_layout);

    FrameLayout resultContainer = (FrameLayout) rootView.findViewById(R.id.result_container);

    LottieAnimationView scanAnimation =
        (LottieAnimationView) rootView.findViewById(R.id.scan_animation);

    LottieAnimationView scanLottie = (LottieAnimationView) rootView.findViewById(R.id.scan_lottie);

    RelativeLayout scanningLayout = (RelativeLayout) rootView.findViewById(R.id.scanning_layout);

    LottieAnimationView scanningLottie =
        (LottieAnimationView) rootView.findViewById(R.id.scanning_lottie);

    TextView temp = (TextView) rootView.findViewById(R.id.temp);

    ImageView tempImage = (ImageView) rootView.findViewById(R.id.temp_image);

    TextView tipText = (TextView) rootView.findViewById(R.id.tip_text);

    TextView unit = (TextView) rootView.findViewById(R.id.unit);

    // Arguments must follow the constructor's parameter order exactly. Several neighbouring
    // parameters share a type, so a swap would still compile.
    return new CpuCoolBinding(rootView, adContainer, appView, buttonLayout, clearLottie,
        contentLayout, coolAnimationLayout, coolDownButton, cpuAppList, binding_cpuCoolTitleBar,
        cpuCoolTop, cpuHeatingApps, binding_headerBar, progressBarLayout, resultContainer,
        scanAnimation, scanLottie, scanningLayout, scanningLottie, temp, tempImage, tipText, unit);
  }
}
