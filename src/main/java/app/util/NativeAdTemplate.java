/*
 * Describes a native ad template: its layout id, its root view and a view for each ad asset.
 * NativeAdWrapper skips any asset view returned as null, but returns the root view as it is.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 自渲染信息流广告的模板视图：提供布局与各个素材位置
 */
public interface NativeAdTemplate {
    int getAdLayoutId();

    ViewGroup getAdRootView();

    TextView getTitleView();

    TextView getDescriptionView();

    TextView getCallToActionView();

    ImageView getIconView();

    ViewGroup getVideoContainer();

    ImageView getSdkLogoView();

    ViewFlipper getImagesLayout();

    List<View> getClickViews();
}
