/*
 * Feed item that always uses the newer layout section of the inflated news_item_layout. After
 * bindData fills the shared fields, this bindView fills the new title, source and time views, then
 * hides the older title, bottom row, big image and three-image row. It always loads firstImageUrl
 * into bigPicImage. For the video type it also shows the count card holding the formatted
 * duration.
 */
package com.app.booster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.util.ImageLoader;
import app.util.StringDecoder;
import app.util.TimeUtils;

public class NewsNativeCpuView extends NativeCPUView {

    public static final String TYPE_NAME = StringDecoder.decode("");
    public NewsNativeCpuView(Context context) {
        super(context);
    }

    public NewsNativeCpuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsNativeCpuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from NativeCPUView.bindData after the type, title, texts and URLs are set.
     */
    @Override
    public void bindView(ImageLoader imageLoader) {
        if (imageLoader == null) {
            return;
        }

        StringDecoder.decode("").equalsIgnoreCase(type);
        // 显示视频icon
        boolean showVideoIcon = StringDecoder.decode("").equalsIgnoreCase(type);
        // 加载标题文字
        loadImage(titleView, imageLoader, title, 1);
        // Here the newer videoPlayIcon marks video items, and the older icon is hidden a few lines
        // below.
        videoPlayIcon.setVisibility(showVideoIcon ? View.VISIBLE : View.GONE);
        loadImage(bottomFirstView, imageLoader, sourceText, 1);
        loadImage(bottomSecondView, imageLoader, timeText, 1);

        oldVideoPlayIcon.setVisibility(View.GONE);
        bigImage.setVisibility(View.GONE);
        // This must come after loadImage on titleView, because loadImage makes a view visible
        // whenever its text is non-empty.
        titleView.setVisibility(View.GONE);
        newLayout.setVisibility(View.VISIBLE);
        loadImage(titleNewView, imageLoader, title, 1);
        loadImage(bottomFirstNewView, imageLoader, sourceText, 1);
        loadImage(bottomSecondNewView, imageLoader, timeText, 1);

        bottomLayout.setVisibility(View.GONE);
        // The older bottom texts were made visible by loadImage above, so they are hidden here
        // afterwards.
        bottomFirstView.setVisibility(View.GONE);
        bottomSecondView.setVisibility(View.GONE);
        threeImageLayout.setVisibility(View.GONE);

        leftImage.setVisibility(View.GONE);
        midImage.setVisibility(View.GONE);
        rightImage.setVisibility(View.GONE);
        // Both branches load the first image into bigPicImage. Only the video type shows the count
        // card, with duration formatted by TimeUtils.
        if (showVideoIcon) {
            loadImage(bigPicImage, imageLoader, firstImageUrl, 2);
            countCard.setVisibility(View.VISIBLE);
            videoCountView.setText(TimeUtils.formatDuration(duration));
        } else {
            loadImage(bigPicImage, imageLoader, firstImageUrl, 2);
        }
    }
}
