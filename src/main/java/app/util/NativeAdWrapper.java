/*
 * Fills a template's views with a native ad's assets and places the result in a container. bind
 * does the filling for any ad source. The nested config classes take the assets from FunNativeAd2
 * or FunNativeAd, call bind, and then use attach to make the returned view the container's only
 * child. One wrapper holds one template, so each bind reuses and overwrites the same views.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.booster.R;
import com.bumptech.glide.Glide;
import com.milavia.ad.sdk.FunNativeAd;
import com.milavia.ad.sdk.FunNativeAd2;
import com.milavia.ad.sdk.FunNativeInfo;

import java.util.List;

/**
 * 自渲染广告的模板持有者：把广告素材（标题、描述、图标、大图/视频、按钮文字）填进模板视图。
 * 内部类是交给广告 SDK 展示时的渲染配置。
 */
public class NativeAdWrapper {
    /**
     * Every bind call uses this template, so binding a second ad replaces the first ad's assets in
     * the same root view.
     */
    private final NativeAdTemplate template;

    public NativeAdWrapper(NativeAdTemplate template) {
        this.template = template;
    }

    public NativeAdTemplate getTemplate() {
        return template;
    }

    /**
     * 用素材填充模板，返回模板根视图
     */
    public View bind(Activity activity, String title, String description, String iconUrl, List<String> imageUrls,
                     View videoView, FunNativeAd.InteractionType interactionType) {
        if (template.getTitleView() != null) {
            template.getTitleView().setText(title);
        }
        if (template.getDescriptionView() != null) {
            template.getDescriptionView().setText(description);
        }
        // Glide loads the icon off the main thread and follows the activity's lifecycle. With an
        // empty URL the icon view is left as it was.
        if (template.getIconView() != null && !TextUtils.isEmpty(iconUrl)) {
            Glide.with(activity).load(iconUrl).into(template.getIconView());
        }
        ViewGroup videoContainer = template.getVideoContainer();
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            if (videoView != null) {
                // A view can have only one parent, and addView throws if it already has one. The
                // video view is therefore first detached from wherever it was shown before.
                if (videoView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) videoView.getParent()).removeView(videoView);
                }
                videoContainer.addView(videoView);
                videoContainer.setVisibility(View.VISIBLE);
            } else {
                videoContainer.setVisibility(View.GONE);
            }
        }
        if (template.getImagesLayout() != null) {
            template.getImagesLayout().removeAllViews();
            // Images are shown only when there is no video. One center-cropped ImageView per URL
            // is added to the flipper, so three URLs give three pages.
            if (videoView == null && imageUrls != null) {
                for (String url : imageUrls) {
                    ImageView imageView = new ImageView(activity);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    template.getImagesLayout().addView(imageView);
                    Glide.with(activity).load(url).into(imageView);
                }
            }
        }
        if (template.getCallToActionView() != null) {
            template.getCallToActionView().setText(getCallToAction(interactionType));
        }
        return template.getAdRootView();
    }

    private static int getCallToAction(FunNativeAd.InteractionType type) {
        // TYPE_DOWNLOAD and TYPE_DIAL get their own texts; every other type, null included, gets
        // the browse text.
        if (type == FunNativeAd.InteractionType.TYPE_DOWNLOAD) {
            return R.string.cta_download;
        } else if (type == FunNativeAd.InteractionType.TYPE_DIAL) {
            return R.string.cta_dial;
        }
        return R.string.cta_browse;
    }

    private static void attach(ViewGroup container, View view) {
        // Detaching before removeAllViews also handles a view that is already in this container.
        // Either way, the container ends with this view as its only child.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }

    /**
     * 模板渲染（个性化渲染由 SDK 完成）的 FunNativeAd2：SDK 把广告视图放进 container
     */
    public static class ExpressAdConfig {
        /**
         * Only holds the ad and its container; nothing in this class renders the ad.
         */
        public final FunNativeAd2 nativeAd;
        public final ViewGroup container;

        public ExpressAdConfig(FunNativeAd2 nativeAd, ViewGroup container) {
            this.nativeAd = nativeAd;
            this.container = container;
        }
    }

    /**
     * 自渲染的 FunNativeAd2：用模板渲染其素材后放进 container
     */
    public static class NativeAd2Config {
        public final FunNativeAd2 nativeAd;
        public final Activity activity;
        public final ViewGroup container;
        public final NativeAdWrapper wrapper;

        public NativeAd2Config(FunNativeAd2 nativeAd, Activity activity, ViewGroup container, NativeAdWrapper wrapper) {
            this.nativeAd = nativeAd;
            this.activity = activity;
            this.container = container;
            this.wrapper = wrapper;
        }

        public View inflate() {
            FunNativeInfo info = nativeAd.getNativeInfo();
            // The assets come from the ad's FunNativeInfo. The returned view is the template root,
            // now placed inside the container.
            View view = wrapper.bind(activity, info.getTitle(), info.getDescription(), info.getIconUrl(),
                    info.getImageUrls(), info.getVideoView(), info.getInteractionType());
            attach(container, view);
            return view;
        }
    }

    /**
     * 自渲染的 FunNativeAd：用模板渲染其素材后放进 container
     */
    public static class NativeAdConfig {
        public final Activity activity;
        public final ViewGroup container;
        public final NativeAdWrapper wrapper;

        public NativeAdConfig(Activity activity, ViewGroup container, NativeAdWrapper wrapper) {
            this.activity = activity;
            this.container = container;
            this.wrapper = wrapper;
        }

        /**
         * The ad is passed on each call, so one config can show several ads in turn, each
         * replacing the container's content.
         */
        public View inflate(FunNativeAd nativeAd) {
            View view = wrapper.bind(activity, nativeAd.getTitle(), nativeAd.getDescription(), nativeAd.getIconUrl(),
                    nativeAd.getImageUrls(), nativeAd.getVideoView(), nativeAd.getInteractionType());
            attach(container, view);
            return view;
        }
    }
}
