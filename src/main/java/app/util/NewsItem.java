/*
 * A news feed entry that keeps its data in public fields and returns them through the
 * IBasicCPUData getters. A tap opens its address, with its title, in the app's web screen; showing
 * the entry records nothing.
 */
package app.util;

import android.content.Context;
import android.view.View;

import com.app.booster.ui.WebViewActivity;
import com.baidu.mobads.sdk.api.IBasicCPUData;

import java.util.List;

/**
 * One item of the news feed, as the feed's JSON gives it. A tap opens its address in the app's web
 * screen.
 */
public class NewsItem implements IBasicCPUData {
    public String type;
    public String title;
    public String author;
    public String brandName;
    public String updateTime;
    public int duration;
    public int playCounts;
    public List<String> imageUrls;
    public List<String> smallImageUrls;
    public String thumbUrl;
    public String url;

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public String getBrandName() {
        return brandName;
    }

    @Override
    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getPlayCounts() {
        return playCounts;
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public List<String> getSmallImageUrls() {
        return smallImageUrls;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public void handleClick(View view) {
        // With a null or empty address the tap does nothing. Otherwise the web screen is started
        // from the tapped view's context.
        if (url != null && !url.isEmpty()) {
            Context context = view.getContext();
            WebViewActivity.startWebViewActivity(context, url, title);
        }
    }

    /**
     * Left empty, so an impression is not reported anywhere.
     */
    @Override
    public void onImpression(View view) {
    }
}
